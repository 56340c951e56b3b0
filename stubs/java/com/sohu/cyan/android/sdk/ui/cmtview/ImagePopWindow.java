// Stand-in for the Sohu Cyan comment SDK's full-screen attachment view (its ImageView has id ATTACH_IMAGE).
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImagePopWindow extends FrameLayout {

    public static final int ATTACH_IMAGE = 9121;

    public ImagePopWindow(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        ImageView image = new ImageView(context);
        image.setId(ATTACH_IMAGE);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
