package com.jd.mrd.jingming.goodsclassify.common.data;

import com.jd.mrd.jingming.model.GoodsClassify;

/** The items a draggable grid shows, in an order that dragging changes. */
public abstract class AbstractDataProvider {

    public abstract int getCount();

    public abstract GoodsClassify getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);
}
