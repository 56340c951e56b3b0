/*
 * Shows a floating help button in its own window through WindowManager, not inside a layout.
 * initView, called by the one-argument constructor, sets the image, the screen-size height bounds
 * and the window parameters; show and hide add and remove the window, and isShow makes repeated
 * calls do nothing. While the finger is more than controlledSpace pixels from the press point on
 * either axis, onTouchEvent moves the window, clamping only its vertical position. A release
 * within that distance on both axes calls the stored click listener.
 */
package com.jd.mrd.jingming.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jd.mrd.jingming.R;
import com.weltetia.common.test.DLog;

public class PickGoodsAssistant extends ImageView {
    private float mTouchX;
    private float mTouchY;
    private float x;
    private float y;
    private int screenWidth;
    private int minHeight, maxHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();

    private int imgId = R.drawable.scan_help;
    private int startX;
    private int startY;

    /**
     * Pixel distance that separates a tap from a drag, checked on each axis on its own.
     */
    private int controlledSpace = 40;
    private View.OnClickListener mClickListener;

    public PickGoodsAssistant(Context context) {
        super(context);
        initView(context);
    }

    public PickGoodsAssistant(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Context c) {
        windowManager = (WindowManager) c.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        minHeight = 0;
        maxHeight = screenHeight;
        this.setImageResource(imgId);

        DLog.e("screen", "width:" + screenWidth + ",height:" + screenHeight);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        windowManagerParams.format = PixelFormat.RGBA_8888;
        // Not focusable leaves key input to the window below, and not touch-modal passes touches
        // outside this view on to other windows.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // With left-top gravity, x and y are offsets from the top-left corner; the window starts
        // at x = screenWidth and at half the screen height.
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowManagerParams.x = screenWidth;
        windowManagerParams.y = maxHeight / 2;

        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only stores the id; imgId is read in initView, not here.
     */
    public void setImgResource(int imgId) {
        this.imgId = imgId;
    }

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
        this.maxHeight = maxHeight;
        DLog.e("maxHeight", ""+maxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Position of the finger inside the view, subtracted later so the window corner
                // keeps the same offset from the finger.
                mTouchX = event.getX();
                mTouchY = event.getY();
                startX = (int)event.getRawX();
                startY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - startX) > controlledSpace
                        || Math.abs(y - startY) > controlledSpace) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(x - startX) < controlledSpace
                        && Math.abs(y - startY) < controlledSpace && mClickListener != null) {
                    mClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // The base handling still runs, but true is returned either way so the rest of the gesture
        // keeps arriving.
        super.onTouchEvent(event);
        return true;
    }

    private void updateViewPosition() {
        // Raw screen position minus the in-view offset gives the window corner: a finger at (600,
        // 800) that grabbed the view at (20, 30) puts the corner at (580, 770). Only y is clamped.
        int moveX = (int)(x - mTouchX);
        int moveY = (int)(y - mTouchY);
        DLog.e("updateViewPosition", "x:"+moveX+",y:"+moveY);
        if(moveY > maxHeight) {
            moveY = maxHeight;
        }
        if(moveY < minHeight) {
            moveY = minHeight;
        }
        windowManagerParams.x = moveX;
        windowManagerParams.y = moveY;
        windowManager.updateViewLayout(this, windowManagerParams);
    }

    boolean isShow = false;
    public void hide() {
        if(isShow) {
            windowManager.removeView(this);
            isShow = false;
        }
    }

    public void show() {
        if (!isShow) {
            windowManager.addView(this, windowManagerParams);
            isShow = true;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }
}
