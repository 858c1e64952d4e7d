/*
 * Declares ParamsProvider, the one hook through which SDK params are supplied, as an untyped
 * Object.
 */
package unnamed;

/**
 * What the app hands to the SDK's config side.
 */
public interface ConfigBridge {

    /** Gives the params the SDK is configured with. */
    interface ParamsProvider {
        Object getParams();
    }
}
