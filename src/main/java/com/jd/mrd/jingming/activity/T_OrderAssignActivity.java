/*
 * Hosts T_OrderAssignFragment in the framgent_content container, below a titled header whose back
 * image closes the screen.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.fragment.T_OrderAssignFragment;

/**
 * 订单分配Activity
 *
 */
public class T_OrderAssignActivity extends BaseActivity{
	@InjectView
	private ImageView imgback;
	@InjectView
	private TextView title_txt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign);
		// Binds the annotated fields at this point, before title_txt and imgback are used.
		Injector.injectInto(this);
		title_txt.setText("订单分配");
		T_OrderAssignFragment t=new T_OrderAssignFragment();
		// replace puts the fragment into the container and drops anything already there; the
		// transaction is not added to the back stack.
		getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, t).commit();		
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
