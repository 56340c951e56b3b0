/*
 * Routes an activity once the app starts: a user who is not logged in is sent to the login screen,
 * and a logged-in user triggers an init request. The init response's flags, badge counters,
 * permissions and store settings are written into CommonBase and AppPrefs, and then the user is
 * sent to the main or home screen. savePermission must run before dealStore, because
 * StartActivityWithPermission reads menuActivities, which only savePermission creates. Failed
 * requests and accounts with no role show a dialog that logs out on OK. The static
 * checkUpdateState flag is shared by every instance and is set only through setDone.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.salesuite.saf.utils.SAFUtils;

import com.jd.mrd.jingming.activity.T_HomeActivity;
import com.jd.mrd.jingming.activity.T_LoginActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.data.PushRegisterData;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.InitResponse;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.map.domain.ActivityButtonPermission;
import com.jd.mrd.jingming.map.domain.HomeActivityMenu;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.CommonService;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;

public class InitUtil {
	/**
	 * Host activity that is used for dialogs, navigation and starting services; goNext does
	 * nothing when it is null.
	 */
	BaseActivity activity;
	public static boolean checkUpdateState = false;
	/**
	 * Stays null until savePermission builds it for each successful init.
	 */
	private ArrayList<HomeActivityMenu> menuActivities;//权限最终的List

	public InitUtil(BaseActivity activity){
		this.activity = activity;
	};
	public static void setDone(){
		checkUpdateState = true;
	}
	/**
	 * Holds the pdt block of the last successful response and may be null.
	 */
	private InitResponse.Pdt pdt;
	public void goNext(){
		if(activity != null){
			if(User.currentUser().isLoggedIn()){
				requestInit();
			} else {
				// Skips the redirect when the host is already the login screen, so login does not
				// reopen itself. REORDER_TO_FRONT reuses an existing login instance, and finish
				// keeps back from returning here.
				if(!activity.getComponentName().getClassName().contains("T_LoginActivity")){
					Intent loginIntent = new Intent();
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					loginIntent.setClass(activity, T_LoginActivity.class);
					activity.startActivity(loginIntent);
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					activity.finish();
				}
			}
		}
	}

	/**
	 * A missing or empty cookie in the "UserInfo" preferences counts as logged out; any other
	 * value counts as logged in.
	 */
	private boolean isLogin(){
		return !JMApp.getInstance().getSharedPreferences("UserInfo", Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS).getString("cookie", "").equals("");
	}

	/**
	 * Both callbacks return true after handling the result themselves by showing a dialog or
	 * navigating.
	 */
	private void requestInit() {
		final RequestEntity requestEntity = ServiceProtocol.getInit();
		JmDataRequestTask<InitResponse> drt = new JmDataRequestTask<InitResponse>(activity, true);
		drt.execute(requestEntity, InitResponse.class, new JmDataRequestTask.JmRequestListener<InitResponse>() {
			@Override
			public boolean onSuccess(InitResponse response) {
				// A null response or result is handled as an account error, and its dialog only
				// finishes the activity.
				if(response != null && response.result != null){
					pdt = response.result.pdt;
					if(pdt != null){
						CommonBase.saveIsale(pdt.isale);
						CommonBase.saveIstock(pdt.istock);
						// The skip flag and skip ID 50 are saved unless both isale and istock are
						// true. For example, isale=true and istock=false saves them. This branch
						// never clears an earlier skip flag.
						if(!(pdt.isale && pdt.istock)){
							CommonBase.saveIsSkip(true);
							CommonBase.saveSkipID(50);
						}
					} else {
						// A missing pdt defaults both flags to true, the same as a failed request.
						CommonBase.saveIsale(true);
						CommonBase.saveIstock(true);
					}
					// A null or empty pmn means no role is configured, so nothing is stored and
					// the dialog logs out. Otherwise the key is replaced only by a non-empty sck.
					if(response.result.pmn != null && response.result.pmn.size()>0){
						if(response.result.sck != null &&!"".equals(response.result.sck)){
							User.currentUser().setKey(response.result.sck);
						}
						initNum();
						savePermission(response);
						dealStore(response);
					}else{
						CommonDialog cd = new CommonDialog(activity, "此账号未配置角色，请配置后登录", "确定", new CommonDialog.DialogSingleCallback() {
							@Override
							public void onClickOK() {
								User.currentUser().logout(activity);
							}
						});
						cd.showDialog();
					}
				} else {
					CommonDialog cd = new CommonDialog(activity, "此账号存在异常，请退出后重新进入", "确定", new CommonDialog.DialogSingleCallback() {
						@Override
						public void onClickOK() {
							activity.finish();
						}
					});
					cd.showDialog();
				}
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage errorMessage) {
				// Substitutes a default text for a null or empty message so the dialog never shows
				// blank.
				if(errorMessage.msg == null || "".equals(errorMessage.msg)){
					errorMessage.msg = "初始化失败";
				}
				CommonBase.saveIsale(true);
				CommonBase.saveIstock(true);
				CommonDialog cd = new CommonDialog(activity, errorMessage.msg, "确定", new CommonDialog.DialogSingleCallback() {
					@Override
					public void onClickOK() {
						User.currentUser().logout(activity);
					}
				});
				cd.showDialog();
				return true;
			}
		});
	}

	/**
	 * Resets every badge count and red-dot flag so a fresh login starts without stale numbers from
	 * a previous session.
	 */
	private void initNum(){
		//隐藏列表右上角数字
		CommonBase.saveAfterOrderNum(0);//售后订单，红点
		CommonBase.saveNewOrderCount(0);//新订单
		CommonBase.saveErrorToalOrderCount(0);//异常订单
		CommonBase.saveEvaluateCount(0);//差评
		CommonBase.saveStockCount(0);//缺货数量
		CommonBase.saveUnCheckOrderRM(false);//未确认订单红点
		CommonBase.saveNewFoodWaitOrderCount(0);//待接单
		CommonBase.saveWaitFoodNF(false);//待接单
		CommonBase.saveAfterOrderNum(0);//是否有新使用/退货退款
		CommonBase.saveAfterCheckOrderNum(0);//商家待审核售后单数目
		CommonBase.saveUnPrintOrderCount(0);//商家未打印订单数目
	}

	protected void dealStore(InitResponse response) {
		final InitResponse.Spmn spmn = response.result.spmn;
		// An empty store ID skips all store setup and opens the home screen with checks=false.
		if(!"".equals(CommonBase.getStoreId()) ){
			// When isv is true, all settings are applied at once. When it is false, spmn.msg is
			// shown and only a subset is applied after OK; store type, auto-print and print
			// settings are left untouched in that case.
			if(spmn.isv){
				// A zero ls or sty keeps the previously saved value.
				if(spmn.ls != 0){
					CommonBase.saveListStyle(spmn.ls);
				}
				CommonBase.saveStoreType(spmn.ipus);
				if(spmn.sty != 0){
					CommonBase.saveListType(spmn.sty);
				}
				// Only the exact string "0" enables auto receive; any other value, including null,
				// disables it.
				if("0".equals(spmn.iar)){
					CommonBase.setAutoReceiceOrder(true);
				} else {
					CommonBase.setAutoReceiceOrder(false);
				}
				CommonBase.saveLogoUrl(spmn.lu);
				CommonBase.setIsAutoPrint(spmn.atyp);
				// For example, prt=4 saves 2 copies with receipts on, and prt=3 turns receipts off
				// without touching the copy count. Any other value, such as 1, saves 1 copy with
				// receipts on.
				if(spmn.prt ==4){
					//开启2联
					CommonBase.savePrintNum(2);
					CommonBase.saveReceiptSetup(true);
				}else if (spmn.prt ==3) {
					CommonBase.saveReceiptSetup(false);
				}else {
					//开启1联
					CommonBase.savePrintNum(1);
					CommonBase.saveReceiptSetup(true);
				}
				// Navigation comes last because it finishes the host activity after the service,
				// alarm and push are started.
				Intent intent = new Intent(activity, CommonService.class);
				activity.startService(intent);
				AlarmUtils.invokeFirstRequestOrderNum();
				registerPush();
				StartActivityWithPermission();
			} else {
				CommonDialog cd = new CommonDialog(activity,
						spmn.msg, "知道了", new CommonDialog.DialogSingleCallback() {
					@Override
					public void onClickOK() {
						if(spmn.ls != 0){
							CommonBase.saveListStyle(spmn.ls);
						}
						if(spmn.sty != 0){
							CommonBase.saveListType(spmn.sty);
						}
						if("0".equals(spmn.iar)){
							CommonBase.setAutoReceiceOrder(true);
						} else {
							CommonBase.setAutoReceiceOrder(false);
						}
						CommonBase.saveLogoUrl(spmn.lu);
						Intent intent = new Intent(activity, CommonService.class);
						activity.startService(intent);
						AlarmUtils.invokeFirstRequestOrderNum();
						registerPush();
						StartActivityWithPermission();
					}
				});
				cd.showDialog();
			}
		}else{
			Intent intent = new Intent(activity, T_HomeActivity.class);
			intent.putExtra("checks", false);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Opens MainActivity when menuActivities has entries; otherwise it toasts a no-permission
	 * message and only finishes.
	 */
	private void StartActivityWithPermission() {
		if(menuActivities.size() > 0 ){
			Intent intents = new Intent(activity, MainActivity.class);
			DLog.d("changeActivity", "Init" + activity.toString());
			activity.startActivity(intents);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			activity.finish();

		}else{
			new ShowTools().toastInThreadBottom(activity, "账号没有权限");
			activity.finish();
		}
	}

	/**
	 * Clears the stored permissions first, so permissions dropped on the server do not survive
	 * from an earlier login.
	 */
	protected void savePermission(InitResponse response) {
		//清除权限sp
		CommonBase.initPermission();
		menuActivities = new ArrayList<>();
		ArrayList<MyInfoPermission> myInfoPermisson = new ArrayList<MyInfoPermission>();
		for (InitResponse.Pmn permission : response.result.pmn) {
			if("1".equals(permission.style)){
				//我的-界面
				if(permission.rc.equals("menu_comment_management")){
					CommonBase.saveCommentManager(true);//登录后是否有评价单权限
				}
				// Every style "1" code except virt_picking_management goes into the my-info list
				// with 0 and false.
				if(!permission.rc.equals("virt_picking_management")){
					myInfoPermisson.add(new MyInfoPermission(permission.rc, permission.rn, permission.url, permission.icon, 0,  false));
				}
			}else if("2".equals(permission.style)){
				//tabbar----- 列表

				//订单管理权限
				if(permission.rc.equals("menu_order_manage")){
					// The order-manage permission adds the exception menu entry rather than an
					// order-manage one. For both special codes, the generic lookup below also
					// runs.
					CommonBase.saveOrderManager(true);
					menuActivities.add(new HomeActivityMenu(HomeActivityMenu.MenuType.getMenuTypeByCode("menu_exception_manage")));
				}
				if(permission.rc.equals("menu_make_money")){
					CommonBase.saveEarnPermission(true);
					menuActivities.add(new HomeActivityMenu(HomeActivityMenu.MenuType.getMenuTypeByCode("menu_make_money")));
				}

				if(HomeActivityMenu.MenuType.getMenuTypeByCode(permission.rc) != null){
					// Saves the server title under its code and overwrites menuTitle on the object
					// the lookup returns, so every later user of that menu type sees the new
					// title.
					CommonBase.getJdSharedPreferences().edit().putString(permission.rc, permission.rn).commit();
					HomeActivityMenu.MenuType.getMenuTypeByCode(permission.rc).menuTitle = permission.rn;
					menuActivities.add(new HomeActivityMenu(HomeActivityMenu.MenuType.getMenuTypeByCode(permission.rc)));
				}
			}else if("3".equals(permission.style)){
				// 底部按钮状态
				ActivityButtonPermission.getMenuTypeByCode(permission.rc);
			}else if("4".equals(permission.style)){

			}
		}
		// menu_main is appended after all the server-driven entries for every account.
		menuActivities.add(new HomeActivityMenu(HomeActivityMenu.MenuType.getMenuTypeByCode("menu_main")));
		AppPrefs.get(activity).setMenuPermission(SAFUtils.printObject(menuActivities));
		//存储“我的”权限List
		AppPrefs.get(activity).saveMyInfoPermission(SAFUtils.printObject(myInfoPermisson));

		// When getNoAndNewOrder is false, both new-order and unhandled-order reminders are
		// switched on.
		if(!CommonBase.getNoAndNewOrder()) {
			CommonBase.saveNewOrderRemind(true);
			CommonBase.saveNoHandleOrderRemind(true);
		}
	}
	/**
	 * Push is registered only with a store ID, the new-order reminder on and order-manager
	 * permission. Without that permission, the reminder is turned off and push is unregistered.
	 * With the reminder off, push is only unregistered.
	 */
	private void registerPush() {
		if (!TextUtils.isEmpty(CommonBase.getStoreId())) {
			if (CommonBase.getNewOrderRemind()) {
				if(CommonBase.getOrderManager()){
					CommonBase.saveNewOrderRemind(true);
					PushRegisterData.getInstance().PushRegister(JMApp.getInstance(), true);
					DLog.e("PushTest", "调用注册push");
				}else{
					CommonBase.saveNewOrderRemind(false);
					PushRegisterData.getInstance().unPushRegister();
					DLog.e("PushTest", "调用反注册push1");
				}
			} else {
				PushRegisterData.getInstance().unPushRegister();
				DLog.e("PushTest", "调用反注册push2");
			}
		}
	}

}
