package com.jd.mrd.jingming.goodsclassify.common.data;

import com.jd.mrd.jingming.model.GoodsClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * The second-level categories of one store category. It works on the given list itself, so a
 * move shows in the category that will be saved.
 */
public class ExampleDataProvider extends AbstractDataProvider {

    private List<GoodsClassify> data = new ArrayList<GoodsClassify>();

    public void setdata(List<GoodsClassify> data) {
        this.data = data != null ? data : new ArrayList<GoodsClassify>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GoodsClassify getItem(int index) {
        return data.get(index);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        data.add(toPosition, data.remove(fromPosition));
    }
}
