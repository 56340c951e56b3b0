/*
 * Shows one side of the earnings dashboard, chosen by the "index" argument: 1 gives the earn
 * variant and any other value gives the loss variant. onCreateView injects the annotated views,
 * styles them for that variant and attaches the click handlers. showData later fills in the
 * numbers from an EarnMain response and stores its cntenough flag. Both the detail button and the
 * whole panel check that flag when clicked: if it is true they log a tracking point and open
 * WebNewActivity on the earn page, otherwise they show a custom toast. Until showData runs,
 * cntenough is false, so clicks only show the toast.
 */
package com.jd.mrd.jingming.makemoney.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.data.EarnMain;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.util.HashMap;

public class EarnViewFragment extends BaseFragment {

    @InjectView
    private TextView txt_earn_num;
    @InjectView
    private TextView txt_lost_one1;
    @InjectView
    private TextView txt_lost_one2;
    @InjectView
    private TextView txt_lost_two1;
    @InjectView
    private TextView txt_lost_two2;
    @InjectView
    private TextView txt_lost_one3;
    @InjectView
    private TextView txt_lost_two3;
    @InjectView
    private ImageView image_up1;
    @InjectView
    private TextView txt_up1;
    @InjectView
    private ImageView image_up2;
    @InjectView
    private TextView txt_up2;
    @InjectView
    private TextView txt_to_detail;
    @InjectView
    private TextView earn_title;
    /**
     * Gate read by all three click handlers; it holds the value from the most recent showData
     * call.
     */
    private boolean cntenough;
    /**
     * Variant selector read from the arguments; it stays 0 when there are no arguments or no
     * "index" key, and 0 selects the loss variant.
     */
    private int index = 0;

    private LinearLayout layout_earndata_view;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earndata_view, container, false);
        // Fills the @InjectView fields from the inflated view, so it must run before the styling
        // below touches any of them.
        Injector.injectInto(this, view);

        layout_earndata_view = (LinearLayout)view.findViewById(R.id.layout_earndata_view);
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index",0);
        }
        // Only the exact value 1 selects the earn styling; for example, an index of 2 falls into
        // the else branch just like 0 does.
        if(index == 1){

            layout_earndata_view.setBackgroundResource(R.drawable.icon_backgraund_earn);
            earn_title.setText("赚取");
            txt_lost_one1.setText("获得");

            image_up1.setImageResource(R.drawable.icon_earn_down);
            image_up2.setImageResource(R.drawable.icon_earn_down);
            txt_up1.setTextColor(Color.parseColor("#FFBAAB"));
            txt_up2.setTextColor(Color.parseColor("#FFBAAB"));
            // In this variant the shadow goes on txt_lost_one2, while the loss branch puts it on
            // txt_lost_two2 instead.
            txt_earn_num.setShadowLayer(5f, 3f, 3f, Color.parseColor("#80b60030"));
            txt_lost_one2.setShadowLayer(5f, 3f, 3f, Color.parseColor("#80b60030"));
            txt_to_detail.setText("赚取更多金额");
            txt_to_detail.setBackgroundResource(R.drawable.corners_earn_red);
            txt_to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // cntenough is read when the click happens, not when the listener is set, so a
                    // later showData call changes what this button does.
                    if(cntenough) {
                        DataPointUpdata.getHandle().sendDJPointClick("earn_more");
                        Intent mIntent = new Intent(mContext, WebNewActivity.class);
                        // The test flag on the application singleton picks the test host over the
                        // production one, and either address goes through CommonUtil.buildUrl.
                        if (JMApp.getInstance().isTest) {
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl("http://test.host.example/earn/EarnMoney/index.html"));
                        } else
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl("https://www.host.example/earn/EarnMoney/index.html"));
                        // All three handlers set the same three extras, so they open the same
                        // page; only the tracking event differs.
                        mIntent.putExtra("title", "赚钱详情");
                        mIntent.putExtra("title_type", false);
                        mIntent.putExtra("isEarn", true);
                        mContext.startActivity(mIntent);
                    }else{
                        // The fallback is a long toast near the top of the screen, built from the
                        // toast_earn layout rather than from plain text.
                        View toastRoot = LayoutInflater.from(getActivity()).inflate(R.layout.toast_earn, null);
                        Toast toast = new Toast(getActivity());
                        toast.setGravity(Gravity.TOP, 0, 20);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toastRoot);
                        toast.show();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else{

            layout_earndata_view.setBackgroundResource(R.drawable.icon_backgraund_loose);
            earn_title.setText("损失");
            txt_lost_one1.setText("损失");

            image_up1.setImageResource(R.drawable.icon_earn_increase);
            image_up2.setImageResource(R.drawable.icon_earn_increase);
            txt_up1.setTextColor(Color.parseColor("#79daff"));
            txt_up2.setTextColor(Color.parseColor("#79daff"));
            txt_earn_num.setShadowLayer(5f, 3f, 3f, Color.parseColor("#80005473"));
            txt_lost_two2.setShadowLayer(5f, 3f, 3f, Color.parseColor("#80005473"));
            txt_to_detail.setText("立刻挽回损失");
            txt_to_detail.setBackgroundResource(R.drawable.corners_earn_blue);
            txt_to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(cntenough) {
                        // Same flow as the earn button, but the click is logged under a different
                        // event name.
                        DataPointUpdata.getHandle().sendDJPointClick("retrieve_lost");
                        Intent mIntent = new Intent(mContext, WebNewActivity.class);
                        if (JMApp.getInstance().isTest) {
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl("http://test.host.example/earn/EarnMoney/index.html"));
                        } else
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl("https://www.host.example/earn/EarnMoney/index.html"));
                        mIntent.putExtra("title", "赚钱详情");
                        mIntent.putExtra("title_type", false);
                        mIntent.putExtra("isEarn", true);
                        mContext.startActivity(mIntent);
                    }else{
                        View toastRoot = LayoutInflater.from(getActivity()).inflate(R.layout.toast_earn, null);
                        Toast toast = new Toast(getActivity());
                        toast.setGravity(Gravity.TOP, 0, 20);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(toastRoot);
                        toast.show();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // The whole panel is clickable too, with the same gate and the same destination as the
        // button.
        layout_earndata_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(cntenough) {
                    HashMap<String, String> map = new HashMap<>();
                    // The index sent with the event is the reverse of this fragment's index: the
                    // earn variant (1) reports "2" and the loss variant reports "1".
                    if(index == 1) {
                        map.put("index", "2");
                        DataPointUpdata.getHandle().sendDJPointClick("earn_deficit_data",map);
                    }
                    else {
                        map.put("index", "1");
                        DataPointUpdata.getHandle().sendDJPointClick("earn_deficit_data",map);
                    }
                    Intent mIntent = new Intent(mContext, WebNewActivity.class);
                    if (JMApp.getInstance().isTest) {
                        mIntent.putExtra("cordova_url", CommonUtil.buildUrl("http://test.host.example/earn/EarnMoney/index.html"));
                    } else
                        mIntent.putExtra("cordova_url", CommonUtil.buildUrl("https://www.host.example/earn/EarnMoney/index.html"));
                    mIntent.putExtra("title", "赚钱详情");
                    mIntent.putExtra("title_type", false);
                    mIntent.putExtra("isEarn", true);
                    mContext.startActivity(mIntent);
                }else{
                    View toastRoot = LayoutInflater.from(getActivity()).inflate(R.layout.toast_earn, null);
                    Toast toast = new Toast(getActivity());
                    toast.setGravity(Gravity.TOP, 0, 20);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastRoot);
                    toast.show();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    public void showData(EarnMain response) {
        // Stored first so that any click after this call sees the flag from this response.
        cntenough = response.cntenough;
        // Must branch on the same index as onCreateView so that the numbers match the styling
        // already applied.
        if(index == 1) {
            earn_title.setText("赚取");
            BigDecimal enamt = new BigDecimal(response.enamt);
            enamt.setScale(0, BigDecimal.ROUND_HALF_UP);
            // The amount is converted to a BigDecimal and rounded half up to a whole number; for
            // example, 12.5 shows as 13 and 12.4 as 12.
            txt_earn_num.setText(""+new BigDecimal(response.enamt).setScale(0, BigDecimal.ROUND_HALF_UP));
            txt_lost_one2.setText("" + response.gtodr);
            txt_lost_one1.setText("获得");
            txt_lost_two1.setText("获得");

            // Each add flag chooses both the arrow icon and the wording (increase or decrease),
            // while the count itself is shown exactly as received.
            if (response.gtcordradd) {
                image_up1.setImageResource(R.drawable.icon_earn_down);
                txt_up1.setText("比前日增长" + response.gtcodr + "单");
            } else {
                image_up1.setImageResource(R.drawable.icon_earn_down1);
                txt_up1.setText("比前日减少" + response.gtcodr + "单");
            }

            if (response.gtcvsradd) {
                image_up2.setImageResource(R.drawable.icon_earn_down);
                txt_up2.setText("比前日增长" + response.gtcvsr + "访客");
            } else {
                image_up2.setImageResource(R.drawable.icon_earn_down1);
                txt_up2.setText("比前日减少" + response.gtcvsr + "访客");
            }
            txt_lost_two2.setText(""+response.gtvsr);
        }else {
            earn_title.setText("损失");
            // The loss amount uses the same half-up rounding to whole units as the earn amount.
            txt_earn_num.setText(""+new BigDecimal(response.lsamt).setScale(0, BigDecimal.ROUND_HALF_UP));
            txt_lost_one2.setText("" + response.lsodr);
            txt_lost_one1.setText("损失");
            txt_lost_two1.setText("流失");

            // The loss variant uses the increase icon set, switching to icon_earn_increae1 for the
            // decrease case.
            if (response.lscodradd) {
                image_up1.setImageResource(R.drawable.icon_earn_increase);
                txt_up1.setText("比前日增长" + response.lscodr + "单");
            } else {
                image_up1.setImageResource(R.drawable.icon_earn_increae1);
                txt_up1.setText("比前日减少" + response.lscodr + "单");
            }

            if (response.lsvsradd) {
                image_up2.setImageResource(R.drawable.icon_earn_increase);
                txt_up2.setText("比前日增长" + response.lscvsr + "访客");
            } else {
                image_up2.setImageResource(R.drawable.icon_earn_increae1);
                txt_up2.setText("比前日减少" + response.lscvsr + "访客");
            }
            txt_lost_two2.setText(""+response.lsvsr);
        }
    }
}
