/*
 * Shows one order's detail in a single-page ViewPager holding a T_OrderDetailFragment built with
 * the order id from the intent; the tab indicator is hidden. The activity listens on the event bus
 * from onStart to onStop. An InitSaleOrderDetailUIEvent makes it build the title and bottom button
 * areas, which are given the shared click listener. The cancel button opens a CancelOrderDialog,
 * and confirming sends a cancel request. On success the activity closes with result 10004 and the
 * list position. Back, by title or key, closes the activity and sets 10004 first only when
 * refreshType is 2.
 */
package com.jd.mrd.jingming.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.InjectException;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.log.L;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.InitSaleOrderDetailUIEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderDetail;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;
import com.jd.mrd.jingming.orderdetail.view.OrderDetailTopAndBottomView;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.TimeSpaceUtil;
import com.jd.mrd.jingming.view.dialog.CancelOrderDialog;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详细
 */
public class T_OrderDetailActivity extends T_JdNewActivity {

  // title
  @InjectView TabPageIndicator tirTabIndicator;
  /**
   * Filled by Injector.injectInto in onCreate; null before that call.
   */
  @InjectView(id = R.id.viewpager_od) private ViewPager viewPager;
  private OrderDetail orderDetail;
  private OrderDetailData orderDetailData;
  private static final int LOCALREMOVE = 300;// 本地删除
  /**
   * One title per page, read by getPageTitle; it needs as many entries as views has pages.
   */
  private static String[] CONTENT = new String[] { "订单详情" };

  private List<Fragment> views;

  /**
   * Created in initClickLisener during onCreate. Bus events start only in onStart, so it is set
   * before onGetOrderDetailEvent hands it on.
   */
  public OrderDetailClickLisener listener;

  /**
   * Root layout inflated once in onCreate. It is also the container OrderDetailTopAndBottomView
   * draws the title and bottom areas into.
   */
  public View convertView;
  /**
   * 当前页
   */
  private int currIndex = 0;
  // 列表中的位置
  private int position = -1;
  private static final int PRINT = 100;

  private String orderId;

  private LinearLayout ll_print;

  private T_OrderDetailFragment oederdetailview;

  private int marklabel = -1;

  /**
   * Only the value 2 changes back handling, making it set result 10004 before finishing.
   */
  public int refreshType = 1;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    orderId = getIntent().getStringExtra("orderId");
    // Row position in the calling list, -1 if absent; it is sent back in the cancel result.
    position = getIntent().getIntExtra("position", -1);
    setTheme(R.style.StyledIndicators);
    orderDetail = null;
    convertView = LayoutInflater.from(this).inflate(R.layout.activity_orderdetail, null);
    try {
      setContentView(convertView);
    } catch (InjectException e) {
      L.e("setContentView=layout.orderdetail is error", e);
    }
    // Must follow setContentView so the injected views exist; the next lines use tirTabIndicator
    // and viewPager.
    Injector.injectInto(this);
    tirTabIndicator.setVisibility(View.GONE);
    initTitle();
    initViewPager();
    initClickLisener();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  /**
   * 初始化点击监听
   */
  private void initClickLisener() {
    listener = new OrderDetailClickLisener() {
      @Override public void onClick(View view) {
        switch (view.getId()) {
          case R.id.btn_grey1:
            DataPointUtils.addPointClick("Cancel", null);
            showCancelOrderDialog();
            break;
          default:
            break;
        }
      }
    };
  }

  @Override protected void onStart() {
    L.d("onStart");
    // Registered here and unregistered in onStop, so order-detail events reach the activity only
    // while it is started.
    eventBus.register(this);
    super.onStart();
  }

  @Override protected void onResume() {
    L.d("onResume.newInstance");
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    L.d("onPause.destroy");
  }

  @Override protected void onRestart() {
    super.onRestart();
    L.d("onRestart");
  }

  @Override protected void onStop() {
    super.onStop();
    eventBus.unregister(this);
    L.d("onStop");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    L.d("onDestroy.destroy");
  }

  /************************************************************************************
   ********** ACTIONS
   ************************************************************************************/

  @OnClick(id = R.id.title_back) void onClickBackListener() {
    // Result 10004 with an empty intent, without the position the cancel path adds.
    if (refreshType == 2) {
      Intent intent = new Intent();
      setResult(10004, intent);
    }
    finish();
  }

  /**
   * 初始化头
   */
  private void initTitle() {
    tirTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int position) {
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * 取消订单
   *
   * @param cancelRemark
   */
  private void cancelSalerOrder(final String cancelRemark) {
    // The request carries the order id from the intent and the remark typed in the dialog.
    RequestEntity requestEntity = ServiceProtocol.getCancleSalerOrderURL(orderId, cancelRemark);
    JmDataRequestTask<BaseHttpResponse> drt =
        new JmDataRequestTask<BaseHttpResponse>(mContext);
    drt.execute(requestEntity, BaseHttpResponse.class,
        new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
          @Override public boolean onSuccess(BaseHttpResponse obj) {
            onBindViewCancelOrder(obj);
            return true;
          }

          @Override public boolean onFail(ErrorMessage errormessage) {
            return false;
          }
        });
  }

  /**
   * 取消订单真实处理方法
   *
   * @param loginResult
   */
  private void onBindViewCancelOrder(BaseHttpResponse loginResult) {

    // Integer.parseInt throws NumberFormatException if code is null or not numeric. The toast and
    // the result below would then not run.
    int responseCode = Integer.parseInt(loginResult.code);
    String responseMsg = loginResult.msg;
    new ShowTools().toastInThreadBottomBytype(this, "该订单已成功取消");

    TimeSpaceUtil.clearClickTime();
    Intent intent = new Intent();
    intent.putExtra("position", position);
    // Sets the result and finishes in one step.
    setBackResult(10004, intent);
  }

  protected void showCancelOrderDialog() {
    new CancelOrderDialog(this, new CommonDialog.DialogCallback() {
      @Override public void onClickOK(String remark) {
        cancelSalerOrder(remark);
      }

      @Override public void onClickCancel() {

      }
    }).showDialog();
  }

  /**
   * The back key follows the title-back path and returns true to consume the event; all other keys
   * go to the superclass.
   */
  @Override public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (refreshType == 2) {
          Intent intent = new Intent();
          setResult(10004, intent);
        }
        finish();

        break;

      default:
        return super.onKeyDown(keyCode, event);
    }

    return true;
  }

  private void setBackResult(int result, Intent data) {
    setResult(result, data);
    finish();
  }

  /**
   * 填充一个viewpage
   */
  private void initViewPager() {
    // A one-page list, so the hidden indicator never has a second tab to show.
    views = new ArrayList<Fragment>();
    oederdetailview = new T_OrderDetailFragment();
    Bundle args = new Bundle();
    args.putString("order_Id", orderId);
    oederdetailview.setArguments(args);
    views.add(oederdetailview);
    viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), views));
    viewPager.setOffscreenPageLimit(1);
    viewPager.setCurrentItem(currIndex);
    tirTabIndicator.setViewPager(viewPager);
  }

  /**
   * Takes the loaded detail from the event. It inflates a transparent footer, and the title and
   * bottom models are bound to convertView through OrderDetailTopAndBottomView.
   */
  @Subscribe public void onGetOrderDetailEvent(InitSaleOrderDetailUIEvent event) {
    orderDetailData = event.orderDetail;
    View bottomLayout =
        LayoutInflater.from(T_OrderDetailActivity.this).inflate(R.layout.footview_transparent, null);
    OrderDetailTopAndBottomView topbottomView = new OrderDetailTopAndBottomView(listener, convertView,
        orderDetailData.titleModel,
        orderDetailData.bottomModel);
    topbottomView.initBottomButtonGroups(bottomLayout);
  }

  class ViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private List<Fragment> views;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> views) {
      super(fm);
      this.views = views;
    }

    @Override public Fragment getItem(int position) {
      return views.get(position);
    }

    @Override public int getCount() {
      return views.size();
    }

    /**
     * Returning 0 gives the tab indicator no icon for any page.
     */
    @Override public int getIconResId(int index) {
      return 0;
    }

    /**
     * Indexed into CONTENT, so each page position needs an entry there.
     */
    @Override public CharSequence getPageTitle(int position) {
      return CONTENT[position];
    }
  }
}
