/*
 * Full-screen pager over a list of UpLoadImageBean photos received in the intent extras "list",
 * "pos" and "flag", with a current-page counter and a total counter. onPageSelected keeps
 * deletepos on the shown page, and the delete button removes that entry after a confirmation
 * dialog. The back arrow, the back key, and deleting the last photo each return the current list
 * under "list" with result code 2 and finish.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.view.dialog.CommonDialog;

import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @InjectView(id = R.id.imgback)
    private ImageView imgback;
    @InjectView(id = R.id.img_delete)
    private ImageView img_delete;
    @InjectView(id=R.id.tv_num)
    private TextView tv_num;
    @InjectView(id=R.id.num_count)
    private TextView num_count;
    @InjectView(id = R.id.viewpage)
    private ViewPager viewPager;
    /**
     * Looked up with findViewById in onCreate; this is the pager that gets the listener and
     * adapter.
     */
    private ViewPager mViewPager;
    private int pos=0;
    private ViewpageAdapter adapter;
    /**
     * Starts empty and is replaced by the "list" extra; the adapter is built on this list, so
     * removals here are what notifyDataSetChanged shows.
     */
    private ArrayList<UpLoadImageBean> allPhotoList = new ArrayList<UpLoadImageBean>();
    /**
     * Index of the photo the delete dialog removes, updated only by onPageSelected.
     */
    private int deletepos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_singleimage_activity_viewpage);
        Intent intent= getIntent();
        if(intent!=null){
        	//是否显示删除按钮
            boolean flag = intent.getBooleanExtra("flag", false);
        	// A true "flag" hides the delete button.
        	if(flag){
        		img_delete.setVisibility(View.GONE);
        	}
            allPhotoList =intent.getParcelableArrayListExtra("list");
            pos=intent.getIntExtra("pos", 0);
        }
		mViewPager = (ViewPager) findViewById(R.id.viewpage);
		mViewPager.setOnPageChangeListener(this);
		tv_num.setText("1");
        num_count.setText(allPhotoList.size() + "");
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        adapter=new ViewpageAdapter(this, allPhotoList,pos);
		mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(pos);
        imgback.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", allPhotoList);
                setResult(2, intent);
				finish();
			}
		});
        img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                new CommonDialog(mContext, "确认要删除这张图片吗？", "确定", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String message) {
                        // Removes the photo at the last selected page from the list shared with
                        // the adapter.
                        allPhotoList.remove(deletepos);
                        if(allPhotoList.size()==0){
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("list", allPhotoList);
                            setResult(2, intent);
                            finish();
                        	
                        }else{
                        	// When the removed photo was the last one, the counter drops to the
                        	// new last page, e.g. 3 photos with index 2 deleted leaves size 2, so
                        	// "2" is shown.
                        	if(deletepos==allPhotoList.size()){
                        		tv_num.setText(deletepos+"");
                        	}
                            adapter.notifyDataSetChanged();
                            num_count.setText(allPhotoList.size()+"");
                        }
                        
                    }

                    @Override
                    public void onClickCancel() {

                    }
                }).showDialog();

			}
		});
    }
    
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pages are 0-based, so the counter shows position + 1.
		tv_num.setText((position+1)+"");
		deletepos=position;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("list", allPhotoList);
            setResult(2, intent);
            finish();

        }
        // The event still goes to the superclass after finish has been requested.
        return super.onKeyDown(keyCode, event);
    }

}
