/*
 * Shows three sales figures and a help dialog. onCreateView inflates the layout, binds the
 * annotated view fields through Injector, sets the title from shared preferences and wires the
 * question icon to open a saleDialog. Figures load only when the event bus delivers a
 * RefreshSaleDataEvent: getSaleData sends the request and the success callback writes three values
 * of the returned SaleData into the bound text views. The views must therefore be inflated and
 * injected before the first refresh event reaches getSaleData's callback.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.SaleDataResponse;
import com.jd.mrd.jingming.domain.event.RefreshSaleDataEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.SaleData;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class T_SaleDataFragment extends BaseFragment
{
    /**
     * Bound by Injector.injectInto in onCreateView and null until then; the three text views below
     * are filled only by getSaleData's success callback.
     */
    @InjectView
    // 销售数据
    TextView txtName;
    @InjectView
    TextView saledata_total;
    @InjectView
    TextView saledata_cancel;
    @InjectView
    TextView saledata_success;

    @InjectView(id = R.id.saledata_question)
    ImageView saledata_question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_saledata, container, false);
        // Injection has to come first: every annotated field read below, and later in the
        // callbacks, is null before this call.
        Injector.injectInto(this, view);
        // Uses the stored title under this key, falling back to the built-in default text when
        // nothing is stored.
        txtName.setText(CommonBase.getJdSharedPreferences().getString("menu_data_xssj", "销售数据"));
        saledata_question.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The dialog's content is set in saleDialog.onCreate, not here.
                final saleDialog iphone_dialog = new saleDialog(getActivity(), R.style.Translucent_NoTitle);
                Window win = iphone_dialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // For example, Constant.width 1080 and Constant.density 3 give 1080 - 120 = 960;
                // the height is a fixed 300.
                int width = (int) (Constant.width - 40 * Constant.density);
                int height = 300;
                win.setLayout(width, height);
                // With cancel turned off, the back key does not close the dialog, so the close
                // view wired below is the way out.
                iphone_dialog.setCancelable(false);
                iphone_dialog.show();
                RelativeLayout alert_sale_close;
                iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // This lookup must follow show(): the dialog's onCreate, which sets the content
                // view, runs on the first show, and before that the close view does not exist.
                alert_sale_close = (RelativeLayout) iphone_dialog.findViewById(R.id.alert_sale_close);
                alert_sale_close.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        iphone_dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Paired with the onClickEventEnter call at the top, so the click handling between
                // them is traced as one event.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Event bus subscriber; each RefreshSaleDataEvent starts one new request, so repeated events
     * send repeated requests.
     */
    @Subscribe
    public void getsaleEvent(RefreshSaleDataEvent event)
    {
        getSaleData();
    }

    private void getSaleData()
    {
        RequestEntity data = ServiceProtocol.getSaleData();
        JmDataRequestTask<SaleDataResponse> drt =
            new JmDataRequestTask<SaleDataResponse>(T_SaleDataFragment.this.getActivity());
        drt.execute(data, SaleDataResponse.class,
            new JmDataRequestTask.JmRequestListener<SaleDataResponse>()
            {
                // A null response or a null result leaves the figures unchanged but still returns
                // true, the same as a normal update.
                @Override
                public boolean onSuccess(SaleDataResponse result)
                {
                    if ((result == null) || (result.result == null) || "".equals(result.result))
                        return true;
                    SaleData saledata = result.result;
                    if (saledata != null)
                    {
                        // The text views show getYtos, getYcos and getYoos as they arrive, with no
                        // formatting.
                        saledata_total.setText(saledata.getYtos());
                        saledata_cancel.setText(saledata.getYcos());
                        saledata_success.setText(saledata.getYoos());
                    }
                    return true;
                }

                // Failures leave the current figures in place and return false.
                @Override
                public boolean onFail(ErrorMessage msg)
                {
                    return false;
                }
            });
    }

    /**
     * Non-static inner dialog whose constructors all pass straight to Dialog; its only behaviour
     * is setting its layout when created.
     */
    public class saleDialog extends Dialog
    {

        protected saleDialog(Context context)
        {
            super(context);
        }
        public saleDialog(Context context, int theme)
        {
            super(context, theme);
        }

        public saleDialog(Context context, int theme, String str)
        {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_sale);
        }
    }
}
