/*
 * Collects a feedback message and sends it. On create it fetches the question tags into a grid,
 * where TagClickListener toggles each tag's isSelect and keeps selectNum in step. Text watchers
 * copy the message and phone into content and phoneNum while they stay within their limits. Each
 * picked picture is compressed, Base64 encoded and uploaded, and its UpLoadImageBean records the
 * returned url and a flag. The commit listener joins the selected tag ids and picture urls into
 * comma strings, checks the phone, then calls requestCommitMessage either directly or from a
 * confirmation dialog.
 */
package com.jd.mrd.jingming.merchantmesseage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.AppealPicUploadResponse;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.DeleteMassegePicEvent;
import com.jd.mrd.jingming.goodsappeal.UpLoadImageBean;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.merchantmesseage.adpter.MessageCutPictureAdapter;
import com.jd.mrd.jingming.merchantmesseage.bean.QuestionTypeResponse;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a feedback message: up to 3 question tags (feedback/tag), text of at most 200 characters,
 * pictures (pub/apho) and an 11-digit phone, sent with feedback/add.
 */
public class CreateMessageActivity extends BaseActivity {

    /**
     * Number of tags whose isSelect is true; TagClickListener keeps it within 0 to 3.
     */
    int selectNum = 0;
    /**
     * Last accepted message text; MessageWatcher stops updating it once the text passes 200
     * characters.
     */
    String content = "";
    String phoneNum = "";
    /**
     * tags and photos are rebuilt from scratch on every commit click, so between clicks they hold
     * the last attempt's values.
     */
    String tags = "";
    String photos = "";
    /**
     * The commit handler reads isSelect from this list to build tags.
     */
    List<QuestionTypeResponse.TypeBean> typeBeanList = new ArrayList<QuestionTypeResponse.TypeBean>();
    /**
     * Picked pictures with their upload state: 0 when added, 2 once uploaded, 3 after a failed
     * decode or upload.
     */
    ArrayList<UpLoadImageBean> picpath = new ArrayList<UpLoadImageBean>();
    EditText edit_message;
    EditText edit_phone;
    TextView txt_limit_num;
    TagAdapter tagAdapter;
    /**
     * Shows picpath and is refreshed after every change to the list or to an entry's flag.
     */
    MessageCutPictureAdapter picAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_message);
        ((TextView) findViewById(R.id.title_txt)).setText("新建留言");
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        txt_limit_num = (TextView) findViewById(R.id.txt_limit_num);
        tagAdapter = new TagAdapter(this, mContext, R.layout.item_message_tag, typeBeanList);
        ((GridView) findViewById(R.id.gridview_tag)).setAdapter(tagAdapter);
        picAdapter = new MessageCutPictureAdapter(this, picpath, eventBus, 3);
        ((GridView) findViewById(R.id.gridview_pic)).setAdapter(picAdapter);
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        // The focus listener recolours the border, the touch listener lets the box scroll inside
        // its parent, and the watcher enforces the length limit.
        edit_message.setOnFocusChangeListener(new MessageFocusChangeListener(this));
        edit_message.setOnTouchListener(new MessageTouchListener(this));
        edit_message.addTextChangedListener(new MessageWatcher(this));
        edit_phone.addTextChangedListener(new PhoneWatcher(this));
        findViewById(R.id.txt_commit).setOnClickListener(new CommitClickListener(this));
        // The tag list is fetched once per create; until it arrives the grid is empty and no tag
        // can be chosen.
        new JmDataRequestTask<QuestionTypeResponse>(mContext, true).execute(ServiceProtocol.getFeedBackTag(),
                QuestionTypeResponse.class, new TagListener());
    }

    /** feedback/add; a sent message closes this screen with RESULT_OK. */
    void requestCommitMessage(String content, String tags, String photos, String phoneNum) {
        new JmDataRequestTask<BaseHttpResponse>(mContext, true).execute(
                ServiceProtocol.commitFeedBack(content, tags, photos, phoneNum),
                BaseHttpResponse.class, new CommitListener());
    }

    /** pub/apho: uploads the picture at pos unless it is already uploaded (flag 2). */
    public void requestAppealPicUpload(int pos) {
        UpLoadImageBean bean = picpath.get(pos);
        // Uploaded pictures and entries without a path are skipped, and their flag is left as it
        // is.
        if (bean.flag == 2 || bean.path == null || bean.path.equals("")) {
            return;
        }
        // An undecodable file yields an empty string and is marked failed without sending a
        // request.
        String data = bitmap2String(bean.path);
        if (data.equals("")) {
            bean.flag = 3;
            picAdapter.notifyDataSetChanged();
            return;
        }
        // The listener holds the bean itself, not its index, so deleting another picture before
        // the reply does not change which entry gets updated.
        new JmDataRequestTask<AppealPicUploadResponse>(mContext, true).execute(ServiceProtocol.uploadPictureURL(data, 3),
                AppealPicUploadResponse.class, new UploadListener(bean));
    }

    /**
     * Turns an image file into a Base64 JPEG string, or an empty string when the file cannot be
     * decoded.
     */
    private String bitmap2String(String path) {
        // decodeFile returns null when the file cannot be decoded as an image, which the caller
        // treats as failure.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoding as JPEG at quality 50 shrinks the upload; Base64.DEFAULT wraps the output
        // with line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 adds each newly picked path with flag 0, then offers every entry for
        // upload: uploaded ones are skipped and failed ones (flag 3) are tried again. For example,
        // one uploaded picture plus two new ones sends two requests.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                for (String path : paths) {
                    picpath.add(new UpLoadImageBean(path, "", 0));
                }
            }
            // Refreshing before the uploads start lets the new pictures appear at once, at flag 0,
            // while their requests run.
            picAdapter.notifyDataSetChanged();
            for (int i = 0; i < picpath.size(); i++) {
                requestAppealPicUpload(i);
            }
        } else if (requestCode == 1001 && resultCode == 2 && data != null) {
            ArrayList<UpLoadImageBean> list = data.getParcelableArrayListExtra("list");
            picpath.clear();
            if (list != null) {
                picpath.addAll(list);
            }
            picAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onDeleteMassegePicEvent(DeleteMassegePicEvent event) {
        // Positions outside the list are ignored, so a stale event cannot throw.
        if (event.position >= 0 && event.position < picpath.size()) {
            // Removing shifts later entries down by one, and the refresh keeps the grid in line
            // with the list.
            picpath.remove(event.position);
            picAdapter.notifyDataSetChanged();
        }
    }

    private class TagListener implements JmDataRequestTask.JmRequestListener<QuestionTypeResponse> {
        @Override
        public boolean onSuccess(QuestionTypeResponse response) {
            if (response != null && response.result != null) {
                // A null reply or result leaves the tag grid as it was.
                tagAdapter.replaceAll(response.result);
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    private class CommitListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            // Success closes the screen with RESULT_OK; a failure keeps it open with everything
            // typed.
            ToastUtils.showShort(mContext, "留言提交成功");
            setResult(RESULT_OK);
            finish();
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    private class UploadListener implements JmDataRequestTask.JmRequestListener<AppealPicUploadResponse> {
        private final UpLoadImageBean bean;

        UploadListener(UpLoadImageBean bean) {
            this.bean = bean;
        }

        @Override
        public boolean onSuccess(AppealPicUploadResponse response) {
            // A reply without a result still marks the picture uploaded, with an empty url.
            bean.url = response != null && response.result != null ? response.result.url : "";
            bean.flag = 2;
            // Refreshing lets the grid show the new upload state for this picture.
            picAdapter.notifyDataSetChanged();
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            // A failed upload is marked 3 and shown; it is tried again the next time pictures are
            // picked.
            bean.flag = 3;
            picAdapter.notifyDataSetChanged();
            return false;
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final CreateMessageActivity activity;

        BackClickListener(CreateMessageActivity createMessageActivity) {
            this.activity = createMessageActivity;
        }

        public void onClick(View v) {
            // Closes the create screen without submitting anything. The trace enter and exit calls
            // bracket the handler.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Keeps its activity so each TagClickListener can reach selectNum and mContext through it.
     */
    static class TagAdapter extends QuickAdapter<QuestionTypeResponse.TypeBean> {
        final CreateMessageActivity activity;

        TagAdapter(CreateMessageActivity createMessageActivity, Context context, int layoutResId, List data) {
            super(context, layoutResId, data);
            this.activity = createMessageActivity;
        }

        /**
         * Binds one tag row. The listener captures this row's item and helper, so a click updates
         * exactly that item's flag and background.
         */
        protected void convert(BaseAdapterHelper helper, QuestionTypeResponse.TypeBean item) {
            helper.setText(R.id.txt_tag_name, item.name);
            // A new listener is made on every bind, so the one on a reused row always refers to
            // the item now shown.
            helper.setOnClickListener(R.id.txt_tag_name, new TagClickListener(this, item, helper));
        }
    }

    @NBSInstrumented
    static class TagClickListener implements View.OnClickListener {
        final TagAdapter adapter;
        final BaseAdapterHelper helper;
        final QuestionTypeResponse.TypeBean item;

        TagClickListener(TagAdapter adapter, QuestionTypeResponse.TypeBean typeBean, BaseAdapterHelper baseAdapterHelper) {
            this.adapter = adapter;
            this.item = typeBean;
            this.helper = baseAdapterHelper;
        }

        /**
         * Toggles one tag. Deselecting is always allowed. Selecting is allowed only while fewer than 3
         * tags are chosen, so selectNum stays within 0..3.
         */
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The item's isSelect and the activity's selectNum must change together, or the count
            // drifts from the list.
            if (this.item.isSelect) {
                this.item.isSelect = false;
                this.adapter.activity.selectNum = this.adapter.activity.selectNum - 1;
                this.helper.setBackgroundRes(R.id.txt_tag_name, R.drawable.icon_corner_back);
            } else if (this.adapter.activity.selectNum < 3) {
                this.item.isSelect = true;
                this.adapter.activity.selectNum = this.adapter.activity.selectNum + 1;
                this.helper.setBackgroundRes(R.id.txt_tag_name, R.drawable.icon_tag_select);
            } else {
                // At the limit a further select only toasts; isSelect and selectNum stay
                // unchanged.
                ToastUtils.showShort(this.adapter.activity.mContext, "标签选择不能超过3个");
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class MessageFocusChangeListener implements View.OnFocusChangeListener {
        final CreateMessageActivity activity;

        MessageFocusChangeListener(CreateMessageActivity createMessageActivity) {
            this.activity = createMessageActivity;
        }

        /**
         * Swaps the message box border: blue while it has focus, gray otherwise.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                this.activity.edit_message.setBackgroundResource(R.drawable.corners_blue);
            } else {
                this.activity.edit_message.setBackgroundResource(R.drawable.corners_gray);
            }
        }
    }

    /**
     * Lets the message box scroll its own text while it sits inside a scrolling parent.
     */
    static class MessageTouchListener implements View.OnTouchListener {
        final CreateMessageActivity activity;

        MessageTouchListener(CreateMessageActivity createMessageActivity) {
            this.activity = createMessageActivity;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.edit_message:
                    // Stops the parent from intercepting so the message box can scroll its own text.
                    // This is released on ACTION_UP.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with ACTION_MASK strips the pointer index bits before the
                    // comparison.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                // Falls through, so it always returns false and the view's normal touch handling still
                // runs.
                default:
                    return false;
            }
        }
    }

    /**
     * Copies the message into content and shows how many characters are left.
     */
    static class MessageWatcher implements TextWatcher {
        final CreateMessageActivity activity;

        MessageWatcher(CreateMessageActivity createMessageActivity) {
            this.activity = createMessageActivity;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Up to 200 characters, content and the remaining count update; for example, 150 typed
            // shows 50. Longer text only toasts, so content keeps its last value within the limit.
            if (s.length() <= 200) {
                this.activity.content = s.toString();
                this.activity.txt_limit_num.setText(String.valueOf(200 - s.length()));
                return;
            }
            ToastUtils.showShort(this.activity.mContext, "留言不能超过200字");
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Keeps phoneNum in step with the phone box, within the 11-character limit that commit relies
     * on.
     */
    static class PhoneWatcher implements TextWatcher {
        final CreateMessageActivity activity;

        PhoneWatcher(CreateMessageActivity createMessageActivity) {
            this.activity = createMessageActivity;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // phoneNum records only text of 11 characters or fewer. Longer input toasts and leaves
            // phoneNum at its last accepted value.
            if (s.length() <= 11) {
                this.activity.phoneNum = s.toString();
            } else {
                ToastUtils.showShort(this.activity.mContext, "手机号码不能超过11个数字");
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    @NBSInstrumented
    static class CommitClickListener implements View.OnClickListener {
        final CreateMessageActivity activity;

        CommitClickListener(CreateMessageActivity createMessageActivity) {
            this.activity = createMessageActivity;
        }

        /**
         * Validates in order: non-empty content, at least one tag, then the phone. Each failure
         * toasts, closes the trace and returns.
         */
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (this.activity.content == null || this.activity.content.equals("")) {
                ToastUtils.showShort(this.activity.mContext, "留言内容不能为空");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Reset first, so repeated clicks rebuild tags and photos instead of appending to them.
            this.activity.tags = "";
            this.activity.photos = "";
            for (int i = 0; i < this.activity.typeBeanList.size(); i++) {
                if (((QuestionTypeResponse.TypeBean) this.activity.typeBeanList.get(i)).isSelect) {
                    // Selected ids are joined by commas; for example, items 0 and 2 of three, with ids
                    // 4 and 7, give "4,7".
                    if (this.activity.tags.equals("")) {
                        this.activity.tags += ((QuestionTypeResponse.TypeBean) this.activity.typeBeanList.get(i)).id;
                    } else {
                        CreateMessageActivity createMessageActivity = this.activity;
                        createMessageActivity.tags = createMessageActivity.tags + "," + ((QuestionTypeResponse.TypeBean) this.activity.typeBeanList.get(i)).id;
                    }
                }
            }
            // tags is empty here only when no item in typeBeanList is selected.
            if (this.activity.tags.equals("")) {
                ToastUtils.showShort(this.activity.mContext, "至少选择一项问题分类");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Photo urls are joined by commas. With no pictures, photos stays empty.
            for (int i2 = 0; i2 < this.activity.picpath.size(); i2++) {
                // The last url gets no trailing comma; for three pictures with urls a, b and c
                // this gives "a,b,c".
                if (i2 == this.activity.picpath.size() - 1) {
                    this.activity.photos = this.activity.photos + this.activity.picpath.get(i2).url;
                } else {
                    CreateMessageActivity createMessageActivity2 = this.activity;
                    createMessageActivity2.photos = createMessageActivity2.photos + this.activity.picpath.get(i2).url + ",";
                }
            }
            // An empty phone asks first and submits only from the dialog. 1 to 10 characters is
            // rejected. 11 submits directly.
            if (this.activity.phoneNum != null) {
                if (this.activity.phoneNum.equals("")) {
                    // The click handler does not submit on this path; CommitDialogCallback does,
                    // using the fields as they stand when the dialog is confirmed.
                    new CommonDialog(this.activity.mContext, "填写手机号可更快解决问题", "直接提交", "填写手机号", new CommitDialogCallback(this)).showDialog();
                } else if (this.activity.phoneNum.length() < 11) {
                    ToastUtils.showShort(this.activity.mContext, "手机号码应为11位");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    // Exactly 11 characters submits at once; longer input never reaches phoneNum,
                    // so a length above 11 cannot occur here.
                    this.activity.requestCommitMessage(this.activity.content, this.activity.tags, this.activity.photos, this.activity.phoneNum);
                }
            }
            // Reached after the dialog is shown or the message is sent, closing the trace on both
            // paths.
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class CommitDialogCallback implements CommonDialog.DialogCallback {
        /**
         * Holds the click listener to reach its activity's fields when the dialog is confirmed.
         */
        final CommitClickListener listener;

        CommitDialogCallback(CommitClickListener clickListener) {
            this.listener = clickListener;
        }

        /**
         * Confirming the dialog submits with the empty phoneNum and the fields the click handler
         * gathered.
         */
        public void onClickOK(String str) {
            this.listener.activity.requestCommitMessage(this.listener.activity.content, this.listener.activity.tags, this.listener.activity.photos, this.listener.activity.phoneNum);
        }

        /**
         * Cancel does nothing, leaving the screen open so the user can fill in a phone and commit
         * again.
         */
        public void onClickCancel() {
        }
    }
}
