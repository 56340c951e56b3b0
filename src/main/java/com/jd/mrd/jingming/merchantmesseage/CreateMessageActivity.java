package com.jd.mrd.jingming.merchantmesseage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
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
import com.weltetia.common.service.ServiceProtocol;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a feedback message: up to 3 question tags (feedback/tag), text of at most 200 characters,
 * pictures (pub/apho) and an 11-digit phone, sent with feedback/add.
 */
public class CreateMessageActivity extends BaseActivity {

    int selectNum = 0;
    String content = "";
    String phoneNum = "";
    String tags = "";
    String photos = "";
    List<QuestionTypeResponse.TypeBean> typeBeanList = new ArrayList<QuestionTypeResponse.TypeBean>();
    ArrayList<UpLoadImageBean> picpath = new ArrayList<UpLoadImageBean>();
    EditText edit_message;
    EditText edit_phone;
    TextView txt_limit_num;
    CreateMessageActivity$2 tagAdapter;
    MessageCutPictureAdapter picAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_message);
        ((TextView) findViewById(R.id.title_txt)).setText("新建留言");
        edit_message = (EditText) findViewById(R.id.edit_message);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        txt_limit_num = (TextView) findViewById(R.id.txt_limit_num);
        tagAdapter = new CreateMessageActivity$2(this, mContext, R.layout.item_message_tag, typeBeanList);
        ((GridView) findViewById(R.id.gridview_tag)).setAdapter(tagAdapter);
        picAdapter = new MessageCutPictureAdapter(this, picpath, eventBus, 3);
        ((GridView) findViewById(R.id.gridview_pic)).setAdapter(picAdapter);
        findViewById(R.id.imgback).setOnClickListener(new CreateMessageActivity$1(this));
        edit_message.setOnFocusChangeListener(new CreateMessageActivity$3(this));
        edit_message.setOnTouchListener(new CreateMessageActivity$4(this));
        edit_message.addTextChangedListener(new CreateMessageActivity$5(this));
        edit_phone.addTextChangedListener(new CreateMessageActivity$6(this));
        findViewById(R.id.txt_commit).setOnClickListener(new CreateMessageActivity$7(this));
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
        if (bean.flag == 2 || bean.path == null || bean.path.equals("")) {
            return;
        }
        String data = bitmap2String(bean.path);
        if (data.equals("")) {
            bean.flag = 3;
            picAdapter.notifyDataSetChanged();
            return;
        }
        new JmDataRequestTask<AppealPicUploadResponse>(mContext, true).execute(ServiceProtocol.uploadPictureURL(data, 3),
                AppealPicUploadResponse.class, new UploadListener(bean));
    }

    private String bitmap2String(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                for (String path : paths) {
                    picpath.add(new UpLoadImageBean(path, "", 0));
                }
            }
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
        if (event.position >= 0 && event.position < picpath.size()) {
            picpath.remove(event.position);
            picAdapter.notifyDataSetChanged();
        }
    }

    private class TagListener implements JmDataRequestTask.JmRequestListener<QuestionTypeResponse> {
        @Override
        public boolean onSuccess(QuestionTypeResponse response) {
            if (response != null && response.result != null) {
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
            bean.url = response != null && response.result != null ? response.result.url : "";
            bean.flag = 2;
            picAdapter.notifyDataSetChanged();
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            bean.flag = 3;
            picAdapter.notifyDataSetChanged();
            return false;
        }
    }
}
