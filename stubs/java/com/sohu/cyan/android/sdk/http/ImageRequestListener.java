// Stand-in for the Sohu Cyan comment SDK's image download callback.
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.response.ImageResp;

public interface ImageRequestListener {

    void onRequestSucceeded(ImageResp bitmap);

    void onRequestFailed(CyanException e);
}
