// Stand-in for the ad SDK's listener receiver: the SDK hands the app its launch listener through it.
package unnamed;

public interface ListenerReceiver {

    /** The SDK's launch listener. */
    interface Listener {
    }

    void onListener(Listener listener);
}
