// Stand-in for the Sohu Cyan comment SDK's LinearLayout with a thin grey line on one side (0 top, 1 right, 2 bottom, 3 left).
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class BorderLineLinearLayout extends LinearLayout {

    private final int side;
    private final Paint paint = new Paint();

    public BorderLineLinearLayout(Context context, int side) {
        super(context);
        this.side = side;
        paint.setColor(0xFFDDDDDD);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        switch (side) {
            case 0: canvas.drawLine(0, 0, w, 0, paint); break;
            case 1: canvas.drawLine(w, 0, w, h, paint); break;
            case 2: canvas.drawLine(0, h, w, h, paint); break;
            default: canvas.drawLine(0, 0, 0, h, paint); break;
        }
    }
}
