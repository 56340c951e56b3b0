/*
 * A confirmation dialog whose message is built when the dialog is created, using the auto-add
 * stock number read from AppPrefs. The message is fixed while the dialog is shown.
 */
package com.jd.mrd.jingming.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.view.LightDialog;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.prefs.AppPrefs;

public class AddStockDialog extends LightDialog {

    @InjectView(id = R.id.dialog_content)
    TextView dialogContent;

    @SuppressWarnings("unused")
    private Context context;

    /**
     * The constructor saves the context so onCreate can read AppPrefs, which is then used despite
     * the unused-warning suppression.
     */
    protected AddStockDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AddStockDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_stock);
        Injector.injectInto(this);
        // The stock number is read once in onCreate, so a change in AppPrefs while the dialog is
        // open is not reflected.
        dialogContent.setText("你确定要增加选中的商品现货库存为 " + AppPrefs.get(context).getAutoAddStockNum() + " ?");

    }

}
