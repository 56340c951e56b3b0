/*
 * Custom toggle that draws a rounded blue track with a green rounded thumb. The thumb sits on the
 * left in the ON state, with labels 营业中 and 休息, and on the right in the OFF state, with labels 营业
 * and 休息中. Nothing is drawn until the state leaves NULLT, which happens only when an animation
 * started by slideOn or slideOff ends. Geometry from onSizeChanged feeds both animators, which
 * move cRectF each frame and invalidate, while onDraw picks labels from the state. isAnimation
 * blocks a new switch while one runs, and the listener hears the direction when an animation ends
 * or is cancelled.
 */
package com.jd.mrd.jingming.myinfo.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SlideView extends View {
    /**
     * Sizes in dp, used only when the parent measures with AT_MOST.
     */
    private final int DEFAULT_WIDTH = 178;    //宽
    private final int DEFAULT_HEIGHT = 30;    //高
    private float density;                    //屏幕密度
    private Paint bgPaint;                    //背景图画笔
    private Paint slidePaint;                 //滑块画笔
    private Paint textPaint;                  //文字画笔
    private RectF rectF;                      //背景矩形
    private RectF cRectF;                     //滑块矩形
    private int width;                        //控件宽
    private int height;                       //控件高
    private int slideWidth;                   //滑块宽度
    /**
     * The state becomes ON or OFF only in onAnimationEnd, so an unswitched view stays blank.
     */
    private Slide state = Slide.NULLT;        //滑块默认状态：不绘制
    private ValueAnimator animatorOn;    //滑块切换动画
    private ValueAnimator animatorOff;    //滑块切换动画
    private float textHeight;                //文字高度
    private int duration = 200;               //动画时间
    /**
     * Set true at animation start and false on end or cancel; slideOn and slideOff check it.
     */
    private boolean isAnimation = false;      //正在执行动画

    private OnSlideListener listener;    //回调
    public void setOnSlideListener(OnSlideListener _listener){
        this.listener  = _listener;
    }
    private void initView(Context context){
        //获取屏幕密度
        density = context.getResources().getDisplayMetrics().density;
        Log.e("SlideView", "density=" + density);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#004F9C"));

        slidePaint = new Paint();
        slidePaint.setAntiAlias(true);
        slidePaint.setColor(Color.parseColor("#3CC854"));
        slidePaint.setStrokeWidth(0);
        slidePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Converts 14sp to pixels: with scaledDensity 3 this is 42.5 px.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        textPaint.setColor(Color.WHITE);

        rectF = new RectF();
        cRectF = new RectF();

        // Must follow setTextSize, because the height depends on the text size.
        textHeight = getFontHeight(textPaint);
    }

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, rounded up, plus 2
        // px.
        return (int) Math.ceil(fm.descent - fm.ascent) + 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A wrap_content-style AT_MOST spec is replaced by the default size: at density 2 this
        // gives 356 x 60 px, while EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (DEFAULT_WIDTH * density + 0.5f), MeasureSpec.EXACTLY);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (DEFAULT_HEIGHT * density + 0.5f), MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The track is inset 1 px at the top and 2 px at the bottom, so the full-height thumb
        // overhangs it slightly.
        rectF.set(0, 1, width, height - 2);
        // The thumb is half the width plus 30 px: width 356 gives 208, leaving 148 px of travel.
        slideWidth = (width / 2) + 30;
        // Before any animation, the thumb sits at the left, which is the ON position.
        cRectF.set(0, 0, slideWidth, height);
    }

    public void slideOn() {
        // Ignored while animating or when already ON; from NULLT it still runs.
        if (!isAnimation && state != Slide.ON) {
            changeOn();
        }
    }

    public void slideOff() {
        if (!isAnimation && state != Slide.OFF) {
            // changeOff is queued on the Handler of the calling thread's Looper, so the animation
            // starts on a later loop turn, and the caller's thread needs a Looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    changeOff();
                }
            });
        }
    }

    public Slide getState() {
        return state;
    }

    private void changeOff() {
        // A new animator is built on each call, running from 0 to the travel read now, for example
        // 0 to 148, which moves the thumb left to right; before onSizeChanged the travel is 0.
        animatorOff = ValueAnimator.ofInt(0, width - slideWidth);
        animatorOff.setInterpolator(new AccelerateInterpolator());
        animatorOff.setDuration(duration);
        animatorOff.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only x changes, and the thumb keeps its width and full height.
                cRectF.set((int) animation.getAnimatedValue(), 0, (int) animation.getAnimatedValue() + slideWidth, height);
                invalidate();
            }
        });
        animatorOff.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
                // The state changes only on a normal end; a cancel leaves it but still reports
                // false.
                state = Slide.OFF;
                if (listener != null) {
                    listener.slideState(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimation = false;
                if (listener != null) {
                    listener.slideState(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorOff.start();
    }

    private void changeOn() {
        // Built once and reused, so its range from travel to 0 is fixed by the width at the first
        // call.
        if (animatorOn == null) {
            animatorOn = ValueAnimator.ofInt(width - slideWidth, 0);
            animatorOn.setInterpolator(new AccelerateInterpolator());
            animatorOn.setDuration(duration);
        }
        // Clearing first keeps reuse from stacking listeners that would fire slideState more than
        // once.
        animatorOn.removeAllUpdateListeners();
        animatorOn.removeAllListeners();
        animatorOn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cRectF.set((int) animation.getAnimatedValue(), 0, (int) animation.getAnimatedValue() + slideWidth, height);
                invalidate();
            }
        });
        animatorOn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
                state = Slide.ON;
                if (listener != null) {
                    listener.slideState(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimation = false;
                if (listener != null) {
                    listener.slideState(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorOn.start();
    }

    /**
     * 开始绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != Slide.NULLT) {
            // A radius of half the height, in integer division, gives pill-shaped ends.
            canvas.drawRoundRect(rectF, height / 2, height / 2, bgPaint);
            canvas.drawRoundRect(cRectF, height / 2, height / 2, slidePaint);
            //营业中
            if (state == Slide.ON) {
                // The thumb spans 0 to slideWidth, so 营业中 is centred in it and 休息 is centred in
                // the free right part: 208 + 148/2 = 282, minus half the text width.
                canvas.drawText("营业中",
                        (slideWidth - getTextWidth(textPaint,"营业中")) >> 1,
                        height / 2 + textHeight / 4,
                        textPaint);
                canvas.drawText("休息",
                        (slideWidth + (width - slideWidth) / 2) - getTextWidth(textPaint,"休息")/2,
                        height / 2 + textHeight / 4,
                        textPaint);
            } else {
                // The thumb spans travel to width, so 营业 is centred in the left gap (148 - w)/2
                // and 休息中 at the thumb centre, 356 - 104 = 252; the baseline at height/2 +
                // textHeight/4 roughly centres the text vertically.
                canvas.drawText("营业",
                        (width - slideWidth - getTextWidth(textPaint,"营业")) >> 1,
                        height / 2 + textHeight / 4,
                        textPaint);
                canvas.drawText("休息中",
                        (width - (slideWidth / 2)) -getTextWidth(textPaint,"休息中")/2,
                        height / 2 + textHeight / 4,
                        textPaint);
            }
        }
    }
    // 获取单个字符串的长度
    public  int getTextWidth(Paint paint, String str) {
        // Each character width is rounded up before summing, so the total can exceed the unrounded
        // sum; null or empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
    public enum Slide {
        ON, OFF, NULLT;
    }

    public interface OnSlideListener{
        /**
         * true comes from the ON animator and false from the OFF one, on both end and cancel.
         */
        void slideState(boolean isOn);
    }
}
