/*
 * Asks for an order note and passes the trimmed text to a CommonDialog.DialogCallback on OK, or
 * calls onClickCancel on cancel. A TextWatcher saves the text before each edit. If the character
 * just before the cursor falls in the ranges isEmojiCharacter flags, it shows a toast and restores
 * the saved text. showDialog displays the window, then half a second later focuses the box and
 * toggles the soft keyboard.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.config.Constant;

public class OrderDetailMarkDialog extends Dialog {

	@InjectView
	private Button btnCancel;

	@InjectView
	private Button btnOk;
	InputMethodManager imm;
	@InjectView
	private EditText et_message;

	/**
	 * Text as it stood before the latest edit; beforeTextChanged writes it and afterTextChanged
	 * restores it.
	 */
	private String tmp;
	// Rejects emoji input by restoring the text from before the change
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			// Checks only the character left of the cursor, which after typing is the one just
			// entered. A character outside the basic plane is stored as two chars, so this is its
			// low surrogate (0xDC00 to 0xDFFF) and gets flagged.
			int index = et_message.getSelectionStart() - 1;
			boolean isEmoji = false;
			if (index >= 0) {
				isEmoji = isEmojiCharacter(editable.charAt(index));
			}
			if (isEmoji) {
				Toast.makeText(context, "不支持表情输入", Toast.LENGTH_SHORT).show();
				et_message.setText(tmp);
				et_message.invalidate();
				CharSequence charSequence = et_message.getText();
				// The cursor goes to the end of the restored text, not back to where the edit was
				// made.
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			tmp = s.toString();

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	public OrderDetailMarkDialog(Context context, CommonDialog.DialogCallback dialogCallback) {
		super(context);
		this.context = context;
		this.dialogCallback = dialogCallback;
	}

	Context context;
	CommonDialog.DialogCallback dialogCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mark_confirm);
		Injector.injectInto(this);
		// Added after injection, since et_message is null until then.
		et_message.addTextChangedListener(watcher);
	}

	@OnClick(id = 2131559635)
	public void btnOkOnClick() {
		// Whitespace-only notes count as empty: the toast shows and the dialog stays open.
		// Otherwise "  late  " is sent as "late".
		if ("".equals(et_message.getText().toString().trim())) {
			ToastUtils.showShort(context, "备注不能为空");
		} else {
			dialogCallback.onClickOK(et_message.getText().toString().trim());
			cancel();
		}
	}

	@OnClick(id = 2131559617)
	public void btnCancelOnClick() {
		// Notifies the caller before closing.
		dialogCallback.onClickCancel();
		cancel();
	}

	public OrderDetailMarkDialog showDialog() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = Constant.width;
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
		super.show();

		// The Handler is bound to the calling thread's looper, so focus and the keyboard toggle
		// run there 500 ms after show.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				OrderDetailMarkDialog.this.et_message.requestFocus();
				OrderDetailMarkDialog.this.imm = ((InputMethodManager) OrderDetailMarkDialog.this.context
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				OrderDetailMarkDialog.this.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500L);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Reads the window's current attributes after show and sets the width again, so it stays
		// Constant.width.
		WindowManager.LayoutParams lp = super.getWindow().getAttributes();
		lp.width = Constant.width;
		super.getWindow().setAttributes(lp);
		return this;
	}

	/**
	 * True for control characters other than NUL, tab, LF and CR, for surrogate units from 0xD800
	 * to 0xDFFF (the halves of characters outside the basic plane) and for private-use units from
	 * 0xE000 to 0xF8FF.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD)
				&& ((codePoint < 0x20) || ((codePoint > 0xD7FF) && (codePoint < 0xE000))) || ((codePoint >= 0xE000) && (codePoint <= 0xF8FF))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
}
