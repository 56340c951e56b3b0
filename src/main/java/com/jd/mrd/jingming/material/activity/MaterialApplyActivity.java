package com.jd.mrd.jingming.material.activity;

import android.os.Bundle;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.material.fragment.MaterialApplyListFragment;

/**
 * Applying for materials: the item list ("one"), then the pickup or delivery choice ("two") and
 * the delivery address ("three"), each added to framgent_content by the one before.
 */
public class MaterialApplyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_apply);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framgent_content, new MaterialApplyListFragment(), "one").commit();
        }
    }
}
