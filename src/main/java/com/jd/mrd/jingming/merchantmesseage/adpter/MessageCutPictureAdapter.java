/*
 * Backs a grid of picture tiles for a message being composed. It shows one tile per entry in the
 * shared UpLoadImageBean list, plus a trailing add tile while fewer than three pictures are held.
 * Each bind picks a tile layout by type, sizes the tile for three across the screen and draws the
 * entry according to its flag. Taps are sent outward rather than handled here. The close icon
 * posts a DeleteMassegePicEvent on the given EventBus, and the error overlay asks the hosting
 * CreateMessageActivity to upload again. The add tile opens the multi-image selector, and a
 * picture tile opens ImageViewActivity, both started for a result on the host activity. The
 * adapter never edits the list itself.
 */
package com.jd.mrd.jingming.merchantmesseage.adpter;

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
import cn.salesuite.saf.inject.annotation.InjectView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.AbstractSpinerAdapter;
import com.jd.mrd.jingming.domain.event.DeleteMassegePicEvent;
import com.jd.mrd.jingming.goodsappeal.ImageViewActivity;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;
import com.jd.mrd.jingming.merchantmesseage.CreateMessageActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MessageCutPictureAdapter extends BaseAdapter {

    /**
     * Host activity. The constructor casts the given Context to Activity, so the adapter must be
     * built with one. A tap on the error overlay further casts it to CreateMessageActivity.
     */
    private Activity mContext;
    /**
     * Pictures shown in the grid, shared with the caller. Its size decides both the tile count and
     * which position holds the add tile.
     */
    private ArrayList<UpLoadImageBean> list;
    private ArrayList<String> listbigImg = new ArrayList<>();

    public ArrayList<UpLoadImageBean> getList() {
        return list;
    }

    public void setList(ArrayList<UpLoadImageBean> list) {
        this.list = list;
    }

    /**
     * Chooses the tile layout in getView: 1 and 3 each have their own layout, and any other value
     * uses the goods layout.
     */
    private int type;

    private EventBus eventBus;

    public MessageCutPictureAdapter(Context context, ArrayList<UpLoadImageBean> list, EventBus eventBus, int type) {
        this.mContext = (Activity) context;
        this.list = list;
        this.type = type;
        this.eventBus = eventBus;
    }

    @Override
    public int getCount() {
        // Tile count: an empty list gives the lone add tile, one or two pictures get a trailing
        // add tile (1 gives 2, 2 gives 3), and three pictures fill the grid with no add tile.
        return list.size() > 0 && list.size() < 3 ? list.size() + 1 : list.size() == 3 ? 3 : 1;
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
    public View getView(int position, View view, ViewGroup parent) {
        AppealPicHolder holder = null;
        // Views are recycled. The holder is built and the tiles are sized once per inflated view,
        // then fetched from the view's tag on reuse.
        if (view == null) {
            holder = new AppealPicHolder();
            if (type == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.griditem_appealpic, null);
            } else if (type == 3) {
                view = LayoutInflater.from(mContext).inflate(R.layout.griditem_massege_pic, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.griditem_goodspic, null);
            }
            // Each of the three layouts needs a RelativeLayout root for this cast to succeed.
            holder.layout_appeal_pic_item = (RelativeLayout) view;
            holder.img_appealpic = (ImageView) view.findViewById(R.id.img_appealpic);
            getItemWidth(holder.img_appealpic);

            holder.img_appealpic_erro = (ImageView) view.findViewById(R.id.img_appealpic_erro);
            getItemWidth(holder.img_appealpic_erro);

            holder.img_close = (ImageView) view.findViewById(R.id.img_close);

            holder.rel_img = (RelativeLayout) view.findViewById(R.id.rel_img);
            getRelItemWidth(holder.rel_img);
            view.setTag(holder);
        } else {
            holder = (AppealPicHolder) view.getTag();
        }

        // An empty list, or the position just past the last picture, draws the add icon with no
        // close button or error overlay.
        if (list.size() == 0) {
            Glide.with(mContext).load(R.drawable.icon_add_pic).into(holder.img_appealpic);
            holder.img_appealpic_erro.setVisibility(View.GONE);
            holder.img_close.setVisibility(View.GONE);
        } else {
            if (position == list.size()) {
                Glide.with(mContext).load(R.drawable.icon_add_pic).into(holder.img_appealpic);
                holder.img_appealpic_erro.setVisibility(View.GONE);
                holder.img_close.setVisibility(View.GONE);
            } else {
                // The flag picks how a picture is drawn. 2 loads the local path plainly, and 3
                // loads it with the error overlay that offers a retry. 4 loads the remote url with
                // a placeholder, and any other value shows the default error image with no close
                // button.
                String path = list.get(position).path;
                holder.img_close.setVisibility(View.VISIBLE);
                if (list.get(position).flag == 2) {
                    holder.img_appealpic_erro.setVisibility(View.GONE);
                    Glide.with(mContext).load(path).into(holder.img_appealpic);
                } else if (list.get(position).flag == 3) {
                    holder.img_appealpic_erro.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(path).into(holder.img_appealpic);
                } else if (list.get(position).flag == 4) {
                    holder.img_appealpic_erro.setVisibility(View.GONE);
                    Glide.with(mContext).load(list.get(position).url).placeholder(R.drawable.default_error).into(holder.img_appealpic);
                } else {
                    holder.img_close.setVisibility(View.GONE);
                    holder.img_appealpic_erro.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.drawable.default_error).into(holder.img_appealpic);

                }
            }
        }

        // Positions are stored as tags on every bind, because a recycled view may now stand for
        // another position. The listeners read the tag at click time, not when they are created.
        holder.img_close.setTag(position);
        // Closing only posts the position. Removing the entry and refreshing the grid is left to
        // whoever subscribes to DeleteMassegePicEvent on this bus.
        holder.img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Integer myposition = (Integer) v.getTag();
                eventBus.post(new DeleteMassegePicEvent(myposition));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.img_appealpic_erro.setTag(position);
        // Tapping the error overlay hands its position to the host activity so that picture can be
        // uploaded again.
        holder.img_appealpic_erro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Integer myposition = (Integer) v.getTag();
                ((CreateMessageActivity) mContext).requestAppealPicUpload(myposition);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        // A keyed tag is used here, so it cannot clash with a plain tag on this image view.
        holder.img_appealpic.setTag(R.id.img_appealpic, position);
        holder.img_appealpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Integer myposition = (Integer) v.getTag(R.id.img_appealpic);

                // The add tile sits at index list.size(), so this branch opens the selector and
                // every other index previews existing pictures.
                if (myposition == list.size()) {
                    // The selector allows 6 minus the pictures already held. For example, with 2
                    // pictures it allows 4.
                    Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
                    // whether show camera
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    // max select image amount
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6 - myposition);
                    // select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 0);


                    // Request code 1 is started on the host activity, so the chosen images arrive
                    // in its onActivityResult, not in this adapter.
                    mContext.startActivityForResult(intent, 1);

                } else {
                    // The preview gets the whole list and the tapped index, and it returns through
                    // request code 1001 on the host activity.
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("list", list);
                    intent.putExtra("pos", myposition);
                    intent.putExtra("isCut", false);
                    intent.setClass(mContext, ImageViewActivity.class);
                    mContext.startActivityForResult(intent, 1001);

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Sizes a tile as a square for three across. The display width, less CommonUtil.getWidth(80),
     * two getMargin(5) and three getMargin(10), is divided by three. For example, a 1080-pixel
     * width with 120 pixels subtracted gives a side of 320. The same view is returned.
     */
    public ImageView getItemWidth(ImageView itemview) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

        float margin = (width - CommonUtil.getWidth(80) - 2 * CommonUtil
                .getMargin(5) - CommonUtil.getMargin(10) * 3) / 3.0F;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                (int) margin, (int) margin);

        itemview.setLayoutParams(p);

        return itemview;
    }

    /**
     * Gives the tile's container the same square plus 30 pixels, so with the figures above it
     * becomes 350 by 350.
     */
    public void getRelItemWidth(RelativeLayout itemview) {

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

        float margin = (width - CommonUtil.getWidth(80) - 2 * CommonUtil
                .getMargin(5) - CommonUtil.getMargin(10) * 3) / 3.0F
                + 30;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                (int) margin, (int) margin);

        itemview.setLayoutParams(p);

    }

    /**
     * Holds one tile's views so recycled views skip findViewById. Its fields are assigned directly
     * in getView.
     */
    class AppealPicHolder extends AbstractSpinerAdapter.ViewHolder {
        @InjectView
        private ImageView img_appealpic;
        @InjectView
        private RelativeLayout rel_img, layout_appeal_pic_item;
        @InjectView
        private ImageView img_close;
        @InjectView
        private ImageView img_appealpic_erro;

    }

}
