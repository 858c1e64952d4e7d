/*
 * Defines a Binder-based interface and its abstract stub. asInterface returns the local
 * implementation when the binder holds one under the descriptor string, and otherwise wraps the
 * binder in a proxy whose only behaviour is handing that binder back from asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenIdService extends IInterface {

    abstract class IOpenIdStub extends Binder implements IOpenIdService {

        /**
         * A null binder yields null, so callers must check the result before use.
         */
        public static IOpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iin != null && iin instanceof IOpenIdService) {
                return (IOpenIdService) iin;
            }
            return new IOpenIdProxy(binder);
        }

        public static class IOpenIdProxy implements IOpenIdService {

            /**
             * Set once by the constructor; asBinder returns it unchanged.
             */
            public IBinder remote;

            public IOpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }

    }

}
