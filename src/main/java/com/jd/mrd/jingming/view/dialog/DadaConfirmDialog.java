/*
 * Asks the user to confirm handing an order outside the delivery range to Dada delivery and, on
 * confirmation, posts a DadaOrderDonePickingEvent for that order on the supplied EventBus. Views
 * and click handlers are bound through the injector's annotations in onCreate. showDialog centres
 * the window before showing and returns the dialog for chaining.
 */
package com.jd.mrd.jingming.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.view.LightDialog;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.event.DadaOrderDonePickingEvent;
import com.jd.mrd.jingming.model.OrderDetail;

public class DadaConfirmDialog extends LightDialog {

    @InjectView
    private Button btnOk;
    @InjectView
    private Button btnCancel;
    @InjectView
    private TextView txtDialogTitle;
    private Context context;
    private OrderDetail order;

    private EventBus eventBus;

    public DadaConfirmDialog(Context context, OrderDetail order, EventBus eventBus) {
        super(context);
        this.order=order;
        this.eventBus=eventBus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dada_confirm);
        // The annotated fields are assigned nowhere else in the class, so setting the title just
        // below depends on this call running after setContentView.
        Injector.injectInto(this);
          txtDialogTitle.setText("重要提醒:该订单超过了3Km订单配送范围，确定要由达达配送么？");
    }

    @OnClick(id = R.id.btnOk)
    public void btnOkOnClick(){
        // The order given to the constructor travels inside the event, and the dialog closes only
        // after the post returns.
        eventBus.post(new DadaOrderDonePickingEvent(order));
        cancel();
    }

    @OnClick(id = R.id.btnCancel)
    public void btnCancelOnClick(){
        cancel();
    }


    public DadaConfirmDialog showDialog(){
        Window window = this.getWindow();
        // A fresh LayoutParams replaces the window's attributes, so everything except gravity
        // takes that object's defaults rather than the window's current values.
        WindowManager.LayoutParams attributesParams = new WindowManager.LayoutParams();
        attributesParams.gravity = Gravity.CENTER;
        window.setAttributes(attributesParams);
        this.setCanceledOnTouchOutside(true);
        super.show();
        // Returning this lets a caller create, show and keep the dialog in one expression.
        return this;
    }
}
