/*
 * Shows a read-only grid of appeal pictures that Glide loads from URL strings, each cell sized so
 * that three fit across the screen. Alongside the URL list it keeps a parallel list of
 * UpLoadImageBean objects built with flag 4. When a picture is tapped, that bean list and the
 * tapped position go to ImageViewActivity. setList rebuilds both lists, so they keep the same
 * length and order. The close and error icons from the shared layout are hidden on every bind, so
 * cells offer neither delete nor retry.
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
import cn.salesuite.saf.inject.annotation.InjectView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goodsappeal.ImageViewActivity;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;
import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class AppealDetailPictureAdapter
  extends BaseAdapter
{
  /**
   * Element i wraps URL i, so the position passed to the viewer indexes the same picture.
   */
  private ArrayList<UpLoadImageBean> bigPic_list;
  private EventBus eventBus;
  private List<String> list;
  private Activity mContext;
  
  public AppealDetailPictureAdapter(Context context, List<String> urls, EventBus eventBus)
  {
    // The context must be an Activity, because startActivityForResult is called on it; any other
    // Context throws ClassCastException here.
    this.mContext = ((Activity)context);
    this.list = urls;
    this.bigPic_list = createList(urls);
    this.eventBus = eventBus;
  }
  
  private ArrayList<UpLoadImageBean> createList(List<String> urls)
  {
    ArrayList<UpLoadImageBean> result = new ArrayList();
    int i = 0;
    while (i < urls.size())
    {
      // Order is kept, so bean i matches URL i.
      result.add(new UpLoadImageBean("", (String)urls.get(i), 4));
      i += 1;
    }
    return result;
  }
  
  public int getCount()
  {
    return this.list.size();
  }
  
  public List<String> getList()
  {
    return this.list;
  }
  
  /**
   * Returns null and id 0; the grid is driven only by position in getView.
   */
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    AppealPicHolder holder;
    if (convertView == null)
    {
      holder = new AppealPicHolder();
      convertView = LayoutInflater.from(this.mContext).inflate(R.layout.griditem_appealpic, null);
      holder.layout_appeal_pic_item = ((RelativeLayout)convertView);
      holder.img_appealpic = ((ImageView)convertView.findViewById(R.id.img_appealpic));
      holder.img_close = ((ImageView)convertView.findViewById(R.id.img_close));
      holder.img_appealpic_erro = ((ImageView)convertView.findViewById(R.id.img_appealpic_erro));
      // Sizing happens only at inflation; recycled cells keep the layout params they were given.
      getItemWidth(holder.img_appealpic);
      getItemWidth(holder.img_appealpic_erro);
      convertView.setTag(holder);
    }
    else
    {
      holder = (AppealPicHolder)convertView.getTag();
    }
    String path = (String)this.list.get(position);
    holder.img_appealpic_erro.setVisibility(View.GONE);
    holder.img_close.setVisibility(View.GONE);
    Glide.with(this.mContext).load(path).into(holder.img_appealpic);
    // A new listener on each bind captures the current position, so a recycled cell opens the
    // picture it now shows.
    holder.img_appealpic.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list", AppealDetailPictureAdapter.this.bigPic_list);
        intent.putExtra("flag", true);
        intent.putExtra("pos", position);
        intent.setClass(AppealDetailPictureAdapter.this.mContext, ImageViewActivity.class);
        // The result goes to the host Activity's onActivityResult with request code 1001.
        AppealDetailPictureAdapter.this.mContext.startActivityForResult(intent, 1001);
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    return convertView;
  }
  
  // Sizes the image so that three cells fit in a row of the screen.
  public ImageView getItemWidth(ImageView imageView)
  {
    WindowManager windowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
    int width = windowManager.getDefaultDisplay().getWidth();
    windowManager.getDefaultDisplay().getHeight();
    // Screen width minus the converted 80 width, two 5 margins and three 10 margins, split three
    // ways; if those calls returned 240, 15 and 30 pixels on a 1080-pixel screen, the side would
    // be (1080 - 240 - 30 - 90) / 3 = 240.
    float newWidth = (width - CommonUtil.getWidth(80.0F) - CommonUtil.getMargin(5.0F) * 2.0F - 3.0F * CommonUtil.getMargin(10.0F)) / 3.0F;
    imageView.setLayoutParams(new RelativeLayout.LayoutParams((int)newWidth, (int)newWidth));
    return imageView;
  }
  
  /**
   * Rebuilds the bean list too, so the viewer never gets a stale list; the caller still has to
   * call notifyDataSetChanged.
   */
  public void setList(List<String> list)
  {
    this.list = list;
    this.bigPic_list = createList(list);
  }
  
  /**
   * These fields are filled by findViewById in getView.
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
    private RelativeLayout layout_appeal_pic_item;
  }
}
