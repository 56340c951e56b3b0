package com.jd.mrd.jingming.app;

import android.view.View;
import android.widget.BaseAdapter;

import cn.salesuite.saf.inject.Injector;

/** Base of the list adapters; its ViewHolder injects a row's @InjectView fields and @OnClick methods. */
public abstract class AbstractBaseAdapter extends BaseAdapter {

    public static class ViewHolder {
        public View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
            Injector.injectInto(this, convertView);
        }
    }
}
