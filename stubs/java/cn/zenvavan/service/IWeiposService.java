// Stand-in for the Weipos system service (AIDL): hands out the binders of the device's services by name.
package cn.zenvavan.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWeiposService extends IInterface {

    IBinder getService(String name) throws RemoteException;
}
