/*
 * Hosts a two-page ViewPager of finance fragments with two text tabs and an indicator bar that
 * follows the scroll. The fragments push pay info into setPay, which stores it per tab and fills
 * the shared time and pay-type views. On each page change, show() recolours the tabs and swaps
 * page-tracking events, and setPay2 redraws the pay views from the stored bean for that page. The
 * scan icon opens a capture screen whose result is forwarded to FinanceSearchAty, and the question
 * icon fetches a URL and opens it in CordovaWebActivity.
 */
package com.jd.mrd.jingming.finance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.finance.bean.TransferBean;
import com.jd.mrd.jingming.finance.fragment.T_AccountFinanceFrag;
import com.jd.mrd.jingming.finance.fragment.T_SettleFinanceFragment;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;
import com.weltetia.lib.zxing.client.android.CaptureActivity;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Finance management screen with a daily bill tab and a settlement tab.
 */
public class FinanceAty extends BaseActivity implements OnClickListener {

	/**
	 * Highlight colour for the selected tab text; color_555555 is the colour for the unselected
	 * tab. Both are parsed in processBiz, so show() must not run before that.
	 */
	private int color_market_bg;
	private int color_555555;

	private ImageView imgback;
	private TextView txtTitle;
	private ImageView imgScan;
	private ImageView txtName;
	private TextView mEditText;
	private TextView txtSettleTime;
	private TextView txtSettlePay;

	private ViewPager vpPage;
	private View indic;
	private TextView doingMarket;
	private TextView undoMarket;
	private MarginLayoutParams marginLayoutParams;
	/**
	 * Position of the currently selected page. show() reads it as the previous page before
	 * overwriting it.
	 */
	private int index = 0;

	private PagerAdapter adapter;

	/**
	 * Page titles, in the same order as FRAGMENTS. Its length is the adapter's page count, so the
	 * two arrays must stay the same size.
	 */
	static String[] CONTENT = new String[] { "\u6bcf\u65e5\u8d26\u5355", "\u7ed3\u7b97\u5355" };

	/**
	 * Static, so both fragment instances are created once when the class loads and are shared by
	 * every instance of this activity.
	 */
	static Fragment[] FRAGMENTS = {
			T_AccountFinanceFrag.newInstance(),
			T_SettleFinanceFragment.newInstance() };

	private ShowTools mShowTools = new ShowTools();

	/** Pay info reported by the two tab fragments **/
	private TransferBean accountTrans, settleTrans;

	/**
	 * The fragment reported as the started page to DataPointUtils; it begins as page 0 and is
	 * updated by show().
	 */
	public Fragment currentFragment, lastFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_aty);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById();
		processBiz();
		addListener();
	}

	private void findViewById() {
		imgback = (ImageView) findViewById(R.id.imgback);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		imgScan = (ImageView) findViewById(R.id.imgScan);
		txtName = (ImageView) findViewById(R.id.txtName);
		mEditText = (TextView) findViewById(R.id.mEditText);

		txtSettleTime = (TextView) findViewById(R.id.txt_settle_time);
		txtSettlePay = (TextView) findViewById(R.id.txt_settle_pay);

		vpPage = (ViewPager) findViewById(R.id.vpPage);
		undoMarket = (TextView) findViewById(R.id.undo_market);
		doingMarket = (TextView) findViewById(R.id.doing_market);
		indic = findViewById(R.id.indic);

		marginLayoutParams = (MarginLayoutParams) indic.getLayoutParams();
		// Each of the two tabs takes half the screen, so the indicator is half of Constant.width
		// wide; onPageScrolled only moves it.
		marginLayoutParams.width = Constant.width / 2;
		indic.setLayoutParams(marginLayoutParams);

	}

	private void processBiz() {
		txtName.setVisibility(View.VISIBLE);
		color_market_bg = Color.parseColor("#16a7de");
		color_555555 = Color.parseColor("#555555");

		imgback.setVisibility(View.VISIBLE);
		txtTitle.setText("\u8d22\u52a1\u7ba1\u7406");

		// Page 0 is selected when the screen opens, and onPageSelected is not fired for it, so the
		// tracking fields are seeded here.
		currentFragment = FRAGMENTS[0];
		lastFragment = currentFragment;

		adapter = new PagerAdapter(getSupportFragmentManager());
		vpPage.setAdapter(adapter);
	}

	private void addListener() {
		mEditText.setOnClickListener(this);
		imgScan.setOnClickListener(this);
		imgback.setOnClickListener(this);
		txtName.setOnClickListener(this);
		vpPage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Move the tab indicator along with the page scroll
				marginLayoutParams = (MarginLayoutParams) indic.getLayoutParams();
				// Slides the indicator by half a screen per page. For example, with Constant.width
				// 1080, position 0 and offset 0.5 give leftMargin (0.5*1080)/2 = 270, and a
				// settled page 1 gives 540.
				marginLayoutParams.leftMargin = (int) ((position + positionOffset)
						* Constant.width / 2);
				indic.setLayoutParams(marginLayoutParams);
			}

			@Override
			public void onPageSelected(int position) {
				// show() updates index to the new position, so setPay2 receives the newly selected
				// page.
				show(position);
				setPay2(index);
			}
		});

		// The tab labels only change the pager page; recolouring and pay refresh then run through
		// onPageSelected.
		undoMarket.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vpPage.setCurrentItem(0);
			}
		});

		doingMarket.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vpPage.setCurrentItem(1);
			}
		});
	}

	private void show(int position) {
		// Un-highlights the tab of the previously selected page, then highlights the new one. For
		// example, index 0 and position 1 turn undoMarket grey and doingMarket coloured.
		switch (index) {
		case 0:
			undoMarket.setTextColor(color_555555);
			break;
		case 1:
			doingMarket.setTextColor(color_555555);
			break;
		}

		switch (position) {
		case 0:
			undoMarket.setTextColor(color_market_bg);
			break;
		case 1:
			doingMarket.setTextColor(color_market_bg);
			break;
		}
		// Ends tracking for the page being left and starts it for the new page before index moves
		// on.
		lastFragment = FRAGMENTS[index];
		currentFragment = FRAGMENTS[position];

		DataPointUtils.sendEndPage(lastFragment);
		DataPointUtils.sendStartPage(currentFragment);
		index = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgback:
			finish();
			break;
		case R.id.mEditText:
			Intent intent = new Intent(FinanceAty.this, FinanceSearchAty.class);
			startActivity(intent);
			break;
		case R.id.txtName:
			DataPointUtils.addPointClick("question mark", null);
			requestNetworkUrl();
			break;
		case R.id.imgScan:
			DataPointUtils.addPointClick("Scan", null);
			Intent intent1 = new Intent(FinanceAty.this, CaptureActivity.class);
			startActivityForResult(intent1, RequestCode.CODE_BARCODE_SCAN);
			break;
		}
	}

	 private void requestNetworkUrl(){
			// Asks the service for the finance explanation URL; the web screen opens only after
			// the asynchronous task answers.
			RequestEntity requestEntity = ServiceProtocol.getUrl("4");
			JmDataRequestTask<MarketDesData> task = new JmDataRequestTask<MarketDesData>(FinanceAty.this,false);
			task.execute(requestEntity, MarketDesData.class, new JmDataRequestTask.JmRequestListener<MarketDesData>() {

				@Override
				public boolean onSuccess(MarketDesData response) {
					// Opens the page only when the response, its result and a non-empty url are
					// all present. Otherwise a toast is shown, and a failed request does nothing
					// here.
					if(response != null && response.result != null && !TextUtils.isEmpty(response.result.url)){
						Intent mIntent = new Intent(FinanceAty.this, CordovaWebActivity.class);
						mIntent.putExtra("cordova_url", response.result.url);
						mIntent.putExtra("title", "\u8d22\u52a1\u7ba1\u7406\u8bf4\u660e");
						startActivity(mIntent);
					}else{
						mShowTools.toast("\u65e0\u6cd5\u83b7\u53d6\u8d22\u52a1\u7ba1\u7406\u8bf4\u660e\u5730\u5740");
					}
					return false;
				}
				@Override
				public boolean onFail(ErrorMessage errorMessage) {
					return false;
				}
			});
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The scanned text is forwarded under the same "scanResult" key. resultCode is not
		// checked, so any result that carries data is forwarded.
		if (requestCode == RequestCode.CODE_BARCODE_SCAN) {
			if (data == null) {
				// Returning here skips the super.onActivityResult call below for an empty scan
				// result.
				return;
			}
			String searchOrderId = data.getStringExtra("scanResult");
			Intent intent = new Intent(FinanceAty.this, FinanceSearchAty.class);
			Bundle bundle = new Bundle();
			bundle.putString("scanResult", searchOrderId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class PagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Hands out the shared static fragment instances instead of creating new ones per
			// call.
			return FRAGMENTS[position];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public int getIconResId(int index) {
			// No tab icons are used; 0 stands for no icon resource.
			return 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}
	}

	/**
	 * Stores the pay info reported by a tab fragment and updates the pay views.
	 * 
	 * @param transferBean
	 */
	public void setPay(TransferBean transferBean) {
		// A null bean hides both pay views. Otherwise the fragment name decides which stored slot
		// is replaced, and a name matching neither fragment changes nothing.
		if (transferBean != null) {
			// The daily-bill report always drives the views directly; each view is shown only if
			// its text is non-empty.
			if (transferBean.getName().equals("T_AccountFinanceFrag")) {
				accountTrans = transferBean;
				if (!TextUtils.isEmpty(accountTrans.getPayTime())) {
					txtSettleTime.setVisibility(View.VISIBLE);
					txtSettleTime.setText(accountTrans.getPayTime());
				} else {
					txtSettleTime.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(accountTrans.getPayType())) {
					txtSettlePay.setVisibility(View.VISIBLE);
					txtSettlePay.setText(accountTrans.getPayType());
				} else {
					txtSettlePay.setVisibility(View.GONE);
				}
			} else if (transferBean.getName().equals(
					"T_SettleFinanceFragment")) {
				settleTrans = transferBean;
				// When a daily-bill report exists but lacks a time or a type, a settlement report
				// hides both views instead of showing its own values. When no daily-bill report
				// has arrived yet, the settlement values are shown.
				if (accountTrans != null
						&& (TextUtils.isEmpty(accountTrans.getPayTime())
								|| TextUtils
										.isEmpty(accountTrans.getPayType()))) {
					txtSettleTime.setVisibility(View.GONE);
					txtSettlePay.setVisibility(View.GONE);
				} else {
					if (!TextUtils.isEmpty(settleTrans.getPayTime())) {
						txtSettleTime.setVisibility(View.VISIBLE);
						txtSettleTime.setText(settleTrans.getPayTime());
					} else {
						txtSettleTime.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(settleTrans.getPayType())) {
						txtSettlePay.setVisibility(View.VISIBLE);
						txtSettlePay.setText(settleTrans.getPayType());
					} else {
						txtSettlePay.setVisibility(View.GONE);
					}
				}
			}
		} else {
			txtSettleTime.setVisibility(View.GONE);
			txtSettlePay.setVisibility(View.GONE);
		}

	}

	/** Updates the pay views for the selected tab **/
	public void setPay2(int index) {
		// Redraws from whatever bean was last stored for the page, so switching tabs restores that
		// tab's time and pay type without a new fragment report.
		switch (index) {
		case 0:
			if (accountTrans != null) {
				if (!TextUtils.isEmpty(accountTrans.getPayTime())) {
					txtSettleTime.setVisibility(View.VISIBLE);
					if(accountTrans != null && !TextUtils.isEmpty(accountTrans.getPayTime()))
						txtSettleTime.setText(accountTrans.getPayTime());
				} else {
					txtSettleTime.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(accountTrans.getPayType())) {
					txtSettlePay.setVisibility(View.VISIBLE);
					if(accountTrans != null && !TextUtils.isEmpty(accountTrans.getPayType()))
						txtSettlePay.setText(accountTrans.getPayType());
				} else {
					txtSettlePay.setVisibility(View.GONE);
				}
			} else {
				// Page 0 with no report yet hides both views.
				txtSettleTime.setVisibility(View.GONE);
				txtSettlePay.setVisibility(View.GONE);
			}
			break;
		case 1:
			// Page 1 with no settlement report yet leaves the views as they were, unlike page 0,
			// which hides them.
			if (settleTrans != null) {

				if (!TextUtils.isEmpty(settleTrans.getPayTime())) {
					txtSettleTime.setVisibility(View.VISIBLE);
					txtSettleTime.setText(settleTrans.getPayTime());
				} else {
					txtSettleTime.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(settleTrans.getPayType())) {
					txtSettlePay.setVisibility(View.VISIBLE);
					txtSettlePay.setText(settleTrans.getPayType());
				} else {
					txtSettlePay.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts tracking for the visible page when the screen returns, pairing with the end
		// event sent in onPause.
		DataPointUtils.sendStartPage(currentFragment);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataPointUtils.sendEndPage(currentFragment);
	}
}
