/*
 * Hosts the print setup screen: its body is a T_SetupPointFragment placed in the content
 * container, and the title bar carries a help icon and a back arrow. Tapping the help icon asks
 * the server for the print instructions address. If one comes back, it opens in CordovaWebActivity
 * with a fixed title. Leaving by the arrow or by the back key sets result code 10111 before
 * finishing.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.fragment.T_SetupPointFragment;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.http.JmDataRequestTask.JmRequestListener;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

public class T_BluetoothPrintActivity extends T_JdNewActivity {

	@InjectView
	LinearLayout ll_refresh;
	@InjectView
	ImageView img_refresh;
	@InjectView
	TextView title_txt;
	@InjectView(id = R.id.imgback)
	ImageView imgback;

	@InjectView
	RelativeLayout framgent_content;

	ShowTools mShowTools=new ShowTools();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth);
		Injector.injectInto(this);
		title_txt.setText("打印设置");
		ll_refresh.setVisibility(View.VISIBLE);
		img_refresh.setImageResource(R.drawable.t_help);
		img_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestNetworkUrl();
			}
		});
		// The fragment is replaced rather than added, so any fragment already in framgent_content
		// is swapped out instead of stacked under the new one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framgent_content, new T_SetupPointFragment())
				.commit();

		imgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 10111 is sent for both ways of leaving, so the caller cannot tell the
				// arrow from the back key.
				setResult(10111);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is marked as handled here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			setResult(10111);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/***
	 * 获取地址
	 */
	private void requestNetworkUrl() {

		RequestEntity requestEntity = ServiceProtocol.getUrl("2");

		JmDataRequestTask task = new JmDataRequestTask<MarketDesData>(
				T_BluetoothPrintActivity.this, false);

		task.execute(requestEntity, MarketDesData.class,
				new JmRequestListener<MarketDesData>() {
					@Override
					public boolean onSuccess(MarketDesData response) {
						// The instructions page opens only when the response, its result and a
						// non-empty url are all present. If any of these is missing, a toast is
						// shown instead.
						if(response!=null
								&& response.result!=null
								&&!TextUtils.isEmpty(response.result.url)){
							//跳转
							Intent mIntent = new Intent (
									T_BluetoothPrintActivity.this, CordovaWebActivity.class);
							mIntent.putExtra("cordova_url",
									response.result.url);
							mIntent.putExtra("title", "打印说明");
							startActivity(mIntent);
						}else{
							mShowTools.toast("无法获取打印说明地址");
						}
						// Both callbacks return false; what that return value controls is decided
						// inside JmDataRequestTask.
						return false;
					}

					@Override
					public boolean onFail(ErrorMessage errorMessage) {
						// A failed request shows nothing from this screen.
						return false;
					}
				});
	}


}
