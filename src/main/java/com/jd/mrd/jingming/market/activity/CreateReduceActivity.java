/*
 * Collects a full-reduction activity: a name, an optional slogan, a start-and-end range, up to
 * three spend/discount tiers, a set of stores loaded from the server and a goods scope. The stores
 * fill storeInfoList1 and appear under a list header that holds every input. Each name edit, store
 * toggle and accepted time pick reruns checkInput, which enables or disables the submit button.
 * validate checks the tiers and builds a ReduceBean, then either posts it with
 * DoneAndReturnListener or starts ChooseGoodsActivity for a result. Either way, a 22222 result
 * ends with this screen closing and passing 22222 back.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.bigkoo.pickerview.StartAndEndTimePickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.StoreListResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.Reduce;
import com.jd.mrd.jingming.market.data.ReduceBean;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.jd.mrd.jingming.myinfo.utils.DateTimeChoiceUtils;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 创建满减活动: name, time range, tiers, stores (stn/gst1), all goods or chosen goods. All goods
 * sends nmkg/lessadd here; chosen goods keeps the input in Constant.reduceBean and lets
 * ChooseGoodsActivity send it with the goods.
 */
public class CreateReduceActivity extends BaseActivity {

    /**
     * Backs the store list; each item's isSelect flag is the only record of which stores are
     * chosen. StoreListener clears and refills it after each load.
     */
    List<StoreInfoBean> storeInfoList1 = new ArrayList<>();
    QuickAdapter<StoreInfoBean> storeInfoBeanQuickAdapter;
    /**
     * True only while every store is selected: the select-all row flips it, and each item toggle
     * rescans the list to recompute it.
     */
    boolean isSelect_store_all;
    ImageView img_choosestore_all;
    /**
     * One picker instance is reused; TimeClickListener gives it a fresh listener before each
     * show().
     */
    StartAndEndTimePickerView pvTime;
    /**
     * Empty until an accepted pick. TimeSelectListener sets or clears both times together, and
     * checkInput treats an empty startTime as not ready.
     */
    String startTime = "";
    String endTime = "";
    String regex = "yyyy-MM-dd HH:mm";
    TextView txt_time_all;
    private EditText edit_name, edit_adv;
    /**
     * Tier i reads fulls[i] and reds[i]. Tier 0 is required; tiers 1 and 2 may be left blank.
     */
    private final EditText[] fulls = new EditText[3];
    private final EditText[] reds = new EditText[3];
    private RadioButton rb_goods_all;
    private Button btn_submit;
    private final ShowTools mShowTools = new ShowTools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reduce);
        ((TextView) findViewById(R.id.market_title)).setText("创建满减活动");
        findViewById(R.id.market_title_back).setOnClickListener(new BackClickListener(this));
        ListView list = (ListView) findViewById(R.id.list_reduce_store);
        // The header is inflated against the list without being attached, then added as a header
        // view. It therefore takes list position 0, which shifts every store row down by one.
        View header = getLayoutInflater().inflate(R.layout.header_create_reduce, list, false);
        list.addHeaderView(header);
        edit_name = (EditText) header.findViewById(R.id.edit_reduce_name);
        edit_adv = (EditText) header.findViewById(R.id.edit_reduce_adv);
        txt_time_all = (TextView) header.findViewById(R.id.txt_time_all);
        rb_goods_all = (RadioButton) header.findViewById(R.id.rb_goods_all);
        img_choosestore_all = (ImageView) header.findViewById(R.id.img_choosestore_all);
        int[] fullIds = {R.id.edit_full_1, R.id.edit_full_2, R.id.edit_full_3};
        int[] redIds = {R.id.edit_red_1, R.id.edit_red_2, R.id.edit_red_3};
        // The arrays are filled in id order, so array index i always matches the i-th tier row on
        // screen.
        for (int i = 0; i < 3; i++) {
            fulls[i] = (EditText) header.findViewById(fullIds[i]);
            reds[i] = (EditText) header.findViewById(redIds[i]);
        }
        // The adapter is built over the same storeInfoList1 instance that the listeners change in
        // place, so notifyDataSetChanged is enough to redraw the rows.
        storeInfoBeanQuickAdapter = new StoreAdapter(this, this, R.layout.listitem_reduce_store, storeInfoList1);
        list.setAdapter(storeInfoBeanQuickAdapter);
        list.setOnItemClickListener(new StoreItemClickListener(this));
        btn_submit = (Button) findViewById(R.id.btn_reduce_submit);
        btn_submit.setOnClickListener(new SubmitClickListener(this));
        pvTime = new StartAndEndTimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setCyclic(false);
        // A cancelled picker calls no listener, so the stored times stay as they were.
        pvTime.setCancelable(true);
        header.findViewById(R.id.layout_reduce_time).setOnClickListener(new TimeClickListener(this));
        header.findViewById(R.id.layout_store_all).setOnClickListener(new StoreAllClickListener(this));
        edit_name.addTextChangedListener(new NameWatcher());
        // Runs while the store list is still empty, so the button starts disabled until stores
        // load and one is selected.
        checkInput();
        // The request finishes later; StoreListener then refills the list and reruns checkInput.
        loadStores();
    }

    private void loadStores() {
        new JmDataRequestTask<StoreListResponse>(this).execute(ServiceProtocol.getChgStore(1),
                StoreListResponse.class, new StoreListener());
    }

    /** Enables the submit button once a name, a time range and a store are given. */
    void checkInput() {
        // OR-accumulates the flags, so one selected store is enough, and an empty list gives
        // false.
        boolean anyStore = false;
        for (StoreInfoBean bean : storeInfoList1) {
            anyStore |= bean.isSelect;
        }
        // Tiers are not checked here; they are left to validate, so an enabled button does not
        // mean the tiers are valid.
        boolean ready = !TextUtils.isEmpty(edit_name.getText().toString().trim())
                && !TextUtils.isEmpty(startTime) && anyStore;
        btn_submit.setEnabled(ready);
        // The colour follows the enabled state: blue when ready, grey otherwise.
        btn_submit.setBackgroundColor(Color.parseColor(ready ? "#0072e0" : "#cccccc"));
    }

    /** Checks the tiers, keeps the input in Constant.reduceBean and sends it or goes on to the goods. */
    void validate() {
        String name = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mShowTools.toast("请输入活动名称");
            return;
        }
        // Both times are tested, though an accepted pick always sets them as a pair.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            mShowTools.toast("请选择活动时间");
            return;
        }
        // Collects the sn of each selected store in list order; this becomes the store id list
        // sent to the server.
        List<String> storeIds = new ArrayList<>();
        for (StoreInfoBean bean : storeInfoList1) {
            if (bean.isSelect) {
                storeIds.add(bean.sn);
            }
        }
        if (storeIds.isEmpty()) {
            mShowTools.toast("请选择门店");
            return;
        }
        List<Reduce> datas = new ArrayList<>();
        // Holds the amounts of the last accepted tier. They are read only once datas is non-empty,
        // so their starting zeros never reject tier 0.
        int lastFull = 0, lastRed = 0;
        for (int i = 0; i < 3; i++) {
            String full = fulls[i].getText().toString().trim();
            String red = reds[i].getText().toString().trim();
            // A later tier with both fields blank is skipped. A tier with only one field filled
            // falls through to the empty checks below and fails.
            if (i > 0 && TextUtils.isEmpty(full) && TextUtils.isEmpty(red)) {
                continue;
            }
            if (TextUtils.isEmpty(full)) {
                mShowTools.toast("请输入满金额");
                return;
            }
            if (TextUtils.isEmpty(red)) {
                mShowTools.toast("请输入减金额");
                return;
            }
            // Within one tier, each amount must be above zero and the spend must be strictly
            // greater than the discount.
            int man = Integer.parseInt(full);
            int jian = Integer.parseInt(red);
            if (man <= 0) {
                mShowTools.toast("满金额必须大于0");
                return;
            }
            if (jian <= 0) {
                mShowTools.toast("减金额必须大于0");
                return;
            }
            if (man <= jian) {
                mShowTools.toast("满金额必须大于减金额");
                return;
            }
            // Each kept tier must beat the previous kept tier on both amounts. For example, 100/10
            // then 200/30 passes, but 100/10 then 200/10 fails. If the middle tier is skipped,
            // tier 3 is compared with tier 1.
            if (!datas.isEmpty() && (man <= lastFull || jian <= lastRed)) {
                mShowTools.toast("满金额和减金额必须按从小到大的顺序填写");
                return;
            }
            // Stores the trimmed text, not the parsed ints, so the request carries the amounts
            // exactly as typed.
            Reduce reduce = new Reduce();
            reduce.total = full;
            reduce.reduce = red;
            datas.add(reduce);
            lastFull = man;
            lastRed = jian;
        }
        ReduceBean bean = new ReduceBean();
        // type 1: the whole store's goods; 2: the goods chosen next.
        bean.type = rb_goods_all.isChecked() ? "1" : "2";
        bean.name = name;
        bean.adv = edit_adv.getText().toString().trim();
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.storeIds = storeIds;
        bean.datas = datas;
        // The bean is stored on both paths, before the branch, so it already holds this input when
        // ChooseGoodsActivity starts; each submit replaces the previous one.
        Constant.reduceBean = bean;
        if (rb_goods_all.isChecked()) {
            // On this path the final argument is null, and the type is "1".
            new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.createReduce(bean.type, bean.name,
                    bean.adv, bean.startTime, bean.endTime, bean.storeIds, bean.datas, null),
                    BaseHttpResponse.class, new DoneAndReturnListener(this, "创建成功"));
        } else {
            Intent intent = new Intent(this, ChooseGoodsActivity.class);
            // Adds an extra under the key createReduce with the value 100 before the goods screen
            // starts.
            intent.putExtra("createReduce", 100);
            // Request code 11111 is the one onActivityResult matches.
            startActivityForResult(intent, 11111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 22222 from the goods screen closes this one. Any other result, such as a
        // back press there, leaves this screen open with its input intact.
        if (requestCode == 11111 && resultCode == 22222) {
            // Passes the same code on, so the screen that opened this one also sees the success.
            setResult(22222);
            finish();
        }
    }

    private class NameWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            // Reruns the gating after every edit, so clearing the name disables the button at
            // once.
            checkInput();
        }
    }

    private class StoreListener implements JmDataRequestTask.JmRequestListener<StoreListResponse> {
        @Override
        public boolean onSuccess(StoreListResponse response) {
            // Clears first, so a reply with a null response or null result leaves an empty list
            // and the button disabled.
            storeInfoList1.clear();
            if (response != null && response.result != null) {
                storeInfoList1.addAll(response.result);
            }
            // The list passed in is the adapter's own data list, so the rows are redrawn from the
            // refreshed contents.
            storeInfoBeanQuickAdapter.replaceAll(storeInfoList1);
            checkInput();
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            // A failed load shows nothing here and leaves the list as it was.
            return false;
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final CreateReduceActivity activity;

        BackClickListener(CreateReduceActivity createReduceActivity) {
            this.activity = createReduceActivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Closes without setResult, so the caller gets the default canceled result.
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class StoreAdapter extends QuickAdapter<StoreInfoBean> {
        final CreateReduceActivity activity;

        StoreAdapter(CreateReduceActivity createReduceActivity, Context context, int layoutResId, List data) {
            super(context, layoutResId, data);
            this.activity = createReduceActivity;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, StoreInfoBean item) {
            // The row icon mirrors isSelect. It only changes when the list listeners call
            // notifyDataSetChanged after updating the flags.
            helper.setText(R.id.txt_store_name, item.snm);
            if (item.isSelect) {
                helper.setImageResource(R.id.img_choosed, R.drawable.icon_yx_select);
            } else {
                helper.setImageResource(R.id.img_choosed, R.drawable.icon_yx_unselect);
            }
        }
    }

    @NBSInstrumented
    static class StoreItemClickListener implements AdapterView.OnItemClickListener {
        final CreateReduceActivity activity;

        StoreItemClickListener(CreateReduceActivity createReduceActivity) {
            this.activity = createReduceActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, index, this);
            // Click positions run one ahead of storeInfoList1: position 1 toggles element 0.
            if (((StoreInfoBean) this.activity.storeInfoList1.get(index - 1)).isSelect) {
                ((StoreInfoBean) this.activity.storeInfoList1.get(index - 1)).isSelect = false;
            } else {
                ((StoreInfoBean) this.activity.storeInfoList1.get(index - 1)).isSelect = true;
            }
            // The all-selected flag and icon stay set only while every store is selected. The first
            // unselected store clears both and stops the scan, and an empty list leaves them
            // unchanged.
            for (int j = 0; j < this.activity.storeInfoList1.size(); j++) {
                if (((StoreInfoBean) this.activity.storeInfoList1.get(j)).isSelect) {
                    this.activity.isSelect_store_all = true;
                    this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_select);
                } else {
                    this.activity.isSelect_store_all = false;
                    this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_unselect);
                    break;
                }
            }
            // The rows are redrawn after the flag changes, then the button state is recomputed
            // from the new selection.
            this.activity.storeInfoBeanQuickAdapter.notifyDataSetChanged();
            this.activity.checkInput();
            NBSEventTraceEngine.onItemClickExit();
        }
    }

    @NBSInstrumented
    static class SubmitClickListener implements View.OnClickListener {
        final CreateReduceActivity activity;

        SubmitClickListener(CreateReduceActivity createReduceActivity) {
            this.activity = createReduceActivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // All checks of the entered fields happen in validate(); this button only triggers it.
            this.activity.validate();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class TimeClickListener implements View.OnClickListener {
        final CreateReduceActivity activity;

        TimeClickListener(CreateReduceActivity createReduceActivity) {
            this.activity = createReduceActivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The listener is set before show() on each click, so the picked range is written back to
            // this activity's time fields.
            this.activity.pvTime.setOnTimeSelectListener(new TimeSelectListener(this));
            // show() only opens the picker. The times change later, inside TimeSelectListener.
            this.activity.pvTime.show();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class TimeSelectListener implements StartAndEndTimePickerView.OnTimeSelectListener {
        final TimeClickListener listener;

        TimeSelectListener(TimeClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTimeSelect(Date startDate, Date endDate) {
            // Date.after is strict, so a start exactly at the getAfterMinutesNowDate(30) cutoff is
            // rejected. As the toast says, the start must be more than 30 minutes ahead.
            if (startDate.after(DateTimeChoiceUtils.getAfterMinutesNowDate(30))) {
                // Both times use the activity's regex pattern, so the shown text and the values
                // sent have the same format.
                this.listener.activity.startTime = DateTimeChoiceUtils.formatDate(startDate, this.listener.activity.regex);
                this.listener.activity.endTime = DateTimeChoiceUtils.formatDate(endDate, this.listener.activity.regex);
                this.listener.activity.txt_time_all.setText(this.listener.activity.startTime + " - " + this.listener.activity.endTime);
                // Only an accepted pick reruns the gating; the rejected branch below does not call
                // checkInput.
                this.listener.activity.checkInput();
                return;
            }
            // A rejected pick clears both stored times.
            this.listener.activity.endTime = "";
            this.listener.activity.startTime = "";
            this.listener.activity.txt_time_all.setText("请选择活动时间");
            // This branch shows a long toast through ToastUtils rather than ShowTools.
            ToastUtils.showLong(this.listener.activity, "开始活动必须晚于当前时间30分钟");
        }
    }

    @NBSInstrumented
    static class StoreAllClickListener implements View.OnClickListener {
        final CreateReduceActivity activity;

        StoreAllClickListener(CreateReduceActivity createReduceActivity) {
            this.activity = createReduceActivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Sets every store to the opposite of isSelect_store_all, keeping the flag, the header
            // icon and each item's isSelect in step.
            if (this.activity.isSelect_store_all) {
                this.activity.isSelect_store_all = false;
                // Every item is cleared, then the rows are redrawn so their icons match the flags.
                for (int i = 0; i < this.activity.storeInfoList1.size(); i++) {
                    ((StoreInfoBean) this.activity.storeInfoList1.get(i)).isSelect = false;
                }
                this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_unselect);
                this.activity.storeInfoBeanQuickAdapter.notifyDataSetChanged();
            } else {
                this.activity.isSelect_store_all = true;
                // Every item is set, so the item-click scan will find all stores selected until
                // one is toggled off.
                for (int i2 = 0; i2 < this.activity.storeInfoList1.size(); i2++) {
                    ((StoreInfoBean) this.activity.storeInfoList1.get(i2)).isSelect = true;
                }
                this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_select);
                this.activity.storeInfoBeanQuickAdapter.notifyDataSetChanged();
            }
            // checkInput runs after either branch because the store selection has changed.
            this.activity.checkInput();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
