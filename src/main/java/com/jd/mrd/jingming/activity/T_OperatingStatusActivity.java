/*
 * Lets the user pick one of two operating states for a store and sends the choice to the server.
 * The starting state comes from the "ibs" intent extra. Tapping either row updates the two check
 * images and the isOperating field. The commit button sends that field through
 * requestOperationStatus. On success the screen returns result code 1 and closes, while cancel and
 * back close it without a result.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

public class T_OperatingStatusActivity extends BaseActivity{

	@InjectView(id = R.id.img_store_open)
	private ImageView img_store_open;
	@InjectView(id = R.id.img_store_close)
	private ImageView img_store_close;
	
	@InjectView(id = R.id.layout_store_open)
	private LinearLayout layout_store_open;
	@InjectView(id = R.id.layout_store_close)
	private LinearLayout layout_store_close;
	
	@InjectView(id = R.id.btn_cancel)
	private Button btn_cancel;
	@InjectView(id = R.id.btn_commit)
	private Button btn_commit;
	
	@InjectView
    ImageView imgback;
	@InjectView
    TextView title_txt;

	/**
	 * Value sent to the server: 1 for the open row and 2 for the close row, kept in step with
	 * whichever image shows the selected drawable.
	 */
	private int isOperating = 1;
	private int ibs = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_operatingstatus);
		InitView();
	}
	
	public void InitView(){
		title_txt.setText("运营状态设置");
		// A missing extra defaults to 1; any value other than 1, such as 0 or 2, starts with the
		// close row selected.
		ibs = getIntent().getIntExtra("ibs", 1);
		if(ibs == 1){
			img_store_open.setImageResource(R.drawable.t_mark_order_selected);
			img_store_close.setImageResource(R.drawable.t_mark_order_unselected);
			isOperating = 1;
		}else{
			img_store_open.setImageResource(R.drawable.t_mark_order_unselected);
			img_store_close.setImageResource(R.drawable.t_mark_order_selected);
			isOperating = 2;
		}
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { finish(); }
		});
		layout_store_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_store_open.setImageResource(R.drawable.t_mark_order_selected);
				img_store_close.setImageResource(R.drawable.t_mark_order_unselected);
				isOperating = 1;
			}
		});
		layout_store_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_store_open.setImageResource(R.drawable.t_mark_order_unselected);
				img_store_close.setImageResource(R.drawable.t_mark_order_selected);
				isOperating = 2;
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestOperationStatus(isOperating);
			}
		});
	}
	
	/**
	 * The parameter shadows the field; the commit listener passes the field's value at the moment
	 * of the tap.
	 */
	public void requestOperationStatus(int isOperating){
		RequestEntity requestEntity = ServiceProtocol.saveOperationStatusURL(isOperating);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
				mContext);
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

					@Override
					public boolean onSuccess(BaseHttpResponse head) {
						ToastUtils.showShort(mContext, "操作成功");
						// Result code 1 is set only on success. onFail neither finishes nor sets a
						// result, so the screen stays open for another attempt.
						setResult(1);
						finish();
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage exception) {
						return false;
					}
				});
	}
	
}
