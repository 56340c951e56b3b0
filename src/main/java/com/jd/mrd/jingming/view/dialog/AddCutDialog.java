/*
 * A small dialog that steps a whole number up and down with plus and minus buttons. When OK is
 * pressed, the value is written into a caller's TextView and passed to a callback. The count
 * starts from the constructor value and lives in autoPrintNum. Each button keeps that field and
 * the shown text in step, so OK can parse the text back.
 */
package com.jd.mrd.jingming.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.view.LightDialog;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.prefs.AppPrefs;

/**
 * <p>
 * 设置未解决订单的个数
 * <p>
 */
public class AddCutDialog extends LightDialog {

    private String title;

    /**
     * Current count. The minus button keeps it from going below 0, and the plus button has no
     * upper limit.
     */
    private int autoPrintNum;

    private TextView parentTextView;

    @InjectView
    TextView txtTitle;

    @InjectView
    TextView num;

    @InjectView
    Button btnOk;

    @InjectView
    ImageView minus;
    @InjectView
    ImageView add;

    /**
     * Receives the final count when OK is pressed, before the dialog closes.
     */
    private IOnClickOk onclick;

    public AppPrefs appPrefs;

    public AddCutDialog(Context context, String title, int untreatedToneNum, TextView parentUntreatedToneText,
            IOnClickOk onclick) {
        super(context);
        this.title = title;
        this.autoPrintNum = untreatedToneNum;
        this.parentTextView = parentUntreatedToneText;
        this.onclick = onclick;
        appPrefs = AppPrefs.get(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_2);
        // Injection runs after setContentView so the annotated views exist when they are bound.
        Injector.injectInto(this);
        txtTitle.setText(title);
        num.setText(autoPrintNum + "");
        setCanceledOnTouchOutside(true);
    }

    @OnClick(id = R.id.ok)
    public void btnOkOnClickListener() {
        // The text here only ever holds digits written by this class, so it parses back to the
        // same value as autoPrintNum.
        autoPrintNum = Integer.parseInt(num.getText().toString());
        parentTextView.setText(autoPrintNum + "");
        onclick.okButtonOnClick(autoPrintNum);
        dismiss();
    }

    @OnClick(id = R.id.minus)
    public void minusOnClickListener() {
        // Stepping down stops at 0: starting from 2, two presses give 0 and a third press changes
        // nothing.
        if (autoPrintNum > 0) {
            autoPrintNum--;
            num.setText(autoPrintNum + "");
        }

    }

    @OnClick(id = R.id.add)
    public void addOnClickListener() {
        // Plus re-enables minus each time, whatever the count.
        minus.setEnabled(true);

        autoPrintNum++;
        num.setText(autoPrintNum + "");

    }

    public interface IOnClickOk {

        public void okButtonOnClick(int num);

    }

}
