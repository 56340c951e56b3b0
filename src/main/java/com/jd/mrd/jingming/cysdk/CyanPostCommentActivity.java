/*
 * Posts a comment through the Cyan comment SDK. onCreate reads the extras, sets the reply hint and
 * wires the cancel and send buttons. send checks the trimmed text and submits it; on success it
 * returns the new comment as the activity result and closes. A failure leaves the screen open and
 * shows the SDK's error message.
 */
package com.jd.mrd.jingming.cysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.User;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

/**
 * Writes a comment on the topic (extra topic_id), or a reply to reply_id / reply_nick, and returns
 * the posted comment to the comment list.
 */
public class CyanPostCommentActivity extends Activity {

    private EditText edit_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyan_post_comment);
        // A missing extra reads as 0, and replyId is passed to submitComment unchanged.
        final long topicId = getIntent().getLongExtra("topic_id", 0);
        final long replyId = getIntent().getLongExtra("reply_id", 0);
        String replyNick = getIntent().getStringExtra("reply_nick");
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        // The reply hint needs both a nonzero reply id and a non-empty nickname.
        if (replyId != 0 && !TextUtils.isEmpty(replyNick)) {
            edit_comment.setHint("回复 " + replyNick);
        }
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(topicId, replyId);
            }
        });
    }

    private void send(long topicId, final long replyId) {
        final String content = edit_comment.getText().toString().trim();
        // Text that is only whitespace trims to length 0 and is refused here, before any request
        // is made.
        if (content.length() == 0) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // No SDK access token counts as an anonymous post. The flag is captured before the request
        // so the callback reports the same value.
        final boolean anonymous = CyanSdk.getInstance(this).getAccessToken() == null;
        try {
            // Errors arrive two ways: the SDK may throw CyanException at once (caught below) or
            // call onRequestFailed later. Both show error_msg and keep the text for another try.
            CyanSdk.getInstance(this).submitComment(topicId, content, replyId, "", 0, new CyanRequestListener<SubmitResp>() {
                @Override
                public void onRequestSucceeded(SubmitResp data) {
                    // The extras describe the posted comment for the caller; score, img_url and
                    // attachUrl are fixed empty values.
                    Intent result = new Intent();
                    result.putExtra("comment_id", data.id);
                    result.putExtra("content", content);
                    result.putExtra("score", 0);
                    result.putExtra("img_url", "");
                    result.putExtra("nickname", anonymous ? "匿名用户" : User.currentUser().getUserName());
                    result.putExtra("anonymous", anonymous);
                    result.putExtra("attachUrl", "");
                    setResult(RESULT_OK, result);
                    finish();
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    Toast.makeText(CyanPostCommentActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (CyanException e) {
            Toast.makeText(this, e.error_msg, Toast.LENGTH_SHORT).show();
        }
    }
}
