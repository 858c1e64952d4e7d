/*
 * Records an ad show as an Analytics event named by scene, with the ad position as the key and
 * fullScreen as the value.
 */
package unnamed

/**
 * Shows the ad a handler loaded as the user leaves a screen. The ad SDK here shows nothing, so
 * showing it is recording it.
 */
class AdPresenter {

    fun showAd(info: AdInfo?, fullScreen: Boolean, scene: String) {
        // A null info makes posId null, which Analytics turns into the key "null".
        Analytics.track(scene, info?.posId, fullScreen)
    }
}
