package unnamed

/**
 * The delegate the ad SDK is started with: wraps the app's own delegate (none where the config had none).
 */
class DelegateWrapper(val delegate: AdConfig.Delegate?) : AdConfig.Delegate
