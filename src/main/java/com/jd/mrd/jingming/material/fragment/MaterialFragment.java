/*
 * Lists the user's material applications, lets them start a new one only when none is awaiting
 * review, and opens dialogs showing an application's applied items or shipped items, or asking to
 * confirm a cancellation. onCreateView binds the views, wires the apply button and fetches the
 * list. The same fetch runs again on each MaterialRefreshEvent and after a cancel request
 * succeeds. Each successful fetch replaces materialList and attaches a fresh MaterAdapter, which
 * reads materialList by position. Every dialog is a MaterialDialog whose integer type picks its
 * title and which close controls it shows.
 */
package com.jd.mrd.jingming.material.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.MaterialItem;
import com.jd.mrd.jingming.domain.MaterialResponse;
import com.jd.mrd.jingming.domain.event.MaterialRefreshEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.material.activity.MaterialApplyActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment owning the list state; the adapter and dialogs are inner classes so they can read
 * materialList and call getMaterialList and sendMaterialCancel directly.
 */
public class MaterialFragment extends BaseFragment {

	// 物料列表
	private List<MaterialItem> materialList = new ArrayList<MaterialItem>();
	
	/**
	 * Replaced with a new instance on every successful fetch rather than refreshed in place.
	 */
	MaterAdapter materAdapter;
	
	MaterialItem.awl detailList;
	
	MaterialItem selectedItem;
	
	
	/**
	 * Set by Injector.injectInto in onCreateView, so it stays null until that call has run.
	 */
	@InjectView
	Button material_apply;//申请物料
	
	@InjectView
	ListView material_listview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_material,container, false);
		// Must run before the listener setup below, since material_apply is still null until
		// injection fills it.
		Injector.injectInto(this, rootView);
		
		material_apply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Becomes true if any loaded item has status "1", the state shown as awaiting
				// review.
				boolean isHaveAdded=false;//是否已有未审核的申请
				
				if(materialList!=null){
					// Scans every item with no early exit; one match is enough to block a new
					// application.
					for (int i = 0; i < materialList.size(); i++) {
						if(materialList.get(i).ast.equals("1")){
							isHaveAdded=true;
						}
					}
				}
				
				// Type 2 shows the "pending application, cancel before reapplying" message with a
				// single close control.
				if(isHaveAdded){//有未审核的申请
					
			      final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(), R.style.Translucent_NoTitle,2);
			      Window win = iphone_dialog.getWindow();
			      WindowManager.LayoutParams lp = new WindowManager.LayoutParams(); 
			      // Width is the screen width minus 40 dp; e.g. width 1080 and density 3 give 1080
			      // - 120 = 960 px. Height is a fixed 300 px.
			      win.setLayout((int) (Constant.width - 40*Constant.density),300);  
			      // Back and outside taps do nothing, so the close control is the only way to
			      // dismiss.
			      iphone_dialog.setCancelable(false);
			      // show must come before findViewById, because MaterialDialog.onCreate, which
			      // sets the content view, runs on the first show.
			      iphone_dialog.show();
			      // Clears the flags that stop the window from taking focus and from interacting
			      // with the input method.
			      iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				  iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				  TextView alert_close = (TextView)iphone_dialog.findViewById(R.id.alert_close);
				  alert_close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						iphone_dialog.dismiss();
						
					}
				});
				  
				}else {//没有未审核的申请			
				// 申请物料intent
					Intent intent = new Intent(getActivity(),
							MaterialApplyActivity.class);
					// No pending application, so the application form opens.
					startActivity(intent);
				}
				
			}
		});
		
		// Initial load; the list stays empty until this request succeeds.
		getMaterialList();
		return rootView;
	}
	
		
	/**
	 * Event-bus handler; any posted MaterialRefreshEvent reloads the list from the server.
	 */
	@Subscribe
	public void MaterialRefreshEvent(MaterialRefreshEvent event){
		getMaterialList();
	}
	
	/**
	 * 获取物料列表
	 */
	private void getMaterialList() {
		// Builds the list request; the response is parsed into MaterialResponse.
		RequestEntity requestEntity = ServiceProtocol.getMaterialListURL();
		JmDataRequestTask<MaterialResponse> drt = new JmDataRequestTask<MaterialResponse>(
				getActivity());
		drt.execute(requestEntity, MaterialResponse.class,
				new JmDataRequestTask.JmRequestListener<MaterialResponse>() {

					@Override
					public boolean onSuccess(MaterialResponse result) {
						// If the response or its result is null, nothing changes and the previous
						// list stays on screen.
						if (result != null && result.result != null) {
							// 解析成功
							materialList = result.result;
							if(materialList!=null){
								// A new adapter is built and set each time, so the ListView
								// rebuilds all rows from the new list.
								materAdapter = new MaterAdapter(getActivity());
								material_listview.setAdapter(materAdapter);
							}
							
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
	 * Reads the outer materialList field on every call, so it always reflects the list from the
	 * latest fetch.
	 */
	public class MaterAdapter extends BaseAdapter{
		Activity context;
		
		public MaterAdapter(Activity c) {
			context = c;
		}
		
		@Override
		public int getCount() {
			return materialList.size();
		}

		@Override
		public Object getItem(int position) {
			return materialList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}
				
		/**
		 * These row view fields are shared by all getView calls and are overwritten each time. The
		 * click listeners capture position, not these fields.
		 */
		private TextView applyID;// 申请编号
		private TextView applyTime;// 申请时间
		private TextView applyStatus;// 申请状态
		private TextView orderID;// 单号
		
		private TextView station_time;//站点工作时间
		private TextView address;//站点地址
		private TextView receive_type;//收货方式
       
		private Button apply_button_send;//物料已发货
		private Button apply_button_apply;//	物料已申请
		private Button apply_button_cancel;//	取消物料
		
		private TextView apply_rjr;//驳回人
       	private LinearLayout linearlayout_rjr;//驳回人布局
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call and convertView is ignored, so no state from an
			// earlier row carries over.
			convertView = context.getLayoutInflater().inflate(R.layout.fragment_material_item, null);
			
			applyID = (TextView) convertView.findViewById(R.id.apply_id);
			applyTime = (TextView) convertView.findViewById(R.id.apply_time);
			station_time = (TextView) convertView.findViewById(R.id.station_time);
			receive_type = (TextView) convertView.findViewById(R.id.receive_type);
			address = (TextView) convertView.findViewById(R.id.address);
			applyStatus = (TextView) convertView.findViewById(R.id.apply_status);
			orderID = (TextView) convertView.findViewById(R.id.apply_orderid);
			
			apply_button_send = (Button) convertView.findViewById(R.id.apply_button_send);
			apply_button_apply = (Button) convertView.findViewById(R.id.apply_button_apply);
			apply_button_cancel = (Button) convertView.findViewById(R.id.apply_button_cancel);
			
			linearlayout_rjr=(LinearLayout) convertView.findViewById(R.id.linearlayout_rjr);
			apply_rjr = (TextView) convertView.findViewById(R.id.apply_rjr);
			
			// Hidden by default. Only a rejected item ("-1") with a non-null rjr shows the
			// rejecter row.
			linearlayout_rjr.setVisibility(View.GONE);
			MaterialItem materialItem = materialList.get(position);
			applyID.setText("申请编号: " + materialItem.ano);
			applyTime.setText("申请时间: " + materialItem.adt);
			
			
			// A null or empty address hides the line instead of showing a bare label.
			if(TextUtils.isEmpty(materialItem.add)){
				address.setVisibility(View.GONE);
			}else {
				address.setVisibility(View.VISIBLE);
				address.setText("站点地址: "+materialItem.add);
			}
			
			if(TextUtils.isEmpty(materialItem.wtime)){
				station_time.setVisibility(View.GONE);
			}else {
				station_time.setText("站点工作时间: "+materialItem.wtime);
				station_time.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(materialItem.gstyle)){
				receive_type.setVisibility(View.GONE);
			}else {
				// The receiving method is wrapped in a font tag and rendered through
				// Html.fromHtml, which draws it in blue.
				receive_type.setText(Html.fromHtml("收货方式: <font color='#0072e0'>" +materialItem.gstyle +"</font>"));
				receive_type.setVisibility(View.VISIBLE);
			}
			
			// Maps status codes to labels: "2" reviewed, "1" awaiting review, "-2" cancelled, "-1"
			// rejected. Any other code falls to the shipped label. The rejected case sets no text
			// colour, so it keeps the layout's colour.
			if (materialList.get(position).ast.equals("2")) {// 已审核
				applyStatus.setTextColor(getResources().getColor(R.color.apply1));
				applyStatus.setText("已审核");
			} else if (materialList.get(position).ast.equals("1")) {// 已申请
				applyStatus.setTextColor(getResources().getColor(R.color.apply2));
				applyStatus.setText("待审核");
			}else if (materialList.get(position).ast.equals("-2")) {
				applyStatus.setTextColor(getResources().getColor(R.color.apply3));
				applyStatus.setText("已取消");
			} else if (materialList.get(position).ast.equals("-1")) {
				applyStatus.setText("已驳回");
				if(materialList.get(position).rjr!=null){
					linearlayout_rjr.setVisibility(View.VISIBLE);
				    apply_rjr.setText(materialList.get(position).rjr);				   
				}
			}
			else {
				// Reached for "3" and for any code not matched above.
				applyStatus.setTextColor(getResources().getColor(R.color.apply3));
				applyStatus.setText(Html.fromHtml("<font color='#888888'>已发货</font>"));
			}

			//已发货，单号可见
			if (materialList.get(position).ast.equals("3")) {// 已发货,物料已发货可见
				orderID.setVisibility(View.VISIBLE);
				apply_button_send.setVisibility(View.VISIBLE);
			}
			else {
				orderID.setVisibility(View.GONE);
				apply_button_send.setVisibility(View.GONE);
			}
			
			//已取消，单号不可见，物料已发货不可见
			if (materialList.get(position).ast.equals("-2")) {// 已取消,单号不可见，物料已发货不可见
				orderID.setVisibility(View.GONE);
				apply_button_send.setVisibility(View.GONE);
			}

			// 不可撤销时隐藏取消按钮
			if (!materialList.get(position).icl) {
				apply_button_cancel.setVisibility(View.VISIBLE);
			} else {
				apply_button_cancel.setVisibility(View.GONE);
			}
			
			//点击物料申请清单按钮 弹出窗
			apply_button_apply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type 1 dialog lists the applied items in awl, one TextView per entry added
					// to alert_content.
					if(materialList!=null){
						
						final MaterialDialog iphone_dialog = new MaterialDialog(
								getActivity(), R.style.Translucent_NoTitle,
								1);
						Window win = iphone_dialog.getWindow();
						win.setLayout(
								(int) (Constant.width - 40 * Constant.density),
								300);
						iphone_dialog.setCancelable(false);
						iphone_dialog.show();
						iphone_dialog.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						iphone_dialog
								.getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

						TextView alert_close = (TextView) iphone_dialog.findViewById(R.id.alert_close);
						LinearLayout alert_content = (LinearLayout) iphone_dialog.findViewById(R.id.alert_content);
						ScrollView mater_scroll = (ScrollView) iphone_dialog.findViewById(R.id.mater_scroll);
						
						// More than 7 entries fixes the scroll area to CommonUtil.getWidth(300); 7
						// or fewer keep the layout's own height.
						if(materialList.get(position).awl.size()>7){
							ViewGroup.LayoutParams layoutParams = mater_scroll.getLayoutParams();
							layoutParams.height = (int) CommonUtil.getWidth(300);
						}
						
						// An entry renders as "index.name (count)", e.g. the first entry with name
						// A and num 2 becomes "1.A (2)".
						for (int i = 0; i < materialList.get(position).awl.size(); i++) {

							  TextView textView = new TextView(context);
							  
							  textView.setTextSize(CommonUtil.getTextSize(15));
							  textView.setTextColor(Color.GRAY);
							  
							  textView.setText((i+1)+"."+ materialList.get(position).awl.get(i).na +" ("+ materialList.get(position).awl.get(i).num+")");
							  // The cast applies to density before multiplying, so density 1.5
							  // gives (int)1.5 * 10 = 10 px, not 15.
							  textView.setPadding((int)Constant.density*10, (int)Constant.density*10, (int)Constant.density*10, (int)Constant.density*1);

							  alert_content.addView(textView);
						}			
						
						alert_close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								iphone_dialog.dismiss();	
							}
						});
					}						
				}
			});
			
			// Type 4 dialog lists the shipped items in swl. A null swl leaves the dialog with only
			// its title and close control.
			apply_button_send.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final MaterialDialog iphone_dialog = new MaterialDialog(
							getActivity(), R.style.Translucent_NoTitle,
							4);
					Window win = iphone_dialog.getWindow();
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					win.setLayout( (int) (Constant.width - 40 * Constant.density),300);
					iphone_dialog.setCancelable(false);
					iphone_dialog.show();
					iphone_dialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					iphone_dialog
							.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

					// 关闭按钮
					TextView alert_close = (TextView) iphone_dialog
							.findViewById(R.id.alert_close);

					LinearLayout alert_content = (LinearLayout) iphone_dialog.findViewById(R.id.alert_content);
					ScrollView mater_scroll = (ScrollView) iphone_dialog.findViewById(R.id.mater_scroll);
				
					// Same 7-entry threshold as the applied list, with a null check first because
					// swl may be absent.
					if(materialList.get(position).swl!=null && materialList.get(position).swl.size()>7){						
						ViewGroup.LayoutParams layoutParams = mater_scroll.getLayoutParams();
						layoutParams.height = (int) CommonUtil.getWidth(300);
					}
					
					if(materialList.get(position).swl!=null){
						for (int i = 0; i < materialList.get(position).swl.size(); i++) {
							  TextView textView = new TextView(context);
							  
							  textView.setTextSize(CommonUtil.getTextSize(15));
							  textView.setTextColor(Color.GRAY);
							  textView.setText((i+1)+"."+materialList.get(position).swl.get(i).na+" ("+materialList.get(position).swl.get(i).num+")");
							  textView.setPadding((int)Constant.density*10, (int)Constant.density*10, (int)Constant.density*10, (int)Constant.density*1);
							  alert_content.addView(textView);
						}
					}

					alert_close
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									iphone_dialog.dismiss();
								}
							});
				}
			});
			
			// Type 3 asks for confirmation and shows the cancel and confirm controls instead of
			// the single close control.
			apply_button_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final MaterialDialog iphone_dialog = new MaterialDialog(
							getActivity(), R.style.Translucent_NoTitle,
							3);

					Window win = iphone_dialog.getWindow();
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					win.setLayout(
							(int) (Constant.width - 40 * Constant.density),
							300);
					iphone_dialog.setCancelable(false);
					iphone_dialog.show();
					iphone_dialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					iphone_dialog
							.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

					TextView alert_cancel = (TextView) iphone_dialog
							.findViewById(R.id.alert_cancel);
					TextView alert_comfirm = (TextView) iphone_dialog
							.findViewById(R.id.alert_comfirm);

					alert_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iphone_dialog.dismiss();
						}
					});

					alert_comfirm
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Dismisses before sending, then cancels by the application
									// number ano of this row's item.
									iphone_dialog.dismiss();
									sendMaterialCancel(materialList.get(position).ano);
								}
							});
				}
			});
			
			
			// Set on every row, but visible only for status "3" because of the visibility rules
			// above.
			orderID.setText("运单编号: " + materialList.get(position).dno);
			return convertView;
		}
		
	}
	
	
	/**
	 * 取消物料
	 */
	private void sendMaterialCancel(String ano) {
		// Requests cancellation of application ano; the response is parsed only as a
		// BaseHttpResponse.
		RequestEntity requestEntity = ServiceProtocol.getMaterialCancelURL(ano);
		JmDataRequestTask<BaseHttpResponse> request = new JmDataRequestTask<BaseHttpResponse>(getActivity());
		request.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

					@Override
					public boolean onSuccess(BaseHttpResponse response) {
						// On a non-null response, reloads the list so the cancelled item shows its
						// new status, then shows a short "cancelled" toast.
						if (response != null) {
							// 取消成功，重新获取物料列表
							getMaterialList();
							ToastUtils.showShort(getActivity(), "已撤销");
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
	 * Dialog whose title and close controls depend on type. type is set in the constructor and
	 * read only in onCreate, which runs on the first show.
	 */
	public class MaterialDialog extends Dialog {
		private TextView alert_title, alert_cancel, alert_comfirm,alert_close;
		private LinearLayout alert_close1;
		private int type;

		/**
		 * Leaves type at 0, which matches no case, so the layout's default title and visibility
		 * stay.
		 */
		protected MaterialDialog(Context context) {
			super(context);
		}

		public MaterialDialog(Context context, int themeResId,int typee) {
			super(context, themeResId);
			this.type = typee;
		}

		/**
		 * The String argument is not stored, so type stays 0, as with the one-argument
		 * constructor.
		 */
		public MaterialDialog(Context context, int themeResId, String typee) {
			super(context, themeResId);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.alert_material);
			alert_title = (TextView) findViewById(R.id.alert_title);
			alert_close1 = (LinearLayout) findViewById(R.id.alert_close1);
			alert_close = (TextView)findViewById(R.id.alert_close);
			// Types 1, 2 and 4 show only the single alert_close control. Type 3 shows alert_close1
			// and hides alert_close, which matches the cancel and confirm lookups in the type 3
			// caller.
			switch (type) {
			case 1:
				alert_title.setText("物料申请清单:");
				alert_close1.setVisibility(View.GONE);
				alert_close.setVisibility(View.VISIBLE);
				break;

			case 2:
				alert_title.setText("你还有未审核的申请,如需重新填写,请撤销后再申请.");
				alert_close1.setVisibility(View.GONE);
				alert_close.setVisibility(View.VISIBLE);
				break;
			case 3:
				alert_title.setText("你将撤销该物料申请");
				alert_close1.setVisibility(View.VISIBLE);
				alert_close.setVisibility(View.GONE);
				break;	
			case 4:
				alert_title.setText("发货清单:");
				alert_close1.setVisibility(View.GONE);
				alert_close.setVisibility(View.VISIBLE);
				break;		
			}
		}

	}
}
