/*
 * Shows photo cells from a list of image URL strings. Non-empty entries load through Glide with a
 * failure image, and empty entries keep an invisible slot. The first cell shows the iv_main marker
 * while isShow is true. setLists swaps the list and builds bigPic_list from it but does not
 * redraw, so callers must notify; test fills six empty slots and redraws.
 */
package com.jd.mrd.jingming.creategoods.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter{

    private ArrayList<String> lists;
    private ArrayList<UpLoadImageBean> bigPic_list;
    private Activity mContext;
    private boolean isShow=true;

    public PhotoAdapter(Activity mContext) {
        this.mContext = mContext;
        lists = new ArrayList<>();
    }

    private ArrayList<UpLoadImageBean> createList(List<String> list) {
        ArrayList<UpLoadImageBean> bigPic_list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Wraps each URL as an UpLoadImageBean with an empty first field and the fixed value
            // 4.
            bigPic_list.add(new UpLoadImageBean("",list.get(i), 4));
        }
        return bigPic_list;
    }
    public void test(){
        lists.clear();
        // Six empty strings give six blank cells.
        for (int i=0;i<6;i++){
            lists.add("");
        }
        notifyDataSetChanged();
    }
    public void isShow(boolean flag){
        // Takes effect on the next redraw only; nothing is notified here.
        isShow=flag;
    }
    public void setLists(ArrayList<String> s){
        // A null list is ignored, keeping the previous list and bigPic_list.
        if(s!=null) {
            this.lists = s;
            this.bigPic_list=createList(lists);
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public String getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_main =  convertView.findViewById(R.id.iv_main);
            viewHolder.iv_photo= convertView.findViewById(R.id.iv_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled cell may have been the first one.
        if(position==0&&isShow){
            viewHolder.iv_main.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_main.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(getItem(position))){
            viewHolder.iv_photo.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(getItem(position))
                    .placeholder(R.drawable.img_fail)
                    .error(R.drawable.img_fail)
                    .into(viewHolder.iv_photo);
        }else {
            // INVISIBLE rather than GONE keeps the empty slot's size in the layout.
            viewHolder.iv_photo.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_photo;
        public ImageView iv_main;

    }
}
