/*
 * Draws one help bitmap that the user can drag around the screen and tap. The constructor reads
 * the screen size and places the bitmap's rect flush with the right edge at half the screen
 * height. onDraw paints the bitmap into rect, and onTouchEvent moves rect during a drag that
 * begins on the image, clamped horizontally to the screen and vertically to [minHeight,
 * maxHeight]. A release within 40 px of the press point on both axes calls the stored click
 * listener.
 */
package com.jd.mrd.jingming.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.jingming.R;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewPickGoodsAssistant extends ImageView {
    private Bitmap bitmap;
    private Paint paint = new Paint();
    private Rect rect;//设置图片的显示区域
    private Point point;
    private int screenWidth;
    private int WIDTH,HEIGHT;

    private int minHeight;
    private int maxHeight;
    private int startX;
    private int startY;
    private View.OnClickListener mClickListener;

    public NewPickGoodsAssistant(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before rect is built, since it sets point, screenWidth and the default height
        // bounds.
        getDisplayMetrics(context);
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.scan_help);

        // With a 1080x1920 screen and a 120x120 bitmap, the initial rect becomes left 960, top
        // 960, right 1080, bottom 1080.
        WIDTH = bitmap.getWidth();
        HEIGHT = bitmap.getHeight();
        //初始位置
        rect = new Rect(point.x - WIDTH, point.y/2, point.x, HEIGHT+point.y/2);
    }

    /**
     * Compared with the stored maxHeight, which setMaxHeight has already reduced by the bitmap
     * height.
     */
    public void setMinHeight(int minHeight) {
        if(minHeight < 0 || minHeight >= maxHeight) {
            return;
        }
        this.minHeight = minHeight;
        DLog.e("minHeight", ""+minHeight);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        if(minHeight < 0 || minHeight >= maxHeight) {
            return;
        }
        // Stored as a limit on the top edge: passing 1500 with a 120 px bitmap lets rect.top reach
        // 1380, which keeps the bottom at most 1500.
        this.maxHeight = maxHeight-HEIGHT;
        DLog.e("maxHeight", ""+maxHeight);
    }

    public void getDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        minHeight = 0;
        maxHeight = screenHeight;

        point = new Point(screenWidth, screenHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    private int deltaX,deltaY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press outside the image declines the gesture, so no MOVE
                // or UP follows for it.
                if (!rect.contains(x, y))
                    return false;
                startX = (int) event.getX();
                startY = (int) event.getY();
                // Offset of the finger inside the image, so the image keeps its grip point instead
                // of jumping under the finger.
                this.deltaX = x - rect.left;
                this.deltaY = y - rect.top;
                break;
            case MotionEvent.ACTION_MOVE:
                Rect old = new Rect(rect);

                //不让图片可以拖出屏幕外
                int moveX = x-deltaX;
                int moveY = y-deltaY;
                if(moveX < 0) moveX = 0;
                if(moveX > screenWidth - WIDTH) {
                    moveX = screenWidth - WIDTH;
                }
                if(moveY > maxHeight) {
                    moveY = maxHeight;
                }
                // minHeight is applied last, so it wins if the two bounds ever cross.
                if(moveY < minHeight) {
                    moveY = minHeight;
                }

                this.rect.left = moveX;
                this.rect.top = moveY;
                this.rect.right = rect.left + WIDTH;
                this.rect.bottom = rect.top + HEIGHT;

                // Redrawing the union repaints both the area the image left and the area it now
                // covers.
                old.union(rect);
                invalidate(old);

                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(x - startX) < 40
                        && Math.abs(y - startY) < 40 && mClickListener != null) {
                    mClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }
}
