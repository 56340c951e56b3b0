/*
 * Material screen that places T_MaterialListFragment in its content container and sets up the
 * title bar. Both the back image and the title text close the screen. The header's refresh slot
 * shows a help icon; tapping it logs a click point and then asks the server for a help URL. The
 * URL opens in CordovaWebActivity, or a toast appears if the reply carries no URL.
 */
package com.jd.mrd.jingming.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.fragment.T_MaterialListFragment;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * 物料管理界面
 *
 */
public class T_MaterialActivity extends T_JdNewActivity {

	@InjectView(id = R.id.imgback)
	ImageView imgback;

	@InjectView
	RelativeLayout framgent_content;

    @InjectView
    TextView title_txt;

    @InjectView
    LinearLayout ll_refresh;

    @InjectView
    ImageView img_refresh;

    /**
     * One ShowTools kept for the screen and reused for the "no URL" toast.
     */
    private ShowTools mShowTools = new ShowTools();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);
		// Injection runs after setContentView, so the annotated views exist, and before any of
		// those fields are used below.
		Injector.injectInto(this);

		// replace swaps out whatever fragment the container holds, so only the list fragment is
		// shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, new T_MaterialListFragment()).commit();

        title_txt.setText("物料申请");
        ll_refresh.setVisibility(View.VISIBLE);
        // The refresh area is reused as a help button by making it visible and giving it the help
        // image.
        img_refresh.setImageResource(R.drawable.help_info_white);

		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

        title_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click point is recorded before the request, so it is logged even when the
                // request fails.
                DataPointUtils.addPointClick("question mark",null);
                requestNetworkUrl();
            }
        });
	}

    /**
     * 请求物料申请显示地址
     */
   private void requestNetworkUrl(){
       // The argument "3" is passed as is to build the request for the help URL.
       RequestEntity requestEntity = ServiceProtocol.getUrl("3");
       JmDataRequestTask<MarketDesData> task = new JmDataRequestTask<MarketDesData>(this,false);
       task.execute(requestEntity, MarketDesData.class, new JmDataRequestTask.JmRequestListener<MarketDesData>() {
           @Override
           public boolean onSuccess(final MarketDesData response) {
               // Opens the web page only when the response, its result and a non-empty url are all
               // present; any other case gets the toast.
               if(response != null && response.result != null && response.result.url != null&&!TextUtils.isEmpty(response.result.url)){
                   Intent mIntent = new Intent(T_MaterialActivity.this,CordovaWebActivity.class);
                   mIntent.putExtra("cordova_url",response.result.url);
                   mIntent.putExtra("title","物料申请说明");
                   startActivity(mIntent);
               }else {
                   mShowTools.toast("无法获取物料申请说明地址");
               }
               return false;
           }
           @Override
           public boolean onFail(ErrorMessage errorMessage) {
               // Failures are dropped here with no message from this method.
               return false;
           }
       });
   }


     /**
      * Inner dialog that shows alert_material1 when created; each constructor passes only the
      * context and theme to Dialog, so the title argument is not used.
      */
     public class MaterialDialog extends Dialog {
        protected MaterialDialog(Context context) {
            super(context);
        }

        public MaterialDialog(Context context, int theme) {
            super(context, theme);
        }

        public MaterialDialog(Context context, int theme, String title) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_material1);
        }
    }
}
