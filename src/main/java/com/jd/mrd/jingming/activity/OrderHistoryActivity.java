/*
 * Lists an order's state history, taken from the "order_state_list" extra. The order's creation
 * time and creator name are added as a synthetic first row.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.salesuite.saf.inject.annotation.InjectExtra;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.OrderHistoryAdapter;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.model.OrderState;

import java.util.List;

public class OrderHistoryActivity extends BaseActivity {
    public static final String ORDER_START_TIME = "order_start_time";
    public static final String ORDER_START_NAME = "order_start_name";
    public static final String ORDER_STATE_LIST = "order_state_list";
    @InjectExtra(key = ORDER_START_TIME)
    String orderStartTime;
    @InjectExtra(key = ORDER_START_NAME)
    String orderStartName;
    @InjectExtra(key=ORDER_STATE_LIST)
    List<OrderState> orderStateList;
    @InjectView
    ListView listView;
    private OrderHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        initData();
    }

    private void initData() {
        //订单创建时间和用户,需加到适配器中
        adapter=new OrderHistoryAdapter(this,orderStateList);
        // The synthetic row sets only createTime and createPin, and it is added to the top before
        // the adapter is attached to the list.
        OrderState orderState=new OrderState();
        orderState.createTime=orderStartTime;
        orderState.createPin=orderStartName;
        adapter.addToTop(orderState);
        listView.setAdapter(adapter);
    }

    @OnClick(id = R.id.layout_left)
    void clickLayoutLeft() {
        finish();
    }

}
