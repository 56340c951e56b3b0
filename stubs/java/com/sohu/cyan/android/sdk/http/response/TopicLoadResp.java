// Stand-in for the Sohu Cyan comment SDK's topic load answer: the topic, its hot comments and the first page of the latest.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class TopicLoadResp {
    public long topic_id;
    public int total_page_no;
    public ArrayList<Comment> hots = new ArrayList<>();
    public ArrayList<Comment> comments = new ArrayList<>();
}
