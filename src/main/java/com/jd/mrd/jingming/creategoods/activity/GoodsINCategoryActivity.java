/*
 * Shows the store's categories as an expandable list with every group opened, and keeps the user's
 * checks across reloads. The checks passed in by the caller seed kinds. Each reply to request
 * rebuilds the list, and keepChecks copies the checked states over by cid before kinds is
 * replaced. The adapter is attached in onCreate before the first request so that the reply has
 * something to fill. Coming back from the add-category screen with result 1 or 2 fetches the list
 * again and still keeps the checks.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.adapter.KindAdapter;
import com.jd.mrd.jingming.creategoods.data.GoodsInCategory;
import com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the store categories (店内分类) a product goes in, several at once (pdt/cal). The ones
 * picked before come in as result_send. New categories can be added here (101). Saving returns
 * 7777 with cname and result_send.
 */
public class GoodsINCategoryActivity extends BaseActivity {

    /**
     * Holds the shown list and, before the first reply, the caller's earlier picks; keepChecks
     * reads the checked ids from it.
     */
    ArrayList<Kind> kinds = new ArrayList<>();
    KindAdapter mMyAdapter;
    ExpandableListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_in_category);
        ((TextView) findViewById(R.id.title_txt)).setText("店内分类");
        TextView save = (TextView) findViewById(R.id.title_right);
        save.setText("保存");
        save.setVisibility(View.VISIBLE);
        findViewById(R.id.imgback).setOnClickListener(new GoodsINCategoryBackListener(this));
        save.setOnClickListener(new GoodsINCategorySaveListener(this));
        findViewById(R.id.btn_new_classify).setOnClickListener(new GoodsINCategoryClassifyListener(this));
        listView = (ExpandableListView) findViewById(R.id.elv_category);
        listView.setGroupIndicator(null);
        mMyAdapter = new KindAdapter(this);
        listView.setAdapter(mMyAdapter);
        // The extra arrives as Serializable; the unchecked cast expects an ArrayList of Kind, and
        // any other value leaves kinds empty.
        Serializable picked = getIntent().getSerializableExtra("result_send");
        if (picked instanceof ArrayList) {
            kinds = (ArrayList<Kind>) picked;
        }
        request();
    }

    void request() {
        new JmDataRequestTask<GoodsInCategory>(this).execute(ServiceProtocol.getGoodsInCategory(), GoodsInCategory.class,
                new JmDataRequestTask.JmRequestListener<GoodsInCategory>() {
                    @Override
                    public boolean onSuccess(GoodsInCategory response) {
                        // A null reply or a null result becomes an empty list, which clears the
                        // shown categories.
                        ArrayList<Kind> list = response != null && response.result != null ? response.result : new ArrayList<Kind>();
                        // This must run before kinds is reassigned, because it reads the ids to
                        // keep from the old kinds.
                        keepChecks(list);
                        kinds = list;
                        mMyAdapter.setData(kinds);
                        mMyAdapter.notifyDataSetChanged();
                        // Every group is expanded so the subcategories show without a tap.
                        for (int i = 0; i < kinds.size(); i++) {
                            listView.expandGroup(i);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }

    /** Marks in the new list the categories that were picked in the old one. */
    private void keepChecks(List<Kind> list) {
        // Group and child cids go into one list, so a check carries over whichever level the id
        // sits on. For example, old group A checked and old child b checked give [A, b]; in the
        // new list, any group or child with cid A or b is checked and every other one is cleared.
        List<String> checked = new ArrayList<>();
        for (Kind k : kinds) {
            if (k.isCheck()) {
                checked.add(k.cid);
            }
            for (Kind.Child c : k.getSubl()) {
                if (c.isCheck()) {
                    checked.add(c.cid);
                }
            }
        }
        for (Kind k : list) {
            // Every item is set explicitly, so any check state that came with the server reply is
            // replaced by the carried-over one.
            k.setCheck(checked.contains(k.cid));
            for (Kind.Child c : k.getSubl()) {
                c.setCheck(checked.contains(c.cid));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 or 2 from the add screen (101) means the categories may have changed; the
        // reload keeps the current checks through keepChecks.
        if (requestCode == 101 && (resultCode == 1 || resultCode == 2)) {
            request();
        }
    }
}
