package com.jd.mrd.jingming.creategoods.activity;

import com.weltetia.common.ui.listView.ListViewManager;

import java.util.List;

class SearchCreateGoodsActivity$6 implements ListViewManager.OnUpdateDataListener {
    final SearchCreateGoodsActivity this$0;

    SearchCreateGoodsActivity$6(SearchCreateGoodsActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onstart() {}

    @Override
    public void onFailed(String message, String error_code) {
        // Failure ends the refresh and shows no_result, where 0 is View.VISIBLE.
        this.this$0.check_goods_refresh.onRefreshComplete();
        this.this$0.no_result.setVisibility(0);
    }

    @Override
    public void onComplete(List list, int pageNum) {
        this.this$0.check_goods_refresh.onRefreshComplete();
        boolean isShow = (this.this$0.mListViewManager.getList() == null) || (this.this$0.mListViewManager.getList().size() == 0);
        if (isShow) {
            this.this$0.no_result.setVisibility(0);
        } else {
            this.this$0.no_result.setVisibility(8);
        }
        // tip is only ever made visible here, by a threshold that depends on sum: any item for 1,
        // over 12 for 2, over 24 for 3. Above 3 it needs at least 36 items, since size / 12 uses
        // integer division (36 / 12 = 3, 35 / 12 = 2).
        if (this.this$0.sum == 1) {
            if (this.this$0.mListViewManager.getList().size() > 0) {
                this.this$0.tip.setVisibility(0);
            }
        } else if (this.this$0.sum == 2) {
            if (this.this$0.mListViewManager.getList().size() > 12) {
                this.this$0.tip.setVisibility(0);
            }
        } else if (this.this$0.sum == 3) {
            if (this.this$0.mListViewManager.getList().size() > 24) {
                this.this$0.tip.setVisibility(0);
            }
        } else if ((this.this$0.sum > 3) &&
                (this.this$0.mListViewManager.getList().size() / 12 >= 3)) {
            this.this$0.tip.setVisibility(0);
        }
    }
}
