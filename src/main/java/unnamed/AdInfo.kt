package unnamed

/**
 * What a loaded ad is: the ad position it was loaded for.
 */
class AdInfo(val posId: String)
