// Stand-in for advrecyclerview's ItemShadowDecorator: draws a nine-patch shadow behind each item.
package com.h6ah4i.android.widget.advrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemShadowDecorator extends RecyclerView.ItemDecoration {

    private final NinePatchDrawable shadow;
    private final Rect padding = new Rect();

    public ItemShadowDecorator(NinePatchDrawable shadow) {
        this.shadow = shadow;
        // A null shadow makes this stub draw nothing, while the library's constructor expects a
        // non-null drawable.
        if (shadow != null) {
            shadow.getPadding(padding);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (shadow == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int left = (int) (child.getLeft() + child.getTranslationX());
            int top = (int) (child.getTop() + child.getTranslationY());
            shadow.setBounds(left - padding.left, top - padding.top,
                    left + child.getWidth() + padding.right, top + child.getHeight() + padding.bottom);
            shadow.draw(c);
        }
    }
}
