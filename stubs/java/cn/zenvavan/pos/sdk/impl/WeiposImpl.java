// Stand-in for the Weipos POS SDK's implementation: this host is no Weipos terminal, so there is no Weipos system service and init reports an error.
package cn.zenvavan.pos.sdk.impl;

import android.content.Context;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.service.IWeiposService;

public class WeiposImpl implements Weipos {

    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private Context context;
    private OnInitListener listener;

    public static boolean IsWeiposDevice() {
        return false;
    }

    public static WeiposImpl as() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, OnInitListener listener) {
        this.context = context;
        this.listener = listener;
        if (checkWeiposService()) {
            listener.onInitOk();
        } else {
            sendInitErr("\u975e\u65fa POS \u8bbe\u5907");
        }
    }

    /** The device information JSON; none without the Weipos service. */
    @Override
    public String getDeviceInfo() {
        return null;
    }

    @Override
    public Printer openPrinter() {
        return new PrinterImpl();
    }

    @Override
    public LatticePrinter openLatticePrinter() {
        return new PrinterImpl();
    }

    @Override
    public void destroy() {
        if (listener != null) {
            listener.onDestroy();
            listener = null;
        }
    }

    boolean checkWeiposService() {
        return getWeiposService() != null;
    }

    /** The Weipos system service; absent on this host. */
    IWeiposService getWeiposService() {
        return null;
    }

    String getPkgName() {
        return context == null ? null : context.getPackageName();
    }

    void sendInitErr(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }
}
