/*
 * Builds the earn-money screen inside MainActivity: a two-page pager of EarnViewFragment instances
 * above a grid of function entries, under a title area driven by ChooseStoreView. onCreateView
 * inflates the layout, sets up the pager, starts one network request and, when a stored change
 * flag is set, opens a web page once. The response passes through showData into both pages and
 * into the grid, and grid clicks go to CommonUtil.switchTo using the same list. Paging blends the
 * title gradient and swaps indicator dots and the title line drawable, while touch events reach
 * ChooseStoreView through a listener registered with MainActivity and removed in onDestroy.
 */
package com.jd.mrd.jingming.makemoney.activity;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.data.EarnMain;
import com.jd.mrd.jingming.domain.EarnMainResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.makemoney.ChooseStoreView;
import com.jd.mrd.jingming.makemoney.adapter.EarnTypeAdapter;
import com.jd.mrd.jingming.makemoney.fragment.EarnViewFragment;
import com.jd.mrd.jingming.makemoney.view.CustomViewPager;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.view.MyGridView;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EarnMoneyMainFragment extends BaseFragment{

    private  ScrollView scroll_view;
    private  LinearLayout layout_listview;
    private LinearLayout layout_title;
    private CustomViewPager viewPager;
    private EarnTypeAdapter earnTypeAdapter;
    /**
     * Holds the funcs list from the last successful response; the grid click handler indexes into
     * it, so it must match the list given to earnTypeAdapter.
     */
    ArrayList<EarnMain.funcs> lists;
    private MyGridView myGridView;
    private int currIndex = 0;
    private int oldpositionoffset = 0;
    private boolean isleft = true;
    /**
     * Page titles looked up by pager position; its two entries line up with the two pages built in
     * initViewPager.
     */
    private static String[] CONTENT = new String[] { "订单详情", "赚取" };
    private List<Fragment> views;
    private ChooseStoreView chooseStoreView ;
    private EarnViewFragment earnViewFragment1,earnViewFragment2;
    private ViewPagerAdapter viewPagerAdapter;
    private ImageView img_choose_left, img_choose_right;
    protected Handler mHandler = new Handler();
    private boolean isRequest = false;
    private LinearLayout earn_back_layout_marker,earn_back_marker;
    private RelativeLayout layout_scrollview;
    private ImageView earn_back_img_marker;
    private int count;
    private int statusBarHeight;
    private MainActivity.MyOnTouchListener onTouchListener;

    public static EarnMoneyMainFragment newInstance(){
        EarnMoneyMainFragment newFragment = new EarnMoneyMainFragment();
        return newFragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_earn_main, container,false);
        // If the view is recreated on the same instance, the earlier listener is removed first so
        // MainActivity never holds two listeners for this fragment.
        if (onTouchListener != null){
            ((MainActivity)getActivity()).unregisterMyOnTouchListener(onTouchListener);
        }
        // Forwards every touch seen by MainActivity to chooseStoreView when it exists, and returns
        // false so the event is not consumed.
        onTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                if(chooseStoreView!=null) {
                    chooseStoreView.touchEvent(ev);
                }
                return false;
            }
        };
        ((MainActivity)getActivity()).registerMyOnTouchListener(onTouchListener);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        layout_listview = (LinearLayout) view.findViewById(R.id.layout_listview);
        layout_title = (LinearLayout) view.findViewById(R.id.layout_title);
        viewPager = (CustomViewPager) view.findViewById(R.id.viewPager);
        myGridView = (MyGridView) view.findViewById(R.id.gridView);
        img_choose_left = (ImageView) view.findViewById(R.id.img_choose_left);
        img_choose_right = (ImageView) view.findViewById(R.id.img_choose_right);
        earn_back_layout_marker = (LinearLayout) view.findViewById(R.id.earn_back_layout_marker);
        earn_back_marker = (LinearLayout) view.findViewById(R.id.earn_back_marker);
        earn_back_img_marker = (ImageView) view.findViewById(R.id.earn_back_img_marker);
        layout_scrollview = (RelativeLayout) view.findViewById(R.id.layout_scrollview);
        initViewPager();
        // Must run before the flag below is cleared, because request passes the current
        // CommonBase.getMdChange() value into JmDataRequestTask.
        request();


        // The flag is cleared before the web page starts, so the page opens only on the first view
        // creation after the flag was set.
        if(CommonBase.getMdChange()){
            CommonBase.saveMdChange(false);
            Intent mIntent = new Intent(mContext, WebNewActivity.class);
            if(JMApp.getInstance().isTest) {
                mIntent.putExtra("cordova_url", CommonUtil.buildUrl("http://pre.merchant.example/EarnMoney/index.html"));
            }else{
                mIntent.putExtra("cordova_url", CommonUtil.buildUrl("https://merchant.example/EarnMoney/index.html"));
            }
            mIntent.putExtra("title", "赚钱详情");
            mIntent.putExtra("title_type", false);
            mIntent.putExtra("isEarn", true);
            mContext.startActivity(mIntent);
        }
        // Created after initViewPager, so it is in place before any pager scroll or selection
        // callback needs it.
        chooseStoreView = new ChooseStoreView(mContext,layout_title,layout_listview,scroll_view);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // The clicked position i indexes the same funcs list the adapter shows, so entry i
                // gives the type and permission for that cell.
                CommonUtil.switchTo(lists.get(i).type,lists.get(i).permission, mContext);
                NBSEventTraceEngine.onItemClickExit();
            }
        });




        earn_back_layout_marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Dismisses the overlay that FocusChange shows.
                earn_back_layout_marker.setVisibility(View.GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so MainActivity stops forwarding touches to
        // a destroyed fragment.
        if (onTouchListener != null){
            ((MainActivity)getActivity()).unregisterMyOnTouchListener(onTouchListener);
        }

    }

    /**
     * Fetches the earn-money data once per view creation. A success hands the response to
     * showData, and a failure leaves the screen as it is.
     */
    private void request() {
        RequestEntity requestEntity = ServiceProtocol.getMakemoney();
        JmDataRequestTask task = new JmDataRequestTask(mContext, CommonBase.getMdChange());
        task.execute(requestEntity, EarnMainResponse.class, new JmDataRequestTask.JmRequestListener<EarnMainResponse>() {
            @Override
            public boolean onSuccess(EarnMainResponse response) {
                showData(response);
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }


    /**
     * Null checks on the response, its result and each page fragment let this run at any time.
     * Pages not yet created are skipped, and the grid is filled only when a result is present.
     */
    private void showData(EarnMainResponse earnMainResponse) {
        if(earnViewFragment1!=null&&earnMainResponse!=null&&earnMainResponse.result!=null){
            earnViewFragment1.showData(earnMainResponse.result);
        }
        if(earnViewFragment2!=null&&earnMainResponse!=null&&earnMainResponse.result!=null){
            earnViewFragment2.showData(earnMainResponse.result);
        }
        if(earnMainResponse!=null&&earnMainResponse.result!=null){
            lists = earnMainResponse.result.funcs;
            earnTypeAdapter = new EarnTypeAdapter(mContext,earnMainResponse.result.funcs);
            myGridView.setAdapter(earnTypeAdapter);
        }
    }

    /**
     * Each page fragment gets an "index" argument, 0 or 1, to tell it which page it is. The fields
     * earnViewFragment1 and 2 are what showData later fills.
     */
    private void initViewPager() {
        views = new ArrayList<Fragment>();
        earnViewFragment1 = new EarnViewFragment();
        earnViewFragment2 = new EarnViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",0);
        earnViewFragment1.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("index",1);
        earnViewFragment2.setArguments(bundle2);
        views.add(earnViewFragment1);
        views.add(earnViewFragment2);
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),views)); //刚开始第一次加载
        // With two pages and a limit of 2, both pages stay created, so showData can reach both
        // fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
                // Page 0 shows the w dot on the left and the b dot on the right, and page 1 swaps
                // them. The same analytics point is sent for either page.
                if (arg0 == 0) {
                    img_choose_left.setImageResource(R.drawable.icon_point_w);
                    img_choose_right.setImageResource(R.drawable.icon_point_b);
                    DataPointUpdata.getHandle().sendDJPointClick("slide_head_data");

                } else {
                    img_choose_right.setImageResource(R.drawable.icon_point_w);
                    img_choose_left.setImageResource(R.drawable.icon_point_b);
                    DataPointUpdata.getHandle().sendDJPointClick("slide_head_data");
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }


        });

        // On the base ViewPager, a listener set this way is kept apart from those added with
        // addOnPageChangeListener, so this one and the one above both get events.
        viewPager.setOnPageChangeListener(new PageChangeLisener());



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves the fragments from the given list, titles them from CONTENT, and reports no icon
     * through getIconResId.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private List<Fragment> views;

        public ViewPagerAdapter(FragmentManager fm,List<Fragment> views) {
            super(fm);
            this.views = views;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }

        @Override
        public Fragment getItem(int position) {
            return views.get(position);
        }

        /**
         * After state restore, FragmentPagerAdapter can return a fragment the FragmentManager
         * already holds instead of the one from getItem. Writing it back into the list and the two
         * fields keeps showData pointed at the attached instances.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            views.set(position, fragment);
            if (position == 0) {
                earnViewFragment1 = (EarnViewFragment) fragment;
            } else if (position == 1) {
                earnViewFragment2 = (EarnViewFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }
    }

    /**
     * Makes FocusChange act at most once per fragment instance.
     */
    private boolean isFlag = false;
    /**
     * Shows the overlay sized to the pager's height while the stored count is below 3, then raises
     * that count by one. For example, a count of 2 shows the overlay and stores 3, and the next
     * call with 3 shows nothing.
     */
    public void FocusChange(){
        if(!isFlag) {
            isFlag = true;
            count = CommonBase.getMDetailCount();
            if(count<3){
                if(viewPager!=null){
                    LinearLayout.LayoutParams lpLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPager.getHeight());
                    earn_back_marker.setLayoutParams(lpLl);
                    earn_back_layout_marker.setVisibility(View.VISIBLE);
                    // Saves the raised count on a later pass of the main loop instead of inside
                    // this call.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            count++;
                            CommonBase.saveMDetailCount(count);
                        }
                    });
                }
            }
        }
    }



    @NBSInstrumented
    class PageChangeLisener implements ViewPager.OnPageChangeListener{


        @Override
        @SuppressLint("NewApi")
        public void onPageScrolled(int i, float positionOffset, int v1) {
            System.out.println("pixels : " + v1);
            Log.e("pixels", "pixels : " + v1+" positionOffset : "+positionOffset+" position:"+i);
            ArgbEvaluator evaluator = new ArgbEvaluator();
            ArgbEvaluator evaluator2 = new ArgbEvaluator();
            int evaluate = (int) evaluator.evaluate(positionOffset, 0xFF0273E0, 0xFFAF4567);
            int evaluate2 = (int) evaluator2.evaluate(positionOffset, 0xFFAF4567, 0xFF0273E0);
            // Even pages pass (evaluate, evaluate2) and odd pages pass them swapped, which keeps
            // the gradient continuous across page borders. At offset 1 on page 0 the call is
            // (second, first), the same as offset 0 on page 1, which passes (evaluate2, evaluate)
            // = (second, first).
            if(i%2==0){
                chooseStoreView.getTitleLayout().setGradient(evaluate,evaluate2);
            }else{
                chooseStoreView.getTitleLayout().setGradient(evaluate2,evaluate);
            }
        }

        @Override
        public void onPageSelected(int i) {
            NBSEventTraceEngine.onPageSelectedEnter(i, this);
            // Page 0 uses the earn line drawable for the title's line view, and every other page
            // uses the loose line drawable.
            if(i==0){
                chooseStoreView.getView_line().setBackgroundResource(R.drawable.icon_earn_line);
            }else{
                chooseStoreView.getView_line().setBackgroundResource(R.drawable.icon_loose_line);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }



}
