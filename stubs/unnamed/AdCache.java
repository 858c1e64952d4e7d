// Stand-in for the ad SDK's ad cache (AdContext makes one).
package unnamed;

public class AdCache {
}
