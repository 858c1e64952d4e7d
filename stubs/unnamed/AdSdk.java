// Stand-in for the ad SDK's entry point: keeps the device id and the config it was started with.
package unnamed;

import android.app.Application;

/**
 * The ad SDK. {@link #init} hands its launch listener to the config's listener receiver;
 * {@link #launch} starts it for a launch request. No ad network is reached.
 */
public final class AdSdk {

    private static final ListenerReceiver.Listener LAUNCH_LISTENER = new ListenerReceiver.Listener() {
    };

    private static String deviceId;
    private static AdConfig config;

    private AdSdk() {
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /** The config the SDK was last started with. */
    public static AdConfig getConfig() {
        return config;
    }

    public static void launch(Application application, AdConfig adConfig) {
        config = adConfig;
    }

    public static void init(Application application, AdConfig adConfig) {
        config = adConfig;
        if (adConfig.getListenerReceiver() != null) {
            adConfig.getListenerReceiver().onListener(LAUNCH_LISTENER);
        }
    }
}
