/*
 * Shows one after-sale request, identified by the roid argument, and lets the user agree to it,
 * reject it or cancel it. onCreateView runs initView, processBiz and addListener in that order.
 * processBiz attaches the footer and starts a ListViewManager that loads the detail; the adapter
 * from creatAdapter stores the parsed SaleDetailbean in a shared field and returns its product
 * lines as list rows, and the onComplete listener then refills the footer from that field.
 * FooterViewHoler.handleData also requests the progress track and wires the refund-option rows,
 * which set the shared type field that submitAgree reads. Rejection uses an in-page panel
 * (rl_dialog) with a reason list and a text box, and on success the agree, reject and cancel paths
 * each post events and finish the host activity.
 */
package com.jd.mrd.jingming.sale.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.AfterSalesActivity;
import com.jd.mrd.jingming.activity.GoodsDetailActivity;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.adapter.MyAdapter;
import com.jd.mrd.jingming.aftersale.adapter.CompaintAdapter;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.adapter.PhotoAdapter;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.Reason;
import com.jd.mrd.jingming.domain.StatusData;
import com.jd.mrd.jingming.domain.event.AfterFirstEvent;
import com.jd.mrd.jingming.domain.event.AfterRefreshEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.fragment.LazyFragment;
import com.jd.mrd.jingming.goodsappeal.ImageViewActivity;
import com.jd.mrd.jingming.goodsappeal.T_AppealEditActivity;
import com.jd.mrd.jingming.goodsappeal.T_GoodsAppealActivity;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.utils.CustomLengthFilter;
import com.jd.mrd.jingming.sale.bean.ApsBean;
import com.jd.mrd.jingming.sale.bean.SaleDetailbean;
import com.jd.mrd.jingming.sale.bean.SaleProgressBean;
import com.jd.mrd.jingming.storemanage.activity.T_StandbyPhoneActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.view.MyGridView;
import com.jd.mrd.jingming.view.MyListView;
import com.jd.mrd.jingming.view.dialog.CancelOrderDialog;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Use the {@link AfterSaleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AfterSaleFragment extends LazyFragment {
    /**
     * Bundle key for the first factory argument; onCreate reads it into roid, the id sent with
     * every request this fragment makes.
     */
    private static final String ARG_PARAM = "param";
    /**
     * Bundle key for the second factory argument; onCreate reads it into title, which
     * FooterViewHoler.handleData compares against 已完成 to hide every action area.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Assigned only by createHeader.
     */
    private HeaderViewHoler headerViewHolder;
    /**
     * Built by createFooter during processBiz and refilled from the list manager's onComplete
     * callback, so it exists before any response arrives.
     */
    private FooterViewHoler footerViewHolder;
    /**
     * Created in processBiz; addListener and lazyLoad both dereference it, which is why processBiz
     * has to run before addListener in onCreateView.
     */
    private ListViewManager pullNextListManager;
    private CommonListViewAdapter downloadListAdapter;
    private View header;
    private View footer;
    /**
     * Same instance that creatAdapter returns and processBiz stores in downloadListAdapter; its
     * getListFromData is where saleDetailbean is set.
     */
    private CommonListViewAdapter<SaleDetailbean, SaleDetailbean.ResultBean.PliBean> listViewAdapter;
    private ListView listview;
    private String roid;
    /**
     * Stays null until a detail response with code 0 arrives; every fill method and most click
     * handlers check it before reading fields.
     */
    private SaleDetailbean saleDetailbean;
    private PhotoAdapter mPhotoAdapter;
    private Button btn_agree, btn_disagree, btn_confirm, btn_confirm1, btn_cancel;
    private LinearLayout linear_confirm_two, linear_confirm;
    private TextView title_text;
    private String title;
    /**
     * Replaced with a new adapter on each progress response; the bn_progress button switches its
     * shown row count between one and all.
     */
    private MyAdapter myAdapter;
    private CompaintAdapter mCompaintAdapter;
    private MyListView mListView;
    /**
     * Shared by submitAgree and submitNotAgree; both recreate it if it is null before calling
     * execute.
     */
    private JmDataRequestTask task;
    private Drawable icon_select, icon_unselect;
    private EditText et_des;
    private ImageView imgback;
    private ShowTools mShowTools;
    private View rl_dialog, ll_dialog_content;
    /**
     * Chosen refund handling: 0 means nothing picked yet, 1 is set by tapping linear_goods and 2
     * by tapping linear_money. submitAgree refuses to send while it is 0 and otherwise sends it as
     * is.
     */
    private int type = 0;
    /**
     * Set in onCreateView so that lazyLoad does nothing until the views and the list manager
     * exist.
     */
    private boolean isPrepared;

    /**
     * param1 becomes roid and param2 becomes title once onCreate reads the arguments back.
     */
    public static AfterSaleFragment newInstance(String param1, String param2) {
        AfterSaleFragment fragment = new AfterSaleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        args.putString(ARG_PARAM1, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AfterSaleFragment() {
        // Required empty public constructor
    }


    /**
     * Without arguments, roid and title stay null, and the detail, progress and submit requests
     * are then built with a null id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roid = getArguments().getString(ARG_PARAM);
            title = getArguments().getString(ARG_PARAM1);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment system adds the view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_after_sale, container, false);
        // Sizes the host activity's window: transparent background, full width, and because the
        // second setLayout call replaces the first, a content-wrapping height.
        Window window = getActivity().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Marked before the views are built; lazyLoad still checks isVisible as well, so setting
        // this alone does not start a reload.
        isPrepared = true;
        // The order matters: initView finds the widgets, processBiz creates footerViewHolder and
        // pullNextListManager, and addListener registers on both, so swapping the last two would
        // hit a null manager.
        initView(view);
        processBiz();
        addListener();
        return view;
    }

    /**
     * Looks up the layout's widgets, including the reject panel (rl_dialog) with its reason list,
     * text box and buttons, and prepares the reason adapter and the 100-character input cap.
     */
    protected void initView(View view) {
        linear_confirm_two = (LinearLayout) view.findViewById(R.id.linear_confirm_two);
        btn_disagree = (Button) view.findViewById(R.id.btn_disagree);
        btn_agree = (Button) view.findViewById(R.id.btn_agree);
        linear_confirm = (LinearLayout) view.findViewById(R.id.linear_confirm);
        btn_confirm1 = (Button) view.findViewById(R.id.btn_confirm1);
        listview = (ListView) view.findViewById(R.id.listview);
        title_text = (TextView) view.findViewById(R.id.title_txt);
        // Title bar of the reject panel, not of the host activity.
        title_text.setText("编辑驳回原因");
        imgback = (ImageView) view.findViewById(R.id.imgback);
        rl_dialog = (View) view.findViewById(R.id.rl_dialog);
        ll_dialog_content = view.findViewById(R.id.ll_dialog_content);
        et_des = (EditText) view.findViewById(R.id.et_des);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        mListView = (MyListView) view.findViewById(R.id.lv_reason);
        mShowTools = new ShowTools();
        icon_select = getResources().getDrawable(R.drawable.icon_select);
        icon_unselect = getResources().getDrawable(R.drawable.icon_unselect);
        // The second constructor argument is passed as false here and in both submit methods when
        // they rebuild the task.
        task = new JmDataRequestTask<>(getActivity(), false);
        // Caps the typed description at 100 by CustomLengthFilter; submitNotAgree checks the
        // trimmed length against 100 again before sending.
        et_des.setFilters(new InputFilter[]{new CustomLengthFilter(100)});
        mCompaintAdapter = new CompaintAdapter(getActivity());
        // Starts empty; rows are filled from the detail's reject reasons only when btn_disagree is
        // tapped.
        mListView.setAdapter(mCompaintAdapter);
    }

    protected void processBiz() {
        // Adds the footer as a non-selectable footer view before the list is handed to
        // ListViewManager. createFooter already calls handleData once while saleDetailbean is
        // still null, so at that point only the progress request is sent and the detail sections
        // are skipped.
        listview.addFooterView(createFooter(), null, false);
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter, listview, getActivity(), null);
        // Builds the detail request for roid; the manager keeps it so lazyLoad can call start
        // again without rebuilding it.
        RequestEntity requestEntity = ServiceProtocol.getSaleDetail(roid);
        pullNextListManager.setReqesut(requestEntity);
        pullNextListManager.start();

    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment; before onCreateView has run, or while the fragment is
        // hidden, nothing is reloaded.
        if (!isPrepared || !isVisible) {
            return;
        }

        // Reloads only when the manager holds no rows, for example when the first request failed
        // or returned no product lines.
        if (pullNextListManager != null && (pullNextListManager.getList() == null || pullNextListManager.getList().isEmpty())) {
            pullNextListManager.start();
        }

    }

    /**
     * Registers the emoji guard, the panel close handlers, the submit handler and the list manager
     * callback; it needs pullNextListManager, so it must follow processBiz.
     */
    private void addListener() {
        et_des.addTextChangedListener(watcher);
        // Back arrow on the reject panel: hides the panel and shows the host title bar again, the
        // same effect as showOrDismiss(false).
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_dialog.setVisibility(View.GONE);
                // rel_title is a static field of the host activity and is checked for null before
                // each use in this class.
                if (AfterSalesActivity.rel_title!=null){
                    AfterSalesActivity.rel_title.setVisibility(View.VISIBLE);
                }

            }
        });
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onComplete(List list, int nextPage) {
                if (saleDetailbean != null && saleDetailbean.getResult() != null) {
                    if (AfterSalesActivity.txtName != null) {
                        // The host activity's title text is set from getOlb of the loaded result.
                        AfterSalesActivity.txtName.setText(saleDetailbean.getResult().getOlb());
                    }

                  // Refills the whole footer, which also sends another progress request and
                  // re-registers every footer click listener.
                  footerViewHolder.handleData();

                }
            }

            @Override
            public void onFailed(String error, String failType) {

            }

            @Override
            public void onstart() {

            }
        });
        // Tapping the panel area itself closes the panel without submitting.
        rl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrDismiss(false);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrDismiss(false);
            }
        });
        // The panel's confirm button submits the rejection; the panel stays open if validation
        // fails.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNotAgree();
            }
        });
    }

    /**
     * Inflates the header layout and fills it straight away from whatever saleDetailbean holds at
     * that moment.
     */
    private View createHeader() {
        header = getActivity().getLayoutInflater().inflate(R.layout.fragment_after_sale_header, null, false);
        headerViewHolder = new HeaderViewHoler(header);
        headerViewHolder.handleData();
        return header;
    }


    /**
     * Inflates the footer and runs one fill; with saleDetailbean still null this sends only the
     * progress request.
     */
    private View createFooter() {
        footer = getActivity().getLayoutInflater().inflate(R.layout.fragment_after_sale_footer, null, false);
        footerViewHolder = new FooterViewHoler(footer);
        footerViewHolder.handleData();
        return footer;
    }

    /**
     * Holds the header's order widgets and fills them from saleDetailbean; FooterViewHoler repeats
     * most of these fields with its own visibility rules.
     */
    class HeaderViewHoler {
        private TextView txtOrderId;
        private TextView txtSaleId;
        private TextView txtNewId;
        private View sep;
        private TextView txtPick;
        private TextView txtDistapch;
        private TextView txt_distapch_oerson, txt_distapch_oerson_phone;
        private TextView image_status;
        private LinearLayout linear_sale, linear_newsale, linear_dispatch, linear_mob;

        public HeaderViewHoler(View view) {
            txtOrderId = (TextView) view.findViewById(R.id.txt_orderId);
            txtSaleId = (TextView) view.findViewById(R.id.txt_saleId);
            txtNewId = (TextView) view.findViewById(R.id.txt_newId);
            sep = (View) view.findViewById(R.id.sep);
            txtPick = (TextView) view.findViewById(R.id.txt_pick);
            txtDistapch = (TextView) view.findViewById(R.id.txt_distapch);
            txt_distapch_oerson = (TextView) view.findViewById(R.id.txt_distapch_oerson);
            txt_distapch_oerson_phone = (TextView) view.findViewById(R.id.txt_distapch_oerson_phone);
            image_status = (TextView) view.findViewById(R.id.image_status);
            linear_sale = (LinearLayout) view.findViewById(R.id.linear_sale);
            linear_newsale = (LinearLayout) view.findViewById(R.id.linear_newsale);
            linear_dispatch = (LinearLayout) view.findViewById(R.id.linear_dispatch);
            linear_mob = (LinearLayout) view.findViewById(R.id.linear_mob);

        }


        /**
         * Does nothing until saleDetailbean and its result are set. The new-order row is shown
         * only when getCoid is non-empty, the dispatch block only when getDmn or getDmp is
         * non-empty, and within it the phone row only when getDmp is non-empty.
         */
        public void handleData() {
            if (saleDetailbean != null && saleDetailbean.getResult() != null) {
                txtOrderId.setText(saleDetailbean.getResult().getOid() + "");
                txtSaleId.setText(saleDetailbean.getResult().getRoid() + "");
                if (TextUtils.isEmpty(saleDetailbean.getResult().getCoid())) {
                    linear_newsale.setVisibility(View.GONE);
                } else {
                    linear_newsale.setVisibility(View.VISIBLE);
                    txtNewId.setText(saleDetailbean.getResult().getCoid() + "");
                }
                txtPick.setText(saleDetailbean.getResult().getAptime());
                txtDistapch.setText(saleDetailbean.getResult().getCn());
                if (TextUtils.isEmpty(saleDetailbean.getResult().getDmn()) && TextUtils.isEmpty(saleDetailbean.getResult().getDmp())) {
                    linear_dispatch.setVisibility(View.GONE);
                } else {
                    linear_dispatch.setVisibility(View.VISIBLE);
                    txt_distapch_oerson.setText("" + saleDetailbean.getResult().getDmn());
                    if (!TextUtils.isEmpty(saleDetailbean.getResult().getDmp())) {
                        linear_mob.setVisibility(View.VISIBLE);
                        txt_distapch_oerson_phone.setText("" + saleDetailbean.getResult().getDmp());
                        txt_distapch_oerson_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, which on Android requires the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + saleDetailbean.getResult().getDmp()));
                                getActivity().startActivity(intent);

                            }
                        });
                    } else {
                        linear_mob.setVisibility(View.GONE);
                    }
                }
                // The status label is shown only when getAstp is exactly 退货; any other value, or
                // an empty one, hides it.
                if (!TextUtils.isEmpty(saleDetailbean.getResult().getAstp()) && saleDetailbean.getResult().getAstp().equals("退货")) {
                    image_status.setVisibility(View.VISIBLE);
                } else {
                    image_status.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Holds every footer widget: refund and freight amounts, reason and description, contact
     * details, photos, refund-option rows, progress list and order data. Its handleData also wires
     * the action buttons that live in the fragment's own layout.
     */
    class FooterViewHoler {

        private TextView txtPay;
        private TextView txtPrice;
        private RelativeLayout relFright;
        private TextView txtFrightPrice;
        private TextView txtSaleReason;
        private TextView txtSaleDes;
        private TextView txtSaleAuth;
        private RelativeLayout linear_money;
        private TextView tv_money;
        private RelativeLayout linear_goods;
        private TextView tv_goods;
        private TextView txt_name;
        private TextView txt_address;
        private TextView txt_mob;
        private TextView tv_content;
        private LinearLayout linear_check;
        private LinearLayout linear_mob;
        private MyGridView gridView;
        private TextView tv_des;
        private LinearLayout linearlayout;
        private ImageView iv_goods;
        private ImageView iv_money;
        private MyListView progresslistview;
        private Button bn_progress;
        private TextView txtOrderId;
        private TextView txtSaleId;
        private TextView txtNewId;
        private View sep;
        private TextView txtPick;
        private TextView txtDistapch;
        private LinearLayout ll_distapch;
        private TextView txt_distapch_oerson;
        private TextView txt_distapch_oerson_phone;
        private TextView image_status;
        private LinearLayout linear_sale, linear_newsale, linear_dispatch,layout_standby_phone,linear_mob_info;
        private LinearLayout ll_pick,sale_oid,ll_address;

        public FooterViewHoler(View view) {
            txtPay = (TextView) view.findViewById(R.id.txt_pay);
            txtPrice = (TextView) view.findViewById(R.id.txt_price);
            relFright = (RelativeLayout) view.findViewById(R.id.rel_fright);
            txtFrightPrice = (TextView) view.findViewById(R.id.txt_fright_price);
            txtSaleReason = (TextView) view.findViewById(R.id.txt_sale_reason);
            txtSaleDes = (TextView) view.findViewById(R.id.txt_sale_des);
            txtSaleAuth = (TextView) view.findViewById(R.id.txt_sale_auth);
            linear_money = (RelativeLayout) view.findViewById(R.id.linear_money);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            linear_goods = (RelativeLayout) view.findViewById(R.id.linear_goods);
            tv_goods = (TextView) view.findViewById(R.id.tv_goods);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_address = (TextView) view.findViewById(R.id.txt_address);
            txt_mob = (TextView) view.findViewById(R.id.txt_mob);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            linear_check = (LinearLayout) view.findViewById(R.id.linear_check);
            linear_mob = (LinearLayout) view.findViewById(R.id.linear_mob);
            gridView = (MyGridView) view.findViewById(R.id.gridView);
            tv_des = (TextView) view.findViewById(R.id.tv_des);
            linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
            iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
            iv_money = (ImageView) view.findViewById(R.id.iv_money);
            progresslistview = (MyListView) view.findViewById(R.id.progresslistview);
            bn_progress = (Button) view.findViewById(R.id.bn_progress);
            txtOrderId = (TextView) view.findViewById(R.id.txt_orderId);
            txtSaleId = (TextView) view.findViewById(R.id.txt_saleId);
            txtNewId = (TextView) view.findViewById(R.id.txt_newId);
            sep = (View) view.findViewById(R.id.sep);
            txtPick = (TextView) view.findViewById(R.id.txt_pick);
            txtDistapch = (TextView) view.findViewById(R.id.txt_distapch);
            ll_distapch = (LinearLayout) view.findViewById(R.id.ll_distapch);
            txt_distapch_oerson = (TextView) view.findViewById(R.id.txt_distapch_oerson);
            txt_distapch_oerson_phone = (TextView) view.findViewById(R.id.txt_distapch_oerson_phone);
            image_status = (TextView) view.findViewById(R.id.image_status);


            linear_sale = (LinearLayout) view.findViewById(R.id.linear_sale);
            linear_newsale = (LinearLayout) view.findViewById(R.id.linear_newsale);
            linear_dispatch = (LinearLayout) view.findViewById(R.id.linear_dispatch);
            linear_mob_info = (LinearLayout) view.findViewById(R.id.linear_mob_info);
            ll_pick = (LinearLayout) view.findViewById(R.id.ll_pick);
            sale_oid = (LinearLayout) view.findViewById(R.id.sale_oid);
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
            layout_standby_phone = (LinearLayout)view.findViewById(R.id.layout_standby_phone);
        }

        /**
         * Sends the progress request, then fills the footer from saleDetailbean if present, and
         * finally sets every click listener. Listeners are set even when the bean is null, and
         * each refill replaces them.
         */
        private void handleData() {
            getAfterSaleProgress(progresslistview, bn_progress);
            if (saleDetailbean != null && saleDetailbean.getResult() != null) {
                // When title is 已完成, the check options and both action bars are hidden regardless
                // of the detail flags. Otherwise isSah controls the check options together with
                // the agree/disagree bar, and isIcl controls the cancel bar.
                if (!TextUtils.isEmpty(title) && title.equals("已完成")) {
                    linear_check.setVisibility(View.GONE);
                    linear_confirm_two.setVisibility(View.GONE);
                    linear_confirm.setVisibility(View.GONE);
                } else {
                    if (saleDetailbean.getResult().isSah()) {
                        linear_check.setVisibility(View.VISIBLE);
                        linear_confirm_two.setVisibility(View.VISIBLE);
                    } else {
                        linear_check.setVisibility(View.GONE);
                        linear_confirm_two.setVisibility(View.GONE);
                    }
                    if (saleDetailbean.getResult().isIcl()) {
                        linear_confirm.setVisibility(View.VISIBLE);
                    } else {
                        linear_confirm.setVisibility(View.GONE);
                    }
                }
                // Amount shown with a ￥ prefix after CommonUtil.formatData.
                txtPrice.setText("￥" + CommonUtil.formatData(saleDetailbean.getResult().getAmount()));
                // The freight row appears only for a non-zero getSfr; a value of 0 hides the row
                // instead of showing a zero freight amount.
                if (!(saleDetailbean.getResult().getSfr() == 0)) {
                    relFright.setVisibility(View.VISIBLE);
                    txtFrightPrice.setText("￥" + CommonUtil.formatData(saleDetailbean.getResult().getSfr()));
                } else {
                    relFright.setVisibility(View.GONE);
                }
                // Null or empty text fields are shown as an empty string instead of being passed
                // to setText directly.
                txtSaleReason.setText((TextUtils.isEmpty(saleDetailbean.getResult().getAsr()) ? "" : saleDetailbean.getResult().getAsr()));
                txtSaleDes.setText((TextUtils.isEmpty(saleDetailbean.getResult().getAsitr()) ? "" : saleDetailbean.getResult().getAsitr()));
                txt_name.setText((TextUtils.isEmpty(saleDetailbean.getResult().getNam()) ? "" : saleDetailbean.getResult().getNam()));
                txt_address.setText((TextUtils.isEmpty(saleDetailbean.getResult().getFad()) ? "" : saleDetailbean.getResult().getFad()));
                if (!TextUtils.isEmpty(saleDetailbean.getResult().getMob())) {
                    linear_mob.setVisibility(View.VISIBLE);

                    txt_mob.setText("" + saleDetailbean.getResult().getMob());
                } else {

                    linear_mob.setVisibility(View.GONE);
                }
                // isSad decides alone whether the address row is visible, whatever getFad holds.
                if(saleDetailbean.getResult().isSad()){
                    ll_address.setVisibility(View.VISIBLE);
                }else{
                    ll_address.setVisibility(View.GONE);
                }

                // The standby-phone row shows when getVtm is non-null and non-empty, and its
                // dialog puts that value into the message.
                if (saleDetailbean.getResult().getVtm()!= null && !saleDetailbean.getResult().getVtm().equals("")) {
                    layout_standby_phone.setVisibility(View.VISIBLE);
                }else{
                    layout_standby_phone.setVisibility(View.GONE);
                }


                // The tap asks for confirmation first; OK logs the customer_phone click and then
                // calls the getMob number through CommonUtil.call.
                txt_mob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        new CommonDialog(mContext, saleDetailbean.getResult().getMob(), "呼叫", "取消", false, true, new CommonDialog.DialogCallback() {
                            @Override
                            public void onClickOK(String input) {
                                DataPointUpdata.getHandle().sendDJPointClick("customer_phone");
                                CommonUtil.call(mContext, saleDetailbean.getResult().getMob());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        }).showDialog();

                    }
                });

                // The dialog's positive button opens T_StandbyPhoneActivity; the other button only
                // closes the dialog.
                layout_standby_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommonDialog(mContext, "临时号码，有效期至" + saleDetailbean.getResult().getVtm() + "。只有客服电话或者备联电话才能打通", "去设置", "知道了", false, false, new CommonDialog.DialogCallback() {
                            @Override
                            public void onClickOK(String input) {

                                Intent intent = new Intent();
                                intent.setClass(mContext, T_StandbyPhoneActivity.class);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        }).showDialog();
                    }
                });


                // With photos, a new PhotoAdapter in non-editing mode (isShow(false)) is built on
                // every refill; with a null or empty list the grid is hidden.
                if (!(saleDetailbean.getResult().getApho() == null || saleDetailbean.getResult().getApho().isEmpty())) {
                    gridView.setVisibility(View.VISIBLE);
                    mPhotoAdapter = new PhotoAdapter(getActivity());
                    mPhotoAdapter.isShow(false);
                    mPhotoAdapter.setLists(saleDetailbean.getResult().getApho());
                    gridView.setAdapter(mPhotoAdapter);
                    mPhotoAdapter.notifyDataSetChanged();
                } else {
                    gridView.setVisibility(View.GONE);
                }
                // When getSam is null, the money and goods rows, tv_des and linearlayout keep
                // their previous visibility. Otherwise isrfd drives the money row, isrfg the goods
                // row, and the description and container show if either is true.
                if (saleDetailbean.getResult().getSam() != null) {
                    if (saleDetailbean.getResult().getSam().isrfd()) {
                        linear_money.setVisibility(View.VISIBLE);
                    } else {
                        linear_money.setVisibility(View.GONE);
                    }
                    if (saleDetailbean.getResult().getSam().isrfg()) {
                        linear_goods.setVisibility(View.VISIBLE);
                    } else {
                        linear_goods.setVisibility(View.GONE);
                    }
                    if (saleDetailbean.getResult().getSam().isrfd() || saleDetailbean.getResult().getSam().isrfg()) {
                        tv_des.setVisibility(View.VISIBLE);
                        linearlayout.setVisibility(View.VISIBLE);
                    } else {
                        tv_des.setVisibility(View.GONE);
                        linearlayout.setVisibility(View.GONE);
                    }
                }

            }
            // Order ids, pickup time, dispatch and status are filled here inside the footer, with
            // the same null guard as the block above.
            if (saleDetailbean != null && saleDetailbean.getResult() != null) {
                txtOrderId.setText(saleDetailbean.getResult().getOid() + "");
                txtSaleId.setText(saleDetailbean.getResult().getRoid() + "");
                if (TextUtils.isEmpty(saleDetailbean.getResult().getCoid())) {
                    linear_newsale.setVisibility(View.GONE);
                } else {
                    linear_newsale.setVisibility(View.VISIBLE);
                    txtNewId.setText(saleDetailbean.getResult().getCoid() + "");
                }

                // The pickup row is hidden for a null or empty getAptime, but the status check
                // further down can hide it again.
                if (!(saleDetailbean.getResult().getAptime() == null||saleDetailbean.getResult().getAptime().equals(""))) {
                    ll_pick.setVisibility(View.VISIBLE);
                    txtPick.setText(saleDetailbean.getResult().getAptime());
                } else {
                    ll_pick.setVisibility(View.GONE);
                }


                // The dispatch-company row follows the same rule, shown only for a non-empty
                // getCn.
                if (!(saleDetailbean.getResult().getCn() == null ||saleDetailbean.getResult().getCn().equals(""))) {
                    ll_distapch.setVisibility(View.VISIBLE);
                    txtDistapch.setText(saleDetailbean.getResult().getCn());
                } else {
                    ll_distapch.setVisibility(View.GONE);
                }

                // The dispatch block is hidden only when both name and phone are empty; a name
                // with no phone shows the block with the phone text hidden.
                if (TextUtils.isEmpty(saleDetailbean.getResult().getDmn()) && TextUtils.isEmpty(saleDetailbean.getResult().getDmp())) {
                    linear_dispatch.setVisibility(View.GONE);
                } else {
                    linear_dispatch.setVisibility(View.VISIBLE);
                    txt_distapch_oerson.setText(TextUtils.isEmpty(saleDetailbean.getResult().getDmn()) ? "" : saleDetailbean.getResult().getDmn());
                    if (!TextUtils.isEmpty(saleDetailbean.getResult().getDmp())) {
                        txt_distapch_oerson_phone.setVisibility(View.VISIBLE);
                        txt_distapch_oerson_phone.setText("" + saleDetailbean.getResult().getDmp());
                        txt_distapch_oerson_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + saleDetailbean.getResult().getDmp()));
                                getActivity().startActivity(intent);

                            }
                        });
                    } else {
                        txt_distapch_oerson_phone.setVisibility(View.GONE);
                    }

                }
                // Runs after the pickup check, so an empty getAstp also hides the pickup row even
                // when getAptime was non-empty. Example: getAptime set and getAstp empty gives no
                // pickup row.
                if (!TextUtils.isEmpty(saleDetailbean.getResult().getAstp())) {
                    image_status.setVisibility(View.VISIBLE);
                    image_status.setText(saleDetailbean.getResult().getAstp());
                } else {
                    image_status.setVisibility(View.GONE);
                    ll_pick.setVisibility(View.GONE);
                }
            }

            // A photo tap sends the full photo list to ImageViewActivity, each entry with flag 4,
            // together with the tapped position, so the viewer can page through all photos
            // starting from that one.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                    ArrayList<UpLoadImageBean> allPhotoList = new ArrayList<>();
                    int count = saleDetailbean.getResult().getApho().size();
                    for (int i = 0; i < count; i++) {
                        UpLoadImageBean bean = new UpLoadImageBean();
                        bean.url = saleDetailbean.getResult().getApho().get(i);
                        bean.flag = 4;
                        allPhotoList.add(bean);
                    }

                    intent.putParcelableArrayListExtra("list", allPhotoList);
                    intent.putExtra("pos", position);
                    intent.putExtra("isCut", false);
                    intent.putExtra("flag", true);
                    startActivity(intent);
                }
            });
            // Opens OrderDetailActivity for getOid only when the bean, its result and the id are
            // all non-null; otherwise the tap does nothing.
            sale_oid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(saleDetailbean!=null) {
                        if(saleDetailbean.getResult()!=null) {
                            if(saleDetailbean.getResult().getOid()!=null) {
                                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                intent.putExtra("orderId", saleDetailbean.getResult().getOid());
                                getActivity().startActivity(intent);
                            }}}

                }
            });


            // Selects the goods option: type becomes 1, the two icons swap, and tv_content shows
            // getRfgm. Tapping it while type is already 1 does nothing.
            linear_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type != 1) {
                        type = 1;
                        iv_money.setImageResource(R.drawable.icon_unselect);
                        iv_goods.setImageResource(R.drawable.icon_select);
                        if (saleDetailbean != null && saleDetailbean.getResult() != null && saleDetailbean.getResult().getSam() != null) {
                            tv_content.setText(TextUtils.isEmpty(saleDetailbean.getResult().getSam().getRfgm()) ? "" : saleDetailbean.getResult().getSam().getRfgm());

                        }
                    }


                }
            });
            // Selects the money option: type becomes 2 and tv_content shows getRfdm; type is not
            // reset on refill, so a choice survives the footer being refilled.
            linear_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type != 2) {
                        type = 2;
                        iv_money.setImageResource(R.drawable.icon_select);
                        iv_goods.setImageResource(R.drawable.icon_unselect);
                        if (saleDetailbean != null && saleDetailbean.getResult() != null && saleDetailbean.getResult().getSam() != null) {
                            tv_content.setText(TextUtils.isEmpty(saleDetailbean.getResult().getSam().getRfdm()) ? "" : saleDetailbean.getResult().getSam().getRfdm());

                        }
                    }
                }
            });


            // Agreeing sends the current type; with type 0, submitAgree only shows a toast.
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAgree();
                }
            });
            // Before opening the panel, rebuilds the reason list from getSam().getRjt(), mapping
            // each getCon to nam and each getRjid to id. If getSam is null or the list is empty,
            // the panel opens with whatever reasons the adapter already held.
            btn_disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saleDetailbean != null && saleDetailbean.getResult() != null) {
                        if (saleDetailbean.getResult().getSam() != null && !saleDetailbean.getResult().getSam().getRjt().isEmpty()) {
                            ArrayList<Reason> rsn = new ArrayList<>();
                            for (SaleDetailbean.ResultBean.RjtBean reason : saleDetailbean.getResult().getSam().getRjt()) {
                                Reason r = new Reason();
                                r.setNam(reason.getCon());
                                r.setId(reason.getRjid());
                                rsn.add(r);
                            }
                            mCompaintAdapter.setData(rsn);
                        }
                        showOrDismiss(true);
                    }

                }

            });
            // Cancelling goes through the CancelOrderDialog so a remark can be entered first.
            btn_confirm1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelOrderDialog();
                }
            });
            // Logs the follow click, then toggles the progress list. If the adapter reports one
            // row and has entries, it shows them all and sets the label to 收起; for example, four
            // entries give addItemNum(4). Any other count goes back to 1 row with the label 展开.
            bn_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataPointUpdata.getHandle().sendDJPointClick("follow");
                    if (myAdapter != null) {
                        if (myAdapter.getCount() == 1) {
                            if (myAdapter.getList() != null && myAdapter.getList().size() > 0) {
                                myAdapter.addItemNum(myAdapter.getList().size());
                                bn_progress.setText("收起");
                                myAdapter.notifyDataSetChanged();
                            }

                        } else {
                            myAdapter.addItemNum(1);
                            bn_progress.setText("展开");
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }


    /**
     * The adapter parses each detail response as SaleDetailbean, keeps the bean in the fragment,
     * and draws one row per product line (PliBean).
     */
    public CommonListViewAdapter<SaleDetailbean, SaleDetailbean.ResultBean.PliBean> creatAdapter() {
        listViewAdapter = new CommonListViewAdapter<SaleDetailbean, SaleDetailbean.ResultBean.PliBean>(TAG, null, SaleDetailbean.class) {

            @Override
            public List getListFromData(SaleDetailbean data) {
                // Only a response with code 0 replaces saleDetailbean. A non-zero code keeps the
                // previous bean for the footer, while the rows are still taken from the new
                // response.
                if (data != null && data.getCode() == 0) {
                    saleDetailbean = data;
                }
                // Falls back to an empty list when the result or its product lines are missing or
                // empty, so the manager always gets a non-null list.
                return (data.getResult() != null && data.getResult().getPli() != null && !data.getResult().getPli().isEmpty()) ? data.getResult().getPli() : new ArrayList();
            }

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // Inflates a fresh row and tags it with its holder.
                View convertView = getActivity().getLayoutInflater().inflate(R.layout.adapter_after_sale_item, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void updateItemView(final SaleDetailbean.ResultBean.PliBean obj, View convertView, ViewGroup parent) {
                // The holder is rebuilt from convertView on every update by looking the views up
                // again.
                final ViewHolder holder = new ViewHolder(convertView);
                if (obj != null) {
                    // Glide loads the product picture from getPic and falls back to
                    // goods_back_icon if loading fails.
                    Glide.with(AfterSaleFragment.this.mContext).load(obj.getPic()).error(R.drawable.goods_back_icon).into(holder.imageUrl);
                    holder.txtTitle.setText(obj.getSn());
                    List<ApsBean> listEntities = obj.getAps();
                    // CommonUtil.priceTools fills linearSub from the line's price list (getAps)
                    // and getIt.
                    CommonUtil.priceTools(getActivity(), holder.linearSub, listEntities, obj.getIt());
                    // Tapping the picture logs sku_pic and opens GoodsDetailActivity with flag
                    // sale and the line's sid; FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
                    // up instead of stacking another one.
                    holder.imageUrl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("order_id", saleDetailbean.getResult().getOid());
                            DataPointUtils.sendPointClick(getActivity(), "sku_pic");
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("flag", "sale");
                            intent.putExtra("sid", obj.getSid());
                            intent.setClass(getActivity(), GoodsDetailActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    // The appeal control appears only for a non-empty getApl, and that text is
                    // also what the click handler compares against 申诉.
                    if (obj.getApl() != null && !TextUtils.isEmpty(obj.getApl())) {
                        holder.rel_appeal.setVisibility(View.VISIBLE);
                        holder.txt_appeal.setText(obj.getApl());
                        holder.rel_appeal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With isIto true, a 申诉 label opens T_AppealEditActivity with
                                // roid, cno and prt, and any other label opens
                                // T_GoodsAppealActivity with aid. With isIto false, only a
                                // non-empty getEmsg is shown, in a one-button dialog.
                                if (obj.isIto()) {
                                    if ("申诉".equals(holder.txt_appeal.getText())) {
                                        Intent intent = new Intent();
                                        // The cast holds only when getAps returns an ArrayList;
                                        // any other List type would throw ClassCastException when
                                        // the appeal control is tapped.
                                        intent.putParcelableArrayListExtra("SkuPrice", (ArrayList<ApsBean>) obj.getAps());
                                        intent.putExtra("ProdctName", obj.getSn() + "");
                                        intent.putExtra("Sku", obj.getSid() + "");
                                        intent.putExtra("it", obj.getIt());
                                        intent.putExtra("roid", roid + "");
                                        intent.putExtra("cno", saleDetailbean.getResult().getCno());
                                        intent.putExtra("prt", obj.getPrt());
                                        intent.setClass(getActivity(), T_AppealEditActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putParcelableArrayListExtra("SkuPrice", (ArrayList<ApsBean>) obj.getAps());
                                        intent.putExtra("ProdctName", obj.getSn() + "");
                                        intent.putExtra("Sku", obj.getSid() + "");
                                        intent.putExtra("aid", obj.getAid() + "");
                                        intent.putExtra("it", obj.getIt());
                                        intent.putExtra("cno", saleDetailbean.getResult().getCno());
                                        // REORDER_TO_FRONT moves an already running
                                        // T_GoodsAppealActivity to the top instead of creating a
                                        // second one.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.setClass(getActivity(), T_GoodsAppealActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    if (obj.getEmsg() != null && !TextUtils.isEmpty(obj.getEmsg())) {
                                        new CommonDialog((BaseActivity) getActivity(), obj.getEmsg() + "", "确定", new CommonDialog.DialogSingleCallback() {
                                            @Override
                                            public void onClickOK() {

                                            }
                                        }).showDialog();
                                    }

                                }
                            }
                        });
                    } else {
                        holder.rel_appeal.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void parse(SaleDetailbean data) {
            }


            @Override
            public int getPageTotal(SaleDetailbean data) {
                return 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            // Row views for one product line: picture, name, price area and appeal control.
            class ViewHolder {
                private ImageView imageUrl;
                private TextView txtTitle;
                private LinearLayout linearSub;
                private RelativeLayout rel_appeal;
                private TextView txt_appeal;

                public ViewHolder(View view) {
                    imageUrl = (ImageView) view.findViewById(R.id.image_url);
                    txtTitle = (TextView) view.findViewById(R.id.txt_title);
                    linearSub = (LinearLayout) view.findViewById(R.id.linear_sub);
                    rel_appeal = (RelativeLayout) view.findViewById(R.id.rel_appeal);
                    txt_appeal = (TextView) view.findViewById(R.id.txt_appeal);

                }
            }
        };
        return listViewAdapter;
    }

    /**
     * Needs a chosen type (1 or 2). On success the toast text is result.tip when that is
     * non-empty, else response.msg, and 审核成功！ only when the response itself is null. It then posts
     * RefreshAfterSaleNumEvent(-100) and finishes the host.
     */
    private void submitAgree() {
        if (null == task) {
            task = new JmDataRequestTask(getActivity(), false);
        }
        // type 0 means neither refund option was tapped, so only a toast is shown and no request
        // is sent.
        if (type == 0) {
            new ShowTools().toast("请选择售后处理方式");
        } else {
            task.execute(ServiceProtocol.submitCheckInfo(roid, type), StatusData.class, new JmDataRequestTask.JmRequestListener<StatusData>() {
                @Override
                public boolean onSuccess(StatusData response) {
                    String msg;
                    if (null != response && response.result != null && !TextUtils.isEmpty(response.result.tip)) {
                        msg = response.result.tip;
                    } else {
                        if (null != response) {
                            msg = response.msg;
                        } else {
                            msg = "审核成功！";
                        }
                    }
                    mShowTools.toast(msg);
                    eventBus.post(new RefreshAfterSaleNumEvent(-100));
                    // The event is posted before finish so subscribers get it while the host is
                    // closing.
                    getActivity().finish();
                    return false;
                }

                @Override
                public boolean onFail(ErrorMessage errorMessage) {
                    return false;
                }
            });
        }

    }


    /**
     * The text entered in CancelOrderDialog reaches cancelSalerOrder as the cancel remark;
     * cancelling the dialog does nothing.
     */
    protected void showCancelOrderDialog() {
        new CancelOrderDialog(getActivity(), new CommonDialog.DialogCallback() {
            @Override
            public void onClickOK(String refuseStr) {
                cancelSalerOrder(refuseStr);
            }

            @Override
            public void onClickCancel() {

            }
        }).showDialog();
    }

    /**
     * 取消申请
     */
    private void cancelSalerOrder(String parm_cancelRemark) {
        // Request that cancels the after-sale request roid with the given remark.
        RequestEntity requestEntity = ServiceProtocol.getCancleSalerOrderURL(roid, parm_cancelRemark);

        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<>(mContext);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                // Posts a refresh event and AfterFirstEvent with an empty string, then finishes
                // the host; a failure only returns false and leaves the screen open.
                eventBus.post(new AfterRefreshEvent());
                eventBus.post(new AfterFirstEvent(""));
                getActivity().finish();
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

    /**
     * Fetches the progress track for roid into progresslistview. A response with entries gets an
     * adapter over them; otherwise an adapter over an empty list replaces the old one, so stale
     * progress rows are not left on screen.
     */
    private void getAfterSaleProgress(final MyListView progresslistview, final Button bn_progress) {

        RequestEntity requestEntity = ServiceProtocol.getSaleAstrack(roid);
        // Built anew on each call, so every footer refill sends its own progress request.
        JmDataRequestTask<SaleProgressBean> drt = new JmDataRequestTask<>(getActivity());
        drt.execute(requestEntity, SaleProgressBean.class, new JmDataRequestTask.JmRequestListener<SaleProgressBean>() {
            @Override
            public boolean onSuccess(SaleProgressBean data) {
                if (data != null && data.getResult() != null && data.getResult().size() > 0) {
                    myAdapter = new MyAdapter(getActivity(), data.getResult());
                    if (progresslistview != null) {
                        progresslistview.setAdapter(myAdapter);
                    }

                } else {
                    List<SaleProgressBean.ResultBean> list = new ArrayList<>();
                    SaleProgressBean.ResultBean resultBean = new SaleProgressBean.ResultBean();
                    myAdapter = new MyAdapter(getActivity(), list);
                    if (progresslistview != null) {
                        progresslistview.setAdapter(myAdapter);
                    }

                }

                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

    /**
     * Shows or hides the reject panel and does the opposite to the host title bar, so only one of
     * them is visible at a time; true opens the panel.
     */
    private void showOrDismiss(boolean is) {
        if (is) {
            if (AfterSalesActivity.rel_title!=null){
                AfterSalesActivity.rel_title.setVisibility(View.GONE);
            }

            rl_dialog.setVisibility(View.VISIBLE);

        } else {
            if (AfterSalesActivity.rel_title!=null){
                AfterSalesActivity.rel_title.setVisibility(View.VISIBLE);
            }

            rl_dialog.setVisibility(View.GONE);
        }

    }

    /**
     * Checks in this order: trimmed text empty, trimmed text longer than 100, then a selected
     * reason. Only the first selected reason's id is sent with the text. Example: "  ok  " trims
     * to "ok", length 2, which passes the first two checks.
     */
    private void submitNotAgree() {
        if (null == task) {
            task = new JmDataRequestTask(getActivity(), false);
        }
        String content = et_des.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            mShowTools.toast("驳回说明不能为空");
        } else if (content.length() > 100) {
            mShowTools.toast("驳回说明不能超过100个字符");
        } else if (mCompaintAdapter != null && mCompaintAdapter.getSelectedData().size() > 0) {
            task.execute(ServiceProtocol.submitNotAgree(roid, mCompaintAdapter.getSelectedData().get(0).getId(), content), StatusData.class, new JmDataRequestTask.JmRequestListener<StatusData>() {
                @Override
                public boolean onSuccess(StatusData response) {
                    String msg;
                    if (null != response && response.result != null && !TextUtils.isEmpty(response.result.tip)) {
                        msg = response.result.tip;
                    } else {
                        if (null != response) {
                            msg = response.msg;
                        } else {
                            msg = "驳回成功！";
                        }
                    }
                    // Closes the panel and restores the title bar before the toast and finish; the
                    // toast text follows the same tip, then msg, then default order as
                    // submitAgree.
                    showOrDismiss(false);
                    mShowTools.toast(msg);
                    eventBus.post(new RefreshAfterSaleNumEvent(-100));
                    getActivity().finish();
                    return false;
                }

                @Override
                public boolean onFail(ErrorMessage errorMessage) {
                    return false;
                }

            });
        } else {
            mShowTools.toast("请选择驳回原因");
        }
    }

    /**
     * Rejects an emoji as it is typed: the text before each change is saved, and if the UTF-16
     * unit just before the cursor counts as emoji, that saved text is put back.
     */
    private TextWatcher watcher = new TextWatcher() {

        // Snapshot of the field's text taken in beforeTextChanged, used to undo a rejected input.
        private String tmp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            tmp = s.toString();
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Index of the unit just before the cursor; it is -1 when the cursor sits at the
            // start, for example after deleting the first character, and then nothing is checked.
            int count = et_des.getSelectionStart() - 1;
            if (count >= 0) {
                // Only this one unit is tested, so for a typed emoji it is the low surrogate of
                // the pair.
                char current = s.charAt(count);
                if (isEmojiCharacter(current)) {
                    new ShowTools().toast("不支持表情输入");
                    // Restoring tmp runs the watcher again on the restored text before the cursor
                    // is moved to the end below.
                    et_des.setText(tmp);
                    et_des.invalidate();
                    CharSequence t = et_des.getText();
                    // The text of an EditText is an Editable, which is a Spannable, so this cast
                    // holds.
                    Spannable spanText = (Spannable) t;
                    Selection.setSelection(spanText, t.length());
                }
            }
        }
    };

    /**
     * Tests a single UTF-16 unit. The && clause is grouped before the ||. It returns true for
     * control characters other than NUL, tab, LF and CR, for surrogate units from 0xD800 to 0xDFFF
     * and for private-use units from 0xE000 to 0xF8FF. An emoji such as U+1F600 is stored as the
     * pair D83D DE00, so the unit before the cursor is 0xDE00, which is a surrogate unit and gives
     * true. A CJK character such as 0x4E2D is below 0xD7FF and gives false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD)
                && ((codePoint < 0x20) || ((codePoint > 0xD7FF) && (codePoint < 0xE000)))
                || ((codePoint >= 0xE000) && (codePoint <= 0xF8FF)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Back handling: if the reject panel is open, it closes the panel and restores the title bar;
     * otherwise it finishes the host activity.
     */
    public void onKeyDown() {
        if (rl_dialog.getVisibility()==View.VISIBLE){
            showOrDismiss(false);
        }else {
            getActivity().finish();
        }


    }
}
