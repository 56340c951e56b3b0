/*
 * Loads the store's funnel once in onCreate through JmDataRequestTask;
 * MDetailActivityAnalysisListener copies the five section objects into fields and calls showData,
 * which fills the texts and clicks a first bar per section. Each section has an open flag, a state
 * icon and more/less views, and separate listener classes read and write these package-private
 * fields directly. Permission-gated shortcuts look up a code in the cached permission JSON through
 * findPermission and open its URL in CordovaWebActivity. After loading, a guide dialog is posted
 * while the stored visit count is below three.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.data.MDetail;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.makemoney.ChooseStoreView;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.view.dialog.MyCommonDialog;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's earn funnel (makemoney/analysis): money gained and lost at cart, settlement,
 * delivery, bad reviews and after-sale, each section collapsible, with bars and shortcuts.
 */
public class MDetailActivity extends BaseActivity {

    /**
     * Guide dialog built once in onCreate from dialog_mdetail_guide, whose I-know button has its
     * own listener.
     */
    MyCommonDialog dialog;
    /**
     * Visit count read in onCreate; showData posts the guide only for 0, 1 and 2.
     */
    int count;
    boolean isMenu;
    View js_menu;
    /**
     * Open flags of the cart (lost), settlement, delivery, bad-review and after-sale sections;
     * they start false, and the toggle listener flips the flag before drawing.
     */
    boolean lost, js, tt, cp, sh;
    ImageView lost_state, js_state, tt_state, cp_state, sh_state;
    View lost_more, lost_less, js_more, js_less, tt_more, tt_less, cp_more, cp_less, sh_more, sh_less;
    /**
     * The last reply as delivered; the five section fields below are copied from its result and
     * keep older values when a reply has no result.
     */
    MDetail detail;
    MDetail.Cartrate jiache;
    MDetail.Balrate jiesuan;
    MDetail.Delirate tuotou;
    MDetail.Bcrate chaping;
    MDetail.Asrate shouhou;
    ImageView js_iv_g, js_iv_l, tt_iv_g, tt_iv_l;
    TextView js_p, js_m, tt_p, tt_m, sh_p, sh_m;
    /**
     * Seven slots that match the seven layout ids; showData makes bar i visible only when i is
     * below the number of after-sale days.
     */
    TextView[] sh_tv = new TextView[7];
    ImageView[] sh_iv = new ImageView[7];
    private ChooseStoreView chooseStoreView;
    /**
     * Created on the main thread during construction, so delayed posts such as the guide run on
     * the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdetail);
        // ChooseStoreView gets the title bar, its list panel and the scroll view, and sees every
        // touch through dispatchTouchEvent below.
        chooseStoreView = new ChooseStoreView(this, (LinearLayout) findViewById(R.id.mdetail_layout_title),
                (LinearLayout) findViewById(R.id.mdetail_layout_listview), findViewById(R.id.mdetail_scroll));
        chooseStoreView.setBackIconVisible(true);
        lost_state = (ImageView) findViewById(R.id.lost_state);
        js_state = (ImageView) findViewById(R.id.js_state);
        tt_state = (ImageView) findViewById(R.id.tt_state);
        cp_state = (ImageView) findViewById(R.id.cp_state);
        sh_state = (ImageView) findViewById(R.id.sh_state);
        lost_more = findViewById(R.id.lost_more);
        lost_less = findViewById(R.id.lost_less);
        js_more = findViewById(R.id.js_more);
        js_less = findViewById(R.id.js_less);
        tt_more = findViewById(R.id.tt_more);
        tt_less = findViewById(R.id.tt_less);
        cp_more = findViewById(R.id.cp_more);
        cp_less = findViewById(R.id.cp_less);
        sh_more = findViewById(R.id.sh_more);
        sh_less = findViewById(R.id.sh_less);
        js_menu = findViewById(R.id.js_menu);
        js_iv_g = (ImageView) findViewById(R.id.js_iv_g);
        js_iv_l = (ImageView) findViewById(R.id.js_iv_l);
        tt_iv_g = (ImageView) findViewById(R.id.tt_iv_g);
        tt_iv_l = (ImageView) findViewById(R.id.tt_iv_l);
        js_p = (TextView) findViewById(R.id.js_p);
        js_m = (TextView) findViewById(R.id.js_m);
        tt_p = (TextView) findViewById(R.id.tt_p);
        tt_m = (TextView) findViewById(R.id.tt_m);
        sh_p = (TextView) findViewById(R.id.sh_p);
        sh_m = (TextView) findViewById(R.id.sh_m);
        int[] tvIds = {R.id.sh_tv0, R.id.sh_tv1, R.id.sh_tv2, R.id.sh_tv3, R.id.sh_tv4, R.id.sh_tv5, R.id.sh_tv6};
        int[] ivIds = {R.id.sh_iv0, R.id.sh_iv1, R.id.sh_iv2, R.id.sh_iv3, R.id.sh_iv4, R.id.sh_iv5, R.id.sh_iv6};
        for (int i = 0; i < 7; i++) {
            sh_tv[i] = (TextView) findViewById(tvIds[i]);
            sh_iv[i] = (ImageView) findViewById(ivIds[i]);
            // Each bar gets its own listener holding its index, which picks that day from
            // shouhou.bcdetail.
            sh_iv[i].setOnClickListener(new MDetailActivityAfterSaleBarClickListener(this, i));
        }
        // Inflated without a parent because it becomes the dialog's content.
        View guide = LayoutInflater.from(this).inflate(R.layout.dialog_mdetail_guide, null);
        guide.findViewById(R.id.mdetail_iknow).setOnClickListener(new MDetailActivityIKnowClickListener(this));
        dialog = new MyCommonDialog().setView(guide).build(this);
        findViewById(R.id.mdetail_help).setOnClickListener(new MDetailActivityHelpClickListener(this));
        findViewById(R.id.mdetail_more_data).setOnClickListener(new MDetailActivityMoreDataClickListener(this));
        // Shortcut buttons; the after-sale one, for example, logs a point, saves skip id 4 and
        // finishes.
        findViewById(R.id.lost_action).setOnClickListener(new MDetailActivityCartActionClickListener(this));
        findViewById(R.id.js_menu_time).setOnClickListener(new MDetailActivitySettlementTimeClickListener(this));
        findViewById(R.id.js_menu_freight).setOnClickListener(new MDetailActivitySettlementFreightClickListener(this));
        findViewById(R.id.js_menu_activity).setOnClickListener(new MDetailActivitySettlementMarketingClickListener(this));
        findViewById(R.id.js_action).setOnClickListener(new MDetailActivitySettlementMenuClickListener(this));
        findViewById(R.id.tt_action).setOnClickListener(new MDetailActivityDeliveryActionClickListener(this));
        findViewById(R.id.cp_action).setOnClickListener(new MDetailActivityBadReviewActionClickListener(this));
        findViewById(R.id.sh_action).setOnClickListener(new MDetailActivityAfterSaleActionClickListener(this));
        // Each section has three ways to change its open state: fold collapses, the less summary
        // expands and the state icon toggles; for the after-sale and bad-review sections all three
        // set the same flag, icon and visibility.
        findViewById(R.id.lost_fold).setOnClickListener(new MDetailActivityCartFoldClickListener(this));
        findViewById(R.id.js_fold).setOnClickListener(new MDetailActivitySettlementFoldClickListener(this));
        findViewById(R.id.tt_fold).setOnClickListener(new MDetailActivityDeliveryFoldClickListener(this));
        findViewById(R.id.cp_fold).setOnClickListener(new MDetailActivityBadReviewFoldClickListener(this));
        findViewById(R.id.sh_fold).setOnClickListener(new MDetailActivityAfterSaleFoldClickListener(this));
        lost_less.setOnClickListener(new MDetailActivityCartExpandClickListener(this));
        js_less.setOnClickListener(new MDetailActivitySettlementExpandClickListener(this));
        tt_less.setOnClickListener(new MDetailActivityDeliveryExpandClickListener(this));
        cp_less.setOnClickListener(new MDetailActivityBadReviewExpandClickListener(this));
        sh_less.setOnClickListener(new MDetailActivityAfterSaleExpandClickListener(this));
        lost_state.setOnClickListener(new MDetailActivityCartToggleClickListener(this));
        js_state.setOnClickListener(new MDetailActivitySettlementToggleClickListener(this));
        tt_state.setOnClickListener(new MDetailActivityDeliveryToggleClickListener(this));
        cp_state.setOnClickListener(new MDetailActivityBadReviewToggleClickListener(this));
        sh_state.setOnClickListener(new MDetailActivityAfterSaleToggleClickListener(this));
        js_iv_g.setOnClickListener(new MDetailActivitySettlementGainBarClickListener(this));
        js_iv_l.setOnClickListener(new MDetailActivitySettlementLossBarClickListener(this));
        tt_iv_l.setOnClickListener(new MDetailActivityDeliveryLossBarClickListener(this));
        tt_iv_g.setOnClickListener(new MDetailActivityDeliveryGainBarClickListener(this));
        // Read before the request starts, so it is set when showData runs from the reply.
        count = CommonBase.getMDetailCount();
        // The reply comes later through the listener, which stores the sections and calls
        // showData; a failed reply leaves the layout's own text in place.
        new JmDataRequestTask<MDetail>(this).execute(ServiceProtocol.analysis(), MDetail.class, new MDetailActivityAnalysisListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The funnel is a page of its own for the click points ("funnel").
        DataPointUpdata.getHandle().sendDJStartPage(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The store chooser sees each touch first, and the event still goes on to the views either
        // way.
        if (chooseStoreView != null) {
            chooseStoreView.touchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Fills each section from the loaded funnel; the guide shows on the first three visits. */
    void showData() {
        // Null rate or money parts print as empty text through nz; for example, gain values 2% and
        // 30 fill the first line and the loss values the second.
        if (jiache != null) {
            setText(R.id.lost_less, jiache.des);
            setText(R.id.lost_des, "加车率提升 " + nz(jiache.gtacr) + "，赚取 ¥" + nz(jiache.gtmny)
                    + "\n加车率下降 " + nz(jiache.lsacr) + "，损失 ¥" + nz(jiache.lsmny));
        }
        if (jiesuan != null) {
            setText(R.id.js_less, jiesuan.des);
            setText(R.id.js_des, jiesuan.des);
            // performClick runs the gain-bar listener as if tapped, so settlement opens with its
            // gain figures shown; the delivery loss bar below works the same way.
            js_iv_g.performClick();
        }
        if (tuotou != null) {
            setText(R.id.tt_less, tuotou.des);
            setText(R.id.tt_des, tuotou.des);
            tt_iv_l.performClick();
        }
        if (chaping != null) {
            setText(R.id.cp_less, chaping.des);
            // Starts with des and adds one line per day with date, bad-review count and money
            // lost.
            StringBuilder sb = new StringBuilder(nz(chaping.des));
            if (chaping.bcdetail != null) {
                for (MDetail.Bcdetail day : chaping.bcdetail) {
                    sb.append("\n").append(nz(day.date)).append("  差评 ").append(nz(day.bcnum))
                            .append(" 条，损失 ¥").append(nz(day.lsmny));
                }
            }
            setText(R.id.cp_des, sb.toString());
        }
        if (shouhou != null) {
            setText(R.id.sh_less, shouhou.des);
            setText(R.id.sh_des, shouhou.des);
            // Example: three after-sale days make bars 0 to 2 visible and 3 to 6 invisible, then
            // bar 2, the last entry, is clicked to select it.
            int days = shouhou.bcdetail == null ? 0 : shouhou.bcdetail.size();
            for (int i = 0; i < sh_iv.length; i++) {
                // INVISIBLE rather than GONE keeps hidden bars' space, so the row layout does not
                // shift.
                sh_iv[i].setVisibility(i < days ? View.VISIBLE : View.INVISIBLE);
            }
            if (days > 0) {
                sh_iv[days - 1].performClick();
            }
        }
        // The 500 ms delay lets the data fill the screen first; a reply without a result never
        // reaches here, so no guide is posted then.
        if (count < 3) {
            handler.postDelayed(new MDetailActivityShowGuideRunnable(this), 500);
        }
    }

    /**
     * Each id must be a TextView in activity_mdetail, including the less views, or the cast
     * throws.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(nz(text));
    }

    /**
     * Maps null to empty, so missing fields show nothing instead of the text "null" that
     * StringBuilder would append.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private MyInfoPermission findPermission(String code) {
        // Prefs are read and parsed on every call, so isCanTo followed by ToEv parses the JSON
        // twice.
        String json = AppPrefs.get(this).getMyInfoPermission();
        if (json == null || json.isEmpty()) {
            return null;
        }
        // getParameterized builds the runtime type ArrayList<MyInfoPermission>, which Gson needs
        // because the generic list type is erased.
        List<MyInfoPermission> list = new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, MyInfoPermission.class).getType());
        if (list != null) {
            for (MyInfoPermission permission : list) {
                // code is the receiver, so it must be non-null once the list has entries; the
                // first entry with an equal code wins.
                if (code.equals(permission.getCode())) {
                    return permission;
                }
            }
        }
        return null;
    }

    /** Whether the account holds the "My" page entry of this code. */
    boolean isCanTo(String code) {
        // True only when the cached list exists and has an entry with exactly this code.
        return findPermission(code) != null;
    }

    /** Opens the web page of the "My" page entry of this code. */
    void ToEv(String code) {
        MyInfoPermission permission = findPermission(code);
        // Does nothing without the permission; callers such as the bad-review button check isCanTo
        // first so they can show a toast.
        if (permission == null) {
            return;
        }
        Intent intent = new Intent(this, CordovaWebActivity.class);
        // The entry's URL goes through CommonUtil.buildUrl before CordovaWebActivity gets it as
        // cordova_url, and the entry's name becomes the page title.
        intent.putExtra("cordova_url", CommonUtil.buildUrl(permission.getUrl()));
        intent.putExtra("title", permission.getName());
        startActivity(intent);
    }
}
