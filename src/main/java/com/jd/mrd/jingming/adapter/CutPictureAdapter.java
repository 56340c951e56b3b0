/*
 * Backs a grid of picture tiles plus an add tile, drawing each tile from list and opening either
 * the image picker or a full-size viewer over list_big_pic when a tile is tapped. getView picks
 * the layout by type (1 for appeal pictures, anything else for goods pictures) and sizes each tile
 * to a third of the screen width less margins. It chooses what each tile shows from the entry's
 * flag. The close button does not delete anything here: it only posts an event carrying the
 * position on the shared EventBus, leaving list changes to whoever handles that event. Picker and
 * viewer results return to the host activity with request codes 1 and 1001.
 */
package com.jd.mrd.jingming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.creategoods.activity.CreateProductOneselfActivity;
import com.jd.mrd.jingming.domain.event.DeleteAppealPicEvent;
import com.jd.mrd.jingming.domain.event.DeleteGoodsPicEvent;
import com.jd.mrd.jingming.goodsappeal.ImageViewActivity;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;
import com.jd.mrd.jingming.util.CommonUtil;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CutPictureAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<UpLoadImageBean> list;
    private int type;
    private EventBus eventBus;

    private ArrayList<UpLoadImageBean> list_big_pic = new ArrayList<UpLoadImageBean>();
    private ArrayList<String> listbigImg = new ArrayList<>();

    /**
     * The Context is cast to Activity because tiles start activities for result, so passing a
     * non-Activity context throws ClassCastException here.
     */
    public CutPictureAdapter(Context c, ArrayList<UpLoadImageBean> list_,  ArrayList<UpLoadImageBean> list_big_pic, EventBus eventBus,int type) {
        this.mContext = (Activity)c;
        this.list = list_;

        this.list_big_pic = list_big_pic;

        this.type = type;
        this.eventBus = eventBus;
    }

    public ArrayList<UpLoadImageBean> getList() {
        return this.list;
    }

    public void setList(ArrayList<UpLoadImageBean> listBigImg) {
        this.list = listBigImg;
    }

    /**
     * Swaps the thumbnail list and the full-size list together; neither this nor setList refreshes
     * the grid, so the caller has to call notifyDataSetChanged afterwards.
     */
    public void setList_All(
                            ArrayList<UpLoadImageBean> listcutImg,
                            ArrayList<UpLoadImageBean> listBigImg) {
        this.list = listcutImg;
        this.list_big_pic = listBigImg;
    }

    /**
     * One extra cell is the add tile while there is room: an empty list gives 1, three pictures
     * give 4, five give 6, and six pictures give exactly 6 with no add tile.
     */
    public int getCount() {
        int buttonCount = 1;
        if (list.size() > 0 && list.size() < 6) {
            buttonCount = list.size() + 1;
        } else if (list.size() == 6) {
            buttonCount = 6;
        }
        return buttonCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppealPicHolder holder;
        if (convertView == null) {
            holder = new AppealPicHolder();
            if(type==1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_appealpic, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_goodspic, null);
            }
            holder.layout_appeal_pic_item = (RelativeLayout) convertView;
            holder.img_appealpic = (ImageView) convertView.findViewById(R.id.img_appealpic);
            getItemWidth(holder.img_appealpic);
            holder.img_appealpic_erro = (ImageView) convertView.findViewById(R.id.img_appealpic_erro);
            getItemWidth(holder.img_appealpic_erro);
            holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
            holder.iv_main = (ImageView) convertView.findViewById(R.id.iv_main);
            holder.rel_img = (RelativeLayout) convertView.findViewById(R.id.rel_img);
            getRelItemWidth(holder.rel_img);
            convertView.setTag(holder);
        } else {
            holder = (AppealPicHolder)convertView.getTag();
        }
        // With no pictures the only cell is the add tile, so the close, error and main markers are
        // hidden on what may be a recycled view.
        if (list.size()==0) {
            Glide.with(mContext)
                    .load(R.drawable.icon_add)
                    .into(holder.img_appealpic);
            holder.img_appealpic_erro.setVisibility(View.GONE);
            holder.img_close.setVisibility(View.GONE);
            holder.iv_main.setVisibility(View.GONE);
        } else {
            // The cell just past the last picture is the add tile.
            if (position == list.size()) {
                Glide.with(mContext)
                        .load(R.drawable.icon_add)
                        .into(holder.img_appealpic);
                holder.img_appealpic_erro.setVisibility(View.GONE);
                holder.img_close.setVisibility(View.GONE);

            } else {
                String path =  list.get(position).path;
                holder.img_close.setVisibility(View.VISIBLE);
                // Flags 2 and 3 load the local path, and 3 also shows the error overlay whose tap
                // retries the upload; flag 4 loads the remote url with a placeholder; any other
                // flag shows the error drawable and hides the close button, so that entry can't be
                // removed from here.
                if (list.get(position).flag==2) {

                        holder.img_appealpic_erro.setVisibility(View.GONE);
                        Glide.with(mContext)
                                .load(path)
                                .into(holder.img_appealpic);
                } else if(list.get(position).flag==3) {
                    holder.img_appealpic_erro.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(path)
                            .into(holder.img_appealpic);
                } else if(list.get(position).flag==4) {
                    holder.img_appealpic_erro.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(list.get(position).url)
                            .placeholder(R.drawable.default_error)
                            .into(holder.img_appealpic);
                } else {
                    holder.img_close.setVisibility(View.GONE);
                    holder.img_appealpic_erro.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(R.drawable.default_error)
                            .into(holder.img_appealpic);
                }
            }
            // Only goods grids mark the first picture as the main one; every other position hides
            // the marker because a recycled view may still show it.
            if (type==2) {
                if (position == 0) {
                    holder.iv_main.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_main.setVisibility(View.GONE);
                }
            }
        }


        // The listener reads the position back from the tag at click time, so it uses the index
        // this view was last bound to.
        holder.img_close.setTag(position);

        // Type 1 posts DeleteAppealPicEvent and every other type DeleteGoodsPicEvent; the
        // adapter's own lists stay untouched until a handler hands new ones back.
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer myposition = (Integer) v.getTag();
                //  在list数据中将对应的数据删除
                if (type==1) {
                    eventBus.post(new DeleteAppealPicEvent(myposition));
                } else {
                    eventBus.post(new DeleteGoodsPicEvent(myposition));
                }
            }

        });

        holder.img_appealpic_erro.setTag(position);

        // The retry tap calls requestAppealPicUpload on the host, so whenever the overlay is shown
        // the host must be a CreateProductOneselfActivity or the cast fails.
        holder.img_appealpic_erro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer myposition = (Integer) v.getTag();

                ((CreateProductOneselfActivity) mContext).requestAppealPicUpload(myposition);
            }

        });

        // A keyed tag is used because Glide keeps its own request in the view's plain tag, and an
        // unkeyed setTag here would clash with it.
        holder.img_appealpic.setTag(R.id.img_appealpic, position);

        holder.img_appealpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer myposition = (Integer) v.getTag(R.id.img_appealpic);
                // The add tile is recognised by comparing with list_big_pic's size, so list and
                // list_big_pic must stay the same length for it to open the picker; with two
                // pictures the picker gets a limit of 6 - 2 = 4.
                if (myposition == list_big_pic.size()) {
                    Intent intent = new Intent(mContext,MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    // 最大图片选择数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6-myposition);
                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                    mContext.startActivityForResult(intent, 1);
                } else {
                    // Any picture tile opens ImageViewActivity on the full-size list at that
                    // position, with isCut set, for request code 1001.
                    Intent intent = new Intent();

                    intent.putParcelableArrayListExtra("list", list_big_pic);
                    intent.putExtra("pos", myposition);

                    intent.putExtra("isCut", true);
                    intent.setClass(mContext, ImageViewActivity.class);
                    mContext.startActivityForResult(intent,1001);
                }

            }

        });

            return convertView;

    }

    /**
     * Holds the tile's views so that findViewById and sizing run only when a cell is first
     * inflated.
     */
    class AppealPicHolder extends AbstractSpinerAdapter.ViewHolder {
        @InjectView
        private ImageView img_appealpic;

        @InjectView
        private RelativeLayout layout_appeal_pic_item;
        @InjectView
        private ImageView img_appealpic_erro;
        @InjectView
        private ImageView img_close;
        @InjectView
        private ImageView iv_main;
        @InjectView
        private RelativeLayout rel_img;
    }

    @Subscribe
    public void uploadAppealPic(DeleteAppealPicEvent event) {
        final int position = event.position;


    }

    /**
     * Sizes a square for three columns: screen width minus CommonUtil.getWidth(80), twice
     * getMargin(5) and three times getMargin(10), divided by 3 and truncated to int when the
     * params are built.
     */
    public ImageView getItemWidth(ImageView item) {
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        float size = (width  -CommonUtil.getWidth(80F)- 2* CommonUtil.getMargin(5F) -
                3* CommonUtil.getMargin(10F) )/3;
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                (int) size , (int) size );
        item.setLayoutParams(linearParams);
        return item;
    }

    /**
     * Uses the same three-column size plus 30 pixels, so the container around the image is
     * slightly larger than the image itself.
     */
    public void getRelItemWidth(RelativeLayout item) {
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        float size = (width  -CommonUtil.getWidth(80F)- 2* CommonUtil.getMargin(5F) -
                3* CommonUtil.getMargin(10F) )/3+30;
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                (int) size , (int) size );
        item.setLayoutParams(linearParams);
    }



}
