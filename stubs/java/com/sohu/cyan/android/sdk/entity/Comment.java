// Stand-in for the Sohu Cyan comment SDK's comment; comments holds the comments it replies to, nearest first.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

public class Comment {
    public long comment_id;
    public long reply_id;
    public String content;
    public int score;
    public long create_time;
    public int support_count;
    public int oppose_count;
    public Passport passport;
    public ArrayList<Comment> comments;
    public ArrayList<Attachment> attachments;

    public Long getCreate_time() {
        return create_time;
    }
}
