/*
 * Shows the comment list of one topic through the Cyan SDK and lets the user post, reply and vote.
 * onCreate builds a title bar, a white list area and a bottom toolbar inside one RelativeLayout.
 * viewComments then loads the topic asynchronously and installs MyAdapter with the hot and latest
 * comments. Scrolling to the footer fetches further pages through getNextPage, and an idle scroll
 * downloads avatars and attachment thumbnails for visible rows. The toolbar opens
 * CyanPostCommentActivity for a result, and in floor style onActivityResult inserts the new
 * comment at the top of the latest list. The id-keyed cache map is shared by every path that needs
 * to rebuild a reply chain.
 */
package com.jd.mrd.jingming.cysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.test.DLog;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Attachment;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.ImageDownloader;
import com.sohu.cyan.android.sdk.http.ImageRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.ImageResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.ui.cmttoolbar.TextButton;
import com.sohu.cyan.android.sdk.ui.cmtview.BorderLineLinearLayout;
import com.sohu.cyan.android.sdk.ui.cmtview.FloorItem;
import com.sohu.cyan.android.sdk.ui.cmtview.ImagePopWindow;
import com.sohu.cyan.android.sdk.ui.cmtview.IndentItem;
import com.sohu.cyan.android.sdk.ui.cmtview.IndentListItem;
import com.sohu.cyan.android.sdk.ui.cmtview.ListHead;
import com.sohu.cyan.android.sdk.util.CollectionUtil;
import com.sohu.cyan.android.sdk.util.DatabaseHelper;
import com.sohu.cyan.android.sdk.util.FaceConversionUtil;
import com.sohu.cyan.android.sdk.util.StringUtil;
import com.sohu.cyan.android.sdk.util.WidgetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own scroll listener, but it is registered only after the first topic load
 * succeeds. Until then no paging or image loading can start.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"}) public class CyanCommentActivity
    extends Activity implements OnScrollListener {
    // Formats each comment's create_time (epoch milliseconds) as the row and reply timestamp,
    // using the device locale.
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private RelativeLayout layout;
    private ListView cmtView;
    private LinearLayout commentView, toolbarll;
    private RelativeLayout title;
    // Maps comment_id to Comment for every comment and nested reply seen so far. cacheData fills
    // it from server pages and onActivityResult adds locally posted comments. It is read when
    // following reply_id links. A duplicate id overwrites the older entry.
    private Map<Long, Comment> cache = new HashMap<Long, Comment>();
    // Index of the last visible list row, counted over the wrapped adapter including the footer.
    // onScroll updates it and onScrollStateChanged compares it with the item count.
    private int lastItem;
    // Page 1 is the initial topic load, so paging starts here. getNextPage increments it before
    // requesting the next page.
    private int curPageNo = 1;
    // Stays 0 until the topic load answers. Because curPageNo (1) < 0 is false, no page request
    // can happen before then.
    private int totalPageNo = 0;
    // Starts as the intent extra (0 if absent) and is replaced by the server's topic_id once the
    // topic loads. Paging, posting and voting all use this value.
    private long topicId;
    // Target of the reply being composed: 0 for a top-level comment. editComment sets it and
    // onActivityResult walks it down to 0 while building the reply chain.
    private long replyId;
    private String topicSroucId, topicTitle;
    private String replyName;
    // Static, so it outlives a single activity instance. It is handed to every ImageDownloader
    // created here.
    private static DatabaseHelper dbh;
    // Private view ids that this class assigns with setId to views it builds, so they can be found
    // again with findViewById.
    private static int EDIT_ID = 9001;
    private static int FLOOR_VIEW = 9014;
    private static int NEXTPAGE = 9015;

    private static int SCORE = 9017;
    private static int ATTACHIM_ID = 9018;
    // Public ids used with findViewById on each row and header view to reach the avatar, text,
    // count and vote child views.
    public static int FOOT_LAYOUT = 9010;
    public static int USER_ID = 9002;
    public static int CONTENT_ID = 9003;
    public static int NICKNAME_ID = 9004;
    public static int CAICOUNT = 9027;
    public static int CAI = 9028;
    public static int TIME = 9005;
    public static int TITLE_ID = 9006;
    public static int COUNT = 9007;
    public static int DING = 9008;
    public static int REPLY_ID = 9009;
    private static View clickPos;

    // Both patterns must match the whole attachment URL. They decide which thumbnail URL form
    // loadVisibleImage requests.
    Pattern pattern1 = Pattern.compile("http://img\\.itc\\.cn/.*");
    Pattern pattern2 = Pattern.compile("http://comment\\.bjcnc\\.(scs|img)\\.sohucs\\.com/.*");
    // Used only to serialize the loaded comments for the debug log.
    private Gson gson=new Gson();
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dbh is static and created once, on the first onCreate, from the application context.
        // Image downloads share that instance.
        if (dbh == null) {
            dbh = new DatabaseHelper(getApplicationContext());
        }
        // Source id and title identify the topic for statListLoadTopic; topicId is only a fallback
        // until that load replies.
        topicSroucId = getIntent().getStringExtra("topicSourceId");
        topicTitle = getIntent().getStringExtra("topicTitle");
        topicId = getIntent().getLongExtra("topicId", 0);
        // Must run before setContentView, which is why it precedes the layout building below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These three calls create commentView, toolbarll and title, which must exist before they
        // are added to layout.
        initCommentView();
        initBottomToolbar();
        initTopToolBar();

        layout = new RelativeLayout(this);
        layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT));

        // Height comes from CommonUtil.getWidth(40). The bar is pinned to the top-left of the root
        // layout.
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                (int) (CommonUtil.getWidth(40)));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Children added later draw on top, so the title bar and toolbar overlay the list area.
        // The list's 45dp top and 55dp bottom margins keep its content clear of them.
        layout.addView(commentView);
        layout.addView(toolbarll);
        layout.addView(title, params);

        // Creates the ListView and starts the asynchronous topic load. The adapter is attached
        // later, from the load callback.
        viewComments();
        setContentView(layout);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful post in floor style is inserted locally; other results just reach
        // super.
        if (resultCode == RESULT_OK && CyanSdk.config.ui.style.equals("floor")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            HeaderViewListAdapter ha;
            MyAdapter myAdapter;
            // Rebuilds the posted comment from the editor's result extras instead of reloading the
            // page. Its create_time is the local clock at the moment the result arrives.
            Comment firstCmt = new Comment();
            firstCmt.passport = new Passport();
            firstCmt.comments = new ArrayList<Comment>();
            Bundle data = intent.getExtras();
            firstCmt.comment_id = data.getLong("comment_id");
            firstCmt.content = data.getString("content");
            firstCmt.score = data.getInt("score");
            firstCmt.create_time = System.currentTimeMillis();
            firstCmt.passport.img_url = data.getString("img_url");
            firstCmt.passport.nickname = data.getString("nickname");
            Boolean anonymous = data.getBoolean("anonymous");
            String attachurl = data.getString("attachUrl");
            if (StringUtil.isNotBlank(attachurl)) {
                firstCmt.attachments = new ArrayList<Attachment>();
                Attachment ha1 = new Attachment();
                ha1.url = attachurl;
                firstCmt.attachments.add(0, ha1);
            }
            // Follows reply_id links through the cache, collecting each ancestor. For example,
            // replying to 30 whose reply_id is 20, with 20's reply_id 0, yields comments [30, 20].
            // It leaves replyId at 0 for the next post.
            firstCmt.reply_id = replyId;
            while (replyId != 0) {
                firstCmt.comments.add(cache.get(replyId));
                replyId = cache.get(replyId).reply_id;
            }
            // The footer added in viewComments makes ListView wrap MyAdapter in a
            // HeaderViewListAdapter, so it must be unwrapped. The adapter is null if the topic
            // load has not succeeded yet.
            ha = (HeaderViewListAdapter) cmtView.getAdapter();
            // Caching the new comment lets a later reply to it walk its chain too.
            cache.put(firstCmt.comment_id, firstCmt);
            if (ha != null) {
                myAdapter = (MyAdapter) ha.getWrappedAdapter();
                // A head value other than 0 inserts at the start of the latest list, right under
                // the latest section header.
                myAdapter.addItem(firstCmt, 1);
                myAdapter.notifyDataSetChanged();
            }
            // Scrolls back to the first row after 200 ms so the newly inserted comment comes into
            // view.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    cmtView.setSelection(0);
                    cmtView.getChildAt(0);
                }
            }, 200);
            // After an anonymous post the SDK access token is cleared.
            if (anonymous) {
                CyanSdk.getInstance(this).setAccessToken(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Detaches all child views and drops the root and toolbar references before the activity is
    // destroyed.
    @Override protected void onDestroy() {
        commentView.removeAllViews();
        layout.removeAllViews();
        layout = null;
        toolbarll.removeAllViews();
        toolbarll = null;
        super.onDestroy();
    }

    private void initBottomToolbar() {
        toolbarll = new BorderLineLinearLayout(CyanCommentActivity.this, 0);
        toolbarll.setPadding(WidgetUtil.dip2px(CyanCommentActivity.this, 15F),
            WidgetUtil.dip2px(CyanCommentActivity.this, 12.5F),
            WidgetUtil.dip2px(CyanCommentActivity.this, 15F),
            WidgetUtil.dip2px(CyanCommentActivity.this, 12.5F));
        toolbarll.setBackgroundColor(CyanSdk.config.ui.toolbar_bg);

        // Tapping this button opens the editor with replyId 0 and an empty nickname, which starts
        // a top-level comment.
        TextButton et = new TextButton(this);
        et.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                editComment(0, "");
            }
        });

        toolbarll.addView(et);

        // Pins the toolbar to the bottom-left of the root RelativeLayout at full width.
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        toolbarll.setLayoutParams(params);
    }

    private void initTopToolBar() {
        title = new RelativeLayout(this);
        title.setBackgroundColor(CyanSdk.config.ui.toolbar_bg);

        ImageView backBtn = new ImageView(this);

        backBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        backBtn.setImageResource(R.drawable.tp_icon_back);
        // The back icon just finishes this activity.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = WidgetUtil.dip2px(this, 15F);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        title.addView(backBtn,params);

        // The centred title text uses a fixed 20sp size.
        TextView tv = new TextView(this);
        tv.setText("商家留言");
        tv.setTextSize(20);

        RelativeLayout.LayoutParams lp_center =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp_center.addRule(RelativeLayout.CENTER_IN_PARENT);

        title.addView(tv, lp_center);
    }

    private void initCommentView() {

        commentView = new LinearLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The 45dp top and 55dp bottom margins leave room for the overlaid title bar and bottom
        // toolbar.
        lp.setMargins(0, WidgetUtil.dip2px(this, 45F), 0, WidgetUtil.dip2px(this, 55F));
        commentView.setLayoutParams(lp);
        commentView.setBackgroundColor(Color.WHITE);
    }

    private void viewComments() {

        cmtView = new ListView(this);

        // Keeps focus on the list itself, so the rows' child buttons do not take focus away from
        // list scrolling.
        cmtView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        cmtView.setFocusable(true);

        AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
        cmtView.setPadding(WidgetUtil.dip2px(this, 10), 0, 0, WidgetUtil.dip2px(this, 10));

        cmtView.setLayoutParams(lp1);
        cmtView.setBackgroundColor(Color.WHITE);
        cmtView.setDivider(null);

        // Footer acting as a loading indicator. It stays hidden except while a page request is
        // pending. Its NEXTPAGE id lets the scroll and page callbacks find it.
        Button nextpage = new Button(this);
        nextpage.setText("加载中...");
        nextpage.setBackgroundDrawable(null);
        nextpage.setVisibility(View.GONE);
        nextpage.setFocusable(false);
        nextpage.setId(NEXTPAGE);
        AbsListView.LayoutParams lp3 = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
        nextpage.setLayoutParams(lp3);
        nextpage.setGravity(Gravity.CENTER);

        // Asynchronous first load with sizes, style, order and depth from the SDK config. On
        // success it records topicId and totalPageNo, caches every comment and reply, installs
        // MyAdapter and only then registers the scroll listener. This ordering means
        // onScrollStateChanged never sees a null adapter.
        CyanSdk.getInstance(this)
            .statListLoadTopic(topicSroucId, null, topicTitle, null,
                CyanSdk.config.comment.latestsize,
                CyanSdk.config.comment.hotssize,
                CyanSdk.config.ui.style,
                CyanSdk.config.ui.order,
                CyanSdk.config.ui.depth,
                CyanSdk.config.ui.sub_size,
                new CyanRequestListener<TopicLoadResp>() {

                    @Override public void onRequestSucceeded(TopicLoadResp data) {
                    	
                    	DLog.e("load", gson.toJson(data.comments));

                    	
                        topicId = data.topic_id;
                        ArrayList<Comment> hots = data.hots;
                        ArrayList<Comment> latests = data.comments;

                        totalPageNo = data.total_page_no;
                        
                        cacheData(hots);
                        cacheData(latests);
                        MyAdapter myAdapter = new MyAdapter(hots, latests);
                        cmtView.setAdapter(myAdapter);
                        cmtView.setOnScrollListener(CyanCommentActivity.this);
                    }

                    // A failed load only shows a toast; no adapter is installed, so the list stays
                    // empty.
                    @Override public void onRequestFailed(CyanException e) {
                        Toast.makeText(CyanCommentActivity.this, e.error_msg, Toast.LENGTH_SHORT)
                            .show();
                    }
                });

        // Added while the list still has no adapter, so every later getAdapter call returns the
        // HeaderViewListAdapter wrapper.
        cmtView.addFooterView(nextpage);
        commentView.addView(cmtView);
    }

    // Puts each top-level comment and all of its nested replies into cache by comment_id. The
    // inner loop covers indices 0..size-2 and the following put covers the last one, so every
    // reply is stored. An empty list changes nothing.
    private void cacheData(List<Comment> commentList) {
        for (Comment comment : commentList) {
            cache.put(comment.comment_id, comment);
            if (CollectionUtil.isNotEmpty(comment.comments)) {
                int size = comment.comments.size();
                for (int i = 0; i < size - 1; i++) {
                    cache.put(comment.comments.get(i).comment_id, comment.comments.get(i));
                }
                cache.put(comment.comments.get(size - 1).comment_id,
                    comment.comments.get(size - 1));
            }
        }
    }

    // Page trigger: the footer row's index equals the adapter count. For example, with 2 hots and
    // 10 latests getCount is 14, rows are 0..13 and the footer is 14. When the footer becomes
    // visible, lastItem is 14 and the next page loads, provided pages remain.
    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        HeaderViewListAdapter ha = (HeaderViewListAdapter) cmtView.getAdapter();
        MyAdapter myAdapter = (MyAdapter) ha.getWrappedAdapter();
        if (lastItem == myAdapter.getCount() && curPageNo < totalPageNo) {
            Button nextPage = (Button) findViewById(NEXTPAGE);
            // The footer stays visible until the response arrives, so this check stops a second
            // request while one is still pending.
            if (nextPage.getVisibility() != View.VISIBLE) {
                nextPage.setVisibility(View.VISIBLE);
                getNextPage(myAdapter);
            }
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Images are fetched only once scrolling stops, not during flings or touch
                // scrolls.
                loadVisibleImage();
                break;

            case OnScrollListener.SCROLL_STATE_FLING:
                break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    // Walks the visible children, mapping child index i to adapter position firstVisible + i.
    // getItem returns null for the two section headers and for the footer position, so only
    // comment rows start downloads.
    private void loadVisibleImage() {
        int start = cmtView.getFirstVisiblePosition();
        int count = cmtView.getChildCount();
        for (int i = 0; i < count; i++) {
            HeaderViewListAdapter ha = (HeaderViewListAdapter) cmtView.getAdapter();
            MyAdapter myAdapter = (MyAdapter) ha.getWrappedAdapter();
            Comment comment = (Comment) myAdapter.getItem(start + i);
            if (comment != null) {
                View viewItem = cmtView.getChildAt(i);
                if (StringUtil.isNotBlank(comment.passport.img_url)) {
                    // The avatar view is captured per row at request time; the callback only sets
                    // the bitmap when the view exists.
                    final ImageView attachment = (ImageView) viewItem.findViewById(USER_ID);
                    ImageDownloader attachIm = new ImageDownloader(dbh, new ImageRequestListener() {
                        @Override public void onRequestSucceeded(ImageResp bitmap) {
                            if (attachment != null) {
                                attachment.setImageBitmap(bitmap.bitmap);
                            }
                        }

                        @Override public void onRequestFailed(CyanException e) {
                            Log.e("download pic error", e.error_msg);
                        }
                    });
                    attachIm.execute(comment.passport.img_url);
                }
                if (CollectionUtil.isNotEmpty(comment.attachments)) {
                    // Only the first attachment is shown. Its thumbnail goes into the 75dp image
                    // view added by getContentView.
                    final Attachment firstAttachment = comment.attachments.get(0);
                    final ImageView attachmentView =
                        (ImageView) viewItem.findViewById(ATTACHIM_ID);
                    ImageDownloader download =
                        new ImageDownloader(dbh, new ImageRequestListener() {
                            @Override public void onRequestSucceeded(ImageResp bitmap) {
                                if (attachmentView != null) {
                                    attachmentView.setImageBitmap(bitmap.bitmap);
                                }
                            }

                            @Override public void onRequestFailed(CyanException e) {
                                Log.e("download pic error", e.error_msg);
                            }
                        });
                    
        			// Picks the thumbnail URL. A URL matching the first pattern gets the suffix
        			// _c120 appended. One matching the second has the path after its domain, such
        			// as /a/b.jpg, appended to a fixed 75x75 fill resize prefix. Any other URL is
        			// requested as is.
        			Matcher matcher1 = pattern1.matcher(firstAttachment.url);
        			Matcher matcher2 = pattern2.matcher(firstAttachment.url);
        			String backUrl = new String();
        			
        			if(matcher1.matches()){
            			backUrl = firstAttachment.url + "_c120";
        			}
        			
        			else if(matcher2.matches()) {
        				String[] strarray = firstAttachment.url.split("sohucs\\.com");
        				backUrl = 
        						"http://comment.bjcnc.img.sohucs.com/c_fill,w_75,h_75,a_auto" + strarray[1];
        			}else{
        			backUrl = firstAttachment.url;
        			}
                    download.execute(backUrl);
                }
            }
        }
    }

    // Records the last visible index. For example, first 5 and 6 visible gives lastItem 10.
    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                  int totalItemCount) {

        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    private void getNextPage(final MyAdapter myAdapter) {
        // The page number is advanced before the request, so the call asks for the page after the
        // last one shown.
        curPageNo++;
        CyanSdk.getInstance(this).getTopicComments(this.topicId, CyanSdk.config.comment.latestsize,
            curPageNo, CyanSdk.config.ui.style,
            CyanSdk.config.ui.order,
            CyanSdk.config.ui.depth,
            CyanSdk.config.ui.sub_size,
            new CyanRequestListener<TopicCommentsResp>() {

                // On success, caches the page, appends each comment to the end of the latest list
                // with matching vote flags, refreshes the list and hides the footer. A
                // NullPointerException anywhere in this path is only logged.
                @Override public void onRequestSucceeded(TopicCommentsResp data) {
                    Button nextPage = null;
                    try {
                        cacheData(data.comments);
                        ArrayList<Comment> comments = data.comments;
                        Iterator<Comment> e = comments.iterator();
                        while (e.hasNext()) {
                            Comment comment = e.next();
                            myAdapter.addItem(comment, 0);
                        }
                        myAdapter.notifyDataSetChanged();

                        nextPage = (Button) findViewById(NEXTPAGE);
                        nextPage.setVisibility(View.GONE);
                    } catch (NullPointerException e) {
                        Log.e("cyan", "get next page error,data:" + data + ",myAdapter:"
                            + myAdapter + ",nextPage:" + nextPage);
                    }
                }

                // On failure, shows a toast and hides the footer again, which lets a later scroll
                // to the footer trigger another request.
                @Override public void onRequestFailed(CyanException e) {
                    Toast.makeText(CyanCommentActivity.this, e.error_msg, Toast.LENGTH_SHORT)
                        .show();

                    Button nextPage = (Button) findViewById(NEXTPAGE);
                    nextPage.setVisibility(View.GONE);

                }
            });
    }

    // Stores the reply target for onActivityResult, then opens the editor with request code 1.
    // onActivityResult does not check the request code.
    private void editComment(long replyId, String replyName) {
        this.replyId = replyId;
        this.replyName = replyName;

        Intent intent = new Intent(CyanCommentActivity.this, CyanPostCommentActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("reply_id", replyId);
        intent.putExtra("reply_nick", replyName);
        startActivityForResult(intent, 1);
    }

    // Same as the other overload but also passes user_id to the editor.
    private void editComment(long replyId, String replyName, long user_id) {
        this.replyId = replyId;
        this.replyName = replyName;

        Intent intent = new Intent(CyanCommentActivity.this, CyanPostCommentActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("reply_id", replyId);
        intent.putExtra("reply_nick", replyName);
        intent.putExtra("user_id", user_id);
        startActivityForResult(intent, 1);
    }

    // Flat list of positions: 0 is the hot header, 1..h are hots, h+1 is the latest header and
    // h+2..h+l+1 are latests. With h=2 and l=3, getCount is 7, position 3 is the latest header and
    // positions 4..6 are latests 0..2.
    public class MyAdapter extends BaseAdapter {
        List<Comment> hots;
        List<Comment> latests;
        /**
         * Vote state per adapter position, with one entry per position including headers. true
         * means the support (flag) or oppose (flag1) button has not yet been used in this adapter.
         * addItem keeps both lists the same length as getCount.
         */
        List<Boolean> flag, flag1;

        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        public MyAdapter(List<Comment> hots, List<Comment> latests) {
            super();
            this.hots = hots;
            this.latests = latests;
            // 1000 is only the initial capacity; the loop fills exactly getCount entries.
            flag = new ArrayList<Boolean>(1000);
            flag1 = new ArrayList<Boolean>(1000);
            for (int i = 0; i < hots.size() + latests.size() + 2; i++) {
                flag.add(true);
                flag1.add(true);
            }
        }

        /**
         * Every row is disabled, so rows themselves take no clicks; interaction goes through the
         * vote buttons and attachment image inside them.
         */
        @Override public boolean areAllItemsEnabled() {
            return false;
        }

        @Override public boolean isEnabled(int position) {
            return false;
        }

        @Override public int getCount() {
            return hots.size() + latests.size() + 2;
        }

        @Override public Object getItem(int position) {
            Comment ret = null;
            // Header positions yield null, and so does any position past the latest list, such as
            // the footer index.
            if (position == 0 || position == hots.size() + 1) {
                ret = null;
            }
            else if (position <= hots.size()) {
                ret = hots.get(position - 1);
            }
            else if (position > hots.size() + 1 && position < hots.size() + latests.size() + 2) {
                ret = latests.get(position - hots.size() - 2);
            }
            return ret;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Header rows are always built fresh and never reuse convertView. Comment rows go through
         * getContentView.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            if (position == 0) {
                // With no hot comments, position 0 is an emptied ListHead so no hot heading
                // appears.
                if (hots.size() == 0) {
                    view = new ListHead(CyanCommentActivity.this);
                    ((ViewGroup) view).removeAllViews();
                } else {
                    view = getTitleView("热门评论", parent);
                }
            } else if (position == hots.size() + 1) {
                view = getTitleView("全部评论", parent);
            } else if (position <= hots.size()) {
                Comment hot = hots.get(position - 1);
                view = getContentView(hot, parent, position, convertView);
            } else if (position > hots.size() + 1) {
                Comment latest = latests.get(position - hots.size() - 2);
                view = getContentView(latest, parent, position, convertView);
            }
            return view;
        }

        protected View getTitleView(String title, ViewGroup parent) {
            View view;
            view = new ListHead(CyanCommentActivity.this);
            TextView titleView = (TextView) view.findViewById(TITLE_ID);
            titleView.setText(title);
            titleView.setFocusable(false);
            return view;
        }

        /**
         * Builds or refills one comment row. It sets the header fields, the reply block, the
         * optional attachment image and the two vote buttons, with their state taken from flag and
         * flag1 at this position.
         */
        protected View getContentView(final Comment comment, ViewGroup parent, final int position,
                                      View convertView) {
            View view = null;
            // A ListHead cannot be refilled as a comment row, so a new item is created. The style
            // config picks the indent or floor item type.
            if (convertView == null || convertView instanceof ListHead) {
                view = CyanSdk.config.ui.style.equals("indent") ? new IndentListItem(
                    CyanCommentActivity.this)
                    : new ListItem(CyanCommentActivity.this);
            } else {
                view = convertView;
                // A reused row still carries the reply block and attachment image added for its
                // previous comment. Both are removed here before being rebuilt for this one.
                View idView = convertView.findViewById(FLOOR_VIEW);
                if (idView != null) {
                    LinearLayout rootView =
                        ((LinearLayout) convertView.findViewById(FOOT_LAYOUT));
                    rootView.removeView(idView);
                }
                idView = convertView.findViewById(ATTACHIM_ID);
                if (idView != null) {
                    LinearLayout rootView =
                        ((LinearLayout) convertView.findViewById(FOOT_LAYOUT));
                    rootView.removeView(idView);
                }
                
            }
            view.setLayoutParams(mLayoutParams);

            final ImageView avatarView = (ImageView) view.findViewById(USER_ID);

            // The avatar's tag is the URL it should show. The placeholder set below stays until
            // loadVisibleImage downloads the image.
            avatarView.setTag(comment.passport.img_url);
            final TextView timeView = (TextView) view.findViewById(TIME);
            final TextView nicknameView = (TextView) view.findViewById(NICKNAME_ID);
            final TextView dingCountView = (TextView) view.findViewById(COUNT);
            final TextView caiCountView = (TextView) view.findViewById(CAICOUNT);
            
        	// The rating bar is filled from the comment's score only when showScore is enabled.
        	if(CyanSdk.config.comment.showScore){
        		
        	final RatingBar ding = (RatingBar) view.findViewById(SCORE);
            
        	ding.setRating(comment.score);
        	}
        	
            
            final ImageView ding = (ImageView) view.findViewById(DING);
            final ImageView cai = (ImageView) view.findViewById(CAI);
            
            
            
            final TextView content = (TextView) view.findViewById(CONTENT_ID);

            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatarView.setImageDrawable(CyanSdk.ico22);
            // Counts are shown as plain decimal text because the vote listeners parse them back
            // with Integer.parseInt.
            timeView.setText(sdf.format(new Date(comment.create_time)).toString());
            nicknameView.setText(comment.passport.nickname);
            dingCountView.setText(comment.support_count + "");
            caiCountView.setText(comment.oppose_count+"");

            if (CollectionUtil.isNotEmpty(comment.comments)) {
                if (CyanSdk.config.ui.style.equals("indent")) {
                    ArrayList<Comment> lpc = comment.comments;
                    // Sorts the comment's own reply list in place by create time, oldest first,
                    // which also reorders it in the cached Comment.
                    Collections.sort(lpc, new Comparator() {
                        @Override public int compare(Object o1, Object o2) {
                            Comment user0 = (Comment) o1;
                            Comment user1 = (Comment) o2;
                            int flag = user0.getCreate_time().compareTo(user1.getCreate_time());
                            return flag;
                        }
                    });

                    final int replyCount = lpc.size();
                    BorderLineLinearLayout footLayout =
                        (BorderLineLinearLayout) view.findViewById(FOOT_LAYOUT);
                    final LinearLayout repliesLayout = new LinearLayout(CyanCommentActivity.this);
                    repliesLayout.setOrientation(LinearLayout.VERTICAL);
                    repliesLayout.setPadding(0,2,0,0);
                    repliesLayout.setId(FLOOR_VIEW);
                    repliesLayout.setBackgroundColor(0x25808080);

                    // Floor index is 1-based and used as each reply view's id, so the expander can
                    // find rows 4..replyCount by id later.
                    int floorIndex = 1;
                    // Filled as the loop runs, so a reply can name only a target that appears
                    // earlier in time order.
                    final HashMap<Long, String> nicknames = new HashMap<Long, String>();
                    for (Comment lps : lpc) {
                        nicknames.put(lps.comment_id, lps.passport.nickname);
                        IndentItem show = new IndentItem(CyanCommentActivity.this);
                        show.setId(floorIndex);
                        show.setTag(lps);
                        TextView lpt = (TextView) show.findViewById(IndentItem.FTIME_ID);
                        lpt.setText(sdf.format(new Date(lps.create_time)).toString());

                        TextView fnickname = (TextView) show.findViewById(IndentItem.RE_CMT);
                        String reCmt = new String();
                        // A reply aimed directly at the top comment shows no "回复 @" prefix;
                        // replies to other replies name their target when it is in the list.
                        if (lps.reply_id == comment.comment_id
                            || nicknames.get(lps.reply_id) == null) {
                            reCmt = lps.passport.nickname + " :  "
                                + lps.content;
                        }
                        else {
                        	reCmt = lps.passport.nickname + ":  "+ "回复 @" + nicknames.get(lps.reply_id).toString() + " :  " + lps.content;
                        }
                        
                        SpannableString reCmtText = FaceConversionUtil.getExpressionString(reCmt, CyanCommentActivity.this);
                        fnickname.setText(reCmtText);
                        
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // Only the first three replies stay visible. For example, with 5 replies
                        // floors 4 and 5 start hidden.
                        if (replyCount > 3 && floorIndex > 3) {
                            show.setVisibility(View.GONE);
                        }
                        repliesLayout.addView(show, lp1);

                        floorIndex++;
                    }

                    // The expander row appears only when more than three replies exist. Clicking
                    // it hides itself and shows floors 4 through replyCount.
                    if (replyCount > 3) {
                        final RelativeLayout hiddenFloorLayout = new RelativeLayout(CyanCommentActivity.this);
                        
                        LinearLayout.LayoutParams hiddenLayoutParams =
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        TextView hiddenTextView = new TextView(CyanCommentActivity.this);
                        RelativeLayout.LayoutParams hiddenTextParams =
                            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        hiddenTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        
                        hiddenTextView.setPadding(WidgetUtil.dip2px(CyanCommentActivity.this, 10F),
                       		 WidgetUtil.dip2px(CyanCommentActivity.this, 10F), 0, 
                       		 WidgetUtil.dip2px(CyanCommentActivity.this, 15F));

                        hiddenTextView.setTextColor(CyanSdk.config.ui.list_title);
                        hiddenTextView.setText("显示隐藏楼层");

                        hiddenFloorLayout.addView(hiddenTextView, hiddenTextParams);
                        hiddenFloorLayout.setOnClickListener(new OnClickListener() {
                            @Override public void onClick(View v) {
                                hiddenFloorLayout.setVisibility(View.GONE);
                                for (int id = 4; id <= replyCount; id++) {
                                    ((RelativeLayout) repliesLayout.findViewById(id)).setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        hiddenFloorLayout.setBackgroundColor(Color.WHITE);
                        repliesLayout.addView(hiddenFloorLayout, hiddenLayoutParams);
                    }
                    LinearLayout.LayoutParams repliesParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    repliesParams.setMargins(0, 0, 0, WidgetUtil.dip2px(CyanCommentActivity.this, 10F));
                    repliesLayout.setLayoutParams(repliesParams);
                    footLayout.addView(repliesLayout);
                }else{
                	
                	
                	// Floor style uses the reply list in its given order but numbers it from the
                	// last element. The last reply becomes floor 1, the next to last floor 2, and
                	// so on.
                	ArrayList<Comment> lpc = comment.comments;
                    final int replyCount = lpc.size();
                    BorderLineLinearLayout footLayout =
                        (BorderLineLinearLayout) view.findViewById(FOOT_LAYOUT);
                    final LinearLayout repliesLayout = new LinearLayout(CyanCommentActivity.this);
                    repliesLayout.setOrientation(LinearLayout.VERTICAL);
                    repliesLayout.setPadding(2,2,2,2);
                    repliesLayout.setId(FLOOR_VIEW);
                    repliesLayout.setBackgroundColor(0x25808080);
                    LinearLayout.LayoutParams floorLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    int floorNo = 1;
                    for (int i = lpc.size() - 1; i >=0; i--) {
                        Comment lps = lpc.get(i);
                        FloorItem floorItem = new FloorItem(CyanCommentActivity.this);
                        floorItem.setId(floorNo);
                        floorItem.setTag(lps);
                        TextView lpt = (TextView) floorItem.findViewById(FloorItem.LEVEL_ID);
                        lpt.setText("" + floorNo);
                        TextView fnickname =
                            (TextView) floorItem.findViewById(FloorItem.F_NICKNAME_ID);
                        fnickname.setText(lps.passport.nickname);
                        TextView reCmtView = (TextView) floorItem.findViewById(FloorItem.RE_CMT);
                        
                        SpannableString reCmtText = FaceConversionUtil.getExpressionString(lps.content.toString(), CyanCommentActivity.this);
                        reCmtView.setText(reCmtText);
                        
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // With more than three replies, floor 1 and the last two floors stay
                        // visible. For example, 6 replies show floors 1, 5 and 6 and hide floors
                        // 2, 3 and 4.
                        if (replyCount > 3 && floorNo > 1 && floorNo < replyCount-1) {
                            floorItem.setVisibility(View.GONE);
                        }
                        repliesLayout.addView(floorItem, lp1);
                        floorNo++;
                    }

                    // Clicking the expander hides it and reveals ids 2 through replyCount-2,
                    // exactly the floors hidden above.
                    if (replyCount > 3) {
                        final RelativeLayout hiddenFloorLayout = new RelativeLayout(CyanCommentActivity.this);
                        
                        LinearLayout.LayoutParams hiddenLayoutParams =
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        TextView hiddenTextView = new TextView(CyanCommentActivity.this);
                        RelativeLayout.LayoutParams hiddenTextParams = 
                            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        hiddenTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        
                        hiddenTextParams.setMargins(0, WidgetUtil.dip2px(CyanCommentActivity.this, 15F),
                       		 WidgetUtil.dip2px(CyanCommentActivity.this, 10F), WidgetUtil.dip2px(CyanCommentActivity.this, 15F));

                        hiddenTextView.setTextColor(CyanSdk.config.ui.list_title);
                        hiddenTextView.setText("显示隐藏楼层");

                        hiddenFloorLayout.addView(hiddenTextView, hiddenTextParams);
                        hiddenFloorLayout.setOnClickListener(new OnClickListener() {
                            @Override public void onClick(View v) {
                                hiddenFloorLayout.setVisibility(View.GONE);
                                for (int id = 2; id < replyCount -1; id++) {
                                    ((RelativeLayout) repliesLayout.findViewById(id)).setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Inserted at child index 1, directly after floor 1, where the hidden run
                        // begins.
                        repliesLayout.addView(hiddenFloorLayout, 1, hiddenLayoutParams);
                    }
                    
                    // The reply block goes at index 0 of the footer layout, above the footer's
                    // other children.
                    footLayout.addView(repliesLayout, 0, floorLayoutParams);
                	
                	
                }
            }
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(contentParams);
            content.setPadding(0, WidgetUtil.dip2px(CyanCommentActivity.this, 10F), 0,
                WidgetUtil.dip2px(CyanCommentActivity.this, 20F));
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F);
            
            //处理表情
            SpannableString contentSpannable = FaceConversionUtil.getExpressionString(comment.content.toString(), CyanCommentActivity.this);
            // The emoticon-converted text replaces the raw content. The Comment itself is attached
            // to the view as its tag below.
            content.setText(contentSpannable);
            
            // Only the first attachment is shown, as a 75dp square image inserted at footer index
            // 1. loadVisibleImage fills it with the thumbnail.
            if (CollectionUtil.isNotEmpty(comment.attachments)) {

                final Attachment firstAttachment = comment.attachments.get(0);

                BorderLineLinearLayout footLayout =
                    (BorderLineLinearLayout) view.findViewById(FOOT_LAYOUT);
                ImageView attachmentImageView = new ImageView(CyanCommentActivity.this);
                attachmentImageView.setId(ATTACHIM_ID);
                LinearLayout.LayoutParams attachmentParams = new LinearLayout.LayoutParams(
                    WidgetUtil.dip2px(CyanCommentActivity.this, 75),
                    WidgetUtil.dip2px(CyanCommentActivity.this, 75));
                attachmentImageView.setPadding(0, 0, 0,
                    WidgetUtil.dip2px(CyanCommentActivity.this, 15F));
                footLayout.addView(attachmentImageView, 1, attachmentParams);
                attachmentImageView.setOnClickListener(new OnClickListener() {

                    // Tapping the thumbnail opens a full-screen popup and downloads the full-size
                    // attachment URL into it. A tap on the popup content dismisses it.
                    @Override public void onClick(View v) {
                        final ImagePopWindow imPopWindow = new ImagePopWindow(CyanCommentActivity.this);
                        final ImageView attachImage = (ImageView)imPopWindow.findViewById(ImagePopWindow.ATTACH_IMAGE);
                        ImageDownloader reload = new ImageDownloader(dbh, new ImageRequestListener() {
                            @Override public void onRequestSucceeded(ImageResp bitmap) {
                                attachImage.setImageBitmap(bitmap.bitmap);
                            }
                            @Override public void onRequestFailed(CyanException e) {
                                Log.e("download pic error",e.error_msg);
                            }
                        });
                        reload.execute(firstAttachment.url);
                        // The transparent background drawable keeps the area around the image
                        // see-through.
                        final PopupWindow popWindow= new PopupWindow(imPopWindow,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popWindow.showAtLocation(v, Gravity.CENTER,0,0);
                        popWindow.setFocusable(true);
                        imPopWindow.setOnClickListener(new OnClickListener() {
							
                        	@Override public void onClick(View v) {
                                if(popWindow.isShowing()){
                                    popWindow.dismiss();
                                }
                            }
                            
                            
							
						});
                        
                    }
                });
            }

            // Restores the button look for this position. A false flag means this position was
            // already voted in this adapter, so the selected icon and after-click colour are
            // shown.
            if (flag.get(position)) {
                ding.setImageResource(R.drawable.support_normal);
                ding.setBackgroundDrawable(null);

            } else {
                ding.setImageResource(R.drawable.support_selected);
                ding.setBackgroundDrawable(null);

                dingCountView.setTextColor(CyanSdk.config.ui.after_clk);

            }

            if (flag1.get(position)) {
                cai.setImageResource(R.drawable.oppose_normal);
                cai.setBackgroundDrawable(null);

            } else {
                cai.setImageResource(R.drawable.oppose_selected);
                cai.setBackgroundDrawable(null);

                caiCountView.setTextColor(CyanSdk.config.ui.after_clk);

            }

            // Acts only on the first tap per position. It raises the shown count by one and writes
            // the new count into the backing Comment so a redraw keeps it, then sends the DING
            // action. The flag is cleared once the request is started, whatever the request's
            // outcome.
            OnClickListener dingListener = new OnClickListener() {

                @Override public void onClick(View v) {

                    if (flag.get(position)) {
                        dingCountView.setTextColor(CyanSdk.config.ui.after_clk);
                        int n = Integer.parseInt(dingCountView.getText().toString());
                        dingCountView.setText((n + 1) + "");
                        ding.setImageResource(R.drawable.support_selected);
                        ding.setBackgroundDrawable(null);
                        // Maps the adapter position back to its list. For example, with 2 hots,
                        // position 5 is latests index 1 and position 2 is hots index 1.
                        if (position > hots.size() + 1) {
                            Comment e = latests.get(position - hots.size() - 2);
                            e.support_count = n + 1;
                            latests.set(position - hots.size() - 2, e);
                        } else {
                            Comment e = hots.get(position - 1);
                            e.support_count = n + 1;
                            hots.set(position - 1, e);
                        }
                        // commentAction can throw CyanException synchronously, which is caught and
                        // printed; asynchronous failures arrive in onRequestFailed as a toast.
                        try {
                            CyanSdk.getInstance(CyanCommentActivity.this).commentAction(topicId,
                                comment.comment_id,
                                CyanSdk.CommentActionType.DING,
                                new CyanRequestListener<CommentActionResp>() {

                                    @Override
                                    public void onRequestSucceeded(CommentActionResp data) {
                                        DLog.e("ding", "error_msg: " + data.error_msg
                                            + ",error_code: " + data.error_code);
                                    }

                                    @Override public void onRequestFailed(final CyanException e) {
                                        Toast.makeText(CyanCommentActivity.this,
                                            "不要顶太多次哟~ ", Toast.LENGTH_SHORT).show();
                                    }

                                });
                        } catch (CyanException exception) {
                            exception.printStackTrace();
                        }
                        flag.set(position, false);
                    }

                }
            };

            // Mirrors the support listener for the oppose action, updating oppose_count and the
            // flag1 entry for this position.
            OnClickListener caiListener = new OnClickListener() {
                @Override public void onClick(View v) {

                    if (flag1.get(position)) {
                        caiCountView.setTextColor(CyanSdk.config.ui.after_clk);
                        int n = Integer.parseInt(caiCountView.getText().toString());
                        caiCountView.setText((n + 1) + "");
                        cai.setImageResource(R.drawable.oppose_selected);
                        // Uses the same position-to-index mapping as the support listener.
                        if (position > hots.size() + 1) {
                            Comment e = latests.get(position - hots.size() - 2);
                            e.oppose_count = n + 1;
                            latests.set(position - hots.size() - 2, e);
                        } else {
                            Comment e = hots.get(position - 1);
                            e.oppose_count = n + 1;
                            hots.set(position - 1, e);
                        }
                        try {
                            CyanSdk.getInstance(CyanCommentActivity.this).commentAction(topicId,
                                comment.comment_id,
                                CyanSdk.CommentActionType.CAI,
                                new CyanRequestListener<CommentActionResp>() {

                                    @Override
                                    public void onRequestSucceeded(CommentActionResp data) {
                                        DLog.e("cai", "error_msg: " + data.error_msg
                                            + ",error_code: " + data.error_code);
                                    }

                                    @Override public void onRequestFailed(final CyanException e) {
                                        Toast.makeText(CyanCommentActivity.this,
                                            "不要踩太多次哟~ ", Toast.LENGTH_SHORT).show();
                                    }

                                });
                        } catch (CyanException exception) {
                            exception.printStackTrace();
                        }
                        flag1.set(position, false);
                    }

                }
            };

            ding.setOnClickListener(dingListener);
            cai.setOnClickListener(caiListener);

            content.setTag(comment);
            
            return view;
        }

        /**
         * head 0 appends to the end of latests and its flags. Any other value inserts at latests
         * index 0, which is adapter position hots.size()+2, and inserts the flag entries at that
         * same position so later rows keep their vote state. Callers must call
         * notifyDataSetChanged afterwards.
         */
        public void addItem(Comment e, int head) {
            if (head == 0) {
                latests.add(e);
                flag.add(true);
                flag1.add(true);
            }
            else {
                latests.add(0, e);
                flag.add(hots.size() + 2, true);
                flag1.add(hots.size() + 2, true);
            }
        }
    }

}
