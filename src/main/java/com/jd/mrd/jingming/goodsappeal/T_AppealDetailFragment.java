/*
 * Shows one appeal's details, identified by the "aid" fragment argument. onCreateView binds the
 * injected views, reads aid and starts requestAppealDetail. Its success callback stores the
 * response bean and fills the text fields, the price rows and the picture grid, whose adapter
 * receives the fragment's eventBus. Tapping the product image opens GoodsDetailActivity for the
 * bean's sid. An AppealModifyEvent from the bus opens T_AppealEditActivity with the bean, so both
 * read whatever appealInfoBean holds at that moment.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.GoodsDetailActivity;
import com.jd.mrd.jingming.adapter.AppealDetailPictureAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.AppealInfoBean;
import com.jd.mrd.jingming.domain.AppealInfoResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.AppealModifyEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.view.MyGridView;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 申诉详情
 */
public class T_AppealDetailFragment extends BaseFragment {
    @InjectView(id = R.id.imgProduct)
    private ImageView imgProduct;
    @InjectView(id = R.id.tv_prodctName)
    private TextView tv_prodctName;
    @InjectView(id = R.id.tv_prodct_num)
    private TextView tv_prodct_num;
    @InjectView(id = R.id.txt_appealdetail_num)
    private TextView txt_appealdetail_num;
    @InjectView(id = R.id.txt_appealdetail_type)
    private TextView txt_appealdetail_type;
    @InjectView(id = R.id.txt_appealdetail_note)
    private TextView txt_appealdetail_note;
    @InjectView(id = R.id.linear_sub)
    private LinearLayout linear_sub;
    @InjectView(id = R.id.layout_appeal_productbum)
    private LinearLayout layout_appeal_productbum;
    @InjectView(id = R.id.appeal_gridview)
    private MyGridView appealgridview;
	public String aid;
	public AppealInfoBean appealInfoBean;//申诉详情数据bean
	public AppealDetailPictureAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_appeal_detail, null);
		Injector.injectInto(this, view);
		Bundle bundle = getArguments();
		if (bundle != null) {
			aid = bundle.getString("aid");
		}
		// An empty bean is set before the request, so the click listener and onAppealModifyEvent
		// never see null while the response is pending; until then they send its unfilled fields.
		appealInfoBean = new AppealInfoBean();
		// aid is null here when the fragment was created without arguments.
		requestAppealDetail(aid);
		imgProduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				Intent mIntent = new Intent();
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("flag", "sale");
				mIntent.putExtra("sid", appealInfoBean.sid);
				if (getActivity() != null) {
					mIntent.setClass(getActivity(), GoodsDetailActivity.class);
					getActivity().startActivity(mIntent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		appealgridview.setFocusable(false);
		return view;
	}


	public void requestAppealDetail(String aid) {
		RequestEntity requestEntity = ServiceProtocol.getAppealDetailURL(aid);
		final JmDataRequestTask<AppealInfoResponse> drt = new JmDataRequestTask<AppealInfoResponse>(
				mContext, true);
		drt.execute(requestEntity, AppealInfoResponse.class,
				new JmDataRequestTask.JmRequestListener<AppealInfoResponse>() {

					@Override
					public boolean onSuccess(AppealInfoResponse result) {
						// A null response or null result keeps the previous bean and leaves the
						// views untouched.
						if (null != result && result.result != null) {
							
							appealInfoBean = result.result;// 保存申诉信息
							
							if(appealInfoBean != null){ 
								layout_appeal_productbum.setVisibility(View.GONE);
								// The "" + prefix turns numbers and null into text, so a null
								// field displays as "null".
								tv_prodct_num.setText("" + appealInfoBean.sid);
								txt_appealdetail_num.setText("" + appealInfoBean.it);
								// Type 5 shows the free text atpc; every other code goes through
								// appealTypeChoose.
								if(appealInfoBean.atp == 5){//其他
									txt_appealdetail_type.setText("" + appealInfoBean.atpc);
								}else{
									txt_appealdetail_type.setText("" + appealTypeChoose(appealInfoBean.atp));
								}
								txt_appealdetail_note.setText(""+appealInfoBean.amsg);//申诉详情
								tv_prodctName.setText("" + appealInfoBean.sn);
								
								CommonUtil.priceTools(getActivity(), linear_sub, appealInfoBean.aps,
										appealInfoBean.total);

								// The adapter needs an Activity, so the grid stays empty if the
								// fragment is detached when the response arrives.
								if (getActivity() != null) {
									adapter = new AppealDetailPictureAdapter(getActivity(), appealInfoBean.apto, eventBus);
									appealgridview.setAdapter(adapter);
								}
							}
						}
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage error) {
						return false;
					}
				});
	}
	
	/**
	 * Maps type codes 1 to 5 to their fixed labels; any other code yields an empty string.
	 */
	public String appealTypeChoose(int atp){
		String type = "";
		switch(atp){
		case 1:
			type = "商品未少发";
			break;
		case 2:
			type = "未收到返回的商品";
			break;
		case 3:
			type = "返回的商品已损坏";
			break;
		case 4:
			type = "商品非质量问题不支持售后";
			break;
		case 5:
			type = "其他";
			break;
		}
		return type; 
	}

	/**
     * 切换申诉提交界面
     * @param event
     */
	@Subscribe
	public void onAppealModifyEvent(AppealModifyEvent event) {
		Intent intent = new Intent();
		intent.putExtra("editType", event.type);
		intent.putExtra("cno", event.cno);
		intent.putExtra("it", event.it);
		intent.putExtra("aid", aid);
		// The cast requires AppealInfoBean to implement Parcelable; otherwise it throws
		// ClassCastException.
		intent.putExtra("bean", (Parcelable) appealInfoBean);
		// The activity is started from the context carried by the event, not from this fragment,
		// and nothing happens when that context is null.
		if (event.context != null) {
			intent.setClass(event.context, T_AppealEditActivity.class);
			event.context.startActivity(intent);
		}
	}
}
