/*
 * Shows a translucent loading dialog with an optional message and a frame animation that starts as
 * soon as the dialog is created; a single flag decides whether the user can dismiss it.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;

public class JMLoadingDialog extends Dialog {
    private ImageView mLoadingImage;
    private Context context;
    private TextView msg;
    private String message;
    private boolean isConcal;

    public JMLoadingDialog(Context context,String message,boolean isConcal) {
        super(context, R.style.TranslucentDialog);
        this.context=context;
        this.message=message;
        this.isConcal=isConcal;

    }

    public Context getParentContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_loading, null);
        setContentView(view);
        // isConcal controls both touch-outside and back-key cancelling, so false leaves the dialog
        // closable only from code.
        setCanceledOnTouchOutside(isConcal);
        setCancelable(isConcal);
        msg=(TextView)view.findViewById(R.id.msg);

        // A null or empty message leaves the layout's own text in place.
        if(message!=null&&!message.equals(""))
            msg.setText(message);

        mLoadingImage = (ImageView) view.findViewById(R.id.loadingImage);
        // The image's drawable must be an AnimationDrawable, or this cast throws; the animation is
        // started only here, in onCreate.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
        animationDrawable.start();
    }

}
