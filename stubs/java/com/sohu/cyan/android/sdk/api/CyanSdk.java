// Stand-in for the Sohu Cyan comment SDK: no comment service here; topics, comments and votes live in memory in this process and every request answers through its callback on the main thread.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Attachment;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {

    public enum CommentActionType {
        DING, CAI
    }

    public static Config config = new Config();
    /** The avatar shown until a commenter's picture is loaded. */
    public static Drawable ico22 = new ColorDrawable(0xFFCCCCCC);

    private static CyanSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> topicIds = new HashMap<>();
    /** Each topic's comments, newest first. */
    private final Map<Long, List<Comment>> topics = new HashMap<>();
    private long nextId = 1;
    private AccountInfo account;
    private String accessToken;

    /** Configures the SDK for the app; with no comment service here only the config is kept. */
    public static void register(Context context, String appId, String appKey, String redirectUrl, Config cfg) {
        config = cfg;
    }

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /** Signs the app user in as the commenter. */
    public void setAccountInfo(AccountInfo accountInfo, CallBack callBack) {
        account = accountInfo;
        // Sign-in here never fails and the token is built locally from isv_refer_id, whereas the
        // real SDK signs the user in against the Cyan comment service.
        accessToken = "token-" + accountInfo.isv_refer_id;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.success();
            }
        });
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void logOut() throws CyanException {
        account = null;
        accessToken = null;
    }

    /** Finds or opens the topic of topicSourceId and answers its hot comments (most supported) and the first page of comments. */
    public synchronized void statListLoadTopic(String topicSourceId, String topicUrl, String topicTitle,
                                               String topicCategoryId, int pageSize, int hotSize, String style,
                                               String order, int depth, int subSize,
                                               CyanRequestListener<TopicLoadResp> listener) {
        Long id = topicIds.get(topicSourceId);
        if (id == null) {
            id = nextId++;
            topicIds.put(topicSourceId, id);
            topics.put(id, new ArrayList<>());
        }
        // The order argument is ignored, so comments always come newest first; topicUrl,
        // topicTitle and topicCategoryId are not stored, unlike the real SDK, which sends them to
        // the service.
        List<Comment> list = listed(id, style, depth, subSize);
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = id;
        resp.total_page_no = (list.size() + pageSize - 1) / pageSize;
        resp.comments.addAll(page(list, pageSize, 1));
        List<Comment> byVotes = new ArrayList<>(list);
        Collections.sort(byVotes, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return b.support_count - a.support_count;
            }
        });
        for (Comment c : byVotes) {
            if (c.support_count > 0 && resp.hots.size() < hotSize) {
                resp.hots.add(c);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    /** Answers page pageNo (from 1) of the topic's comments. */
    public synchronized void getTopicComments(long topicId, int pageSize, int pageNo, String style, String order,
                                              int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        if (!topics.containsKey(topicId)) {
            fail(listener, "话题不存在");
            return;
        }
        List<Comment> list = listed(topicId, style, depth, subSize);
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.comments.addAll(page(list, pageSize, pageNo));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    /** Counts a support (DING) or oppose (CAI) vote on a comment. */
    public synchronized void commentAction(long topicId, long commentId, CommentActionType type,
                                           CyanRequestListener<CommentActionResp> listener) throws CyanException {
        Comment c = find(topicId, commentId);
        if (c == null) {
            fail(listener, "评论不存在");
            return;
        }
        if (type == CommentActionType.DING) {
            c.support_count++;
        } else {
            c.oppose_count++;
        }
        CommentActionResp resp = new CommentActionResp();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    /** Adds a comment (a reply when replyId is not 0) by the signed-in user, or an anonymous one. */
    public synchronized void submitComment(long topicId, String content, long replyId, String attachUrl, int score,
                                           CyanRequestListener<SubmitResp> listener) throws CyanException {
        List<Comment> list = topics.get(topicId);
        if (list == null || (replyId != 0 && find(topicId, replyId) == null)) {
            fail(listener, "话题或评论不存在");
            return;
        }
        Comment c = new Comment();
        c.comment_id = nextId++;
        c.reply_id = replyId;
        c.content = content;
        c.score = score;
        c.create_time = System.currentTimeMillis();
        c.passport = new Passport();
        c.passport.nickname = account == null ? "匿名用户" : account.nickname;
        c.passport.img_url = account == null ? null : account.img_url;
        if (attachUrl != null && !attachUrl.isEmpty()) {
            Attachment a = new Attachment();
            a.url = attachUrl;
            c.attachments = new ArrayList<>();
            c.attachments.add(a);
        }
        list.add(0, c);
        SubmitResp resp = new SubmitResp();
        resp.id = c.comment_id;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    /**
     * "indent": the top-level comments, each with its replies (up to subSize); otherwise every
     * comment, each with the chain of comments it answers (up to depth), nearest first.
     */
    private List<Comment> listed(long topicId, String style, int depth, int subSize) {
        List<Comment> all = topics.get(topicId);
        List<Comment> out = new ArrayList<>();
        for (Comment c : all) {
            Comment item = copy(c);
            if ("indent".equals(style)) {
                if (c.reply_id != 0) {
                    continue;
                }
                for (Comment r : all) {
                    if (r.reply_id != 0 && rootOf(topicId, r) == c && item.comments.size() < subSize) {
                        item.comments.add(copy(r));
                    }
                }
            } else {
                Comment p = find(topicId, c.reply_id);
                while (p != null && item.comments.size() < depth) {
                    item.comments.add(copy(p));
                    p = find(topicId, p.reply_id);
                }
            }
            out.add(item);
        }
        return out;
    }

    /** Answers hand out copies, as a reply read from the service would, so a screen's own edits stay its own. */
    private static Comment copy(Comment c) {
        Comment k = new Comment();
        k.comment_id = c.comment_id;
        k.reply_id = c.reply_id;
        k.content = c.content;
        k.score = c.score;
        k.create_time = c.create_time;
        k.support_count = c.support_count;
        k.oppose_count = c.oppose_count;
        k.passport = c.passport;
        k.attachments = c.attachments;
        k.comments = new ArrayList<>();
        return k;
    }

    private Comment rootOf(long topicId, Comment c) {
        Comment p = c;
        while (p.reply_id != 0 && find(topicId, p.reply_id) != null) {
            p = find(topicId, p.reply_id);
        }
        return p;
    }

    private Comment find(long topicId, long commentId) {
        List<Comment> list = topics.get(topicId);
        if (list != null && commentId != 0) {
            for (Comment c : list) {
                if (c.comment_id == commentId) {
                    return c;
                }
            }
        }
        return null;
    }

    private static List<Comment> page(List<Comment> list, int pageSize, int pageNo) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private void fail(CyanRequestListener<?> listener, String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(new CyanException(1, msg));
            }
        });
    }
}
