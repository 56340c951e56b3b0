/*
 * Lets the user pick an address from one list that is refilled level by level. In the drill-down
 * mode, each server reply goes through LevelListener, which replaces the adapter's items and sets
 * type. AddressItemClickListener reads style and type, then either stores the tapped item and
 * requests the next level or finishes with a result. The chosen ids and names live in the
 * activity's fields, so the final result can carry the names from every level together.
 */
package com.jd.mrd.jingming.material.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.AddresItem;
import com.jd.mrd.jingming.domain.CityResponse;
import com.jd.mrd.jingming.domain.CountyResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.ProvinceResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Style "2" lists the passed "townlist" and returns 4444 with "tnam". Otherwise it walks province
 * (query/prn), city (query/city) and county (query/county) and returns 2222 with pnam, cnam,
 * conam and coid.
 */
public class AddressSelectActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    ListView lv_address;
    @InjectView
    TextView tv_selectedcity;

    QuickAdapter<AddresItem> addressAdapter;
    /** 1 province, 2 city, 3 county: the level the list shows, set when its reply arrives. */
    int type = 1;
    /**
     * Filled as the user descends; pnam and pid are also preset from the first province when that
     * list loads.
     */
    String style, pid, pnam, cid, cnam, coid, conam, tid, tnam;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressselect_layout);
        title_txt.setText("选择地址");
        imgback.setOnClickListener(new BackClickListener(this));
        Intent intent = getIntent();
        // A missing extra becomes an empty string, which takes the drill-down path.
        style = intent.getStringExtra("style");
        if (style == null) {
            style = "";
        }
        // The cast is unchecked; a missing list leaves the adapter empty until the province reply
        // fills it.
        ArrayList<AddresItem> list = (ArrayList<AddresItem>) intent.getSerializableExtra("townlist");
        if (list == null) {
            list = new ArrayList<>();
        }
        addressAdapter = new AddressAdapter(this, this, R.layout.addressselect_item, list);
        lv_address.setAdapter(addressAdapter);
        lv_address.setOnItemClickListener(new AddressItemClickListener(this));
        // Only the drill-down mode touches the network; in style 2 the header shows the first town
        // and the first tap finishes.
        if (!"2".equals(style)) {
            requestProvince();
        } else if (list.size() > 0) {
            tv_selectedcity.setText(list.get(0).name);
        }
    }

    /**
     * Each request passes its level to LevelListener, which stores it in type once the reply
     * arrives.
     */
    void requestProvince() {
        new JmDataRequestTask<ProvinceResponse>(mContext, false).execute(ServiceProtocol.getProvince(),
                ProvinceResponse.class, new LevelListener<ProvinceResponse>(1));
    }

    void requestCity(String pid) {
        new JmDataRequestTask<CityResponse>(mContext, false).execute(ServiceProtocol.getCity(pid),
                CityResponse.class, new LevelListener<CityResponse>(2));
    }

    void requestCounty(String cid) {
        new JmDataRequestTask<CountyResponse>(mContext, false).execute(ServiceProtocol.getCounty(cid),
                CountyResponse.class, new LevelListener<CountyResponse>(3));
    }

    /** Shows one level's reply; the province list also preselects its first entry. */
    class LevelListener<T> implements JmDataRequestTask.JmRequestListener<T> {
        final int level;

        LevelListener(int level) {
            this.level = level;
        }

        @Override
        public boolean onSuccess(T response) {
            List<AddresItem> result = null;
            if (response instanceof ProvinceResponse) {
                result = ((ProvinceResponse) response).result;
            } else if (response instanceof CityResponse) {
                result = ((CityResponse) response).result;
            } else if (response instanceof CountyResponse) {
                result = ((CountyResponse) response).result;
            }
            // A null result changes nothing, and an empty province list is also ignored. An empty
            // city or county list still clears the list and advances type, leaving nothing to tap.
            if (result == null || (level == 1 && result.size() == 0)) {
                return true;
            }
            // type changes only here, so a tap made before the reply arrives is still handled at
            // the previous level.
            type = level;
            addressAdapter.replaceAll(result);
            if (result.size() > 0) {
                lv_address.setSelection(0);
            }
            // Preselecting the first province fills pnam, pid and the header before any tap; a tap
            // on a province overwrites them.
            if (level == 1) {
                pnam = result.get(0).name;
                pid = result.get(0).id;
                tv_selectedcity.setText(pnam);
            }
            return true;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            // A failure changes no state, so the list stays at its previous level.
            return false;
        }
    }

    /**
     * 返回
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final AddressSelectActivity activity;

        BackClickListener(AddressSelectActivity activity) {
            this.activity = activity;
        }

        /**
         * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no
         * address.
         */
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Shows each address item's name.
     */
    static class AddressAdapter extends QuickAdapter<AddresItem> {
        final AddressSelectActivity activity;

        AddressAdapter(AddressSelectActivity activity, Context context, int layoutResId, List data)
       {
            super(context, layoutResId, data); this.activity = activity;
       }

        protected void convert(BaseAdapterHelper helper, AddresItem item) {
            helper.setText(R.id.tv_addressitem, item.name);
        }
    }

    @NBSInstrumented
    static class AddressItemClickListener implements AdapterView.OnItemClickListener {
        final AddressSelectActivity activity;

        AddressItemClickListener(AddressSelectActivity activity) {
            this.activity = activity;
        }

        /**
         * Mode is checked before level, so in style 2 every tap returns a town whatever type
         * holds. Levels 1 and 2 record the item and fetch the next level; level 3 records the
         * county and finishes.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {NBSEventTraceEngine.onItemClickEnter(view, position, this);
            AddresItem item = (AddresItem) this.activity.addressAdapter.getItem(position);
            if ("2".equals(this.activity.style)) {
                this.activity.tid = item.id;
                this.activity.tnam = item.name;
                Intent intent = new Intent();
                intent.putExtra("tnam", this.activity.tnam);
                // The two modes finish with different result codes, 4444 for a town and 2222 for a
                // county; tid is not put in the result.
                this.activity.setResult(4444, intent);
                this.activity.finish();
            } else if (this.activity.type == 1) {
                this.activity.pid = item.id;
                this.activity.pnam = item.name;
                this.activity.tv_selectedcity.setText(this.activity.pnam);
                this.activity.requestCity(this.activity.pid);
            } else if (this.activity.type == 2) {
                this.activity.cid = item.id;
                this.activity.cnam = item.name;
                // Names are joined with no separator; for example 浙江 and 杭州 show as 浙江杭州.
                this.activity.tv_selectedcity.setText(this.activity.pnam + this.activity.cnam);
                this.activity.requestCounty(this.activity.cid);
            } else if (this.activity.type == 3) {
                this.activity.coid = item.id;
                this.activity.conam = item.name;
                Intent intent = new Intent();
                intent.putExtra("pnam", this.activity.pnam);
                intent.putExtra("cnam", this.activity.cnam);
                intent.putExtra("conam", this.activity.conam);
                intent.putExtra("coid", this.activity.coid);
                // Only the county id is returned; pid and cid stay inside this screen.
                this.activity.setResult(2222, intent);
                this.activity.finish();
            }
    NBSEventTraceEngine.onItemClickExit();}
    }
}
