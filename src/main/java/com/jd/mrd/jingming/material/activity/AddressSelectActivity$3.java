package com.jd.mrd.jingming.material.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jd.mrd.jingming.domain.AddresItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddressSelectActivity$3 implements AdapterView.OnItemClickListener {
    final AddressSelectActivity activity;

    AddressSelectActivity$3(AddressSelectActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {NBSEventTraceEngine.onItemClickEnter(view, position, this);
        AddresItem item = (AddresItem) this.activity.addressAdapter.getItem(position);
        if ("2".equals(this.activity.style)) {
            this.activity.tid = item.id;
            this.activity.tnam = item.name;
            Intent intent = new Intent();
            intent.putExtra("tnam", this.activity.tnam);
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
            this.activity.setResult(2222, intent);
            this.activity.finish();
        }
NBSEventTraceEngine.onItemClickExit();}
}
