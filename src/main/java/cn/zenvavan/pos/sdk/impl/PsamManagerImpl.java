/*
 * Wraps a PSAM service found by name through the parent. It connects with the parent's package
 * name and asks it for random bytes. getRamdom checks the binder with checkSelf before every call
 * and reconnects through init when the binder has died; destory disconnects.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sam.IPsamService;

/**
 * PSAM卡管理
 */
class PsamManagerImpl implements PsamManager, Initializer{
	/** 服务名*/
	static final String SERVICE_NAME= "service_psam";
	private WeiposImpl parent;
	private IPsamService mIPsamService;
	PsamManagerImpl(WeiposImpl parent) throws DeviceStatusException{
		this.parent =  parent;
		if(parent.checkWeiposService()){
			init();
		}
	}

	private void init(){		
		IWeiposService mWeiposService = parent.getWeiposService();
		IBinder binder;
		try {
			// A null binder reports the capability as unsupported and leaves the service null, so
			// getRamdom returns null.
			binder = mWeiposService.getService(SERVICE_NAME);
			if (binder != null) {
				mIPsamService = IPsamService.Stub.asInterface(binder);
				mIPsamService.connect(parent.getPkgName());
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}
	private void checkSelf(){
		if(mIPsamService!=null){
			IBinder bin = mIPsamService.asBinder();
			// Drops a binder that is dead or fails a ping so that init reconnects; a live one is
			// kept as is.
			if(!bin.isBinderAlive() || !bin.pingBinder()){
				mIPsamService = null;
			}else{
				return;
			}
		}
		init();
	}
	@Override
	public byte[] getRamdom() {
		if(parent.checkWeiposService()){
			try{
				checkSelf();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(mIPsamService!=null){
				try {
					return mIPsamService.getRamdom();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}		
		}		
		// Null when the parent check fails, there is no connection, or the remote call throws.
		return null;
	}

	@Override
	public void destory() {		
		// Disconnecting happens only while the parent service check passes.
		if(parent.checkWeiposService()){
			if(mIPsamService!=null){
				try {
					mIPsamService.disconnect(parent.getPkgName());
				} catch (RemoteException e) {					
					e.printStackTrace();					
				}
			}		
		}	
	}
}
