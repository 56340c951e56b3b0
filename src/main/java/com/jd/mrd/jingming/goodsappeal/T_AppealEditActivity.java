/*
 * Lets a seller fill in and send a goods appeal made of a count, an appeal type, a message and
 * pictures. onCreate reads the launching intent, where editType picks a first appeal (1), a change
 * to an existing appeal (2) or an added appeal (3), and cno picks a two-entry or five-entry type
 * list; that list must exist before the stored type is mapped onto it. Chosen pictures come back
 * through onActivityResult and are each compressed to Base64 and uploaded, with their state kept
 * in picpath, a list the grid adapter shares. On submit the form becomes JSON holding only
 * uploaded picture URLs; on success the screen posts refresh events, opens T_GoodsAppealActivity
 * and finishes.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.GoodsDetailActivity;
import com.jd.mrd.jingming.adapter.AbstractSpinerAdapter;
import com.jd.mrd.jingming.adapter.AppealPictureAdapter;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.AppealCommitResponse;
import com.jd.mrd.jingming.domain.AppealInfoBean;
import com.jd.mrd.jingming.domain.AppealPicUploadResponse;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.AppealRefrashDetailEvent;
import com.jd.mrd.jingming.domain.event.DeleteAppealPicEvent;
import com.jd.mrd.jingming.domain.event.SalerOrderDetaiNotifyEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.SpinerPopWindow;
import com.jd.mrd.jingming.view.MyGridView;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class T_AppealEditActivity extends BaseActivity {
    @InjectView(id = R.id.title_txt)
    private TextView title_text;
    @InjectView(id = R.id.imgback)
    private ImageView imgback;
    /**
     * Read from the intent with "" appended, so a missing extra becomes the text "null" and
     * cno.equals never runs on null; only the value "1" selects the two-entry type list.
     */
    private String cno;
    @InjectView(id = R.id.tv_prodctName)
    private TextView tv_prodctName;
    @InjectView(id = R.id.tv_skuPrice)
    private TextView tv_skuPrice;
    /**
     * Sent only with a first appeal; the modify path sets it to "" and the added-appeal request
     * passes "" in its place.
     */
    private String roid;
    @InjectView(id = R.id.edit_appealnum)
    private EditText edit_appealnum;
    @InjectView(id = R.id.btn_Add)
    private Button btn_Add;
    @InjectView(id = R.id.btn_Minus)
    private Button btn_Minus;
    @InjectView(id = R.id.et_message)
    private EditText et_message;
    @InjectView(id = R.id.btn_appeal_commit)
    private Button btn_appeal_commit;
    @InjectView(id = R.id.btn_appeal_cancel)
    private Button btn_appeal_cancel;
    @InjectView(id = R.id.txt_appeal_type)
    private TextView txt_appeal_type;
    @InjectView(id = R.id.layout_appeal_type)
    private RelativeLayout layout_appeal_type;
    @InjectView
    private RelativeLayout framgent_cover;
    @InjectView(id = R.id.et_appeal_type)
    private EditText et_appeal_type;
    @InjectView(id = R.id.layout_appeal_type_edit)
    private RelativeLayout layout_appeal_type_edit;
    @InjectView(id = R.id.appeal_gridview)
    private MyGridView appealgridview;
    public AppealPictureAdapter adapter;
    private SpinerPopWindow mSpinerPopWindow;
    private ArrayList<String> filterList = new ArrayList<>();
    /**
     * Holds the server's type code, not a list position; typeNum2Position and position2TypeNum
     * convert between the two.
     */
    private int typeNum = 0;// 申诉类型（商品非质量问题不支持售后:4 ；其他:5）
    /**
     * Holds only the most recent picker result; each result replaces it before its entries are
     * appended to picpath.
     */
    public ArrayList<String> path = new ArrayList<>();
    /**
     * Every picture on screen, each with a local path, a server url and an upload flag; the same
     * list object is handed to the adapter, so it must be passed again with setList if this field
     * is reassigned.
     */
    public ArrayList<UpLoadImageBean> picpath = new ArrayList<>();
    /**
     * Upper bound for the appeal count, checked by btn_Add; defaults to 1 when the intent carries
     * no "it" extra.
     */
    private int it = 0;
    private String sid;// 商品Sku码
    private String ProdctName;// 商品名
    private String SkuPrice;// 商品价格
    private int editType = 1;// 1 为初次申诉，2为申诉修改，3为追加申诉
    /**
     * Empty for a first appeal; for editType 2 and 3 it names the existing appeal being changed or
     * added to.
     */
    private String aid;
    private AppealInfoBean appealInfoBean;
    /**
     * Read only on the first-appeal path, so it stays null when editType is 3 yet is still passed
     * to requestCommitAppeal.
     */
    private String prt;
    @InjectView(id = R.id.appeal_scrollview)
    private ScrollView appeal_scrollview;
    InputMethodManager imm;
    @InjectView(id = R.id.imgProduct)
    private ImageView imgProduct;
    /**
     * Becomes true after the first tap on the message field, so the soft keyboard is toggled once
     * and later taps only request focus.
     */
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appealedit);
        Injector.injectInto(this);
        Intent intent = getIntent();
        // cno must be set before initFiterList, since the list contents and default typeNum depend
        // on it.
        cno = intent.getStringExtra("cno") + "";
        editType = intent.getIntExtra("editType", 1);
        mSpinerPopWindow = new SpinerPopWindow(this, 1);
        // Runs before both init paths because they read filterList to set the type label.
        initFiterList();
        if (editType == 2) {
            initModifyData(intent);
            aid = intent.getStringExtra("aid");
            btn_appeal_commit.setText("保存");
        } else if (editType == 3) {
            initModifyData(intent);
            aid = intent.getStringExtra("aid");
            btn_appeal_commit.setText("提交申诉");
        } else {
            aid = "";
            prt = intent.getStringExtra("prt");
            initFristData(intent);
        }
        // Built after the init paths so that, when modifying, picpath already holds the existing
        // pictures when the grid first draws.
        initAdapter();
        initView();
        initPopWindow();
    }

    private void initPopWindow() {
        //选择分哪个类别
        mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Converts the tapped position to a server code; for example with cno "1",
                // position 1 gives 4 + 1 = 5, while with the five-entry list position 2 gives 2 +
                // 1 = 3.
                typeNum = position2TypeNum(pos);
                txt_appeal_type.setText(filterList.get(pos) + "");
                // "其他" is the last entry in both lists and maps to code 5; only that choice shows
                // the free-text type field, whose content is sent as atpc.
                if ("其他".equals(filterList.get(pos) + "")) {
                    layout_appeal_type_edit.setVisibility(View.VISIBLE);
                    et_appeal_type.setVisibility(View.VISIBLE);
                } else {
                    layout_appeal_type_edit.setVisibility(View.GONE);
                    et_appeal_type.setVisibility(View.GONE);
                }
            }
        });
        //申诉类型下边的半透明
        mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The grey cover shown when the list opens is hidden again here, whether an item
                // was picked or the popup was dismissed.
                framgent_cover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 服务器的值对应到popwindow选项的位置 申诉类型（商品非质量问题不支持售后:4 ；其他:5）
     *
     * @param type
     * @return
     */
    private int typeNum2Position(int type) {
        // For cno "1", codes 4 and 5 map to positions 0 and 1; otherwise codes 1 to 5 map to
        // positions 0 to 4; any code outside the range falls back to position 0. Example: code 5
        // with cno "1" gives 5 − 4 = 1.
        int pos = 0;
        if (cno.equals("1"))
            if (type >= 4 && type <= 5) {
                pos = type - 4;
            }
            else {
                pos = 0;
            }
        else {
            // 申诉类型（a.商品未少发;b.未收到返回的商品;c.返回的商品已损坏;d.商品非质量问题不支持售后;e.其他）
            if (type >= 1 && type <= 5) {
                pos = type - 1;
            } else {
                pos = 0;
            }
        }
        return pos;
    }

    /**
     * popwindow选项的位置对应到服务器的值 申诉类型（商品非质量问题不支持售后:4 ；其他:5）
     *
     * @param pos
     * @return
     */
    private int position2TypeNum(int pos) {
        // Inverse of typeNum2Position; a position outside the list's range falls back to code 4 in
        // both branches.
        int typeNum = 4;
        if (cno.equals("1")) {
            if (pos >= 0 && pos <= 1)
                typeNum = pos + 4;
            else
                typeNum = 4;
        } else {
            // 申诉类型（a.商品未少发;b.未收到返回的商品;c.返回的商品已损坏;d.商品非质量问题不支持售后;e.其他）
            if (pos >= 0 && pos <= 4)
                typeNum = pos + 1;
            else
                typeNum = 4;
        }
        return typeNum;
    }

    /**
     * 下拉列表初始内容
     */
    private void initFiterList() {
        // The default typeNum set here matches entry 0 of the list, which initFristData shows as
        // the starting label.
        if (cno.equals("1")) {
            filterList.add("商品非质量问题不支持售后");
            filterList.add("其他");
            typeNum = 4;// 设置默认为商品非质量问题不支持售后
        } else {
            filterList.add("商品未少发");
            filterList.add("未收到返回的商品");
            filterList.add("返回的商品已损坏");
            filterList.add("商品非质量问题不支持售后");
            filterList.add("其他");
            typeNum = 1;// 设置默认为商品未少发
        }
    }

    /**
     * 获取初次初始化数据的值
     *
     * @param intent
     */
    private void initFristData(Intent intent) {
        sid = intent.getStringExtra("Sku");
        SkuPrice = intent.getStringExtra("SkuPrice");
        ProdctName = intent.getStringExtra("ProdctName");
        roid = intent.getStringExtra("roid");
        // The first appeal starts at the maximum count, so btn_Add refuses any increase until
        // btn_Minus lowers it.
        it = intent.getIntExtra("it", 1);
        edit_appealnum.setText(it + "");
        btn_appeal_commit.setText("提交申诉");
        //默认选择中的选项
        txt_appeal_type.setText(filterList.get(0) + "");
    }

    /**
     * 获取修改初始化数据的值
     *
     * @param intent
     */
    private void initModifyData(Intent intent) {
        appealInfoBean = new AppealInfoBean();
        Bundle bundle = intent.getExtras();
        // The parcelable under "bean" replaces the empty bean just created and supplies every
        // field shown below.
        appealInfoBean = bundle.getParcelable("bean");
        sid = appealInfoBean.sid + "";
        SkuPrice = appealInfoBean.jp + "";
        ProdctName = appealInfoBean.sn + "";
        roid = "";
        // The maximum comes from the intent while the shown count comes from the stored appeal, so
        // the two can differ.
        it = intent.getIntExtra("it", 1);
        edit_appealnum.setText(appealInfoBean.it + "");
        // Code 5 is the "其他" type, so its saved free text is restored and its field shown.
        if (appealInfoBean.atp == 5) {
            layout_appeal_type_edit.setVisibility(View.VISIBLE);
            et_appeal_type.setVisibility(View.VISIBLE);
            et_appeal_type.setText(appealInfoBean.atpc);
        } else {
            layout_appeal_type_edit.setVisibility(View.GONE);
            et_appeal_type.setVisibility(View.GONE);
        }
        typeNum = appealInfoBean.atp;
        // 位置超出列表长度时不设置类型文字
        if (typeNum2Position(typeNum) < filterList.size())
            txt_appeal_type.setText(filterList.get(typeNum2Position(typeNum)));
        et_message.setText(appealInfoBean.amsg);
        // Existing pictures get an empty path and flag 4, so requestAppealPicUpload skips them
        // while their URLs still go into the JSON.
        for (int i = 0; i < appealInfoBean.apto.size(); i++) {
            picpath.add(new UpLoadImageBean("", appealInfoBean.apto.get(i), 4));
        }
    }

    private void initView() {
        title_text.setText("商品申诉");
        tv_prodctName.setText(ProdctName);
        tv_skuPrice.setText("￥" + SkuPrice);

        //键盘唤起
        et_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //能获得焦点
                et_message.setFocusable(true);
                //设置触摸有焦点
                et_message.setFocusableInTouchMode(true);
                //请求焦点
                et_message.requestFocus();
                et_message.findFocus();
                if (!flag) {
                    // The input method service is taken from the application object and toggled
                    // rather than shown, which is why flag limits it to the first tap.
                    imm = (InputMethodManager) JMApp.getInstance()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    flag = true;
                }
            }
        });
        //增加申诉数量
        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" means the string is never null; an empty field makes the click do
                // nothing. Example: count 3 with it 3 gives 4 > 3, so a toast is shown and the
                // text is left as it was.
                String viewString = edit_appealnum.getText() + "";
                if (viewString != null && !viewString.equals("")) {
                    int num = Integer.parseInt(viewString) + 1;
                    if (num <= it)
                        edit_appealnum.setText(num + "");
                    else
                        new ShowTools().toastBottomBytype("申诉数量不能超过售后数量");
                }
            }
        });
        //减少申诉数量
        btn_Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String viewString = edit_appealnum.getText() + "";
                if (viewString != null && !viewString.equals("")) {
                    // The count is kept at 1 or more; lowering from 1 would give 0, which shows a
                    // toast instead.
                    int num = Integer.parseInt(viewString) - 1;
                    if (num >= 1)
                        edit_appealnum.setText(num + "");
                    else
                        new ShowTools().toastBottomBytype("申诉数量不能为0");
                }
            }
        });

        //类型选择的popwindow
        layout_appeal_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is refreshed each time it opens and sized to the width of the row it
                // drops below.
                mSpinerPopWindow.refreshDataAppeal(filterList, 0);
                mSpinerPopWindow.setWidth(layout_appeal_type.getWidth());
                mSpinerPopWindow.showAsDropDown(layout_appeal_type);

                //popWindow半透明覆盖
                ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                mSpinerPopWindow.setBackgroundDrawable(cd);
                // The cover is set to half opacity, then an alpha animation fades it in over 300
                // ms while the popup is showing.
                framgent_cover.setAlpha(0.5f);
                framgent_cover.setVisibility(View.VISIBLE);
                AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
                aa.setDuration(300);
                framgent_cover.startAnimation(aa);
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods detail screen for the current sku, with CLEAR_TOP so an existing
                // instance in the task is reused.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag", "sale");
                intent.putExtra("sid", sid);
                intent.setClass(T_AppealEditActivity.this,
                        GoodsDetailActivity.class);
                startActivity(intent);
            }
        });
        //申诉接口
        btn_appeal_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Modify goes to its own request; a first appeal sends an empty aid with roid,
                // while an added appeal sends aid with an empty roid.
                if (editType == 2)
                    requestModifyAppeal(aid);
                else if (editType == 1)// 初次申诉
                    requestCommitAppeal("", roid, prt);
                else
                    requestCommitAppeal(aid, "", prt); // 追加申诉
            }
        });
        btn_appeal_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Confirming leaves the screen and drops the form; the cancel callback does
                // nothing, so the form is kept.
                CommonDialog dialog = new CommonDialog(mContext, "取消后，填写内容将不会保存，确定要取消吗？",
                        "确定", "取消", new CommonDialog.DialogCallback() {

                    @Override
                    public void onClickOK(String message) {
                        finish();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                dialog.showDialog();
            }
        });
    }

    private void initAdapter() {
        // The adapter receives picpath itself, so changes made here appear after
        // notifyDataSetChanged.
        adapter = new AppealPictureAdapter(this, picpath, eventBus, 1);
        appealgridview.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // New pictures are appended with flag 0 (waiting) and no url, after any existing
                // ones.
                path = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < path.size(); i++) {
                    picpath.add(new UpLoadImageBean(path.get(i) + "", "", 0));
                }
                adapter.notifyDataSetChanged();
                // Every index is passed, not only the new ones; requestAppealPicUpload itself
                // skips entries with an empty path or with flag 2 or 4, so waiting and failed
                // entries are the ones sent.
                for (int i = 0; i < picpath.size(); i++) {
                    requestAppealPicUpload(i);
                }
            }
        } else if (requestCode == 1001) {
            DLog.e("resultCode", resultCode + "");
            if (resultCode == 2) {
                // picpath is replaced by the returned list, so setList hands the new object to the
                // adapter, which still holds the old, cleared one.
                picpath.clear();
                picpath = data.getParcelableArrayListExtra("list");
                adapter.setList(picpath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void deleteAppealPic(DeleteAppealPicEvent event) {
        int position = event.position;
        if (picpath.size() > 0) {
            // Removes by index; the size check only keeps an empty list from being touched.
            picpath.remove(position);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * 提交申诉接口
     */
    public void requestCommitAppeal(String aid, String roid, String prt) {
        // The JSON is built at click time from whatever the form holds, including only pictures
        // whose uploads have already succeeded.
        RequestEntity requestEntity = ServiceProtocol.getCommitAppealURL(
                appealInfo2Jason(), aid, roid, prt);
        JmDataRequestTask<AppealCommitResponse> drt = new JmDataRequestTask<AppealCommitResponse>(
                mContext);
        drt.execute(requestEntity, AppealCommitResponse.class,
                new JmDataRequestTask.JmRequestListener<AppealCommitResponse>() {
                    @Override
                    public boolean onSuccess(AppealCommitResponse response) {
                        new ShowTools().toastInThreadBottom(mContext, "申诉提交成功");
                        // Navigation happens only when the response carries a non-empty aid;
                        // otherwise the success toast is shown and the screen stays open.
                        if (!"".equals(response.result.aid)
                                && response.result.aid != null) {
                            if (editType == 3) {
                                // Only an added appeal asks an open appeal detail to refresh;
                                // every successful submit notifies the order detail.
                                eventBus.post(new AppealRefrashDetailEvent());
                            }
                            eventBus.post(new SalerOrderDetaiNotifyEvent());
                            Intent intent = new Intent();
                            intent.putExtra("SkuPrice",
                                    SkuPrice + "");
                            intent.putExtra("ProdctName",
                                    ProdctName + "");
                            intent.putExtra("Sku", sid + "");
                            // The new aid from the response is handed on, so the next screen shows
                            // the appeal just created.
                            intent.putExtra("aid", response.result.aid + "");
                            intent.putExtra("cno", cno + "");
                            // FLAG_ACTIVITY_REORDER_TO_FRONT来完成，此标志会将一个Activity置于TaskStack的顶部
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.setClass(T_AppealEditActivity.this,
                                    T_GoodsAppealActivity.class);
                            startActivity(intent);
                            finish();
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
     * 申诉修改接口
     */
    public void requestModifyAppeal(final String aid) {
        // Unlike the commit path, success does not depend on the response body, so the screen
        // always moves on and both refresh events are posted.
        RequestEntity requestEntity = ServiceProtocol.getModifyAppealURL(
                appealInfo2Jason(), aid);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
                mContext);
        drt.execute(requestEntity, BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        new ShowTools().toastInThreadBottom(mContext, "申诉修改成功");
                        eventBus.post(new SalerOrderDetaiNotifyEvent());
                        eventBus.post(new AppealRefrashDetailEvent());
                        Intent intent = new Intent();
                        intent.putExtra("SkuPrice",
                                SkuPrice + "");
                        intent.putExtra("ProdctName",
                                ProdctName + "");
                        intent.putExtra("Sku", sid + "");
                        // Uses the parameter aid, declared final so the listener can read it,
                        // since the modify response carries no new id.
                        intent.putExtra("aid", aid + "");
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.setClass(T_AppealEditActivity.this,
                                T_GoodsAppealActivity.class);
                        startActivity(intent);
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }

                });
    }

    /**
     * 图片上传接口
     *
     * @param pos 图片集合的位置
     */
    public void requestAppealPicUpload(final int pos) {
        // An entry is uploaded only when it has a local path, the encoding returns a non-empty
        // string, and its flag is neither 2 (done) nor 4 (already on the server).
        if (picpath.get(pos).path != null && !picpath.get(pos).path.equals("")) {
            String bitmap = bitmap2String(picpath.get(pos).path);
            if (bitmap != null && !bitmap.equals("")) {
                if (picpath.get(pos).flag != 2 && picpath.get(pos).flag != 4) {
                    // The bean is captured rather than the index, so the callback updates the
                    // right entry even if the list is reordered or shrinks before the reply
                    // arrives.
                    final UpLoadImageBean bean = picpath.get(pos);
                    RequestEntity requestEntity = ServiceProtocol
                            .uploadPictureURL(bitmap, 1);
                    JmDataRequestTask<AppealPicUploadResponse> drt = new JmDataRequestTask<AppealPicUploadResponse>(
                            mContext, true);
                    drt.execute(requestEntity, AppealPicUploadResponse.class,
                            new JmDataRequestTask.JmRequestListener<AppealPicUploadResponse>() {

                                @Override
                                public boolean onSuccess(AppealPicUploadResponse response) {
                                    DLog.e("upload", pos + " ====>success");
                                    // On success the server url is stored and the flag set to 2,
                                    // which is what object2StringList later reads.
                                    bean.url = response.result.url
                                            + "";
                                    bean.flag = 2;
                                    adapter.notifyDataSetChanged();
                                    return true;
                                }

                                @Override
                                public boolean onFail(ErrorMessage errorMessage) {
                                    // Flag 3 marks the failure; the next picker result runs the
                                    // upload loop over every index again, which retries this
                                    // entry.
                                    bean.flag = 3;
                                    adapter.notifyDataSetChanged();
                                    return false;
                                }
                            });
                }
            }
        }
    }

    /**
     * 把申诉数据转成json
     *
     * @return
     */
    public String appealInfo2Jason() {
        // A fresh local bean that hides the field of the same name, so the loaded appeal is never
        // changed by building the request.
        AppealInfoBean appealInfoBean = new AppealInfoBean();
        appealInfoBean.sid = sid;
        String viewString = edit_appealnum.getText() + "";
        // An empty count field is sent as 0.
        if (viewString != null && !viewString.equals(""))
            appealInfoBean.it = Integer.parseInt(viewString);
        else
            appealInfoBean.it = 0;
        appealInfoBean.atp = typeNum;
        appealInfoBean.atpc = et_appeal_type.getText().toString();
        appealInfoBean.amsg = et_message.getText().toString();
        // Only entries that hold a url are sent; pending or failed uploads are left out.
        appealInfoBean.apto = object2StringList(picpath);
        return new Gson().toJson(appealInfoBean);
    }

    /**
     * object转String
     * <p>
     * 图片集合有的上传成功了有的可能没有成功
     * flag值为:0:待上传,2:上传成功,3:上传失败,4:修改前已有的图片
     *
     * @param upLoadImageBean
     * @return
     */
    public ArrayList<String> object2StringList(
            ArrayList<UpLoadImageBean> upLoadImageBean) {
        // Only the url decides inclusion, so flag-4 pictures with stored URLs and flag-2 uploads
        // are kept, and waiting or failed ones are dropped.
        ArrayList<String> list = new ArrayList<>();
        if (upLoadImageBean.size() > 0) {
            for (int i = 0; i < upLoadImageBean.size(); i++) {
                String url = upLoadImageBean.get(i).url;
                if (url != null && !url.equals(""))
                    list.add(url);
            }
        }
        return list;
    }

    /**
     * bitmap转String
     *
     * @return
     */
    public String bitmap2String(String path) {
        // Starts as "", which is also the result when decoding returns null or memory runs out;
        // callers treat "" as nothing to upload.
        String string = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Long start = System.currentTimeMillis();
            // A sample size of 2 halves width and height, so the decoded bitmap has about a
            // quarter of the pixels.
            Bitmap bitmap = BitmapFactory.decodeFile(path, getBitmapOption(2));
            if (bitmap == null) {
                Toast.makeText(this, "图片为空", Toast.LENGTH_SHORT).show();
            } else {
                /**按比例，缩小图片*/
                bitmap = ImageTool.getScaleImage(bitmap, 900, 1200, false, true,
                        path);

                // The suffix test is case-sensitive, so "IMG.JPG" falls to the last branch and is
                // written as JPEG at quality 50; for PNG the quality value has no effect because
                // that format is lossless.
                if (path.endsWith("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 40, baos);
                } else if (path.endsWith("jpg") || path.endsWith("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                }
                byte[] byteArray = baos.toByteArray();
                DLog.v("qiao", "qiao===leng=byteArray=" + byteArray.length
                        / 1024);
                // Base64.DEFAULT inserts line breaks into the encoded text that goes into the
                // upload request.
                string = Base64.encodeToString(byteArray, Base64.DEFAULT);
                Long end = System.currentTimeMillis();
                DLog.v("qiao", "qiao=====压缩耗时====time=" + (end - start));
            }
        } catch (OutOfMemoryError e) {
            DLog.v("qiao", "qiao===压缩图片内存溢出====");
        }

        return string;
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = inSampleSize;
        // ARGB_4444 stores each pixel in 2 bytes, half of ARGB_8888, which lowers memory use
        // during decoding at the cost of colour depth.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        return options;
    }
}
