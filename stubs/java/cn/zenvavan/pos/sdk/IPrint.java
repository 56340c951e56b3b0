// Stand-in for the Weipos POS SDK's common printer interface: alignment and printer events.
package cn.zenvavan.pos.sdk;

public interface IPrint {

    enum Gravity {
        LEFT, CENTER, RIGHT
    }

    interface OnEventListener {
        void onEvent(int what, String error);
    }

    void setOnEventListener(OnEventListener listener);
}
