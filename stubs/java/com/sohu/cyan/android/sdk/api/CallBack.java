// Stand-in for the Sohu Cyan comment SDK's result callback.
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {

    void success();

    void error(CyanException exception);
}
