// Stand-in for the ad SDK's start config: the app's delegate, the eCPM callback and the listener receiver.
package unnamed;

/**
 * What the ad SDK is started with. {@link #newBuilder()} copies it into a builder.
 */
public class AdConfig {

    /** The app's hooks the SDK calls. */
    public interface Delegate {
    }

    private Delegate delegate;
    private EcpmCallback ecpmCallback;
    private ListenerReceiver listenerReceiver;

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public EcpmCallback getEcpmCallback() {
        return ecpmCallback;
    }

    public ListenerReceiver getListenerReceiver() {
        return listenerReceiver;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /** Builds a config from a copy of another. */
    public static final class Builder {
        private final AdConfig config = new AdConfig();

        Builder(AdConfig from) {
            config.delegate = from.delegate;
            config.ecpmCallback = from.ecpmCallback;
            config.listenerReceiver = from.listenerReceiver;
        }

        public Builder setEcpmCallback(EcpmCallback callback) {
            config.ecpmCallback = callback;
            return this;
        }

        public Builder setListenerReceiver(ListenerReceiver receiver) {
            config.listenerReceiver = receiver;
            return this;
        }

        public AdConfig build() {
            return new Builder(config).config;
        }
    }
}
