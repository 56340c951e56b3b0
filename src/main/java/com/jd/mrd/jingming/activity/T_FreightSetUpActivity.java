/*
 * Edits a store's delivery fee settings: the fee, the minimum order price, and whether orders
 * above a threshold ship free. The values arrive from the launching intent as strings in fen
 * (hundredths of a yuan) and are shown in yuan through fen2Yuan. On commit they are read back from
 * the fields, checked for emptiness, turned back into fen with yuan2Fen and sent to the server by
 * requestFreightChange. A successful save returns result 1 and closes the screen; cancel and the
 * back arrow just close it.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.jd.mrd.jingming.http.JmDataRequestTask.JmRequestListener;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

public class T_FreightSetUpActivity extends BaseActivity {

	@InjectView
	ImageView imgback;

	@InjectView(id = R.id.txt_freight_platform)
	private TextView txt_freight_platform;

	@InjectView
	TextView title_txt;

	@InjectView(id = R.id.view_freight_txt)
	private TextView view_freight_txt;

	@InjectView(id = R.id.layout_freight_rule)
	private LinearLayout layout_freight_rule;
	@InjectView(id = R.id.layout_startingprice)
	private LinearLayout layout_startingprice;

	@InjectView(id = R.id.edit_freight)
	private EditText edit_freight;
	@InjectView(id = R.id.edit_freight_begin)
	private EditText edit_freight_begin;
	@InjectView(id = R.id.img_freight_free)
	private ImageView img_freight_free;
	@InjectView(id = R.id.img_freight_pay)
	private ImageView img_freight_pay;

	@InjectView(id = R.id.layout_freight_free)
	private LinearLayout layout_freight_free;
	@InjectView(id = R.id.layout_freight_pay)
	private LinearLayout layout_freight_pay;
	@InjectView(id = R.id.edit_free)
	private EditText edit_free;

	@InjectView(id = R.id.btn_cancel)
	private Button btn_cancel;
	@InjectView(id = R.id.btn_commit)
	private Button btn_commit;

	private String tcost = "";
	private String stap = "";
	/**
	 * iftf holds the saved free-shipping choice; it is overwritten from the on-screen toggle only
	 * when the user commits.
	 */
	private boolean iftf = true;
	private boolean istap = true;
	private boolean isf = true; // 判断是否是运费设置

	private String fp = "";
	private int csl; // 1 或 2，为 2 时运费可编辑
	/**
	 * flag tracks the radio-style toggle on screen; it starts from iftf and is changed by the free
	 * and pay rows.
	 */
	private boolean flag=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_freight);
		// InitData must run before InitView, because the view setup reads csl, the flags and the
		// amounts that InitData fills in.
		InitData();
		InitView();		

	}

	public void InitData() {
		Intent intent=getIntent();
		// Missing extras fall back to csl 1 and false for the three booleans. Missing strings stay
		// null, which fen2Yuan turns into "0".
		csl = intent.getIntExtra("csl", 1);
		tcost = intent.getStringExtra("tcost");
		stap = intent.getStringExtra("stap");
		iftf = intent.getBooleanExtra("iftf", false);
		istap = intent.getBooleanExtra("istap", false);
		isf = intent.getBooleanExtra("isf", false);
		fp = intent.getStringExtra("fp");
		flag=iftf;

	}

	public void InitView() {
		title_txt.setText("运费设置");
		if (csl == 2) {
			edit_freight.setVisibility(View.VISIBLE);
			txt_freight_platform.setVisibility(View.GONE);
			view_freight_txt.setVisibility(View.VISIBLE);
		} else {
			edit_freight.setVisibility(View.GONE);
			txt_freight_platform.setVisibility(View.VISIBLE);
			view_freight_txt.setVisibility(View.GONE);

		}

		if (istap) {
			layout_startingprice.setVisibility(View.VISIBLE);
		} else {
			layout_startingprice.setVisibility(View.GONE);
		}
		if (isf) {
			layout_freight_rule.setVisibility(View.VISIBLE);
		} else {
			layout_freight_rule.setVisibility(View.GONE);
		}

		edit_freight.setText("" + fen2Yuan(tcost));
		edit_freight_begin.setText("" + fen2Yuan(stap));
		if (iftf) {
			img_freight_free.setImageResource(R.drawable.t_mark_order_selected);
			img_freight_pay
					.setImageResource(R.drawable.t_mark_order_unselected);
			// The free-shipping threshold is prefilled only when free shipping is on; otherwise
			// edit_free keeps whatever the layout gives it.
			edit_free.setText("" + fen2Yuan(fp));

		} else {

			img_freight_free
					.setImageResource(R.drawable.t_mark_order_unselected);
			img_freight_pay.setImageResource(R.drawable.t_mark_order_selected);

		}

		layout_freight_free.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				img_freight_free
						.setImageResource(R.drawable.t_mark_order_selected);

				img_freight_pay
						.setImageResource(R.drawable.t_mark_order_unselected);

				flag = true;
			}
		});

		layout_freight_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				img_freight_free
						.setImageResource(R.drawable.t_mark_order_unselected);

				img_freight_pay
						.setImageResource(R.drawable.t_mark_order_selected);

				flag = false;
			}
		});

		imgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tcost = "" + edit_freight.getText();
				stap = "" + edit_freight_begin.getText();
				iftf = flag;
				fp = "" + edit_free.getText();

				// An empty freight is rejected only when csl is 2, where the field is editable.
				// With csl 1 the field is hidden and prefilled, so it is never empty.
				if (csl == 2) {
					if ("".equals(tcost)) {
						toast("运费不能为空");
					} else {
						checkCommitData();
					}
				} else {
					checkCommitData();
				}

			}

			public void checkCommitData() {
				if ("".equals(stap)) {
					toast("起送价不能为空");
				} else {
					// The threshold is required only when free shipping is chosen. With pay
					// chosen, an empty fp is sent as "0" by yuan2Fen.
					if (iftf) {
						if ("".equals(fp)) {
							toast("满免金额不能为空");
						} else {
							requestFreightChange(yuan2Fen(tcost),
									yuan2Fen(stap), iftf, yuan2Fen(fp));

						}
					} else {
						requestFreightChange(yuan2Fen(tcost), yuan2Fen(stap),
								iftf, yuan2Fen(fp));
					}
				}

			}
		});

	}

	/**
	 * The arguments are already in fen; the fields with the same names are not touched here.
	 */
	public void requestFreightChange(String tcost, String stap, boolean iftf,
			String fp) {
		RequestEntity requestEntity = ServiceProtocol.saveFreightURL(tcost,
				stap, iftf, fp);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
				mContext);
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmRequestListener<BaseHttpResponse>() {

					@Override
					public boolean onSuccess(BaseHttpResponse resObj) {

						ToastUtils.showShort(mContext, "操作成功");
						// Result 1 tells the caller a save went through; closing any other way
						// leaves Android's default canceled result.
						setResult(1);
						finish();

						return true;
					}

					@Override
					public boolean onFail(ErrorMessage exception) {
						// On failure the screen stays open, so the user can change the values and
						// commit again.
						return false;
					}

				});

	}

	/**
	 * 元转分
	 * 
	 * @param yuan 元
	 * @return 分
	 */
	private String yuan2Fen(String yuan) {

		String fen;

		if (yuan == null || yuan.equals("")) {

			fen = "0";

		} else {

			// A non-numeric entry makes Double.parseDouble throw NumberFormatException. Rounding
			// avoids float error: "1.15" times 100 gives 114.99999999999999, which rounds to 115
			// instead of truncating to 114.
			double y = Double.parseDouble(yuan);
			int y1 = (int) Math.round(y * 100);
			fen = String.valueOf(y1);
		}
		return fen;
	}

	/**
	 * 分转元
	 * 
	 * @param fen 分
	 * @return 元
	 */
	private String fen2Yuan(String fen) {
		String yuan;
		if (null == fen || fen.equals("")) {
			yuan = "0";
		} else {
			// Whole-yuan amounts drop the decimal point: "200" ends in "00" and becomes "2". Other
			// values use double division, so "150" becomes "1.5".
			int strleng = fen.length();
			double f = Double.parseDouble(fen);

			if (strleng > 2) {

				String s = fen.substring(strleng - 2, strleng);
				if ("00".equals(s)) {
					int y = (int) (f / 100);
					yuan = String.valueOf(y);
				} else {
					yuan = String.valueOf(f / 100);
				}
			} else {
				// A bare "0" becomes "0" rather than "0.0". Other one- or two-digit values go
				// through double division, so "50" gives "0.5" and "5" gives "0.05".
				if ("0".equals(fen)) {
					int y = (int) (f / 100);
					yuan = String.valueOf(y);
				} else {
					yuan = String.valueOf(f / 100);
				}
			}

		}
		return yuan;
	}

}
