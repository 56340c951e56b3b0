/*
 * Shows a list of UpLoadImageBean images in a ViewPager, one zoomable TouchImageView per entry.
 * The constructor creates every view up front. instantiateItem takes the view at the requested
 * position, loads either the url or the path into it with Glide and attaches it; destroyItem
 * detaches it again. The returned view itself serves as the page key.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.weltetia.common.test.DLog;

import java.util.ArrayList;

public class ViewpageAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<UpLoadImageBean> mResultList;
    /**
     * Indexed in step with mResultList; its size is set once in the constructor from the list size
     * at that moment.
     */
    private ArrayList<TouchImageView> imageViews = new ArrayList<>();

    public ViewpageAdapter(Context context, ArrayList<UpLoadImageBean> list, final int pos) {
        mContext = context;
        mResultList = list;

        for (int i = 0; i < mResultList.size(); i++) {
            TouchImageView imageView = new TouchImageView(context);
            imageViews.add(imageView);
        }

    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = null;
        DLog.v("preview", "preview===container.getTag(position)=" + container.getTag(position));
        try {

            imageView = imageViews.get(position);
            // flags 2 and 4 show the remote url, others the local path
            if (mResultList.get(position).flag == 2 || mResultList.get(position).flag == 4) {
                // override asks Glide for an 800x1080 target size. Concatenating with an empty
                // string turns a null field into text rather than passing a null model.
                Glide.with(mContext).load(""+mResultList.get(position).url).placeholder(R.drawable.default_error).override(800, 1080).into(imageView);
            }else {
                Glide.with(mContext).load(""+mResultList.get(position).path).placeholder(R.drawable.default_error).override(800, 1080).into(imageView);
            }
            ((ViewPager) container).addView(imageView, -1, -1);
        } catch (Exception e) {
            DLog.e("ViewpageAdapter", "e = " + e.toString());

        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
        // the existing ones.
        return POSITION_NONE;
    }

}
