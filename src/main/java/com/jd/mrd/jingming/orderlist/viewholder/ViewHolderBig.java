/*
 * Binds one order-search list item onto a row's injected views, and turns a count of seconds into
 * clock text. showViewHolderBig fills the text fields and chooses which delivery-type and
 * first-purchase badges show, based on customer name length. It also sets up the time block
 * according to CommonBase.getListType(), passes the timing views to RestTime.showTime_new,
 * rebuilds colored tag chips from item.psts, and switches between the overdue banner and the
 * pickup-failure group. dealTime splits seconds into parts and pads each through timeStrFormat.
 * The context given to the constructor is the one used to create chip views.
 */
package com.jd.mrd.jingming.orderlist.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.model.RestTime;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.test.DLog;

public class ViewHolderBig {
	@InjectView
	public TextView txt_exceed_notice;
	@InjectView
	public ImageView img_exceed_notice;
	@InjectView
	public LinearLayout ll_exceed_time;

	/**
	 * The stored context is what showViewHolderBig uses to build each tag chip TextView.
	 */
	public ViewHolderBig(Context context) {
		this.context = context;
	}

	@InjectView
	public LinearLayout rl_exceed_time;

	@InjectView
	public View waite_error_line;
	@InjectView
	public LinearLayout waite_error_group;

	@InjectView
	public View order_ftm_line;
	@InjectView
	public LinearLayout order_ftm;
	@InjectView
	public TextView img_order_first;

	@InjectView
	public TextView img_order_first1;
	@InjectView
	public TextView img_ordertype;

	@InjectView
	public TextView img_ordertype1;


	@InjectView
	public RelativeLayout rl_orderinfo;
	@InjectView
	public TextView waite_tv_no;

	@InjectView
	public LinearLayout ll_limittime;

	@InjectView
	public TextView tv_limittime;
	@InjectView
	public TextView tv_limittime_text;

	@InjectView
	public TextView tv_limittime_tishi;

	@InjectView
	public TextView text_order_grab;

	@InjectView
	public TextView text_order_ftm;
	@InjectView
	public TextView text_order_ftm_title;

	@InjectView
	public TextView txt_time_remind;

	@InjectView
	public LinearLayout waite_layout_icon;

	@InjectView
	public TextView waite_tv_address;

	@InjectView
	public TextView waite_tv_amount;

	@InjectView
	public TextView waite_tv_count;

	@InjectView
	public TextView waite_tv_customer;

	@InjectView
	public TextView waite_tv_ordertext;

	@InjectView
	public TextView waite_tv_status;

	@InjectView
	public View waite_view;

	@InjectView
	public LinearLayout rl_order_ftm;

	/**
	 * Overwritten and logged on each showViewHolderBig call.
	 */
	private int tabName = 0;
	
	private Context context;

	/**
	 * Writes into the views of the holder passed in, not necessarily this one, but chips are built
	 * with this instance's context. item.nam, item.ncdl and item.psts are dereferenced without
	 * checks, so each must be non-null.
	 */
	public void showViewHolderBig(OrderSearchListResponse.OrderSearchNewItem item,ViewHolderBig viewHolder,int tabName) {
		this.tabName = tabName;
		DLog.e("show", tabName+"");
		viewHolder.waite_tv_ordertext.setText("订单号:" + item.oid);
		viewHolder.waite_tv_customer.setText(item.nam);
		viewHolder.waite_tv_address.setText(item.fad);
		viewHolder.waite_tv_amount.setText("￥" + item.getOrderPayment());
		viewHolder.waite_tv_count.setText(item.pnum + "");

		// The sequence badge shows only for a positive number, for example no=5 gives "#5"; zero
		// or negative hides it.
		if(item.no<=0){
			viewHolder.waite_tv_no.setVisibility(View.GONE);
		}else {
			viewHolder.waite_tv_no.setVisibility(View.VISIBLE);
			viewHolder.waite_tv_no.setText("#" + item.no);
		}

		// true when the order carries a delivery-type badge (scheduled or deliver-on-opening)
		boolean pickpart = false;
		// Only ordertype 2 or 3 sets badge text and pickpart; any other type leaves the old text
		// but keeps both type badges hidden below.
		if (item.ordertype == 2) {
			viewHolder.img_ordertype.setText("定时送达");
			viewHolder.img_ordertype1.setText("定时送达");
			pickpart = true;
		}else if (item.ordertype == 3) {
			viewHolder.img_ordertype.setText("营业即送");
			viewHolder.img_ordertype1.setText("营业即送");
			pickpart = true;
		}
		// Names over 10 characters use only the non-1 badge variants. For example, a 12-character
		// name with ordertype 2 and buynum 1 shows img_ordertype and img_order_first.
		if (item.nam.length() > 10) {
			viewHolder.img_ordertype1.setVisibility(View.GONE);
			viewHolder.img_order_first1.setVisibility(View.GONE);

			if (pickpart) {
				viewHolder.img_ordertype.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_ordertype.setVisibility(View.GONE);
			}
			
			if(item.buynum==1){
				viewHolder.img_order_first.setVisibility(View.VISIBLE);
			}else {
				viewHolder.img_order_first.setVisibility(View.GONE);
			}

		} else {
			// Short names choose variants by buynum. With 0, the type badge uses the "1" variant.
			// With 1 and a type, both non-1 badges show; with 1 and no type, only img_order_first1
			// shows. Any other buynum shows at most img_ordertype1.
			if (item.buynum == 0) {
				if (pickpart) {
					viewHolder.img_ordertype1.setVisibility(View.VISIBLE);
					viewHolder.img_ordertype.setVisibility(View.GONE);
				} else {
					viewHolder.img_ordertype.setVisibility(View.GONE);
					viewHolder.img_ordertype1.setVisibility(View.GONE);
				}
				viewHolder.img_order_first.setVisibility(View.GONE);
				viewHolder.img_order_first1.setVisibility(View.GONE);
			} else if (item.buynum == 1) {
				if (pickpart) {
					viewHolder.img_ordertype1.setVisibility(View.GONE);
					viewHolder.img_ordertype.setVisibility(View.VISIBLE);
					viewHolder.img_order_first.setVisibility(View.VISIBLE);
					viewHolder.img_order_first1.setVisibility(View.GONE);
				} else {
					viewHolder.img_order_first1.setVisibility(View.VISIBLE);
					viewHolder.img_ordertype.setVisibility(View.GONE);
					viewHolder.img_ordertype1.setVisibility(View.GONE);
					viewHolder.img_order_first.setVisibility(View.GONE);
				}
			} else {
				if (pickpart) {
					viewHolder.img_ordertype1.setVisibility(View.VISIBLE);
					viewHolder.img_ordertype.setVisibility(View.GONE);
					viewHolder.img_order_first.setVisibility(View.GONE);
					viewHolder.img_order_first1.setVisibility(View.GONE);
				} else {
					viewHolder.img_order_first.setVisibility(View.GONE);
					viewHolder.img_ordertype.setVisibility(View.GONE);
					viewHolder.img_ordertype1.setVisibility(View.GONE);
					viewHolder.img_order_first1.setVisibility(View.GONE);
				}
			}
		}
		// A null or empty ftm hides the time row, its text and its divider.
		if (item.ftm == null || item.ftm.equals("")) {
			viewHolder.rl_order_ftm.setVisibility(View.GONE);
			viewHolder.text_order_ftm.setVisibility(View.GONE);
			viewHolder.order_ftm_line.setVisibility(View.GONE);

		} else {
			viewHolder.order_ftm.setVisibility(View.VISIBLE);
			viewHolder.order_ftm_line.setVisibility(View.VISIBLE);
			viewHolder.rl_order_ftm.setVisibility(View.VISIBLE);
			viewHolder.text_order_ftm.setVisibility(View.VISIBLE);
			// List type 2 titles the row as service time, any other type as delivery time; the
			// value text is ftm either way.
			if(CommonBase.getListType() == 2){
				viewHolder.text_order_ftm_title.setText("服务时间：");
				viewHolder.text_order_ftm.setText("" + item.ftm);
			}
			else {
				viewHolder.text_order_ftm_title.setText("送达时间：");
				viewHolder.text_order_ftm.setText("" + item.ftm);
			}
		}

		// Receives several of the same views. Because the code below sets text_order_grab and
		// ll_limittime visibility after this call, those later settings decide their final state.
		RestTime.showTime_new(viewHolder.waite_tv_no,
				viewHolder.ll_limittime, viewHolder.order_ftm,
				viewHolder.text_order_ftm, viewHolder.order_ftm_line,
				item.ftm, item.sgtm, viewHolder.text_order_grab,item.ncdl.bg,item.ncdl.label,item.ncdl.time);
		if (item.sgtm == null  || item.sgtm.equals("")) {
			viewHolder.text_order_grab.setVisibility(View.GONE);
		} else {
			viewHolder.text_order_grab.setVisibility(View.VISIBLE);
			viewHolder.text_order_grab.setText("" + item.sgtm);
		}
		// List type 2 hides the limit-time row whatever showTime_new did with it.
		if(CommonBase.getListType() == 2){
			viewHolder.ll_limittime.setVisibility(View.GONE);
		}else {
			viewHolder.ll_limittime.setVisibility(View.VISIBLE);

		}

		// Removing all children first keeps a reused row from stacking chips from an earlier item.
		if (item.psts.size() > 0) {
			viewHolder.waite_view.setVisibility(View.VISIBLE);
			viewHolder.waite_layout_icon.setVisibility(View.VISIBLE);
			viewHolder.waite_layout_icon.removeAllViews();
			// One LayoutParams object is shared by every chip and gives each a right margin from
			// CommonUtil.getMargin(15f).
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, (int) CommonUtil.getMargin(15f), 0);
			for (int i = 0; i < item.psts.size(); i++) {
				TextView textview = new TextView(context);
				textview.setPadding((int) CommonUtil.getMargin(10f), 1,
						(int) CommonUtil.getMargin(10f), 2);
				textview.setTextColor(Color.WHITE);
				textview.setTextSize(CommonUtil.getTextSize(14f));
				textview.setText(item.psts.get(i).pst);
				textview.setLayoutParams(lp);
				// pstc is prefixed with "#", so it must be a bare hex color such as FF8800;
				// Color.parseColor throws IllegalArgumentException on anything it cannot parse.
				textview.setBackgroundColor(Color.parseColor("#"
						+ item.psts.get(i).pstc));
				viewHolder.waite_layout_icon.addView(textview);
			}
		} else {
			viewHolder.waite_view.setVisibility(View.GONE);
			viewHolder.waite_layout_icon.setVisibility(View.GONE);
			viewHolder.waite_layout_icon.removeAllViews();
		}

		viewHolder.waite_tv_status.setText(item.olb);
		// An overdue item shows the exceed row with extip and hides the error group. Otherwise the
		// error group shows only when olb exactly equals the status text "取货失败".
		if (item.extm) {
			viewHolder.rl_exceed_time.setVisibility(View.VISIBLE);
			viewHolder.img_exceed_notice.setVisibility(View.GONE);
			viewHolder.ll_exceed_time.setVisibility(View.VISIBLE);
			viewHolder.txt_exceed_notice.setText("" + item.extip);
			viewHolder.waite_error_group.setVisibility(View.GONE);
			viewHolder.waite_error_line.setVisibility(View.GONE);
			
		} else {
			viewHolder.rl_exceed_time.setVisibility(View.GONE);
			viewHolder.img_exceed_notice.setVisibility(View.GONE);
			viewHolder.ll_exceed_time.setVisibility(View.GONE);
			if ("取货失败".equals(item.olb)) {
				viewHolder.waite_error_group.setVisibility(View.VISIBLE);
				viewHolder.waite_error_line.setVisibility(View.VISIBLE);
			} else {
				viewHolder.waite_error_group.setVisibility(View.GONE);
				viewHolder.waite_error_line.setVisibility(View.GONE);
			}
		}

	
	}
	
	
	/**
	 * time is in seconds. Days are computed but left out of the text, so hours wrap at 24. For
	 * example, 90061 gives day 1, hour 1, minute 1, second 1 and returns "01:01:01". A negative
	 * input yields negative remainders, for example -5 gives "00:00:-5".
	 */
	public static String dealTime(long time){
		System.out.println(time + "-------------------------");
		StringBuffer returnString = new StringBuffer();
		
		long day = time/(24*60*60);
		
		long hour = ((time%(24*60*60))/(60*60));
		
		long minute = (((time%(24*60*60))%(60*60))/60);
		
		long second = (((time%(24*60*60))%(60*60))%60);
		
		returnString.append(timeStrFormat(String.valueOf(hour)));
		
		returnString.append(":");
		
		returnString.append(timeStrFormat(String.valueOf(minute)));
		
		returnString.append(":");
		
		returnString.append(timeStrFormat(String.valueOf(second)));
		long l[] ={day,hour,minute,second};
		return returnString.toString();
		
	}
	
	/**
	 * Pads only one-character strings, for example "7" becomes "07"; "12" or "-5" pass through
	 * unchanged.
	 */
	private static String timeStrFormat(String timeStr){
		switch(timeStr.length()){
			case 1 :timeStr = "0" + timeStr; break;
		}
		
		return timeStr;
	}
	

}
