// Stand-in for the Weipos POS SDK's entry interface (device services of the Weipos terminal).
package cn.zenvavan.pos.sdk;

import android.content.Context;

public interface Weipos {

    void init(Context context, OnInitListener listener);

    String getDeviceInfo();

    Printer openPrinter();

    LatticePrinter openLatticePrinter();

    void destroy();

    interface OnInitListener {
        void onInitOk();

        void onError(String message);

        default void onDestroy() {
        }
    }
}
