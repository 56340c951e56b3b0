/*
 * Runs an editable grid of up to six pictures held as UpLoadImageBean items, where each item's
 * flag picks how its cell is drawn. Type 1 gives the appeal layout; any other type gives the goods
 * layout, and only type 2 marks the first picture as main. An add cell follows the pictures until
 * six exist. Tapping it opens MultiImageSelectorActivity for the remaining count, and tapping a
 * picture opens ImageViewActivity on the whole list; both results return to the host Activity. The
 * close icon posts a delete event on the shared EventBus, and the error icon calls
 * requestAppealPicUpload on the host. Positions travel in view tags, so recycled cells act on the
 * item they show now.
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
import com.jd.mrd.jingming.domain.event.DeleteAppealPicEvent;
import com.jd.mrd.jingming.domain.event.DeleteGoodsPicEvent;
import com.jd.mrd.jingming.goodsappeal.ImageViewActivity;
import com.jd.mrd.jingming.goodsappeal.T_AppealEditActivity;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;
import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AppealPictureAdapter
  extends BaseAdapter
{
  private ArrayList<String> listbigImg = new ArrayList();
  private ArrayList<UpLoadImageBean> list;
  private EventBus mBus;
  private Activity mContext;
  /**
   * 1 selects the appeal layout and DeleteAppealPicEvent; any other value selects the goods layout
   * and DeleteGoodsPicEvent.
   */
  private int type;
  
  public AppealPictureAdapter(Context context, ArrayList<UpLoadImageBean> images, EventBus eventBus, int type)
  {
    // The context must be an Activity, since results and requestAppealPicUpload go back to it.
    this.mContext = ((Activity)context);
    this.list = images;
    this.type = type;
    this.mBus = eventBus;
  }
  
  // One extra cell for the "add" button until six pictures are present.
  public int getCount()
  {
    // For example, 0 pictures give 1 cell, 4 give 5, and 6 give 6 with no add cell.
    if ((this.list.size() > 0) && (this.list.size() < 6)) {
      return this.list.size() + 1;
    }
    if (this.list.size() == 6) {
      return 6;
    }
    return 1;
  }
  
  public ArrayList<UpLoadImageBean> getList()
  {
    return this.list;
  }
  
  /**
   * Does not notify; the caller must call notifyDataSetChanged so that the cell count and add cell
   * update.
   */
  public void setList(ArrayList<UpLoadImageBean> list)
  {
    this.list = list;
  }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AppealPicHolder holder;
    if (convertView == null)
    {
      holder = new AppealPicHolder();
      // The layout is chosen only at inflation; type is fixed per adapter, so recycled views
      // always match it.
      if (this.type == 1) {
        convertView = LayoutInflater.from(this.mContext).inflate(R.layout.griditem_appealpic, null);
      } else {
        convertView = LayoutInflater.from(this.mContext).inflate(R.layout.griditem_goodspic, null);
      }
      holder.layout_appeal_pic_item = ((RelativeLayout)convertView);
      holder.img_appealpic = ((ImageView)convertView.findViewById(R.id.img_appealpic));
      getItemWidth(holder.img_appealpic);
      holder.img_appealpic_erro = ((ImageView)convertView.findViewById(R.id.img_appealpic_erro));
      getItemWidth(holder.img_appealpic_erro);
      holder.img_close = ((ImageView)convertView.findViewById(R.id.img_close));
      holder.iv_main = ((ImageView)convertView.findViewById(R.id.iv_main));
      convertView.setTag(holder);
    }
    else
    {
      holder = (AppealPicHolder)convertView.getTag();
    }
    // With no pictures the single cell is the add button; nothing else is drawn, and type 2 hides
    // the main marker.
    if (this.list.size() == 0)
    {
      holder.img_appealpic.setImageResource(R.drawable.icon_add);
      holder.img_appealpic_erro.setVisibility(View.GONE);
      holder.img_close.setVisibility(View.GONE);
      if (this.type == 2) {
        holder.iv_main.setVisibility(View.GONE);
      }
    }
    else
    {
      // Position equal to the list size is the add cell, which exists only while fewer than six
      // pictures are held.
      if (position == this.list.size())
      {
        holder.img_appealpic.setImageResource(R.drawable.icon_add);
        holder.img_appealpic_erro.setVisibility(View.GONE);
        holder.img_close.setVisibility(View.GONE);
      }
      else
      {
        String path = ((UpLoadImageBean)this.list.get(position)).path;
        holder.img_close.setVisibility(View.VISIBLE);
        // Flag 2 loads path with no error icon, flag 3 loads path and shows the error icon for a
        // retry, flag 4 loads url, and any other flag shows default_error with the close icon
        // hidden.
        if (((UpLoadImageBean)this.list.get(position)).flag == 2)
        {
          holder.img_appealpic_erro.setVisibility(View.GONE);
          Glide.with(this.mContext).load(path).into(holder.img_appealpic);
        }
        else if (((UpLoadImageBean)this.list.get(position)).flag == 3)
        {
          holder.img_appealpic_erro.setVisibility(View.VISIBLE);
          Glide.with(this.mContext).load(path).into(holder.img_appealpic);
        }
        else if (((UpLoadImageBean)this.list.get(position)).flag == 4)
        {
          holder.img_appealpic_erro.setVisibility(View.GONE);
          Glide.with(this.mContext).load(((UpLoadImageBean)this.list.get(position)).url).into(holder.img_appealpic);
        }
        else
        {
          holder.img_close.setVisibility(View.GONE);
          holder.img_appealpic_erro.setVisibility(View.GONE);
          Glide.with(this.mContext).load(Integer.valueOf(R.drawable.default_error)).into(holder.img_appealpic);
        }
      }
      // Only the picture at position 0 gets the main marker; recycled cells are reset to hidden
      // elsewhere.
      if (this.type == 2)
      {
        if (position == 0) {
          holder.iv_main.setVisibility(View.VISIBLE);
        } else {
          holder.iv_main.setVisibility(View.GONE);
        }
      }
    }
    // The handler reads the position back from the tag instead of capturing it, so a recycled cell
    // deletes its current item.
    holder.img_close.setTag(Integer.valueOf(position));
    holder.img_close.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Integer clickedPosition = (Integer)view.getTag();
        if (AppealPictureAdapter.this.type == 1) {
          AppealPictureAdapter.this.mBus.post(new DeleteAppealPicEvent(clickedPosition.intValue()));
        } else {
          AppealPictureAdapter.this.mBus.post(new DeleteGoodsPicEvent(clickedPosition.intValue()));
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    holder.img_appealpic_erro.setTag(Integer.valueOf(position));
    holder.img_appealpic_erro.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Integer clickedPosition = (Integer)view.getTag();
        ((T_AppealEditActivity)AppealPictureAdapter.this.mContext).requestAppealPicUpload(clickedPosition.intValue());
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // A keyed tag is used so the click handler reads this Integer through
    // getTag(R.id.img_appealpic).
    holder.img_appealpic.setTag(R.id.img_appealpic, Integer.valueOf(position));
    holder.img_appealpic.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Integer clickedPosition = (Integer)view.getTag(R.id.img_appealpic);
        Intent intent;
        // Tapping the add cell allows up to 6 minus its position new pictures; with 4 held, the
        // add cell sits at position 4 and allows 2 more, and an empty grid allows 6. The result
        // returns with request code 1.
        if (clickedPosition.intValue() == AppealPictureAdapter.this.list.size())
        {
          intent = new Intent(AppealPictureAdapter.this.mContext, MultiImageSelectorActivity.class);
          intent.putExtra("show_camera", true);
          intent.putExtra("max_select_count", 6 - clickedPosition.intValue());
          intent.putExtra("select_count_mode", 1);
          AppealPictureAdapter.this.mContext.startActivityForResult(intent, 1);
        }
        else
        {
          intent = new Intent();
          // The whole bean list and the tapped index go to the viewer, and the result comes back
          // with request code 1001.
          intent.putParcelableArrayListExtra("list", AppealPictureAdapter.this.list);
          intent.putExtra("pos", clickedPosition);
          intent.setClass(AppealPictureAdapter.this.mContext, ImageViewActivity.class);
          AppealPictureAdapter.this.mContext.startActivityForResult(intent, 1001);
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    return convertView;
  }
  
  @Subscribe
  public void uploadAppealPic(DeleteAppealPicEvent event)
  {
    int position = event.position;
  }
  
  // Sizes the image so that three cells fit in a row of the screen.
  public ImageView getItemWidth(ImageView imageView)
  {
    WindowManager windowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
    int width = windowManager.getDefaultDisplay().getWidth();
    windowManager.getDefaultDisplay().getHeight();
    // This is the same formula as in AppealDetailPictureAdapter, so both grids draw cells of equal
    // size.
    float newWidth = (width - CommonUtil.getWidth(80.0F) - CommonUtil.getMargin(5.0F) * 2.0F - 3.0F * CommonUtil.getMargin(10.0F)) / 3.0F;
    imageView.setLayoutParams(new RelativeLayout.LayoutParams((int)newWidth, (int)newWidth));
    return imageView;
  }
  
  /**
   * These fields are filled by findViewById in getView, and iv_main is read only for type 2.
   */
  class AppealPicHolder
    extends AbstractSpinerAdapter.ViewHolder
  {
    @InjectView
    private ImageView img_appealpic;
    @InjectView
    private ImageView img_appealpic_erro;
    @InjectView
    private ImageView img_close;
    @InjectView
    private ImageView iv_main;
    @InjectView
    private RelativeLayout layout_appeal_pic_item;
  }
}
