/*
 * Base class for ad callbacks. Every method is an empty open hook, so a listener overrides only
 * the events it cares about and the rest do nothing.
 */
package unnamed

/**
 * The ad callbacks, each doing nothing: a listener overrides those it needs.
 */
open class AdListenerAdapter {
    open fun onAdLoaded() {}

    open fun onAdFailed(msg: String?) {}

    open fun onAdShowed() {}

    open fun onAdShowFailed() {}

    open fun onAdClicked() {}

    open fun onAdClosed() {}

    open fun onStimulateSuccess() {}

    open fun onVideoFinish() {}

    open fun onSkippedVideo() {}

    open fun onRewardFinish() {}
}
