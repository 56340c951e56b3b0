/*
 * Lets a user fill in a form for a new account, checks it field by field and submits it.
 * createAccount validates fields in a fixed order and stops at the first failing one, showing that
 * field's error view and hiding the views of fields already passed. Only when every check passes
 * does it build an Account with a fixed role and send it through JmDataRequestTask. A reply
 * carrying a non-empty id sets RESULT_OK and closes the screen; anything else leaves it open with
 * a toast.
 */
package com.jd.mrd.jingming.account.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.data.AccountData;
import com.jd.mrd.jingming.account.data.StateData;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.utils.CustomLengthFilter;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

public class CreateAccountActivity extends BaseActivity {
	private EditText et_login_name;
	private EditText et_id;
	private EditText et_name;
	private EditText et_pwd;
	private EditText et_pwd_again;
	private EditText et_phone;
	private View error_login_name;
	private View error_id;
	private View error_name;
	private View error_pwd;
	private View error_pwd_again;
	private View error_phone;
	private Button cancel;
	private Button save;
	private RadioButton rb_use;
	private RadioButton rb_no_use;
	/**
	 * Starts true; it is changed only by the two radio buttons' click listeners and becomes the
	 * account status when the form is sent.
	 */
	private boolean isUse = true;
	private ShowTools mShowTools;
	/**
	 * called when this activity is created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_account);
		mShowTools = new ShowTools();
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rb_use = (RadioButton) findViewById(R.id.rb_use);
		rb_no_use = (RadioButton) findViewById(R.id.rb_no_use);
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		// Input limits come from CustomLengthFilter: 18 for login name and both passwords, 11 for
		// phone.
		InputFilter[] filters = {new CustomLengthFilter(18)};
		et_login_name.setFilters(filters);
		et_id = (EditText) findViewById(R.id.et_id);
		et_name = (EditText) findViewById(R.id.et_name);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setFilters(new InputFilter[]{new CustomLengthFilter(18)});
		et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
		et_pwd_again.setFilters(new InputFilter[]{new CustomLengthFilter(18)});
		et_phone = (EditText) findViewById(R.id.et_phone);
		InputFilter[] pfilters = {new CustomLengthFilter(11)};
		et_phone.setFilters(pfilters);

		error_login_name = findViewById(R.id.error_login_name);
		error_id = findViewById(R.id.error_id);
		error_name = findViewById(R.id.error_name);
		error_pwd = findViewById(R.id.error_pwd);
		error_pwd_again = findViewById(R.id.error_pwd_again);
		error_phone = findViewById(R.id.error_phone);
		cancel = (Button) findViewById(R.id.cancel);
		save = (Button) findViewById(R.id.save);
		// The radio buttons clear each other by hand, and each click also sets isUse.
		rb_no_use.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isUse = false;
				rb_use.setChecked(false);
			}
		});
		rb_use.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isUse = true;
				rb_no_use.setChecked(false);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createAccount();
			}

		});
	}

	private void createAccount() {		
		String act = et_login_name.getText().toString().trim();
		// Login name must be 8–18 characters of ASCII letters, digits or underscore. For example,
		// "user_001" passes and "user01" fails because it is too short.
		if(TextUtils.isEmpty(act) || act.length()<8||act.length()>18||!act.matches("^[A-Za-z0-9_]+$")) {
			error_login_name.setVisibility(View.VISIBLE);
			return;
		}else {
			error_login_name.setVisibility(View.GONE);
		}
		String no = et_id.getText().toString().trim();
		// Accepts only characters from U+4E00 to U+9FA5 and digits, so "张三1" passes and "Tom"
		// fails; the name field below uses the same rule.
		if(TextUtils.isEmpty(no) || !no.matches("^[\\u4e00-\\u9fa50-9]+$")) {
			error_id.setVisibility(View.VISIBLE);
			return;
		}else {
			error_id.setVisibility(View.GONE);
		}
		String name = et_name.getText().toString().trim();
		if(TextUtils.isEmpty(name) || !name.matches("^[\\u4e00-\\u9fa50-9]+$")) {
			error_name.setVisibility(View.VISIBLE);
			return;
		}else {
			error_name.setVisibility(View.GONE);
		}
		String pwd = et_pwd.getText().toString().trim();
		// Both passwords go through isNumberWithCharactor before they are compared.
		if(TextUtils.isEmpty(pwd) || !isNumberWithCharactor(pwd)) {
			error_pwd.setVisibility(View.VISIBLE);
			return;
		}else {
			error_pwd.setVisibility(View.GONE);
		}
		String pwd_again = et_pwd_again.getText().toString().trim();
		if(TextUtils.isEmpty(pwd_again) || !isNumberWithCharactor(pwd_again)) {
			error_pwd_again.setVisibility(View.VISIBLE);
			return;
		}else {
			error_pwd_again.setVisibility(View.GONE);
		}
		// A mismatch shows only a toast; no error view is turned on, and the request is not sent.
		if(!pwd.equals(pwd_again)) {
			mShowTools.toast("两次输入的密码不一致，请重新输入！");
		}else {
			String phone = et_phone.getText().toString().trim();
			// Only the length is checked here; the content of the 11 characters is not.
			if(TextUtils.isEmpty(phone) || phone.length()!=11) {
				error_phone.setVisibility(View.VISIBLE);
			}else {
				error_phone.setVisibility(View.GONE);
				AccountData mAccountData = new AccountData();
				AccountData.Account account = mAccountData.new Account();
				account.setAct(act);
				account.setNo(no);
				account.setMob(phone);
				account.setNam(name);
				account.setPwd(pwd);
				account.setRole("拣货员");
				// Status 0 means the account is enabled and 1 means it is disabled.
				account.setSts(isUse ? 0 :1);
				RequestEntity requestEntity = ServiceProtocol.createAccount(account);
				JmDataRequestTask<StateData> task = new JmDataRequestTask<StateData>(this, false);
				task.execute(requestEntity, StateData.class, new JmDataRequestTask.JmRequestListener<StateData>() {

					@Override
					public boolean onSuccess(StateData response) {
						// Success requires a non-null result with a non-empty id; otherwise the
						// screen stays open.
						if(response == null || response.getResult() == null || TextUtils.isEmpty(response.getResult().getId())) {
							mShowTools.toast("创建账号失败");
						}else {
							mShowTools.toast("创建账号成功");
							setResult(RESULT_OK);
							finish();
						}
						return false;
					}

					@Override
					public boolean onFail(ErrorMessage errorMessage) {
						// Failures get no handling here beyond returning false.
						return false;
					}
				});
			}
		}
	}
	/**
	 * True only for 8–18 characters made up solely of ASCII letters and digits, with at least one
	 * of each. For example, "abc12345" passes, "12345678" fails with no letter, and "abc_1234"
	 * fails on the underscore.
	 */
	private boolean isNumberWithCharactor(String str) {
		boolean has_number = false;
		boolean has_charactor = false;
		if(TextUtils.isEmpty(str)) {
			return false;
		}
		if(str.length()<8 || str.length()>18) {
			return false;
		}
		char charArr[] = str.toCharArray();
		for(char c : charArr) {
			if(c >= '0' && c <= '9') {
				has_number = true;
			}else if(c >= 'A' && c <= 'Z') {
				has_charactor = true;
			}else if(c >= 'a' && c <= 'z') {
				has_charactor = true;
			}else {
				return false;
			}
		}
		if(has_charactor && has_number) {
			return true;
		}
		return false;
	}
}
