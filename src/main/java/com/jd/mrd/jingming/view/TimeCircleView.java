/*
 * Draws a ring timer as two stroked arcs around one circle, splitting a 60-unit span into a used
 * part and a remaining part. The constructor reads the colours, the radius and the starting rest
 * time from layout attributes. It then turns the rest time into arc angles, and setRestTime
 * repeats that same maths later. onDraw only paints the angles already stored, so the angle fields
 * must be set before the view draws.
 */
package com.jd.mrd.jingming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.salesuite.saf.utils.SAFUtils;

import com.jd.mrd.jingming.R;

public class TimeCircleView extends View {

    private int restArgColor;//前景颜色

    private int cutArgColor;//背景颜色

    /**
     * Stroke width in dp, converted to pixels into edgeWidth by the attribute constructor.
     */
    private float edgeWidth_dp = 1f;

    /**
     * Sweep in degrees of the used part, drawn clockwise from 270, which is the top of the circle
     * on an Android canvas.
     */
    private int cutArcRange;

    private int restArcRange;

    /**
     * Start angle of the remaining arc, placed where the used arc ends so the two arcs together
     * close the ring.
     */
    private int restArcBegin;

    private long restTime;//剩余时长

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
        // With restTime 15: precent = 45/60 = 0.75, cutArcRange = 270, restArcBegin =
        // (270+270)%360 = 180, restArcRange = 90. This only recomputes the angles; the view shows
        // them on its next draw.
        precent = ((60 - restTime) / 60.f);
        cutArcRange = (int) (360 * precent);
        restArcBegin = (270 + cutArcRange) % 360;
        restArcRange = 360 - cutArcRange;
    }

    private int edgeWidth;//边框宽度

    private float precent;//二者所占比例

    private int radius;//外圆半径

    private int centreX;

    private int centreY;

    private Paint mPaint = new Paint();

    private RectF rectF;

    public int getRestArgColor() {
        return restArgColor;
    }

    public void setRestArgColor(int restArgColor) {
        this.restArgColor = restArgColor;
    }

    public TimeCircleView(Context context) {
        super(context);
        rectF = new RectF();
    }

    public TimeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeWidth = SAFUtils.dip2px(context, edgeWidth_dp);
        // Attributes are read by index: 0 is the rest colour, 1 the cut colour, 2 the radius in dp
        // and 3 the rest time. The colours default to white, and the other two default to 0.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeCircleView);
        restTime = mTypedArray.getInt(3, 0);
        restArgColor = mTypedArray.getColor(0, Color.WHITE);
        cutArgColor = mTypedArray.getColor(1, Color.WHITE);
        int radius_dp = mTypedArray.getInt(2, 0);
        radius = SAFUtils.dip2px(context, radius_dp);
        // The centre is moved in by the stroke width so the stroked circle, whose stroke straddles
        // the rect edge, stays inside the view's top-left corner.
        centreX = radius + edgeWidth;
        centreY = radius + edgeWidth;
        rectF = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        precent = ((60 - restTime) / 60.f);
        cutArcRange = (int) (360 * precent);
        restArcBegin = (270 + cutArcRange) % 360;
        restArcRange = 360 - cutArcRange;
        // The TypedArray is recycled only after its last read.
        mTypedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(edgeWidth);
        mPaint.setAntiAlias(true);

        // One Paint is shared by both arcs, so its colour is reset before each drawArc call.
        mPaint.setColor(restArgColor);
        // With useCenter false, each arc draws as an open stroke rather than a pie wedge.
        canvas.drawArc(rectF, restArcBegin, restArcRange, false, mPaint);

        mPaint.setColor(cutArgColor);
        canvas.drawArc(rectF, 270, cutArcRange, false, mPaint);
    }


}
