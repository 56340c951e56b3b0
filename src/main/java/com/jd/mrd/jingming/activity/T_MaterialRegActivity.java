/*
 * Device registration screen: the user picks one of three device types, enters or scans a serial,
 * and saves. Saving sends ServiceProtocol.getMaterial with the type and serial. On success it
 * shows a toast, posts IsRefreshMaterEvent and closes; on failure it shows the server message and
 * stays open. A scan result returned under CODE_BARCODE_SCAN fills the serial field.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.IsRefreshMaterEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * 物料登记界面
 *
 */
public class T_MaterialRegActivity extends T_JdNewActivity implements View.OnClickListener {

	@InjectView(id = R.id.imgback)
	ImageView imgback;

    @InjectView
    TextView title_txt;

	@InjectView
	LinearLayout linearlayout_blue;

	@InjectView
	LinearLayout linearlayout_pos;

	@InjectView
	LinearLayout linearlayout_sim;

	@InjectView
	ImageView checkbox_blue;

	@InjectView
	ImageView checkbox_pos;

	@InjectView
	ImageView checkbox_sim;

	@InjectView
	TextView matersign_cancel;

	@InjectView
	TextView matersign_save;

	@InjectView
	EditText edittext_material;

	/**
	 * Selected type: 1 for linearlayout_blue, 2 for linearlayout_pos, 3 for linearlayout_sim; it
	 * starts at 1 until an option is tapped.
	 */
	int deviceType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_materialreg);
		Injector.injectInto(this);

		imgback.setOnClickListener(this);
        title_txt.setOnClickListener(this);
        title_txt.setText("登记设备");
		linearlayout_blue.setOnClickListener(this);
		linearlayout_pos.setOnClickListener(this);
		linearlayout_sim.setOnClickListener(this);
		edittext_material.setOnClickListener(this);
		matersign_cancel.setOnClickListener(this);
		matersign_save.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Any scan reply that carries data fills the field from the scanResult extra; resultCode
        // is not checked.
        if(requestCode == RequestCode.CODE_BARCODE_SCAN && data!=null){
            String searchOrderId =  data.getStringExtra("scanResult");
            edittext_material.setText(searchOrderId);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.imgback:
        	finish();
            break;
        case R.id.title_txt:
            finish();
            break;
		// Each option marks its own check image selected and the other two unselected, so exactly
		// one shows as chosen and deviceType matches it.
		case R.id.linearlayout_blue:
			checkbox_blue.setImageResource(R.drawable.mater_select);
			checkbox_pos.setImageResource(R.drawable.mater_unselect);
			checkbox_sim.setImageResource(R.drawable.mater_unselect);
			deviceType = 1;
			break;
		case R.id.linearlayout_pos:
			checkbox_blue.setImageResource(R.drawable.mater_unselect);
			checkbox_pos.setImageResource(R.drawable.mater_select);
			checkbox_sim.setImageResource(R.drawable.mater_unselect);
			deviceType = 2;
			break;
		case R.id.linearlayout_sim:
			checkbox_blue.setImageResource(R.drawable.mater_unselect);
			checkbox_pos.setImageResource(R.drawable.mater_unselect);
			checkbox_sim.setImageResource(R.drawable.mater_select);
			deviceType = 3;
			break;
		case R.id.matersign_cancel:
			finish();
			break;
		case R.id.matersign_save:
			// The text is not trimmed, so a serial made only of spaces passes this check and is
			// sent.
			if (!"".equals(edittext_material.getText().toString())) {
				// Picking POS and entering "ABC" gives getMaterial(2, "ABC", "", 1).
				RequestEntity requestEntity = ServiceProtocol.getMaterial(deviceType, edittext_material.getText().toString(), "", 1);
				JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(this);
				drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
					@Override
					public boolean onSuccess(final BaseHttpResponse response) {
						new ShowTools().toastInThreadBottom(T_MaterialRegActivity.this, "操作成功");
						// The refresh event is posted before finish so subscribers can reload
						// their material data.
						eventBus.post(new IsRefreshMaterEvent());
						finish();
						return false;
					}
					@Override
					public boolean onFail(ErrorMessage exception) {
						// On failure the screen stays open with the entered data, so the user can
						// correct it and save again.
						new ShowTools().toastInThreadBottom(T_MaterialRegActivity.this, exception.msg);
						return false;
					}

				});
			} else {
				// Reached only for a completely empty field, and no request is made.
				new ShowTools().toastInThreadBottom(this, "请输入设备的序列号");
			}
		break;
		default:
			break;
		}
	}

}
