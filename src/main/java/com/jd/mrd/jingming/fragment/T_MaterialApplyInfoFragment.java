/*
 * Collects a delivery address for a material application and submits it with the list of chosen
 * items. The fragment arguments supply the item list and an optional saved address, and both fill
 * the form. Region and town are picked in AddressSelectActivity; onActivityResult writes the picks
 * into the shared deliveryAddress and starts requestTown, which fills townList for the town
 * picker. Submit checks the fields, copies them into deliveryAddress and shows a MaterialDialog
 * listing the items. Confirming calls SendApply, whose success dialog posts a refresh event and
 * finishes the activity, either on close or after 3 seconds.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.AddressSelectActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.AddresItem;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.MaterialInfoBean;
import com.jd.mrd.jingming.domain.TownResponse;
import com.jd.mrd.jingming.domain.event.MaterialRefreshEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

public class T_MaterialApplyInfoFragment extends BaseFragment {

	@InjectView
	EditText address_person;
	@InjectView
	EditText address_tel;
	@InjectView
	TextView address_city;
	@InjectView
	EditText address_address;
	@InjectView
	EditText address_memo;
	@InjectView
	Button apply_up;

	@InjectView
	LinearLayout ll_town;
	@InjectView
	View view_town;
	@InjectView
	TextView address_town;
	@InjectView
	LinearLayout ll_city;
	
	/**
	 * Items being applied for, each with a name (anam) and a count (num). The confirmation dialog
	 * lists them and SendApply sends them; both read them from the "applylist" argument.
	 */
	public List<MaterialInfoBean.mname> applywal = new ArrayList<MaterialInfoBean.mname>();
	/**
	 * Shared address object written by the form fields, onActivityResult and requestTown, and sent
	 * by SendApply. It starts empty so those writes never need a null check when no address
	 * argument is given.
	 */
	MaterialInfoBean.adr deliveryAddress = new MaterialInfoBean.adr();

	/**
	 * County id returned by the region picker and passed to requestTown.
	 */
	private String coid;
	/**
	 * Towns from the latest non-empty requestTown response. It stays null until then, and the town
	 * row opens its picker only when this list has entries.
	 */
	private ArrayList<AddresItem> townList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mater_apply, container,
				false);
		// Binds the @InjectView fields to their views in the inflated layout, so it must run
		// before any of those fields is touched.
		Injector.injectInto(this, view);
		Bundle bundle = getArguments();
		if (bundle != null) {
			applywal = (List<MaterialInfoBean.mname>) bundle
					.getSerializable("applylist");
			for (int i = 0; i < applywal.size(); i++) {
				System.out.println(applywal.get(i).anam+"===="+applywal.get(i).num);
			}
			
			// A missing saved address is replaced with an empty one below, so later field writes
			// still have an object to fill.
			deliveryAddress = (MaterialInfoBean.adr) bundle.getSerializable("applyaddress");
			if(deliveryAddress != null){
				address_person.setText(deliveryAddress.nam);
				address_tel.setText(deliveryAddress.pho);
				if(deliveryAddress.pnam != null && !"".equals(deliveryAddress.pnam)){
					// The three names are joined with no separator, so "A", "B" and "C" show as
					// "ABC".
					address_city.setText(deliveryAddress.pnam + deliveryAddress.cnam + deliveryAddress.conam);
				}
				// The town row is made visible here only when the saved address carries a town
				// name.
				if(deliveryAddress.tnam != null && !"".equals(deliveryAddress.tnam)){
					ll_town.setVisibility(View.VISIBLE);
					view_town.setVisibility(View.VISIBLE);
					address_town.setText(deliveryAddress.tnam);
				}
				if(deliveryAddress.area != null && !"".equals(deliveryAddress.area)){
					address_address.setText(deliveryAddress.area);
				}
			}else{
				deliveryAddress = new MaterialInfoBean.adr();
			}
		}

		apply_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stays true only if every check passes. Each failed check sets a red hint but
				// keeps going, so all bad fields are marked in one tap.
				boolean flags = true;
				if (address_person.getText().toString().equals("")
						|| address_person.getText().toString().equals("此项必须填写")) {
					address_person.setHint(Html
							.fromHtml("<font color=\"#F75252\">此项必须填写</font>"));
					flags = false;
				}

				if (address_tel.getText().toString().equals("")
						|| address_tel.getText().toString().equals("此项必须填写")) {
					address_tel.setHint(Html
							.fromHtml("<font color=\"#F75252\">此项必须填写</font>"));
					flags = false;
				}

				// Only the trimmed length and the first character are tested, so "13800000000"
				// passes, while a 10-character entry is cleared and gets the error hint.
				if(!(address_tel.getText().toString().equals("")
						|| address_tel.getText().toString().equals("此项必须填写"))){
					// A valid mobile number has 11 digits and starts with 1
					if(address_tel.getText().toString().trim().length() == 11 && address_tel.getText().toString().trim().substring(0, 1).equals("1")){
						
					}else{
						address_tel.setText("");
						address_tel.setHint(Html.fromHtml("<font color=\"#F75252\">请输入正确的手机号码</font>"));
						flags = false;
					}
				}else{
					address_tel.setHint(Html.fromHtml("<font color=\"#F75252\">此项必须填写</font>"));
					flags = false;
				}
				
				// The region field also fails while it still shows its selection prompt, which
				// means no region has been picked yet.
				if (address_city.getText().toString().equals("") || address_city.getText().toString().equals("请选择所在地区")) {
					address_city.setHint(Html
							.fromHtml("<font color=\"#F75252\">选择所在地区</font>"));
					flags = false;
				}

				if (address_address.getText().toString().equals("")
						|| address_address.getText().toString().equals("此项必须填写")) {
					address_address.setHint(Html
							.fromHtml("<font color=\"#F75252\">此项必须填写</font>"));
					flags = false;
				}

				// Only the typed fields are copied here. The region and town names were already
				// stored in deliveryAddress by onActivityResult and requestTown.
				if (flags) {
					deliveryAddress.nam = address_person.getText().toString();
					deliveryAddress.pho = address_tel.getText().toString().trim();
					deliveryAddress.mak = address_memo.getText().toString();
					deliveryAddress.area = address_address.getText().toString();
					// Type 2 puts the dialog in confirmation mode with a title and the
					// cancel/confirm button group.
					final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(),R.style.Translucent_NoTitle,2);
					Window win = iphone_dialog.getWindow();
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();

					// Width is the screen width minus 40 density units; for example, 1080 px at
					// density 3 gives 960 px. Height is a fixed 300.
					win.setLayout(
							(int) (Constant.width - 40 * Constant.density), 300);

					iphone_dialog.setCancelable(false);
					iphone_dialog.show();
					// Clearing these flags lets the dialog window take focus and input-method
					// focus, and the next call asks for the soft keyboard to show.
					iphone_dialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

					iphone_dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					// Views are looked up only after show(), because show() runs
					// MaterialDialog.onCreate, which inflates the layout.
					final TextView alert_close = (TextView) iphone_dialog
							.findViewById(R.id.alert_close);
					TextView alert_cancel = (TextView) iphone_dialog
							.findViewById(R.id.alert_cancel);
					TextView alert_comfirm = (TextView) iphone_dialog
							.findViewById(R.id.alert_comfirm);
					LinearLayout alert_content = (LinearLayout) iphone_dialog
							.findViewById(R.id.alert_content);
					ScrollView mater_scroll = (ScrollView) iphone_dialog.findViewById(R.id.mater_scroll);
					// With more than 7 items the scroll area gets a fixed height so the dialog
					// does not grow; with 7 or fewer it keeps its layout height.
					if(applywal.size() > 7){
						ViewGroup.LayoutParams par = mater_scroll.getLayoutParams();
						par.height = (int) CommonUtil.getWidth(300);
					}
					
					for (int i = 0; i < applywal.size(); i++) {
						
						TextView textView = new TextView(getActivity());
						textView.setTextSize(CommonUtil.getTextSize(15));
						textView.setTextColor(Color.GRAY);
						// Builds a numbered line such as "1.name (3)" from position, item name and
						// count.
						textView.setText((i+1)+"."+applywal.get(i).anam+" ("+applywal.get(i).num+")");
						// The density is cast to int before multiplying, so at density 2.75 the
						// padding is 2*10 = 20 px, not 27.
						textView.setPadding((int)Constant.density * 10,
								(int)Constant.density * 10,
								(int)Constant.density * 10,
								(int)Constant.density * 1);
						alert_content.addView(textView);
					}

					alert_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iphone_dialog.dismiss();
						}
					});

					alert_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iphone_dialog.dismiss();

						}
					});

					alert_comfirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the request starts, so it is gone
							// while the request runs.
							iphone_dialog.dismiss();
							SendApply();

						}
					});
				}
			}
		});
		
		
		// Keeps the consignee name within the limit by cutting the character just typed.
		address_person.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private boolean isEdit = true;

			private int selectionStart ;
	        private int selectionEnd ;
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				temp=s;	
			}

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}

			// Limits the consignee name to 20 characters
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = address_person.getSelectionStart();
		        selectionEnd = address_person.getSelectionEnd();
		        // When the text is over 20 characters, the range from selectionStart-1 to
		        // selectionEnd is removed. Typing a 21st character at the end (cursor 21) removes
		        // position 20 to 21, and the cursor is put back at 20.
		        if (temp.length() > 20) {
		        	ToastUtils.showShort(getActivity(), "收货人字数长度超出限制");
		            s.delete(selectionStart - 1, selectionEnd);
		            int tempSelection = selectionStart - 1;
		            // setText fires this watcher again, but the text is now within the limit, so
		            // that pass deletes nothing.
		            address_person.setText(s);
		            address_person.setSelection(tempSelection);
		        }
			}
		});
		
		// Style "1" opens the region picker; its result comes back to onActivityResult as request
		// 1111 with result 2222.
		ll_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("style", "1");
				intent.setClass(getActivity(), AddressSelectActivity.class);
				startActivityForResult(intent, 1111);
			}
		});
		ll_town.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Towns exist only after a region was picked and requestTown returned a non-empty
				// list.
				if(townList != null && townList.size() > 0){
					Intent intent = new Intent();
					intent.putExtra("style", "2");
					intent.putExtra("townlist", townList);
					intent.setClass(getActivity(), AddressSelectActivity.class);
					startActivityForResult(intent, 3333);
				}else{
					new ShowTools().toastBottom("请先选择所在地区");
				}
			}
		});

		return view;
	}

	/**
	 * Builds the apply request from the item list and deliveryAddress. A non-null success response
	 * opens a type 1 dialog whose close button, or a 3-second timer, posts MaterialRefreshEvent
	 * and finishes the host activity.
	 */
	private void SendApply() {
		RequestEntity requestEntity = ServiceProtocol.getMaterialApplyURL(applywal,deliveryAddress);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
				getActivity());
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

					@Override
					public boolean onSuccess(BaseHttpResponse getWorkStateHttpResponse) {
						if (getWorkStateHttpResponse != null) {
							int height = 300;
							final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(),R.style.Translucent_NoTitle,1);
							Window win = iphone_dialog.getWindow();
							WindowManager.LayoutParams params = new WindowManager.LayoutParams();
							win.setLayout((int) (Constant.width - 40
									* Constant.density), height);

							iphone_dialog.setCancelable(false);
							iphone_dialog.show();
							iphone_dialog
									.getWindow()
									.clearFlags(
											WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
													| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
							iphone_dialog
									.getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
							TextView alert_cancel = (TextView) iphone_dialog
									.findViewById(R.id.alert_close);
							TextView view = ((TextView) iphone_dialog
									.findViewById(R.id.alert_comfirm));
							((TextView) iphone_dialog
									.findViewById(R.id.alert_title))
									.setText("提交成功,请关注申请审批进度");
							alert_cancel
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											iphone_dialog.dismiss();
											eventBus.post(new MaterialRefreshEvent());
											getActivity().finish();

										}
									});

							// The timer closes the dialog after 3000 ms. The check skips the work
							// when the fragment is detached or the activity is already finishing,
							// for example because the user tapped close first.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (getActivity() != null
											&& !getActivity().isFinishing()) {
										iphone_dialog.dismiss();
										eventBus.post(new MaterialRefreshEvent());
										getActivity().finish();
									}
								}
							}, 3000);
						}
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage errorMessage) {
						return false;
					}
				});
	}
	
	/**
	 * Fetches the towns of the picked county. A non-empty result shows the town row, preselects
	 * the first town into deliveryAddress.tnam and the field, and stores the list; any other
	 * result hides the row.
	 */
	private void requestTown(String coid) {
		RequestEntity requestEntity = ServiceProtocol.getTown(coid);
		JmDataRequestTask<TownResponse> drt = new JmDataRequestTask<TownResponse>(mContext,false);
		drt.execute(requestEntity, TownResponse.class, new JmDataRequestTask.JmRequestListener<TownResponse>() {

			@Override
			public boolean onSuccess(TownResponse httpResponse) {
				if(httpResponse != null){
					if(httpResponse.result != null && !"".equals(httpResponse.result)){
						if(httpResponse.result.size() > 0){
							ll_town.setVisibility(View.VISIBLE);
							view_town.setVisibility(View.VISIBLE);
							deliveryAddress.tnam = httpResponse.result.get(0).name;
							address_town.setText(httpResponse.result.get(0).name);
							townList = httpResponse.result;
						}else{
							ll_town.setVisibility(View.GONE);
							view_town.setVisibility(View.GONE);
						}
					}else{
						ll_town.setVisibility(View.GONE);
						view_town.setVisibility(View.GONE);
					}
				}else{
					ll_town.setVisibility(View.GONE);
					view_town.setVisibility(View.GONE);
				}
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage errorMessage) {
				return false;
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Region result: 1111 is paired with 2222. The old town name is cleared before the new
		// lookup, so a town from the previous region is never kept.
		if(requestCode == 1111 && resultCode == 2222){
			if(data != null){
				deliveryAddress.pnam = data.getStringExtra("pnam");
				deliveryAddress.cnam = data.getStringExtra("cnam");
				deliveryAddress.conam = data.getStringExtra("conam");
				coid = data.getStringExtra("coid");
				deliveryAddress.tnam = "";
				address_city.setText(deliveryAddress.pnam + deliveryAddress.cnam+deliveryAddress.conam);
				requestTown(coid);
			}
		}else if(requestCode == 3333 && resultCode == 4444){
			if(data != null){
				deliveryAddress.tnam = data.getStringExtra("tnam");
				address_town.setText(deliveryAddress.tnam);
			}
		}
	}
	
	
/**
 * Dialog over the alert_material layout whose buttons depend on type. Type 1 shows one close
 * button labelled as confirm, type 2 shows the title and the cancel/confirm group, and any other
 * type leaves the layout as inflated.
 */
public class MaterialDialog extends Dialog{
		
		private int type;
		protected MaterialDialog(Context context) {
			super(context);
		}
		public MaterialDialog(Context context, int theme,int type) {
			super(context, theme);
			this.type = type;
		}

		public MaterialDialog(Context context, int theme, String str) {
			super(context, theme);
		}

		private TextView alert_title;
		private TextView alert_cancel;
		private LinearLayout alert_close1;
		private TextView alert_close;
		private TextView alert_comfirm;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Content is set in onCreate, so callers must call show() before looking up views with
			// findViewById.
			setContentView(R.layout.alert_material);
			
			alert_title = (TextView) findViewById(R.id.alert_title);
			alert_close1 = (LinearLayout) findViewById(R.id.alert_close1);
			alert_close = (TextView) findViewById(R.id.alert_close);
			
			switch(type){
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
			}
		}
		
	}
}
