/*
 * Home screen that first shows a store chooser and later the chosen store's name. Each onResume
 * switches to the chooser, whose list MenuManager shows in framgent_content; a MainMenuEvent
 * switches back to the store-name view. The chooser fragment reports back through
 * chgStoreOnReturnFuntion, which either moves on with the chosen store or ends the process. The
 * static flag, read from the "checks" extra, decides whether the left button is shown. It also
 * decides whether back closes only this screen or asks to quit the app.
 */
package com.jd.mrd.jingming.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.SAFUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.MenuManager;
import com.jd.mrd.jingming.domain.event.MainMenuEvent;
import com.jd.mrd.jingming.fragment.T_ChgStoreFragment;
import com.jd.mrd.jingming.map.domain.HomeActivityMenu;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.InitUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.CommonDialog.DialogCallback;
import com.jd.mrd.jingming.view.dialog.JMLoadingDialog;

import java.util.HashMap;
import java.util.List;

//京明管家首页
public class T_HomeActivity extends BaseActivity implements T_ChgStoreFragment.ChgStoreOnReturnListener {
	@InjectView(id = R.id.setup_rl)
	private RelativeLayout setupRelativeLayout;
	@InjectView(id = R.id.txt_home_title_store)
	private TextView storeTxt;
	@InjectView(id = R.id.txt_home_title_chgstore)
	private TextView txtChgStore;
	@InjectView(id = R.id.framgent_content)
	private RelativeLayout chgStoreRelativeLayout;
	@InjectView(id = R.id.homeView)
	private RelativeLayout homeView;
	@InjectView(id = R.id.btn_home_title_cancle)
	private Button btnCancle;
	@InjectView(id = R.id.img_sound)
	private ImageView imgSound;
	@InjectView(id = R.id.layoutLeft)
	private RelativeLayout layoutLeft;

	@InjectView(id = R.id.home_title)
	private RelativeLayout home_title;

	private int setupStatus = 0;

	private Animation hideAnim;
	private Animation showAnim;

	// 首页总控
	MenuManager menuManager;

	private List<HomeActivityMenu> functionActivities;

	private String storeName = null;
	private String storeId = null;
	
	@InjectView(id = R.id.home_function_gv)
	private GridView functionGv;

	protected JMLoadingDialog mDialog;
	
	boolean isTest=false;

	/**
	 * The field is static, so its value carries over to any later instance until the next initData
	 * overwrites it.
	 */
	public static boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The view stays hidden until showChgStore(true) runs in onResume.
		homeView.setVisibility(View.GONE);
		menuManager = new MenuManager(getSupportFragmentManager(),
				R.id.framgent_content);
		functionGv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		initData();
	}

	private void initData() {

		if (getIntent() != null) {
			flag = getIntent().getBooleanExtra("checks", false);
			if (flag) {
				layoutLeft.setVisibility(View.VISIBLE);
			} else {
				layoutLeft.setVisibility(View.GONE);
			}
		} else {
			layoutLeft.setVisibility(View.GONE);
		}

		// The name is read only once here; showChgStore uses it to decide whether the cancel
		// button appears and what title the store-name view shows.
		storeName = CommonUtil.getStoreName();
		layoutLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		showChgStore(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Splits 98% of the display height, minus the action bar, the title and the top gap, into
	 * three rows, then subtracts four center gaps from each row. At density 1 on a 1000 px screen:
	 * 980 - 48 - 60 - 2 = 870, 870 / 3 = 290, and 290 - 4 = 286 px.
	 */
	public int loadScreen() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int actionHegiht = SAFUtils.dip2px(mContext, 48);
		int titleHegiht = SAFUtils.dip2px(mContext, 60);

		int gap_up = SAFUtils.dip2px(mContext, 2);

		int gap_center = SAFUtils.dip2px(mContext, 1);

		int screenHeight = display.getHeight() * 98 / 100;

		int block = (screenHeight - actionHegiht - titleHegiht - gap_up) / 3;
		int gvItemHeiht = block - gap_center * 4;

		L.d("loadScreen-->>gvItemHeiht:" + gvItemHeiht);

		return gvItemHeiht;
	}


	private void showChgStore(boolean showflg) {

		if (showflg) {
			homeView.setVisibility(View.VISIBLE);
			// 显示门店列表【隐藏门店名称】

			storeTxt.setText("请选择要进入的门店");
			// The cancel button appears only when CommonUtil.getStoreName returned a non-empty
			// name.
			if (TextUtils.isEmpty(storeName)) {
				txtChgStore.setVisibility(View.GONE);
				btnCancle.setVisibility(View.GONE);
			} else {
				txtChgStore.setVisibility(View.GONE);
				btnCancle.setVisibility(View.VISIBLE);
			}

			chgStoreRelativeLayout.setVisibility(View.VISIBLE);
			menuManager.show(MenuManager.MenuType.CHANGE_STORE.ordinal());

			// 隐藏标题
			home_title.setVisibility(View.GONE);

		} else {

			menuManager.show(MenuManager.MenuType.HIDEN.ordinal());
			// 显示门店名称【隐藏门店列表】
			storeTxt.setText(storeName);
			txtChgStore.setVisibility(View.VISIBLE);

			btnCancle.setVisibility(View.GONE);
			chgStoreRelativeLayout.setVisibility(View.GONE);
			home_title.setVisibility(View.VISIBLE);

			// 切换门店关闭键盘
			SAFUtils.hideSoftInputFromWindow(mContext, btnCancle);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.home_activity_layout, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
				// 首页拦截
				if (!flag) {
					// Confirming clears saved state with clearOnExit and clearWelcome, then
					// finishes and ends the whole process with System.exit(0). Cancelling leaves
					// the screen as it is.
					new CommonDialog(T_HomeActivity.this, "是否退出程序？", "确定",
							"取消", new DialogCallback() {

								@Override
								public void onClickOK(String message) {

									
									clearOnExit();
									clearWelcome();
									
									T_HomeActivity.this.finish();
									System.exit(0);
								}

								@Override
								public void onClickCancel() {

								}

							}).showDialog();

				} else
					finish();
				// Back is consumed in both branches, so the default handling never also runs for
				// it.
				return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void chgStoreOnReturnFuntion(StoreInfoBean info, String returnfunction) {
		if(returnfunction!=null){
			// The value "1" records a Clickstore data point with the current store id and hands
			// off to InitUtil.goNext. Any other non-null value exits the app the same way as
			// confirming the quit dialog, and null does nothing.
			if(returnfunction.equals("1")){
			
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("store_id", CommonBase.getStoreId());
				DataPointUtils.addPointClick("Clickstore", map);
				
				new InitUtil(this).goNext();
				
			}else{
				clearOnExit();
				clearWelcome();
				T_HomeActivity.this.finish();
				System.exit(0);
			}
			
		}
		
		
	}
	
	/**
	 * 切换主页
	 * 
	 * @param event
	 */
	@Subscribe
	public void onMainMenuEvent(MainMenuEvent event) {
		// This handler receives events from the SAF event bus and switches from the chooser to the
		// store-name view. The next onResume shows the chooser again.
		showChgStore(false);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
