/*
 * Holds options fixed at construction; options and appId are public final fields with no null
 * checks.
 */
package unnamed;

/**
 * One session of the SDK with the options it was opened with.
 */
public class SdkSession {

    /** The options of a session. */
    public static class Options {
        public final String appId;

        public Options(String appId) {
            this.appId = appId;
        }
    }

    public final Options options;

    public SdkSession(Options options) {
        this.options = options;
    }
}
