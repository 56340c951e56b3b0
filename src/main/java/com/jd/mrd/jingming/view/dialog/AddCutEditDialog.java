/*
 * An edit dialog for the untreated-order count. The user can type the number or step it with plus
 * and minus. OK clamps the value to 5 through 1000, shows it in the caller's TextView and saves it
 * with AppPrefs.setUntreated. A TextWatcher copies each non-blank edit into untreatedToneNum, so
 * the buttons step from whatever was typed last. onCreate also focuses the field and asks for the
 * soft keyboard after a short delay.
 */
package com.jd.mrd.jingming.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.StringUtils;
import cn.salesuite.saf.view.LightDialog;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.prefs.AppPrefs;

/**
 * 设置未解决订单的个数
 * <p>
 * 
 */
public class AddCutEditDialog extends LightDialog {

	private String title;

	@SuppressWarnings("unused")
	private Context context;

	/**
	 * Working value, shared by the text watcher, the step buttons and OK. Only OK applies the 5 to
	 * 1000 clamp.
	 */
	private int untreatedToneNum;

	@SuppressWarnings("unused")
	private TextView parentTextView;

	@InjectView
	TextView txtTitle;

	@InjectView
	EditText num;

	@InjectView
	ImageView minus;

	@InjectView
	ImageView add;

	public AppPrefs appPrefs;

	public AddCutEditDialog(Context context, String title, int untreatedToneNum, TextView parentUntreatedToneText) {
		super(context);
		this.title = title;
		this.context = context;
		this.untreatedToneNum = untreatedToneNum;
		this.parentTextView = parentUntreatedToneText;
		appPrefs = AppPrefs.get(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_settings);
		Injector.injectInto(this);
		txtTitle.setText(title);
		num.setText(untreatedToneNum + "");
		num.setFocusable(true);
		num.requestFocus();
		// Focus is requested first so isFocused is true here and the keyboard is shown rather than
		// hidden.
		onFocusChange(num.isFocused());
		num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank text is skipped, so clearing the field keeps the last number until OK
				// treats blank as 5.
				if (StringUtils.isNotBlank(num.getText().toString())) {
					untreatedToneNum = Integer.parseInt(num.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 根据焦点延迟显示或隐藏软键盘
	 * 
	 * @param hasFocus
	 */
	private void onFocusChange(final boolean hasFocus) {
		// The Handler is bound to the thread that calls this, which is the dialog's onCreate
		// thread, so the keyboard call runs there after 100 ms.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
				} else {
					imm.hideSoftInputFromWindow(num.getWindowToken(), 0);
				}
			}
		}, 100);

	}

	@OnClick(id = R.id.ok)
	public void btnOkOnClickListener() {

		// Examples: an empty field gives 5, typed 3 becomes 5, and typed 2500 becomes 1000 before
		// it is shown and saved.
		if (StringUtils.isNotBlank(num.getText().toString())) {
			untreatedToneNum = Integer.parseInt(num.getText().toString());
		} else {
			untreatedToneNum = 5;
		}
		if (untreatedToneNum > 1000) {
			untreatedToneNum = 1000;
		} else if (untreatedToneNum < 5) {
			untreatedToneNum = 5;
		}
		parentTextView.setText(untreatedToneNum + "");

		appPrefs.setUntreated(untreatedToneNum);

		dismiss();
	}

	@OnClick(id = R.id.minus)
	public void minusOnClickListener() {

		// Minus only steps while the value is above 5, so repeated presses stop at 5. It is
		// disabled only when the value is exactly 0.
		if (untreatedToneNum == 0) {
			minus.setEnabled(false);
		} else {
			if (untreatedToneNum > 5) {
				untreatedToneNum--;
				num.setText(untreatedToneNum + "");
			}
		}

	}

	@OnClick(id = R.id.add)
	public void addOnClickListener() {
		minus.setEnabled(true);
		// Plus stops at 1000, the same upper bound OK applies.
		if (untreatedToneNum < 1000) {
			untreatedToneNum++;
			num.setText(untreatedToneNum + "");
		}
	}

}
