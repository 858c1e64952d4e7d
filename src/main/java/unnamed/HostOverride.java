/*
 * Holds one process-wide URL string, seeded from the system property when the class loads and
 * replaced by set. A null argument is stored as empty, so readers never get null.
 */
package unnamed;

/**
 * The setting that points the app's requests at a backend of the user's choosing: the system
 * property "bus.backend.url" or set(). Empty leaves the configured hosts in force.
 */
public final class HostOverride {

    private static String url = System.getProperty("bus.backend.url", "");

    private HostOverride() {
    }

    public static void set(String backendUrl) {
        url = backendUrl == null ? "" : backendUrl;
    }

    public static String getUrl() {
        return url;
    }

    public static String getHost() {
        return url;
    }
}
