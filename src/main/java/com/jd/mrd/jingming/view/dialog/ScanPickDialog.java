/*
 * Shows a centred confirmation dialog with a title and one confirm button, laid out from
 * scanpick_dialog. The constructor stores the button text and a single-button callback. setTitle
 * must be called before the first show, because onCreate reads title only once. showDialog centres
 * the window and shows it; onCreate binds the views through Injector and applies the texts, and a
 * tap on confirm calls the callback and cancels the dialog.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.jd.mrd.jingming.R;

public class ScanPickDialog extends Dialog {
    //标题文本
    @InjectView
    private TextView alert_title;
    
    @InjectView(id = R.id.alert_comfirm)
    private TextView alert_comfirm;
  
    private String title = "温馨提示";
    // 是否为单按钮模式
    private boolean isOne = false;
    
 // 保存OK按钮文本
    private String surebtn;
    
    private String canclebtn;
    
    private CommonDialog.DialogCallback dialogCallback;
    private CommonDialog.DialogSingleCallback dialogSingleCallback;
     
    public ScanPickDialog(Context context,String surebtn,CommonDialog.DialogSingleCallback dialogSingleCallback) {
        super(context, R.style.Translucent_NoTitle);
        this.surebtn = surebtn;
        this.dialogSingleCallback = dialogSingleCallback;
        this.isOne = true;
    }

      
    public String getTitle() {
        return title;
    }

      
    public ScanPickDialog setTitle(String title) {
        this.title = title;
        return this;
    }
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.scanpick_dialog);
        // Injector binds the annotated fields and the @OnClick method, so it has to follow
        // setContentView and come before the setText calls.
        Injector.injectInto(this);
        alert_title.setText(title);
        // An empty or null button text keeps the layout's own label.
        if(!TextUtils.isEmpty(surebtn)){
            alert_comfirm.setText(surebtn);
        }
        setCancelable(false);// 用户不能取消
    }
  
    @OnClick(id = R.id.alert_comfirm)
    public void btnOkOnClick() {
        // The constructor always sets isOne to true, so a click goes to dialogSingleCallback.
        if (isOne) {
            dialogSingleCallback.onClickOK();
        } else {
            dialogCallback.onClickOK("");
        }
        cancel();
    }
  
    
    public ScanPickDialog showDialog() {
        Window win = getWindow();
        // New LayoutParams replace the window's attributes, with only the gravity set to centre.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity=Gravity.CENTER;
        win.setAttributes(params);

        setCanceledOnTouchOutside(false);// 点击其它地方不能取消
        super.show();
        return this;
    }
  
}
