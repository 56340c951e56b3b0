/*
 * Lets the user pick one of the stores linked to the current account and reports the choice to the
 * hosting activity. onCreateView finds the views, wires the listeners, loads the logo and starts
 * the store-list request. The response either picks the only store at once or fills the ListView.
 * Typed or spoken text filters the full list (storeInfoList1) into newStoreInfoList and swaps in a
 * new adapter. Picking a row or pressing close calls ChgStoreOnReturnListener, which onAttach
 * takes from the activity.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.StoreChangeAdapter;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.StoreListResponse;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.domain.event.LogoUrlEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.listener.VoiceRecognizerOnClickListener;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.FormatNumberUtil;
import com.jd.mrd.jingming.util.VoiceRecognizerUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T_ChgStoreFragment extends BaseFragment implements
        VoiceRecognizerListener {

    private static final int BLUE = -11615286;
    private ListView chgStoreListview;
    private Button btnClose;
    private RelativeLayout rlSearch;
    private StoreChangeAdapter storeChangeAdapter;
    // 清空搜索框按钮
    private ImageView imgCancel;
    // 搜索框
    private EditText edit;

    private Handler mHandler;

    /**
     * Full store list from the server; the success callback replaces it with response.result,
     * which may be null.
     */
    private List<StoreInfoBean> storeInfoList1 = new ArrayList<StoreInfoBean>();
    /**
     * Null until the first text change, then rebuilt on every change; item clicks index into it
     * whenever it is non-empty.
     */
    private List<StoreInfoBean> newStoreInfoList;
    /**
     * The only view filled by Injector.injectInto rather than findViewById, so it must be injected
     * before the Glide calls load into it.
     */
    @InjectView
    private ImageView manager_left_userimage;
    private TextView manager_left_username;


    private Button mStartBtn;

    private ChgStoreOnReturnListener chgStoreOnReturnListener;
    private TextView notFindTv;
    private TextView txt_nodata;
    private ImageView img_nodata;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ChgStoreOnReturnListener, or this cast throws
        // ClassCastException while the fragment attaches.
        chgStoreOnReturnListener = (ChgStoreOnReturnListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.chg_store_fragment_layout,
                container, false);
        // Runs before the Glide load below, which targets the injected manager_left_userimage.
        Injector.injectInto(this, rootView);


        mHandler = new Handler();
        L.d("onCreateView");

        chgStoreListview = (ListView) rootView
                .findViewById(R.id.chg_store_listview);
        btnClose = (Button) rootView.findViewById(R.id.btn_cancel_chgstore);
        imgCancel = (ImageView) rootView
                .findViewById(R.id.imgCancel);
        edit = (EditText) rootView.findViewById(R.id.edit);
        rlSearch = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        notFindTv = (TextView) rootView.findViewById(R.id.not_find_tv);
        txt_nodata = (TextView) rootView.findViewById(R.id.txt_nodata);
        img_nodata = (ImageView) rootView.findViewById(R.id.img_nodata);

        mStartBtn = (Button) rootView.findViewById(R.id.complete);

        manager_left_username = (TextView) rootView
                .findViewById(R.id.manager_left_username);
        manager_left_username.setText(User.currentUser().getUserName() + ",欢迎您");

        // Loads only when a logo URL is stored; the placeholder and the error image are both the
        // default head drawable.
        if (!CommonBase.getLogoUrl().equals("")) {
            Glide.with(mContext).load(CommonBase.getLogoUrl()).error(R.drawable.p_default_sideslip_head).placeholder(R.drawable.p_default_sideslip_head).into(manager_left_userimage);
        }

        // Must follow the findViewById calls, since setListener dereferences those views.
        setListener();
        setUserVisibleHint(true);
        // Asynchronous; the list and search bar are filled later in the callbacks.
        getdata();

        // Tapping the background hides the soft keyboard opened by the search box.
        rootView.findViewById(R.id.store_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // Any change in scroll state hides the keyboard, so results under it can be read while
        // scrolling.
        chgStoreListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return rootView;

    }

    private void getdata() {

        RequestEntity requestEntity = ServiceProtocol.getChgStore(1);
        final JmDataRequestTask<StoreListResponse> drt = new JmDataRequestTask<StoreListResponse>(
                mContext);
        drt.execute(requestEntity, StoreListResponse.class,
                new JmDataRequestTask.JmRequestListener<StoreListResponse>() {

                    @Override
                    public boolean onFail(ErrorMessage exception) {
                        if (getActivity() != null) {
                            CommonDialog cd = new CommonDialog(
                                    (BaseActivity) getActivity(), exception.msg,
                                    "退出登录",
                                    new CommonDialog.DialogSingleCallback() {
                                        @Override
                                        public void onClickOK() {
                                            User.currentUser().logout(getActivity());
                                        }
                                    }
                            );
                            cd.showDialog();
                        }

                        return true;
                    }

                    @Override
                    public boolean onSuccess(StoreListResponse response) {

                        // One store is chosen at once without showing the list. From two to nine
                        // stores only the list is shown. With ten or more, the search bar also
                        // appears; for example, 12 stores give the hint "共12门店，点此搜索". A null or
                        // empty result leaves the screen empty.
                        if (response != null) {
                            storeInfoList1 = response.result;
                            if (response.result != null && storeInfoList1.size() > 0) {
                                if (storeInfoList1.size() == 1) {
                                    // Same persistence as a manual pick in
                                    // storeOnItemClickListener, followed by the flag "1" to the
                                    // host.
                                    CommonBase.setStoreId(storeInfoList1.get(0).sn);
                                    CommonBase.setStoreName(storeInfoList1.get(0).snm);
                                    CommonBase.saveLogoUrl(storeInfoList1.get(0).lu);
                                    chgStoreOnReturnListener.chgStoreOnReturnFuntion(storeInfoList1.get(0), "1");
                                } else if (storeInfoList1 != null) {
                                    if (storeInfoList1.size() >= 10) {
                                        rlSearch.setVisibility(View.VISIBLE);

                                        edit.setHint("共" + storeInfoList1.size() + "门店，点此搜索");
                                    }
                                    storeChangeAdapter = new StoreChangeAdapter(
                                            mContext, storeInfoList1);
                                    chgStoreListview
                                            .setAdapter(storeChangeAdapter);
                                }
                            }
                        }

                        return false;
                    }
                });

    }

    /**
     * Needs the views found in onCreateView; the voice button gets this fragment as its recognizer
     * listener, so results return through onGetResult and the other callbacks.
     */
    protected void setListener() {

        btnClose.setOnClickListener(cancelChangeOnClickListener);
        imgCancel.setOnClickListener(cancelSearchOnClickListener);
        edit.addTextChangedListener(textWatcher);
        chgStoreListview.setOnItemClickListener(storeOnItemClickListener);
        mStartBtn.setOnClickListener(new VoiceRecognizerOnClickListener(this, mContext));

    }

    @Override
    public void onGetResult(VoiceRecognizerResult result) {
        String mRecognizerResult = VoiceRecognizerUtil.getRusultString(result);
        edit.setText(FormatNumberUtil.numberCN2Arab(mRecognizerResult));
    }

    @Override
    public void onGetError(int errorCode) {
        VoiceRecognizerUtil.showErrorCode(errorCode);

    }

    @Override
    public void onVolumeChanged(int volume) {
        VoiceRecognizerUtil.changedImage(volume);
    }

    @Override
    public void onGetVoiceRecordState(VoiceRecordState state) {
        VoiceRecognizerUtil.setVoiceStatusTxt(state);

    }


    /**
     * Event-bus handler that reloads the avatar when a LogoUrlEvent arrives, using the same
     * empty-URL check as onCreateView.
     */
    @Subscribe
    public void logoUrlEvent(LogoUrlEvent event) {
        if (!CommonBase.getLogoUrl().equals("")) {
            Glide.with(this).load(CommonBase.getLogoUrl()).placeholder(R.drawable.p_default_sideslip_head).error(R.drawable.p_default_sideslip_head).into(manager_left_userimage);
        }
    }

    /**
     * Implemented by the host activity. This class always passes "1" as the flag and passes null
     * as the store only when the close button is pressed.
     */
    public interface ChgStoreOnReturnListener {
        /**
         * @param storeInfoBean 返回的门店，关闭时为 null
         * @param chgStoreFlag  切换标志
         */
        public void chgStoreOnReturnFuntion(StoreInfoBean storeInfoBean,
                                            String chgStoreFlag);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // A non-empty search shows the clear icon in place of the voice button. Matching is a
        // plain indexOf substring test on the store name. For example, searching "超市" in "京明超市A"
        // gives cc = 2, so characters 2 to 4 are colored. An empty search matches at index 0 for
        // every store, which restores the full list with a zero-length span.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() > 0) {
                imgCancel.setVisibility(View.VISIBLE);
                mStartBtn.setVisibility(View.GONE);
            } else {
                imgCancel.setVisibility(View.GONE);
                mStartBtn.setVisibility(View.VISIBLE);
            }

            // A fresh list on every keystroke, so earlier results never carry over.
            newStoreInfoList = new ArrayList<StoreInfoBean>();

            String search = s.toString();
            if (storeInfoList1 != null && storeInfoList1.size() > 0) {
                for (StoreInfoBean storeInfo : storeInfoList1) {
                    if (storeInfo != null) {


                        String storeName = storeInfo.snm;
                        int lenth = search.length();
                        int cc = storeName.indexOf(search);

                        if (cc != -1) {
                            Spannable sText = new SpannableString(storeName);
                            sText.setSpan(
                                    new ForegroundColorSpan(getResources().getColor(R.color.color_0072e0)), cc,
                                    cc + lenth, 0);

                            // These beans are the same objects held in storeInfoList1, so the flag
                            // and span stay on them after later searches.
                            storeInfo.setSearch(true);
                            storeInfo.setSpanText(sText);
                            newStoreInfoList.add(storeInfo);
                        }
                    }
                }

                // The no-data image and text appear only when a non-empty store list yields no
                // match.
                if (newStoreInfoList.isEmpty()) {
                    img_nodata.setVisibility(View.VISIBLE);
                    txt_nodata.setVisibility(View.VISIBLE);
                    txt_nodata.setText("没有符合条件的门店哦~\n建议：看看名称是否准确");
                } else {
                    img_nodata.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.GONE);
                    txt_nodata.setText("");
                }

                StoreChangeAdapter adapter = new StoreChangeAdapter(
                        mContext, newStoreInfoList);
                chgStoreListview.setAdapter(adapter);

            } else {
                // Also reached when text changes before the request has returned, since
                // storeInfoList1 is still empty then.
                ToastUtils.showShort(mContext, "该账号没有关联门店");
            }

        }
    };
    private AdapterView.OnItemClickListener storeOnItemClickListener = new AdapterView.OnItemClickListener() {
        // The position refers to the filtered list whenever one exists. After the text is cleared,
        // the filtered list again holds every store in the original order, so the positions still
        // line up.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TextView storeNameTv = (TextView) view
                    .findViewById(R.id.store_name_tv);
            Map<String, String> map = new HashMap<String, String>();
            map.put("rusult", "SUCCESS");
            map.put("storeName", storeNameTv.getText().toString());

            // Read first from the full list; any position from a filtered adapter is smaller than
            // the full size, so this lookup stays in range.
            StoreInfoBean sb = storeInfoList1.get(position);
            if (newStoreInfoList != null && newStoreInfoList.size() > 0) {
                sb = newStoreInfoList.get(position);
            }

            // Stores the chosen store's id, name and logo URL in CommonBase before notifying the
            // host.
            CommonBase.setStoreId(sb.sn);
            CommonBase.setStoreName(sb.snm);
            CommonBase.saveLogoUrl(sb.lu);
            chgStoreOnReturnListener.chgStoreOnReturnFuntion(
                    sb, "1");
        }
    };

    private View.OnClickListener cancelChangeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("rusult", "CLOSE");

            // A null store tells the host the screen was closed without a choice.
            chgStoreOnReturnListener.chgStoreOnReturnFuntion(null, "1");
        }
    };
    private View.OnClickListener cancelSearchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text fires onTextChanged with an empty string. That shows the full list
            // again, hides the clear icon and brings back the voice button.
            edit.setText(null);
        }
    };


}
