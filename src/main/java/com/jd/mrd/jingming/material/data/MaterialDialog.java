/*
 * A dialog that inflates the alert_material layout and, in onCreate, sets up its footer from the
 * type given to the three-argument constructor. Type 1 hides the alert_close1 row and shows a
 * single alert_close button labelled "确认". Type 2 sets the title to "本次共申请:" and shows the row
 * instead of that button. Any other type, including the 0 left by the other constructors, leaves
 * the layout as inflated.
 */
package com.jd.mrd.jingming.material.data;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;

public class MaterialDialog extends Dialog {
    private TextView alert_title;
    private TextView alert_close;
    private TextView alert_cancel;

    private LinearLayout alert_close1;

    private TextView alert_comfirm;
    private int type;

    protected MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;

    }
    public MaterialDialog(Context context, int theme, String title) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this runs, so callers must call show(), which runs onCreate,
        // before looking up alert_title or alert_close.
        this.setContentView(R.layout.alert_material);
        alert_title = (TextView) findViewById(R.id.alert_title);
        alert_close1 = (LinearLayout) findViewById(R.id.alert_close1);
        alert_close = (TextView) findViewById(R.id.alert_close);
        switch (type) {
            case 1:
                alert_close1.setVisibility(View.GONE);
                alert_close.setVisibility(View.VISIBLE);
                alert_close.setText("确认");
                break;
            case 2:
                alert_title.setText("本次共申请:");
                alert_close1.setVisibility(View.VISIBLE);
                alert_close.setVisibility(View.GONE);

                break;
            case 3:

                break;
        }
    }


}
