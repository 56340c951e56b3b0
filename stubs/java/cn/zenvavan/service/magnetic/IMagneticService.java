// Stand-in for the Weipos magnetic stripe service (AIDL); Stub.asInterface wraps a binder that implements it locally.
package cn.zenvavan.service.magnetic;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMagneticService extends IInterface {

    void connect(String pkgName) throws RemoteException;

    void disconnect(String pkgName) throws RemoteException;

    byte[] readCard() throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "cn.zenvavan.service.magnetic.IMagneticService";

        /** The service behind a binder of this process; null for none (there is no remote side here). */
        public static IMagneticService asInterface(IBinder binder) {
            return binder == null ? null : (IMagneticService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
