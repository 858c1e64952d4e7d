// Stand-in for the ad SDK's base service interface (AdLoaderProvider extends it).
package unnamed;

public interface AdServiceBase {
}
