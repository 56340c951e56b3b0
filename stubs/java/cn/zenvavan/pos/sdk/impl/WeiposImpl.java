// Stand-in for the Weipos POS SDK's implementation: this host is a Weipos terminal only when the system property standin.pos is "weipos"; otherwise there is no Weipos system service and init reports an error.
package cn.zenvavan.pos.sdk.impl;

import android.content.Context;
import android.os.IBinder;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.service.IWeiposService;

public class WeiposImpl implements Weipos {

    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private final PrinterImpl printer = new PrinterImpl();
    private Context context;
    private OnInitListener listener;

    public static boolean IsWeiposDevice() {
        return "weipos".equals(System.getProperty("standin.pos"));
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
            sendInitErr("非旺 POS 设备");
        }
    }

    /** The device information JSON (its serial as "en"); this stand-in knows none. */
    @Override
    public String getDeviceInfo() {
        return null;
    }

    /** The terminal's one receipt printer. */
    @Override
    public Printer openPrinter() {
        return printer;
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

    /** The Weipos system service on a Weipos terminal, else none; it hands out no further device services. */
    IWeiposService getWeiposService() {
        if (!IsWeiposDevice()) {
            return null;
        }
        return new IWeiposService() {
            @Override
            public IBinder getService(String name) {
                return null;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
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
