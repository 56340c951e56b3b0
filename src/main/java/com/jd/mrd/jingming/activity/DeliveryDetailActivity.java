/*
 * Shows one delivery person's name and phone above a grid of delivery records fetched from the
 * server. When there are no records, a scroll view holding a "no data" footer is shown instead.
 * onCreate injects the views and runs initView, which reads the name, number and phone from the
 * launching intent. Only then does initAdapter build the adapter with that number and send the
 * first request. Each response switches which of the two pull-to-refresh views is visible. Leaving
 * through either back control or the back key reports result 10002 only when a child activity
 * returned 10002 for CODE_REFRESH.
 */
package com.jd.mrd.jingming.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.DeliveryInfoAdapter;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.DeliveryDetail;
import com.jd.mrd.jingming.domain.DeliveryDetailListResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailActivity extends T_JdNewActivity {
    /**
     * Held per instance. Each initAdapter call replaces it, and the adapter
     * keeps whichever list it was built with.
     */
    private List<DeliveryDetail> list;
    public DeliveryInfoAdapter deliveryAdapter;
    private View footerview;
    private TextView txt_nodata;
    @InjectView
    TextView txt_depliveryName, txt_deliveryPhone;
    @InjectView
    private ImageView imgback;
    public String deliveryNum, deliveryPhone, deliveryName;
    @InjectView(id = R.id.title_txt)
    private TextView titleTxt;
    @InjectView(id = R.id.excScrollView)
    private PullToRefreshScrollView excScrollView;
    @InjectView(id = R.id.myexcGridView)
    private PullToRefreshGridView myexcGridView;
    /**
     * Only onActivityResult changes this, and setBackResult reads it to decide whether to send
     * result 10002 to the caller.
     */
    private int refreshType = 1;//1,为不刷新，2为刷新

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView, which inflates the footer and dials the phone through this context.
        context = this;
        setContentView(R.layout.activity_deliverydetail);
        // Fills the @InjectView fields from the layout set just above, so those fields are
        // unusable before this call.
        Injector.injectInto(this);
        initView();
        // Must follow initView, because it passes deliveryNum, which initView reads from the
        // intent; swapped, the adapter and first request would get null.
        initAdapter();
    }

    private void initAdapter() {
        list = new ArrayList<>();
        deliveryAdapter = new DeliveryInfoAdapter(context, list, deliveryNum);
        myexcGridView.setAdapter(deliveryAdapter);
        // The first load passes false for isbackground, while pulls on either view pass true.
        requestDeliveryDetail(deliveryNum, false);
        excScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (deliveryAdapter != null) {
                    requestDeliveryDetail(deliveryNum, true);
                }
                // onRefreshComplete runs right after the request is started, without waiting for
                // the response listener.
                excScrollView.onRefreshComplete();
            }
        });
        myexcGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                if (deliveryAdapter != null) {
                    requestDeliveryDetail(deliveryNum, true);
                }
                myexcGridView.onRefreshComplete();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Starts on the empty-state scroll view until a non-empty response switches to the grid.
        myexcGridView.setVisibility(View.GONE);
        excScrollView.setVisibility(View.VISIBLE);
        titleTxt.setText("配送员主页");
        footerview = LayoutInflater.from(context).inflate(R.layout.list_footerview_nodata, null, false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        excScrollView.addView(footerview);
        // Missing extras give null, and string concatenation then shows "null", e.g. "姓名：null", or
        // "null" for the phone line.
        deliveryName = getIntent().getStringExtra("name");
        deliveryNum = getIntent().getStringExtra("dmno");
        deliveryPhone = getIntent().getStringExtra("phone");
        txt_depliveryName.setText("姓名：" + deliveryName);
        txt_deliveryPhone.setText(deliveryPhone + "");
        txt_deliveryPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the phone value read from the intent in initView.
                CommonUtil.call(context, deliveryPhone);

            }
        });
        txt_nodata.setText("配送员暂无待取货订单~下拉可刷新页面");
    }

    /**
     * Builds the request from dmno and the intent's "oid" extra, which is read again on every
     * call. Success with rows refills the shared list in place. A null response, a null or empty
     * result, or a failure shows the empty-state view instead.
     */
    public void requestDeliveryDetail(String dmno, boolean isbackground) {
        RequestEntity requestEntity = ServiceProtocol.getDeliveryDetailURL(dmno, getIntent().getStringExtra("oid"));
        JmDataRequestTask<DeliveryDetailListResponse> drt = new JmDataRequestTask<DeliveryDetailListResponse>(mContext, isbackground);
        drt.execute(requestEntity, DeliveryDetailListResponse.class, new JmDataRequestTask.JmRequestListener<DeliveryDetailListResponse>() {

            @Override
            public boolean onSuccess(DeliveryDetailListResponse response) {
                if (response != null && response.result != null && !response.result.isEmpty() && response.result.size() > 0) {
                    myexcGridView.setVisibility(View.VISIBLE);
                    excScrollView.setVisibility(View.GONE);
                    // Clearing and refilling the same list object lets the adapter built around it
                    // see the new rows; e.g. a refresh returning 3 rows after 5 leaves 3, not 8.
                    list.clear();
                    for (DeliveryDetail delivery : response.result) {
                        list.add(delivery);
                    }
                    if (deliveryAdapter != null) {
                        deliveryAdapter.notifyDataSetChanged();
                    } else {
                        deliveryAdapter = new DeliveryInfoAdapter(context, list, dmno);
                        myexcGridView.setAdapter(deliveryAdapter);
                    }
                } else {
                    myexcGridView.setVisibility(View.GONE);
                    excScrollView.setVisibility(View.VISIBLE);
                }

                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                myexcGridView.setVisibility(View.GONE);
                excScrollView.setVisibility(View.VISIBLE);
                return false;
            }

        });

    }


    /**
     * Both back controls go through setBackResult, so the refresh result reaches the caller either
     * way.
     */
    @OnClick(id = R.id.imgv_back)
    void onClickBackListener() {
        setBackResult();
    }

    @OnClick(id = R.id.txt_back)
    void onClicktextBackListener() {
        setBackResult();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves refreshType unchanged.
        if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10002) {
            refreshType = 2;//执行了刷新
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event still reaches super.onKeyDown after setBackResult has called finish.
            setBackResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置回来的结果
     */
    private void setBackResult() {
        Intent intent = new Intent();
        // Without a refresh, setResult is never called, so the caller receives Android's default
        // RESULT_CANCELED.
        if (refreshType == 2) {
            setResult(10002, intent);
        }
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
