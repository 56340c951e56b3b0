/*
 * Lets the user edit the store address and send it to the server. onCreate loads the current city,
 * county, street and map point from the launching intent, and the county id and city id are kept
 * in fields. City and county are picked from server lists through request and showChoice, which
 * share a city flag that decides which fields a pick writes. A new city clears the county, so one
 * must be picked again. save sends the ids, the trimmed street, and the address and poi returned
 * by the map screen.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.storemanage.bean.AllCityResponse;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.List;

/**
 * Edits the store address: city (stn/qcity), county (stn/qcounty), street (area) and the map pin
 * (T_AddressChooseActivity); saving sends stn/eaddress and returns result code 1.
 */
public class T_StoreAddressActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    View layout_city;
    @InjectView
    TextView txt_city;
    @InjectView
    View layout_county;
    @InjectView
    TextView txt_county;
    @InjectView
    EditText edit_area;
    @InjectView
    View layout_poi;
    @InjectView
    TextView txt_poi;
    @InjectView
    TextView txt_save;

    /**
     * cid and coid are the ids sent on save, while cnam and conam are only shown; address and poi
     * change only through the map result in onActivityResult.
     */
    String cnam, conam, area, poi, cid, address, coid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_address);
        title_txt.setText("门店地址");
        Intent intent = getIntent();
        cnam = intent.getStringExtra("cnam");
        conam = intent.getStringExtra("conam");
        area = intent.getStringExtra("area");
        poi = intent.getStringExtra("poi");
        cid = intent.getStringExtra("cid");
        address = intent.getStringExtra("address");
        coid = intent.getStringExtra("coid");
        txt_city.setText(cnam);
        txt_county.setText(conam);
        edit_area.setText(area);
        txt_poi.setText(poi);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(ServiceProtocol.getAllCity(), true);
            }
        });
        layout_county.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The county list is fetched by city id, so with no city id yet the user only gets
                // a toast and no request is made.
                if (cid == null || cid.equals("")) {
                    new ShowTools().toast("请先选择城市");
                } else {
                    request(ServiceProtocol.getAllTown(cid), false);
                }
            }
        });
        layout_poi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pin = new Intent(T_StoreAddressActivity.this, T_AddressChooseActivity.class);
                pin.putExtra("poi", poi);
                pin.putExtra("address", address);
                // The current poi and address go out so the map screen can start from them;
                // request code 1001 is matched again in onActivityResult.
                startActivityForResult(pin, 1001);
            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Lists the cities (or the chosen city's counties) in a dialog; a pick fills the row. */
    void request(RequestEntity entity, final boolean city) {
        // The same response type and dialog serve both lists; the city flag is carried through to
        // showChoice so the pick lands in the right fields.
        new JmDataRequestTask<AllCityResponse>(mContext).execute(entity, AllCityResponse.class,
                new JmDataRequestTask.JmRequestListener<AllCityResponse>() {
                    @Override
                    public boolean onSuccess(AllCityResponse response) {
                        // A null response, a null list or an empty list opens no dialog, so the
                        // tap shows nothing.
                        if (response != null && response.result != null && response.result.size() > 0) {
                            showChoice(response.result, city);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }

    /**
     * names is filled in list order, so the dialog index maps straight back to its bean; for
     * example, tapping the third row reads list.get(2).
     */
    void showChoice(final List<AllCityResponse.CityBean> list, final boolean city) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).areaname;
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AllCityResponse.CityBean bean = list.get(which);
                if (city) {
                    cid = bean.areaid;
                    cnam = bean.areaname;
                    txt_city.setText(cnam);
                    // A county belongs to the old city, so its id, name and text are cleared; save
                    // then refuses until a county of the new city is chosen.
                    coid = "";
                    conam = "";
                    txt_county.setText("");
                } else {
                    coid = bean.areaid;
                    conam = bean.areaname;
                    txt_county.setText(conam);
                }
            }
        }).show();
    }

    void save() {
        // The street is read and trimmed only at save time, so a field holding only spaces counts
        // as empty.
        area = edit_area.getText().toString().trim();
        // The county is checked before the street, so with both missing only the county toast
        // appears.
        if (coid == null || coid.equals("")) {
            new ShowTools().toast("请选择区县");
            return;
        }
        if (area.equals("")) {
            new ShowTools().toast("请输入详细地址");
            return;
        }
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(
                ServiceProtocol.saveStoreAddress(cid, coid, area, address, poi), BaseHttpResponse.class,
                new SaveAndReturnListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 1 and data updates poi and address; a back press keeps the old
        // values. Only poi is displayed, and address is just kept for save.
        if (requestCode == 1001 && resultCode == 1 && data != null) {
            poi = data.getStringExtra("poi");
            address = data.getStringExtra("address");
            txt_poi.setText(poi);
        }
    }
}
