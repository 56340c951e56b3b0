/*
 * Draws a horizontal step indicator: up to four labels spread evenly across the view, then a line
 * below them broken by a ring at the current step. Labels up to and including the current step use
 * one color and the rest use another, and the line left of the ring uses the first color. Colors,
 * text size and line thickness come from styled attributes, and the setters can change the colors
 * later. Until setValue is called, or after reset, index is -1 and nothing is drawn.
 */
package com.jd.mrd.jingming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jd.mrd.jingming.R;

import java.util.ArrayList;
import java.util.List;

public class StatusView extends View {
	private final int DEFUALT_HEIGHT = 100;
	private List<String> values = new ArrayList<String>();
	private int YColor = Color.parseColor("#0072e0");//蓝色
	private int NColor = Color.parseColor("#c2c2c2");//灰色
	private int index = -1;
	private int size;
	private final float scale;
	private Paint nPaint;
	private Paint yPaint;
	private Paint cPaint;
	private int yColor;
	private int nColor;
	private float lineHeight;
	private float textSize;
	private int width;
	private int height;
	private int circle;

	public StatusView(Context context) {
		this(context, null);
	}

	public StatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scale = context.getResources().getDisplayMetrics().density;

		// Attributes are read by position: 0 is the gray color, 1 the blue color, 2 the text size
		// and 3 the line thickness; the dimension fallbacks are raw pixels.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.status);
		yColor = arr.getColor(1,YColor);
		nColor = arr.getColor(0,NColor);
		lineHeight = arr.getDimension(3,2);
		textSize = arr.getDimension(2,10);
		// Ring radius in pixels; the ring's bounding box spans twice this value.
		circle = dip2px(context, 5);
		Log.e("StatusView", "yColor=" + yColor);
		Log.e("StatusView", "nColor=" + nColor);
		Log.e("StatusView", "lineHeight=" + lineHeight);
		Log.e("StatusView", "textSize=" + textSize);
		nPaint = new Paint();
		yPaint = new Paint();
		cPaint = new Paint();
		nPaint.setAntiAlias(true);
		yPaint.setAntiAlias(true);
		cPaint.setAntiAlias(true);
		nPaint.setColor(nColor);
		yPaint.setColor(yColor);
		cPaint.setColor(yColor);
		nPaint.setTextSize(textSize);
		yPaint.setTextSize(textSize);
		nPaint.setStrokeWidth(lineHeight);
		yPaint.setStrokeWidth(lineHeight);
		cPaint.setStrokeWidth(lineHeight);
		cPaint.setStyle(Paint.Style.STROKE);
		arr.recycle();
	}

	public void setValue(List<String> tmp) {
		// Lists of zero to four labels are accepted; an empty list leaves size 0, so onDraw still
		// draws nothing.
		if(tmp == null || tmp.size() >= 5) {
			throw new IllegalStateException("List must not be null,or the size of List must less than five");
		}
		values = tmp;
		size = values.size();
		// A new list starts with the first step highlighted.
		index = 0;
		this.invalidate();
	}

	public void reset() {
		index = -1;
		this.invalidate();

	}

	public void next() {
		if(values != null && values.size() != 0 && values.size() < 5) {
			size = values.size();
			// The last step wraps to the first, e.g. size 3 and index 2 gives 0; after reset,
			// index -1 becomes 0.
			index =  (index +1) % size;
			this.invalidate();
		}
	}

	public void preview() {
		// The index > 0 check stops at the first step instead of wrapping backward.
		if(values != null && values.size() != 0 && values.size() < 5 && index > 0) {
			size = values.size();
			index = (index -1) % size;
			this.invalidate();
		}
	}
	public void setNColor(int color) {
		nColor = color;
		nPaint.setColor(nColor);
		this.invalidate();
	}
	public void setYColor(int color) {
		yColor = color;
		yPaint.setColor(yColor);
		cPaint.setColor(yColor);
		this.invalidate();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// When the parent does not fix the height, it is forced to DEFUALT_HEIGHT pixels.
		if(heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DEFUALT_HEIGHT, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(values == null || index == -1 || size == 0)
			return;
		// Integer division gives each label an equal slot, e.g. width 300 with 3 labels gives 100,
		// and each label is centered in its slot.
		int pWidth = width / size;
		float sWidth;
		for(int i = 0;i <size;++i) {
			sWidth = yPaint.measureText(values.get(i));
			if(i <=index ) {
				canvas.drawText(values.get(i),pWidth *i+ (pWidth - sWidth)/2, (int) (height *0.35), yPaint);
			} else {
				canvas.drawText(values.get(i),pWidth *i+ (pWidth - sWidth)/2, (int) (height *0.35), nPaint);
			}
		}
		// Left edge of the ring, which is the slot center minus the radius, e.g. index 1, slot
		// 100, radius 10 gives 140; both lines stop at the ring's edges.
		float mid = index * pWidth + pWidth / 2 - circle;
		// The line sits at 40% of the height plus one ring diameter, so the ring clears the labels
		// drawn at 35%.
		float pHeight = (float) (height *0.4+ circle*2);
		canvas.drawLine(0, pHeight, mid, pHeight,yPaint);
		canvas.drawLine(mid+circle*2, pHeight, width, pHeight,nPaint);
		float cHeight = (float) (pHeight - circle);
		RectF rectF;
		rectF = new RectF(mid,cHeight,mid+circle*2,pHeight+circle);
		canvas.drawArc(rectF, 0, 360, false, cPaint);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

}
