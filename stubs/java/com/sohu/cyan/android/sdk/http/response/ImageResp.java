// Stand-in for the Sohu Cyan comment SDK's downloaded image.
package com.sohu.cyan.android.sdk.http.response;

import android.graphics.Bitmap;

public class ImageResp {
    public Bitmap bitmap;
}
