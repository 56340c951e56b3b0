/*
 * Lets the user pick an address and returns it to the calling screen through setResult. When the
 * "style" extra is "2", it lists the towns passed in "townlist", and a tap returns the town name
 * with result code 4444. Otherwise it walks down three levels: provinces, then cities, then
 * counties. Each level is loaded by a request whose success callback swaps the shared adapter's
 * data and advances type. A tap at the third level returns the province, city and county names
 * plus the county id with result code 2222.
 */
package com.jd.mrd.jingming.activity;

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
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;

public class AddressSelectActivity extends BaseActivity {
    @InjectView
    private ImageView imgback;
    @InjectView
    private TextView title_txt;
    @InjectView(id = R.id.lv_address)
    private ListView lv_address;
    @InjectView
    private TextView tv_selectedcity;
    /**
     * This list backs the adapter. In town mode it holds the passed town list, and in address mode
     * replaceAll overwrites its contents with each level's results.
     */
    private ArrayList<AddresItem> addresItemList = new ArrayList<>();
    private QuickAdapter<AddresItem> addressAdapter;
    /**
     * Changes only inside the request success callbacks, so a tap always matches the level now on
     * screen. If a request fails, type and the list stay at the previous level.
     */
    private int type = 1;// 1省，2市，3区

    /**
     * The names and ids chosen at each level. They are kept across taps so the county tap can
     * return the whole chain.
     */
    private String pnam, cnam, conam, pid, cid, coid, tid, tnam;
    private String style;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressselect_layout);
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_txt.setText("选择地址");
        Intent intent = getIntent();
        style = intent.getStringExtra("style");
        // A missing style becomes "" so the "2".equals checks below fall through to address mode.
        if (style == null)
            style = "";
        addresItemList = (ArrayList) intent.getSerializableExtra("townlist");
        if (addresItemList == null) {
            addresItemList = new ArrayList<>();
        }

        addressAdapter = new QuickAdapter<AddresItem>(
                AddressSelectActivity.this, R.layout.addressselect_item,
                addresItemList) {

            @Override
            protected void convert(BaseAdapterHelper helper, AddresItem item) {
                helper.setText(R.id.tv_addressitem, item.name);
            }
        };
        lv_address.setAdapter(addressAdapter);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                AddresItem addresItem = addressAdapter.getItem(position);
                // In town mode a single tap ends the screen. tid is set but only tnam goes back in
                // the result intent.
                if ("2".equals(style)) {
                    tid = addresItem.id;
                    tnam = addresItem.name;
                    Intent intent = new Intent();
                    intent.putExtra("tnam", tnam);
                    setResult(4444, intent);
                    finish();
                } else {
                    if (type == 1) {
                        pid = addresItem.id;
                        pnam = addresItem.name;
                        tv_selectedcity.setText(pnam);
                        requestCity(pid);
                    } else if (type == 2) {
                        cid = addresItem.id;
                        cnam = addresItem.name;
                        // The label shows the chosen names joined with no separator, e.g. province
                        // "A" and city "B" show "AB".
                        tv_selectedcity.setText(pnam + cnam);
                        requestCounty(cid);
                    } else if (type == 3) {
                        coid = addresItem.id;
                        conam = addresItem.name;
                        Intent intent = new Intent();
                        intent.putExtra("pnam", pnam);
                        intent.putExtra("cnam", cnam);
                        intent.putExtra("conam", conam);
                        intent.putExtra("coid", coid);
                        setResult(2222, intent);
                        finish();
                    }
                }
            }
        });

        // Address mode starts by fetching provinces. Town mode needs no request and just labels
        // the header with the first town's name.
        if (!"2".equals(style)) {
            requestProvince();
        } else {
            if (addresItemList != null && addresItemList.size() > 0) {
                tv_selectedcity.setText(addresItemList.get(0).name);
            }
        }

    }

    /**
     * 获取省
     */
    private void requestProvince() {
        RequestEntity requestEntity = ServiceProtocol.getProvince();
        final JmDataRequestTask<ProvinceResponse> loginTask = new JmDataRequestTask<ProvinceResponse>(
                mContext, false);
        loginTask.execute(requestEntity, ProvinceResponse.class,
                new JmDataRequestTask.JmRequestListener<ProvinceResponse>() {
                    @Override
                    public boolean onSuccess(ProvinceResponse httpResponse) {
                        if (httpResponse != null && httpResponse.result != null
                                && !"".equals(httpResponse.result)
                                && httpResponse.result.size() > 0) {
                            // The first province is taken as the current selection and shown in
                            // the header until the user taps one. pid and pnam are overwritten
                            // when they do.
                            type = 1;
                            addressAdapter.replaceAll(httpResponse.result);
                            if (httpResponse.result.size() > 0) {
                                lv_address.setSelection(0);
                            }
                            pnam = addressAdapter.getItem(0).name;
                            pid = addressAdapter.getItem(0).id;
                            tv_selectedcity.setText(pnam);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage exception) {
                        return false;
                    }
                });
    }

    /**
     * 获取市
     */
    private void requestCity(String pid) {
        RequestEntity requestEntity = ServiceProtocol.getCity(pid);
        final JmDataRequestTask<CityResponse> loginTask = new JmDataRequestTask<CityResponse>(
                mContext, false);
        loginTask.execute(requestEntity, CityResponse.class,
                new JmDataRequestTask.JmRequestListener<CityResponse>() {
                    @Override
                    public boolean onSuccess(CityResponse httpResponse) {
                        if (httpResponse != null && httpResponse.result != null
                                && !"".equals(httpResponse.result)) {
                            // Unlike the province load, an empty city list is still applied. The
                            // list then shows nothing, and type is already 2.
                            type = 2;
                            addressAdapter.replaceAll(httpResponse.result);
                            if (httpResponse.result.size() > 0) {
                                lv_address.setSelection(0);
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage exception) {
                        return false;
                    }
                });
    }

    /**
     * 获取区
     */
    private void requestCounty(String cid) {
        RequestEntity requestEntity = ServiceProtocol.getCounty(cid);
        final JmDataRequestTask<CountyResponse> loginTask = new JmDataRequestTask<CountyResponse>(
                mContext, false);
        loginTask.execute(requestEntity, CountyResponse.class,
                new JmDataRequestTask.JmRequestListener<CountyResponse>() {
                    @Override
                    public boolean onSuccess(CountyResponse httpResponse) {
                        if (httpResponse != null && httpResponse.result != null
                                && !"".equals(httpResponse.result)) {
                            // Once type is 3, the next tap returns the result instead of starting
                            // another request.
                            type = 3;
                            addressAdapter.replaceAll(httpResponse.result);
                            if (httpResponse.result.size() > 0) {
                                lv_address.setSelection(0);
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage exception) {
                        return false;
                    }
                });
    }
}
