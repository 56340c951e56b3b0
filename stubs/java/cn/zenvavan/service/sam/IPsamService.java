// Stand-in for the Weipos PSAM card service (AIDL); Stub.asInterface wraps a binder that implements it locally.
package cn.zenvavan.service.sam;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPsamService extends IInterface {

    void connect(String pkgName) throws RemoteException;

    void disconnect(String pkgName) throws RemoteException;

    byte[] getRamdom() throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "cn.zenvavan.service.sam.IPsamService";

        /** The service behind a binder of this process; null for none (there is no remote side here). */
        public static IPsamService asInterface(IBinder binder) {
            return binder == null ? null : (IPsamService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
