/*
 * Shows a confirmation dialog before an order is marked done, optionally collecting cash and POS
 * amounts, and reports the confirmation to the caller's Handler. The constructors only store their
 * arguments. onCreate inflates the layout, and initViewOnCreate picks the title, hides rows
 * according to the BizConstant flags and haveSign, and wires the buttons. Confirming packs the
 * amounts into a Bundle, sends it as a Message with what 1008 to the stored handler and closes the
 * dialog. Cancelling only closes it.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.view.LightDialog;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.config.BizConstant;
import com.jd.mrd.jingming.model.OrderDetail;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ConfirmSendOkDialog extends LightDialog{


    private Activity activity;
    private Handler handler;//消息处理器
    private EditText edit_money;
    private EditText edit_pos;

    private RelativeLayout rela_sign;
    private LinearLayout lltMoney;
    private LinearLayout lltPos;
    private TextView txtDialogTitle;

    private  Button btn_cancel;
    private  Button btn_confirm;
    private Button btnGoSign;
    private  byte haveSign;//有无提货二维码 0 无，1有
    private OrderDetail order;
    private int currReasonIdx;
    /**
     * Selects which of the two title texts appears; it stays false with the shorter constructors.
     */
    private  boolean isSendertypeSelf;

    public ConfirmSendOkDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public ConfirmSendOkDialog(Activity activity, int flag,Handler handler,byte haveSign) {
        super(activity, flag);
        this.activity = activity;
        this.handler = handler;
        this.haveSign = haveSign;
    }

    /**
     * Only this constructor sets order and isSendertypeSelf, and the confirm path reads order
     * whenever the money and POS rows are hidden.
     */
    public ConfirmSendOkDialog(Activity activity, int flag,Handler handler,byte haveSign,OrderDetail order,boolean  isSendertypeSelf) {
        super(activity, flag);
        this.activity = activity;
        this.handler = handler;
        this.haveSign = haveSign;
        this.order=order;
        this.isSendertypeSelf=isSendertypeSelf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_sendok);
        Injector.injectInto(this);
        initViewOnCreate();
    }


    private void initViewOnCreate(){



        rela_sign=(RelativeLayout) findViewById(R.id.rela_sign);
        lltMoney=(LinearLayout) findViewById(R.id.lltMoney);
        lltPos= (LinearLayout) findViewById(R.id.lltPos);
        txtDialogTitle= (TextView)findViewById(R.id.txtDialogTitle);

        if(isSendertypeSelf)
            txtDialogTitle.setText("重要提醒:您确定客户已经提货了吗？");
        else
            txtDialogTitle.setText("重要提醒:您确定更改订单状态为完成吗？");

        // The one global flag hides both amount rows together, and the confirm handler checks the
        // same flag to decide which amounts go into the Bundle.
        if(BizConstant.IS_HIDE_MONEY_AND_POS){
           lltMoney.setVisibility(View.GONE);
            lltPos.setVisibility(View.GONE);
        }

        //不需要寄件码时
        btnGoSign= (Button)findViewById(R.id.btnGoSign);
        // IS_HIDE_E_SIGN overrides haveSign: when the flag is set the sign row is hidden whatever
        // haveSign holds.
        if(!BizConstant.IS_HIDE_E_SIGN) {

            // Only 0 shows the sign row; any other value, for example 1, hides it.
            if (haveSign == 0x00) {
                rela_sign.setVisibility(View.VISIBLE);
            } else {
                rela_sign.setVisibility(View.GONE);
            }
        }else{
            rela_sign.setVisibility(View.GONE);
        }



        btn_cancel=(Button)findViewById(R.id.btn_cancel);
        btn_confirm=(Button)findViewById(R.id.btn_confirm);
        edit_money=(EditText)findViewById(R.id.edit_money);
        edit_pos=(EditText)findViewById(R.id.edit_pos);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Message msg=new Message();
                Bundle bundle=new Bundle();
                // With the amount rows visible, both fields are sent exactly as typed, which may
                // be empty strings.
                if(!BizConstant.IS_HIDE_MONEY_AND_POS) {
                    bundle.putString("stationPaymentCash", edit_money.getEditableText().toString());
                    bundle.putString("stationPaymentPos", edit_pos.getEditableText().toString());
                }else{
                    // With the rows hidden, only the cash key is filled, from the order's payment
                    // concatenated into a string, so the POS key is absent from the Bundle; this
                    // needs order, which only the six-argument constructor sets.
                    bundle.putString("stationPaymentCash", order.orderInfo.getstationOrderPayment()+"");
                }
                msg.setData(bundle);
                // The receiving handler can only tell this message apart by its what code, so this
                // value has to match the one that handler checks.
                msg.what=1008;
                handler.sendMessage(msg);
                // Closing comes after sendMessage, so the amounts are already copied into the
                // queued Message when the dialog and its fields go away.
                cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Both getters return null until onCreate has run, because the buttons are only looked up
     * there.
     */
    public Button getBtn_cancel() {
        return btn_cancel;
    }


    public Button getBtn_confirm() {
        return btn_confirm;
    }
}
