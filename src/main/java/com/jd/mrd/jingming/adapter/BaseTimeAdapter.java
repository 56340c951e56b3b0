/*
 * Base adapter that reports no rows by default and schedules timeRun one minute ahead on the
 * Handler of the thread that builds it. Each notifyDataSetChanged call pushes that run back.
 * Subclasses supply timeRun and the row views. arrTime collects Long values passed to addArrTime.
 */
package com.jd.mrd.jingming.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.utils.SAFUtils;

import java.util.ArrayList;

public class BaseTimeAdapter
  extends BaseAdapter
{
  /**
   * 60000 ms, the same one-minute delay written as a literal in the constructor and in
   * notifyDataSetChanged.
   */
  protected final int DELAY = 60000;
  protected ArrayList<Long> arrTime = new ArrayList();
  public EventBus eventBus;
  protected Handler handler = new Handler();
  protected String TAG;
  protected Runnable timeRun;
  
  public BaseTimeAdapter()
  {
    // Subclasses assign timeRun after this constructor returns, so start the timer on the next loop.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        // Removing first leaves at most one pending timeRun.
        BaseTimeAdapter.this.handler.removeCallbacks(BaseTimeAdapter.this.timeRun);
        BaseTimeAdapter.this.handler.postDelayed(BaseTimeAdapter.this.timeRun, 60000L);
      }
    });
    this.TAG = SAFUtils.makeLogTag(getClass());
  }
  
  public void addArrTime(ArrayList<Long> times)
  {
    // Null or empty input is ignored; other values are appended, and duplicates are kept.
    if ((times != null) && (!times.isEmpty())) {
      this.arrTime.addAll(times);
    }
  }
  
  /**
   * Subclasses override these; the base reports zero rows and no views.
   */
  public int getCount()
  {
    return 0;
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
    return null;
  }
  
  // Restarts the one-minute refresh timer on every data change.
  public void notifyDataSetChanged()
  {
    // Removing before reposting means frequent updates postpone the run instead of stacking
    // several.
    this.handler.removeCallbacks(this.timeRun);
    this.handler.postDelayed(this.timeRun, 60000L);
    super.notifyDataSetChanged();
  }
  
  /**
   * Replaces the reference, so later addArrTime calls append to the list passed here.
   */
  public void setArrTime(ArrayList<Long> arrTime)
  {
    this.arrTime = arrTime;
  }
}
