/*
 * Pairs the given ad configuration with a newly created ad cache.
 */
package unnamed;

public class AdContext {
    public final AdConfig config;
    public final AdCache cache;

    public AdContext(AdConfig config) {
        this.config = config;
        this.cache = new AdCache();
    }
}
