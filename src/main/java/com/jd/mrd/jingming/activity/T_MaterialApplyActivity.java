/*
 * Material submit screen with two stacked containers: framgent_content holds the list fragment,
 * and framgent_contents is shown in its place when a MaterialChangeEvent arrives. The back image,
 * the title text and the hardware back key all call backProgress. It checks the static mFragment:
 * if that is the info fragment it shows the list container again, otherwise it closes the screen.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.event.MaterialChangeEvent;
import com.jd.mrd.jingming.fragment.T_MaterialApplyListFragment;

/**
 * 提交物料界面
 */
public class T_MaterialApplyActivity extends T_JdNewActivity {

	@InjectView(id = R.id.imgback)
	ImageView imgback;

    @InjectView
    TextView title_txt;

    @InjectView
    RelativeLayout framgent_contents;

	@InjectView
	RelativeLayout framgent_content;


	/**
	 * Static and shared, so backProgress reads whichever fragment was last stored here; it must be
	 * non-null by the time backProgress runs.
	 */
	public static Fragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);
		Injector.injectInto(this);

        title_txt.setText("物料申请");
		getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, new T_MaterialApplyListFragment()).commit();

		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backProgress();
			}

		});

        title_txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    backProgress();
                }
            });
	}

	private void backProgress() {
		// Matches on the class's toString text, e.g. "class ...T_MaterialApplyInfoFragment", not
		// on the type itself.
		if (mFragment.getClass().toString().contains("T_MaterialApplyInfoFragment")) {
			framgent_content.setVisibility(View.VISIBLE);
			framgent_contents.setVisibility(View.GONE);
			// Resetting it to a list fragment means the next back press takes the else branch and
			// finishes.
			mFragment = new T_MaterialApplyListFragment();
		} else {
			finish();
		}
	}

	@Subscribe
	public void MaterialChangeEvent(MaterialChangeEvent data) {
		// Hides the list and shows the second container, the state that backProgress undoes.
		framgent_content.setVisibility(View.GONE);
		framgent_contents.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so backProgress decides between switching containers and
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backProgress();
			return true;
		}
		// Only back is marked as handled here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
