/*
 * Collects a recipient's delivery details for a material application and submits them with the
 * chosen items. Arguments supply the item list and an optional saved address, which prefill the
 * form. Region and town come back from AddressSelectActivity through onActivityResult, and a new
 * region triggers a town lookup that fills townList for the town picker. The apply button
 * validates the fields and opens a confirmation dialog listing the items. Confirming calls
 * SendApply, which posts the request, shows a success dialog, then finishes the activity and
 * broadcasts a refresh event.
 */
package com.jd.mrd.jingming.material.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.AddresItem;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.MaterialInfoBean;
import com.jd.mrd.jingming.domain.TownResponse;
import com.jd.mrd.jingming.domain.event.MaterialRefreshEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.material.activity.AddressSelectActivity;
import com.jd.mrd.jingming.material.data.MaterialDialog;
import com.jd.mrd.jingming.material.data.SendType;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

public class MaterialApplyInfoFragment extends BaseFragment {
	/**
	 * Items being applied for, replaced by the "applylist" argument; SendApply sends them and the
	 * confirmation dialog lists each one's anam and num.
	 */
	public List<MaterialInfoBean.mname> applywal = new ArrayList<MaterialInfoBean.mname>();
	@InjectView
	EditText address_address;// 详细地址
	@InjectView
	Button apply_up;// 申请按钮
	@InjectView
	TextView address_city;// 所在地区
	@InjectView
	TextView address_town;// 乡镇
	@InjectView
	EditText address_memo;// 物料备注
	@InjectView
	EditText address_person;// 收件人姓名
	@InjectView
	EditText address_tel;// 收件人电话
	/**
	 * Address that is both prefilled from and written back to: the form, the region and town
	 * pickers and requestTown all update it, and SendApply submits it.
	 */
	private SendType.Result.Adr adr;
	@InjectView(id = R.id.back)
	RelativeLayout back;
	@InjectView
	LinearLayout ll_city;// 所在地区
	@InjectView
	LinearLayout ll_town;// 乡镇
	@InjectView
	View view_town;// 乡镇
	/**
	 * County id from the region picker, used only to query its towns.
	 */
	private String coid;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mater_apply, container,
				false);
		Injector.injectInto(this, view);
		// Going back hides this fragment and shows the activity's fragment tagged "two" rather
		// than popping a back stack.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.hide(MaterialApplyInfoFragment.this);
				transaction.show(getActivity().getSupportFragmentManager()
						.findFragmentByTag("two"));
				transaction.commit();

			}
		});
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The cast assumes the argument holds a List of MaterialInfoBean.mname; the loop below
			// only prints each entry.
			applywal = (List<MaterialInfoBean.mname>) bundle.getSerializable("applylist");
			for (int i = 0; i < applywal.size(); i++) {
				System.out.println(applywal.get(i).anam + "===="
						+ applywal.get(i).num);
			}

			adr = (SendType.Result.Adr) bundle.getSerializable("applyaddress");
			if (adr != null) {
				address_person.setText(adr.nam);
				address_tel.setText(adr.pho);
				// Region text is shown only when a province name exists, so a saved address
				// without one leaves the region placeholder in place.
				if (adr.pnam != null && !"".equals(adr.pnam)) {
					address_city.setText(adr.pnam + adr.cnam + adr.conam);
				}
				if (adr.tnam != null && !"".equals(adr.tnam)) {
					ll_town.setVisibility(View.VISIBLE);
					view_town.setVisibility(View.VISIBLE);
					address_town.setText(adr.tnam);
				}
				if (adr.area != null && !"".equals(adr.area)) {
					address_address.setText(adr.area);
				}
			} else {
				// Without a saved address an empty Adr is built through the nested inner-class
				// instances, so the pickers and the submit step have an object to fill.
				adr = new SendType().new Result().new Adr();
			}
		}

		apply_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every check runs even after one fails, so all invalid fields get their red hint
				// in a single tap; flags stays true only if none failed.
				boolean flags = true;
				// Comparing against the hint text as well treats a field showing that prompt as
				// still empty.
				if (address_person.getText().toString().equals("")
						|| address_person.getText().toString()
								.equals("此项必须填写")) {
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
				// A non-empty phone must, after trimming, start with "1" and be exactly 11
				// characters, e.g. "13800001111" passes while "2380000111" fails. On failure the
				// text is cleared so the red format hint becomes visible.
				if (address_tel.getText().toString().equals("")
						|| address_tel.getText().toString().equals("此项必须填写")) {
					address_tel.setHint(Html
							.fromHtml("<font color=\"#F75252\">此项必须填写</font>"));
					flags = false;
				} else {
					if (!address_tel.getText().toString().trim()
							.startsWith("1")
							|| address_tel.getText().toString().trim()
									.length() != 11) {
						address_tel.setText("");
						address_tel
								.setHint(Html
										.fromHtml("<font color=\"#F75252\">请输入正确的手机号码</font>"));
						flags = false;
					}
				}

				// The region label is filled only by the picker or a prefilled address, so empty
				// or placeholder text means no region was chosen.
				if (address_city.getText().toString().equals("")
						|| address_city.getText().toString()
								.equals("请选择所在地区")) {
					address_city
							.setHint(Html
									.fromHtml("<font color=\"#F75252\">选择所在地区</font>"));
					flags = false;
				}
				if (address_address.getText().toString().equals("")
						|| address_address.getText().toString()
								.equals("此项必须填写")) {
					address_address.setHint(Html
							.fromHtml("<font color=\"#F75252\">此项必须填写</font>"));
					flags = false;
				}
				if (flags) {
					
					// Only the typed fields are copied here; region and town names were already
					// stored on adr when they were picked or prefilled.
					adr.nam=address_person.getText().toString();
					adr.pho = address_tel.getText().toString();
					adr.mak = address_memo.getText().toString();
					adr.area = address_address.getText().toString();
					
					// Dialog mode 2 is the confirmation layout with the item list. Its width is
					// screen width minus 40 density units, e.g. 1080 − 40×3 = 960, and its height
					// is fixed at 300.
					final MaterialDialog iphone_dialog=new MaterialDialog(getActivity(), R.style.Translucent_NoTitle, 2);
					Window win=iphone_dialog.getWindow();
					WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
					win.setLayout((int) (Constant.width-40*Constant.density), 300);
					iphone_dialog.setCancelable(false);
					iphone_dialog.show();
					iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				    TextView alert_close=(TextView) iphone_dialog.findViewById(R.id.alert_close);
				    TextView alert_cancel=(TextView) iphone_dialog.findViewById(R.id.alert_cancel);
				    TextView alert_comfirm=(TextView) iphone_dialog.findViewById(R.id.alert_comfirm);
				    LinearLayout alert_content=(LinearLayout)iphone_dialog.findViewById(R.id.alert_content);
				    ScrollView mater_scroll=(ScrollView) iphone_dialog.findViewById(R.id.mater_scroll);
				    // With more than seven items the scroll area gets a fixed height, so the list
				    // scrolls instead of growing the dialog.
				    if(applywal.size()>7){
				    	mater_scroll.getLayoutParams().height=(int)CommonUtil.getWidth(300f);
				    }
				    for(int i=0;i<applywal.size();i++){
				    	TextView textView=new TextView(getActivity());
						textView.setTextSize(CommonUtil.getTextSize(15f));
						textView.setTextColor(Color.GRAY);
						// Each row reads as a 1-based index, the item name and its count in
						// brackets, e.g. "1.name (5)".
						textView.setText(i+1+"."+applywal.get(i).anam+" ("+applywal.get(i).num+")");
						// density is cast to int before multiplying, so a density of 2.75 gives
						// 2×10 = 20 pixels of padding.
						textView.setPadding((int)Constant.density*10,(int) Constant.density*10, (int)Constant.density*10, (int)Constant.density*1);
						alert_content.addView(textView);
				    }
				    alert_close.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							iphone_dialog.dismiss();

						}
					});
				    alert_cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							iphone_dialog.dismiss();

						}
					});
				    // Only the confirm button submits; it closes the dialog first so the success
				    // dialog in SendApply does not open over it.
				    alert_comfirm.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							iphone_dialog.dismiss();
							SendApply();

						}
					});
				}

			}
		});

		// Caps the recipient name at 20 characters by removing the character before the cursor
		// whenever the text grows past the limit.
		address_person.addTextChangedListener(new TextWatcher() {
			private int selectionEnd;
			private int selectionStart;
			private CharSequence temp;
			private boolean isEdit = true;

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = address_person.getSelectionStart();
				selectionEnd = address_person.getSelectionEnd();
				if (temp.length() > 20) {
					ToastUtils.showShort(getActivity(), "收货人字数长度超出限制");
					// Removes the character just before the cursor, plus any selected range, which
					// drops the keystroke that went over the limit.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// Writing the text back calls this watcher again, but the shorter text no
					// longer triggers the cap.
					address_person.setText(s);
					address_person.setSelection(tempSelection);
				}

			}
		});

		ll_city.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Style "1" opens region selection; the result comes back under request code 1111
				// with result code 2222.
				intent.putExtra("style", "1");
				intent.setClass(getActivity(), AddressSelectActivity.class);
				startActivityForResult(intent, 1111);

			}
		});

		ll_town.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The town picker needs the list that requestTown stores, so it only opens after a
				// region with towns has been chosen.
				if (townList != null && townList.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("style", "2");
					intent.putExtra("townlist", townList);
					intent.setClass(getActivity(), AddressSelectActivity.class);
					startActivityForResult(intent, 3333);
				} else {
					new ShowTools().toastBottom("请先选择所在地区");
				}

			}
		});

		return view;
	}

	private void SendApply() {

		// The request is built from the current item list and the filled-in adr, so it reflects
		// every field copied in at confirmation.
		RequestEntity requestEntity = ServiceProtocol.getMaterialApplyURL(
				applywal, adr);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(getActivity());
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

					@Override
					public boolean onSuccess(BaseHttpResponse response) {
						// Success handling needs a non-null response; otherwise the screen stays
						// open with no dialog.
						if (response != null) {
							// Dialog mode 1 is the one-message layout; here its title view shows
							// the submission-accepted text.
							final MaterialDialog iphone_dialog = new MaterialDialog(
									getActivity(), R.style.Translucent_NoTitle, 1);
							Window win = iphone_dialog.getWindow();
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							win.setLayout((int) (Constant.width - 40
									* Constant.density), 300);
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
							TextView alert_comfirm = (TextView) iphone_dialog
									.findViewById(R.id.alert_comfirm);
							TextView alert_content = (TextView) iphone_dialog
									.findViewById(R.id.alert_title);
							alert_content.setText("提交成功,请关注申请审批进度");
							// Closing the dialog early does the same as the timer below: refresh
							// listeners through the event bus, then finish the host activity.
							alert_cancel.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									iphone_dialog.dismiss();
									eventBus.post(new MaterialRefreshEvent());

									getActivity().finish();

								}
							});

							final Handler handler = new Handler();
							// After 3000 ms the dialog closes by itself, but only if the activity
							// still exists and is not already finishing.
							handler.postDelayed(new Runnable() {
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
	 * Fetches the towns of county coid. A non-empty result shows the town row and preselects the
	 * first town into adr and the label. A missing or empty result hides the row.
	 */
	private void requestTown(String coid) {
		RequestEntity requestEntity = ServiceProtocol.getTown(coid);
		JmDataRequestTask<TownResponse> drt = new JmDataRequestTask<TownResponse>(
				mContext, false);
		drt.execute(requestEntity, TownResponse.class,
				new JmDataRequestTask.JmRequestListener<TownResponse>() {

					@Override
					public boolean onSuccess(TownResponse httpResponse) {
						if (httpResponse != null && httpResponse.result != null && !"".equals(httpResponse.result)) {
							if (httpResponse.result.size() > 0) {
								ll_town.setVisibility(View.VISIBLE);
								view_town.setVisibility(View.VISIBLE);
								// Preselecting the first town means adr.tnam is never left empty
								// once towns exist, even if the user does not open the town
								// picker.
								adr.tnam = httpResponse.result.get(0).name;
								address_town
										.setText(httpResponse.result.get(0).name);
								townList = httpResponse.result;

							} else {
								ll_town.setVisibility(View.GONE);
								view_town.setVisibility(View.GONE);
							}

						} else {
							ll_town.setVisibility(View.GONE);
							view_town.setVisibility(View.GONE);
						}

						return true;
					}

					@Override
					public boolean onFail(ErrorMessage exception) {
						return false;
					}
				});

	}

	/**
	 * Towns of the last chosen county, passed to the town picker as the "townlist" extra.
	 */
	private ArrayList<AddresItem> townList;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A region result replaces province, city and county, clears the old town because it
		// belonged to the previous county, and then asks for the new county's towns.
		if (requestCode == 1111 && resultCode == 2222) {
			if (data != null) {
				adr.pnam = data.getStringExtra("pnam");
				adr.cnam = data.getStringExtra("cnam");
				adr.conam = data.getStringExtra("conam");
				coid = data.getStringExtra("coid");
				adr.tnam = "";
				address_city.setText(adr.pnam + adr.cnam + adr.conam);
				requestTown(coid);
			}

		} else if (requestCode == 3333 && resultCode == 4444) {
			if (data != null) {
				adr.tnam = data.getStringExtra("tnam");
				address_town.setText(adr.tnam);
			}
		}

	}

}
