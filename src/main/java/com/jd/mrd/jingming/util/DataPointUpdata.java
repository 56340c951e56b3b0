/*
 * Collects analytics events (page views and clicks) as JSON strings and uploads them one at a time
 * by HTTP POST. Builders merge a common base record with a page name taken from a class-name map
 * and per-page parameters, keeping a short page history so each view also reports the page before
 * it. addDataPoint puts each event in an in-memory list when the network was last seen up, or in a
 * SQLite table when it was not, then restarts a 2-second timer. MyHandler's ticks recheck
 * connectivity and, while no upload is in flight, send the list head first and the database head
 * next. The request callbacks clear the in-flight flag, delete delivered database rows and write
 * failed list items into the database.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.jd.mrd.common.http.HttpError;
import com.jd.mrd.common.http.HttpRequestSetting;
import com.jd.mrd.common.http.HttpResponse;
import com.jd.mrd.common.http.JDHttpRequest;
import com.jd.mrd.common.http.RequestParams;
import com.jd.mrd.jingming.aftersale.fragment.AllOrderFragment;
import com.jd.mrd.jingming.aftersale.fragment.WaitCheckFragment;
import com.jd.mrd.jingming.aftersale.fragment.WaitReturnFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.creategoods.activity.GoodsInfoActivity;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.errororder.fragment.ApplyCancelExceptionFragment;
import com.jd.mrd.jingming.errororder.fragment.CancelDeliveryExceptionFragment;
import com.jd.mrd.jingming.errororder.fragment.CanceledFragment;
import com.jd.mrd.jingming.errororder.fragment.DeliveryExceptionFragment;
import com.jd.mrd.jingming.errororder.fragment.ReceiveExceptionFragment;
import com.jd.mrd.jingming.fragment.OrderDetailFragment;
import com.jd.mrd.jingming.fragment.OrderListFragment;
import com.jd.mrd.jingming.fragment.T_OrderTrackFragment;
import com.jd.mrd.jingming.goodsappeal.T_AppealDetailFragment;
import com.jd.mrd.jingming.goodsappeal.T_AppealProcessFragment;
import com.jd.mrd.jingming.goodsmanage.T_GoodsEditFragment;
import com.jd.mrd.jingming.market.activity.ChooseGoodsActivity;
import com.jd.mrd.jingming.market.activity.SelfCreateListActivity;
import com.jd.mrd.jingming.orderlist.activity.OrderFilterActivity;
import com.jd.mrd.jingming.sale.fragment.AfterSaleFragment;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DataPointUpdata
{
    public static Activity activity;

    /**
     * FIFO of serialized events waiting to be uploaded while online; addlist and getfromlist guard
     * it by synchronizing on this instance, and exit() drains it into the database.
     */
    private List<String> mdlist = new ArrayList();
    private static boolean _DB_MD = true;

    private static boolean _DB_MD_CACHE = true;

    /**
     * Lazily created by getHandle and reused for every later call.
     */
    private static DataPointUpdata handle = null;

    /**
     * Durable queue of JSON strings: holds events recorded while offline and list items whose
     * upload failed or was rejected.
     */
    public DBHelper dbHelper;
    private String cacheDir;
    private int curFileId;
    private final int MAX_LENGTH = 1024;

    /**
     * Incremented on every handled message and used only in the log line.
     */
    public int num;
    /**
     * True while a payload is in flight. It is set by update and updateCache, and cleared by their
     * empty-queue paths, by every request callback, or by checkState after ten connected ticks
     * without a dispatch. While it is true, checkState sends nothing new.
     */
    private boolean updataflag = false;
    private final int LOOP_TIME = 2000;
    private MyHandler myHandler;
    /**
     * Refreshed by getNetworkConnectedState and forced to false by onError; addDataPoint uses it
     * to choose between the list and the database.
     */
    private boolean networkConnected = false;

    /**
     * Serializes the event, routes it by the last known connectivity and then restarts the timer.
     * A burst of calls keeps pushing the next tick back, because each call cancels the pending
     * tick before scheduling a new one 2 s later.
     */
    public void addDataPoint(JSONObject map)
    {
        String md = null;
        // Since map is typed JSONObject, any non-null value takes the instrumented toString
        // branch.
        if (!(map instanceof JSONObject)) {
            md = map.toString();
        } else {
            md = NBSJSONObjectInstrumentation.toString((JSONObject)map);
        }

        DLog.e("DJMD", md);
        // The choice rests on the cached flag, not on a fresh check, so an event can reach the
        // list just before an upload fails; the failure callbacks then move such list items into
        // the database.
        if (this.networkConnected)
            addlist(md);
        else {
            this.dbHelper.record(md);
        }

        // Restarts the handler loop, which may have stopped after ten idle ticks.
        this.myHandler.trigger();
    }

    /**
     * Sends the oldest database row without deleting it. With sendType 1, the row is removed only
     * after the server confirms it, so a failed send leaves it in place for the next tick. getJson
     * also returns null when the read throws, and that case is handled like an empty table.
     */
    private boolean update() {
        this.updataflag = true;
        String json = this.dbHelper.getJson();

        if (json == null)
        {
            this.updataflag = false;
            return false;
        }
        // The server expects a JSON array: a stored row {"a":1} is sent as [{"a":1}], while a row
        // that already starts with "[" is sent unchanged.
        if (!json.substring(0, 1).equals("["))
            json = "[" + json + "]";

        sendPointRequest(json, 1);
        DLog.e("sendPointRequest", "sendPointRequestDB==========");
        return true;
    }
    private void addlist(String md) {
        synchronized (this) {
            this.mdlist.add(md);
        }
    }

    /**
     * Removes and returns the oldest list item, or null when the list is empty. Taking and
     * removing the item under one lock keeps the handler and exit() from both taking the same
     * item.
     */
    private String getfromlist() {
        synchronized (this) {
            if (this.mdlist.size() == 0)
                return null;
            String json = (String)this.mdlist.get(0);
            this.mdlist.remove(0);
            return json;
        }
    }

    /**
     * Unlike update, the item leaves the list before it is sent, so sendType 0 tells the callbacks
     * to save it to the database if the upload fails or is rejected.
     */
    private boolean updateCache() {
        this.updataflag = true;
        String json = getfromlist();

        if (json == null)
        {
            this.updataflag = false;
            return false;
        }
        if (!json.substring(0, 1).equals("["))
            json = "[" + json + "]";

        // A list item is always a single object, so it is sent wrapped as a one-element array.
        sendPointRequest(json, 0);

        return true;
    }

    /**
     * Builds the fields shared by every event: platform code ("pos" on that device type, otherwise
     * "android"), app, OS, screen, device, user, store and network details. create_time and
     * clienttime come from two separate clock reads, so they can differ by a millisecond.
     */
    public static JSONObject reportCommonInfoBase(PointData pointinfo) throws JSONException
    {
        JSONObject map = new JSONObject();
        if (WeiposImpl.IsWeiposDevice())
            map.put("platcode", "pos");
        else {
            map.put("platcode", "android");
        }
        map.put("app_name", "jingming");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("screen", StatisticsReportUtil.getscreen());
        map.put("device_id", StatisticsReportUtil.getUUIDMD5());
        map.put("model", Build.MODEL);
        map.put("app_ver", "" + StatisticsReportUtil.getSoftwareVersionName());
        map.put("user_id", User.currentUser().getUserName());
        map.put("store_id", CommonUtil.getStoreId());
        map.put("org_code", User.currentUser().getOrgCode());
        map.put("create_time", "" + System.currentTimeMillis());
        map.put("clienttime", "" + System.currentTimeMillis());
        map.put("is_test", JMApp.getInstance().isTest);
        map.put("testtag", "");
        map.put("network", "" + StatisticsReportUtil.getNetworkTypeName(JMApp.getInstance()));
        return map;
    }

    /**
     * Page-view record: pointdata is the page being shown and pointdata2 is the previous one, used
     * only for ref_page_name. Both request_par and ref_par are copied from the current page's
     * param and ref_param maps. A null map gives an empty object, and any key that is not a String
     * throws ClassCastException from the cast.
     */
    public static JSONObject reportCommonInfoPv(PointData pointdata, PointData pointdata2) throws JSONException
    {
        JSONObject map = reportCommonInfoBase(pointdata);
        map.put("log_data_type", "site");

        map.put("ref_page_name", pointdata2.name);
        map.put("page_name", pointdata.name);

        JSONObject request_par = new JSONObject();
        if (pointdata.param != null) {
            Set set = pointdata.param.keySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String)it.next();
                request_par.put(key, pointdata.param.get(key));
            }
        }

        map.put("request_par", request_par);

        JSONObject ref_par = new JSONObject();
        if (pointdata.ref_param != null) {
            Set set = pointdata.ref_param.keySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String)it.next();
                ref_par.put(key, pointdata.ref_param.get(key));
            }
        }
        map.put("ref_par", ref_par);

        return map;
    }

    /**
     * One row per queued event. Because id is INTEGER PRIMARY KEY, SQLite assigns increasing row
     * ids, so ordering by id ascending gives oldest-first. The class is an inner class, so it can
     * only be created through a DataPointUpdata instance.
     */
    public class DBHelper extends SQLiteOpenHelper
    {
        private static final String DB_NAME = "_jd_md_0.db";

        private static final String TABLE_NAME = "md";
        private static final int VERSION = 1;
        /**
         * deleteHead trims the table to this many rows, although it uses the literal 1000 rather
         * than this constant.
         */
        private static final int TABLE_MAX_COUNT = 1000;
        private final String TB_COLUMN_ID = "id";
        private final String TB_COLUMN_DATA = "data";
        private final String TB_COLUMN_RESERVE = "reserve";
        private final String[] columns = { "id", "data", "reserve" };

        public DBHelper(Context cxt, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(cxt, name, factory, version);
        }

        public DBHelper(Context cxt, int version) {
            this(cxt, "_jd_md_0.db", null, version);
        }

        public DBHelper(Context cxt) {
            this(cxt, "_jd_md_0.db", null, 1);
        }

        /**
         * For a non-null database the instrumented execSQL branch is taken; both branches run the
         * same statement.
         */
        public void onCreate(SQLiteDatabase sqLiteDatabase)
        {
            if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                sqLiteDatabase.execSQL("CREATE TABLE md (id INTEGER PRIMARY KEY, data TEXT, reserve TEXT);");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, "CREATE TABLE md (id INTEGER PRIMARY KEY, data TEXT, reserve TEXT);");
            }
        }

        /**
         * Any version change drops the table, and every event still queued with it, before
         * recreating the schema.
         */
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2)
        {
            if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS md");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, "DROP TABLE IF EXISTS md");
            }
            onCreate(sqLiteDatabase);
        }

        /**
         * Runs SELECT count(*), which always returns exactly one row, so moveToFirst followed by
         * getInt(0) reads the count.
         */
        public int queryCount()
        {
            String[] columns = { "count(*)" };
            SQLiteDatabase dbReader = getReadableDatabase();
            Cursor cursor;
            if (!(dbReader instanceof SQLiteDatabase)) {
                cursor = dbReader.query("md", columns, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)dbReader, "md", columns, null, null, null, null, null);
            }
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }

        /**
         * Synchronized on the helper so inserts do not interleave with getJson or remove.
         * Exceptions are only printed, so an event whose insert fails is lost.
         */
        public void record(String data)
        {
            synchronized (this) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("data", data);
                    SQLiteDatabase dbWriter = getWritableDatabase();
                    if (!(dbWriter instanceof SQLiteDatabase)) {
                        dbWriter.insert("md", null, cv);
                    }else{
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase)dbWriter, "md", null, cv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the data column (index 1 in columns) of the row with the smallest id, without
         * deleting it. It returns null for an empty table or on any exception. The early return
         * inside try still runs finally, so the cursor is closed on that path too.
         */
        public String getJson()
        {
            synchronized (this) {
                String json = null;
                Cursor cursor = null;
                try {
                    SQLiteDatabase dbReader = getReadableDatabase();
                    String[] columns = this.columns;
                    if (!(dbReader instanceof SQLiteDatabase)) {
                        cursor = dbReader.query("md", columns, null, null, null, null, "id asc");
                    } else {
                        cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)dbReader, "md", columns, null, null, null, null, "id asc");
                    }
                    if (cursor.getCount() == 0)
                        return null;
                    cursor.moveToFirst();
                    json = cursor.getString(1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if ((cursor != null) && (!cursor.isClosed()))
                        cursor.close();
                }
                return json;
            }
        }

        /**
         * Deletes the row with the smallest id. With both bounds equal, the range condition
         * selects exactly that one row; an empty table returns without deleting anything.
         */
        public void remove()
        {
            synchronized (this) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase dbWriter = getWritableDatabase();
                    SQLiteDatabase dbReader = getReadableDatabase();
                    String[] columns = this.columns;
                    if (!(dbReader instanceof SQLiteDatabase)) {
                        cursor = dbReader.query("md", columns, null, null, null, null, "id asc");
                    } else {
                        cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)dbReader, "md", columns, null, null, null, null, "id asc");
                    }

                    if (cursor.getCount() == 0)
                        return;
                    cursor.moveToFirst();
                    int id = cursor.getInt(0);

                    String whereStat = "id>=? and id<=?";
                    String[] whereArgs = { id + "", id + "" };
                    if (!(dbWriter instanceof SQLiteDatabase))
                        dbWriter.delete("md", whereStat, whereArgs);
                    else
                        NBSSQLiteInstrumentation.delete((SQLiteDatabase)dbWriter, "md", whereStat, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if ((cursor != null) && (!cursor.isClosed()))
                        cursor.close();
                }
            }
        }

        /**
         * Keeps only the newest 1000 rows by deleting the excess from the oldest end. Example:
         * 1050 rows whose first id is 7 gives max = 50, so ids 7 to 56 are deleted. In the bound,
         * id + max + -1 is added as integers before the string concatenation. With columns null
         * every column is read, so index 0 is id. Unlike the other helpers, this method is not
         * synchronized; it runs from the constructor.
         */
        public void deleteHead()
        {
            Cursor cursor = null;
            try {
                SQLiteDatabase dbWriter = getWritableDatabase();
                String[] columns = null;
                if (!(dbWriter instanceof SQLiteDatabase)) {
                    cursor = dbWriter.query("md", columns, null, null, null, null, "id asc");
                } else {
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)dbWriter, "md", columns, null, null, null, null, "id asc");
                }
                int max = cursor.getCount() - 1000;
                if (max > 0) {
                    cursor.moveToFirst();
                    int id = cursor.getInt(0);

                    String whereStat = "id>=? and id<=?";
                    String[] whereArgs = { id + "", id + max + -1 + "" };
                    if (!(dbWriter instanceof SQLiteDatabase))
                        dbWriter.delete("md", whereStat, whereArgs);
                    else
                        NBSSQLiteInstrumentation.delete((SQLiteDatabase)dbWriter, "md", whereStat, whereArgs);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            } finally {
                if ((cursor != null) && (!cursor.isClosed()))
                    cursor.close();
            }
        }
    }

    /**
     * Drives the upload loop on the Looper of the thread that created the singleton; only message
     * code 0 is used.
     */
    public class MyHandler extends Handler {
        /**
         * Counts connected ticks since the last dispatch; a dispatch resets it to 0.
         */
        private int loop = 0;
        private long curtimer = 0L;

        public MyHandler() {
        }

        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 0:
                    // Tick handling is all in checkState; other message codes only reach the
                    // counter below.
                    checkState();
            }
            DataPointUpdata.this.num += 1;
            DLog.e("checknum", "checknum = " + DataPointUpdata.this.num + " msg.what = " + msg.what + " loop = " + this.loop);
            super.handleMessage(msg);
        }

        /**
         * Cancels any pending tick and schedules one 2 s later, so at most one tick is ever
         * queued.
         */
        public void trigger()
        {
            removeMessages(0);
            sendEmptyMessageDelayed(0, 2000L);
        }

        /**
         * Same as trigger with a caller-chosen delay in milliseconds; a successful upload uses 100
         * ms so the backlog drains faster.
         */
        public void atonce(int time) {
            removeMessages(0);
            sendEmptyMessageDelayed(0, time);
        }

        /**
         * While offline, the tick only rechecks connectivity and reschedules itself every 2 s,
         * sending nothing. While online, it reschedules for up to ten ticks and then tries the
         * list head, falling back to the database head.
         */
        private void checkState()
        {
            if (!DataPointUpdata.this.networkConnected)
            {
                DataPointUpdata.this.getNetworkConnectedState();
                // Events added meanwhile stay in the database, because addDataPoint still sees the
                // flag as false.
                sendEmptyMessageDelayed(0, 2000L);
            }
            else
            {
                this.loop += 1;
                // On the tenth tick without a dispatch, no further tick is scheduled. The loop
                // then resumes only when a dispatch below succeeds, when addDataPoint calls
                // trigger, or when an upload's success calls atonce. Example: with both queues
                // empty, ticks run at 2 s, 4 s and so on up to about 20 s, then stop.
                if (this.loop < 10)
                    sendEmptyMessageDelayed(0, 2000L);
                else
                {
                    this.loop = 0;

                    // Clears the in-flight flag after about 20 s without a dispatch, so a response
                    // that never arrived cannot block sending forever.
                    DataPointUpdata.this.updataflag = false;
                }

                if (!DataPointUpdata.this.updataflag)
                {
                    // In-memory items go first. The database is read only when the list is empty,
                    // and a successful dispatch from either queue resets the idle count.
                    if (DataPointUpdata.this.updateCache()) {
                        this.loop = 0;
                    }
                    else
                    {
                        if (DataPointUpdata.this.update())
                            this.loop = 0;
                    }
                }
            }
        }
    }

    public void stopWacher()
    {
    }

    /**
     * Moves every item still in the list into the database so it can be uploaded on a later run.
     * An item already in flight is not in the list and is handled by its callback.
     */
    public void exit()
    {
        String md;
        while ((md = getfromlist()) != null)
        {
            this.dbHelper.record(md);
        }
    }

    /**
     * Not synchronized: the first caller creates the instance, and every later caller gets that
     * same instance.
     */
    public static DataPointUpdata getHandle()
    {
        if (handle == null)
            handle = new DataPointUpdata();
        return handle;
    }

    /**
     * The handler is built first because trigger() at the end uses it. The no-argument Handler
     * constructor binds to the calling thread's Looper, so this must run on a thread that has one.
     * The database trim runs on the calling thread.
     */
    public DataPointUpdata()
    {
        this.myHandler = new MyHandler();

        this.dbHelper = new DBHelper(JMApp.getInstance());
        this.dbHelper.deleteHead();

        getNetworkConnectedState();

        this.myHandler.trigger();
    }

    /**
     * Resets the flag to false first, so a null active network leaves it false. Otherwise the flag
     * follows NetworkInfo.isAvailable().
     */
    private void getNetworkConnectedState() {
        this.networkConnected = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager)JMApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null)
            this.networkConnected = mNetworkInfo.isAvailable();
    }

    /**
     * Maps the subscriber ID's leading digits to one of three fixed operator names. It returns
     * null when the ID is null or matches no listed prefix.
     */
    private String getOperators()
    {
        String OperatorsName = null;
        TelephonyManager telephonyManager = (TelephonyManager)JMApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

        String IMSI = telephonyManager.getSubscriberId();
        if (IMSI == null)
            OperatorsName = null;
        else {
            System.out.println(IMSI);
            if ((IMSI.startsWith("46000")) || (IMSI.startsWith("46002")) || (IMSI.startsWith("46007")))
                OperatorsName = "中国移动";
            else if ((IMSI.startsWith("46001")) || (IMSI.startsWith("46006")))
                OperatorsName = "中国联通";
            else if ((IMSI.startsWith("46003")) || (IMSI.startsWith("46005")))
                OperatorsName = "中国电信";
        }
        return OperatorsName;
    }

    /**
     * Like getOperators, but compares the whole SIM operator code for equality and knows fewer
     * codes, so some values give a name there and null here.
     */
    private String getSimOperatorInfo()
    {
        String operatorName = null;
        TelephonyManager telephonyManager = (TelephonyManager)JMApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

        String operatorString = telephonyManager.getSimOperator();
        if (operatorString != null) {
            if ((operatorString.equals("46000")) || (operatorString.equals("46002")) || (operatorString.equals("46007")))
                operatorName = "中国移动";
            else if (operatorString.equals("46001"))
                operatorName = "中国联通";
            else if (operatorString.equals("46003")) {
                operatorName = "中国电信";
            }
        }
        return operatorName;
    }

    /**
     * Maps a page's simple class name to its reported page name. It also acts as the whitelist in
     * pageFilterDJ, and initPageNameDJ fills it on first use.
     */
    private HashMap<String, String> pageNameMapDJ = new HashMap();

    /**
     * Recent page history, capped at 20 entries by addDJPage. The last entry is the current page:
     * clicks are attributed to it, and the second-to-last entry becomes the referrer of the next
     * page view.
     */
    private ArrayList<PointData> pointListDJ = new ArrayList();

    /**
     * Attributes the click to the last recorded page with empty click_par. With no page recorded,
     * or on a JSONException, an empty JSONObject is still queued.
     */
    public void sendDJPointClick(String clickID)
    {
        JSONObject map = new JSONObject();
        try {
            if (this.pointListDJ.size() > 0)
                map = reportCommonInfoClick((PointData)this.pointListDJ.get(this.pointListDJ.size() - 1), clickID, new HashMap());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        addDataPoint(map);
    }

    /**
     * A null or empty map is replaced by an empty HashMap, so click_par becomes {}.
     */
    public void sendDJPointClick(String clickID, Map map)
    {
        JSONObject mapSend = new JSONObject();
        // As in the one-argument form: with no page recorded yet, an empty point is queued.
        if (this.pointListDJ.size() == 0) {
            addDataPoint(mapSend);
            return;
        }

        if ((map == null) || (map.size() <= 0)) {
            try {
                mapSend = reportCommonInfoClick((PointData)this.pointListDJ.get(this.pointListDJ.size() - 1), clickID, new HashMap());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                mapSend = reportCommonInfoClick((PointData)this.pointListDJ.get(this.pointListDJ.size() - 1), clickID, map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        addDataPoint(mapSend);
    }

    /**
     * Here the JSONObject is sent as click_par itself rather than copied key by key; a null map
     * falls back to the Map overload with an empty HashMap.
     */
    public void sendDJPointClick(String clickID, JSONObject map)
    {
        JSONObject mapSend = new JSONObject();
        if (this.pointListDJ.size() == 0) {
            addDataPoint(mapSend);
            return;
        }

        if (map == null) {
            try {
                mapSend = reportCommonInfoClick((PointData)this.pointListDJ.get(this.pointListDJ.size() - 1), clickID, new HashMap());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                mapSend = reportCommonInfoClick((PointData)this.pointListDJ.get(this.pointListDJ.size() - 1), clickID, map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        addDataPoint(mapSend);
    }

    /**
     * Copies each map entry into click_par. A null map gives {}, and any key that is not a String
     * throws ClassCastException.
     */
    public JSONObject reportCommonInfoClick(PointData pointdata, String click_id, Map map) throws JSONException {
        JSONObject jsonObject = reportCommonInfoBase(pointdata);
        jsonObject.put("log_data_type", "app_click");
        jsonObject.put("page_name", pointdata.name);
        jsonObject.put("click_id", click_id);
        JSONObject click_par = new JSONObject();
        if (map != null) {
            Set set = map.keySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String)it.next();
                click_par.put(key, map.get(key));
            }
        }
        jsonObject.put("click_par", click_par);

        return jsonObject;
    }

    /**
     * Stores map as click_par directly. With org.json, putting a null value removes the key, so a
     * null map would leave click_par out.
     */
    public JSONObject reportCommonInfoClick(PointData pointdata, String click_id, JSONObject map) throws JSONException {
        JSONObject jsonObject = reportCommonInfoBase(pointdata);
        jsonObject.put("log_data_type", "app_click");
        jsonObject.put("page_name", pointdata.name);
        jsonObject.put("click_id", click_id);
        jsonObject.put("click_par", map);
        return jsonObject;
    }

    /**
     * Reports a page view only for pages whose simple class name is a key of pageNameMapDJ.
     * Example: OrderDetailFragment passes the filter, gets the name "order_info" from the map and
     * the param {page_tab: "status"}, and is sent with the previously recorded page as referrer.
     */
    public void sendDJStartPage(Object currentPage)
    {
        if (currentPage != null)
        {
            if (this.pointListDJ == null)
                this.pointListDJ = new ArrayList();
            if ((this.pageNameMapDJ == null) || (this.pageNameMapDJ.size() <= 0))
                initPageNameDJ();
            boolean pageFilterResultDJ = pageFilterDJ(currentPage.getClass().getSimpleName());

            if (pageFilterResultDJ)
            {
                PointData currentPointData = new PointData();
                // Used as the referrer when this is the first recorded page, so ref_page_name then
                // comes from a fresh PointData.
                PointData lastPointData = new PointData();

                currentPointData.name = getDJPageMapName(currentPage);

                // Evaluated twice, once for the test and once for the value; an empty result adds
                // no param map.
                if (!getDJPageParam(currentPage).equals("")) {
                    HashMap map = new HashMap();
                    map.put("page_tab", getDJPageParam(currentPage));
                    currentPointData.param = map;
                }

                // Appending before reading size() - 2 makes the new page last and the previous
                // page second to last.
                addDJPage(currentPointData);

                if (this.pointListDJ.size() > 1) {
                    lastPointData = (PointData)this.pointListDJ.get(this.pointListDJ.size() - 2);
                }
                DLog.e("DJList", "listSize =" + this.pointListDJ.size());
                DLog.e("DJSendPage", "OnResume======" + currentPointData.name + "  OnPause====== " + lastPointData.name);

                JSONObject map = new JSONObject();
                try {
                    map = reportCommonInfoPv(currentPointData, lastPointData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                addDataPoint(map);
            }
        }
    }

    /**
     * Same flow as sendDJStartPage(Object), but with caller-supplied request and referrer
     * parameters. paramPoint is stored as is and page_tab is put into it, so the caller's map is
     * changed.
     */
    public void sendDJStartPage(Object currentPage, HashMap<String, String> paramPoint, HashMap<String, String> ref_par)
    {
        if (currentPage != null)
        {
            if (this.pointListDJ == null)
                this.pointListDJ = new ArrayList();
            if ((this.pageNameMapDJ == null) || (this.pageNameMapDJ.size() <= 0))
                initPageNameDJ();
            boolean pageFilterResultDJ = pageFilterDJ(currentPage.getClass().getSimpleName());

            if (pageFilterResultDJ)
            {
                PointData currentPointData = new PointData();
                PointData lastPointData = new PointData();

                currentPointData.name = getDJPageMapName(currentPage);

                if (paramPoint != null) {
                    currentPointData.param = paramPoint;
                }

                if (!getDJPageParam(currentPage).equals("")) {
                    currentPointData.param.put("page_tab", getDJPageParam(currentPage));
                }

                if (ref_par != null) {
                    currentPointData.ref_param = ref_par;
                }
                addDJPage(currentPointData);

                if (this.pointListDJ.size() > 1) {
                    lastPointData = (PointData)this.pointListDJ.get(this.pointListDJ.size() - 2);
                }

                JSONObject mapSend = new JSONObject();
                try {
                    mapSend = reportCommonInfoPv(currentPointData, lastPointData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                addDataPoint(mapSend);
            }
        }
    }

    /**
     * Skips the whitelist and name mapping: the given string is reported as the page name, and the
     * parameter maps are stored as they are.
     */
    public void sendDJWebStartPage(String currentPage, HashMap<String, String> paramPoint, HashMap<String, String> ref_par)
    {
        if (currentPage != null)
        {
            if (this.pointListDJ == null)
                this.pointListDJ = new ArrayList();
            if ((this.pageNameMapDJ == null) || (this.pageNameMapDJ.size() <= 0)) {
                initPageNameDJ();
            }
            PointData currentPointData = new PointData();
            PointData lastPointData = new PointData();

            currentPointData.name = currentPage;

            if (paramPoint != null) {
                currentPointData.param = paramPoint;
            }

            if (ref_par != null) {
                currentPointData.ref_param = ref_par;
            }
            addDJPage(currentPointData);

            if (this.pointListDJ.size() > 1) {
                lastPointData = (PointData)this.pointListDJ.get(this.pointListDJ.size() - 2);
            }

            JSONObject mapSend = new JSONObject();
            try {
                mapSend = reportCommonInfoPv(currentPointData, lastPointData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            addDataPoint(mapSend);
        }
    }

    /**
     * Maps an order-list tab label to its short code by exact match; an unknown label gives "".
     * par must be non-null because equals is called on it.
     */
    public static String getDJFragmentTabName(String par)
    {
        String tab_name = "";
        CommonUtil.getListType();
        if (par.equals("打印"))
            tab_name = "ddy";
        else if (par.equals("拣货"))
            tab_name = "djh";
        else if (par.equals("待配送"))
            tab_name = "dps";
        else if (par.equals("配送中"))
            tab_name = "psz";
        else if (par.equals("完成"))
            tab_name = "finish";
        else if (par.equals("接单"))
            tab_name = "djd";
        else if (par.equals("待服务"))
            tab_name = "dfw";
        else if (par.equals("待制作"))
            tab_name = "dzz";
        else if (par.equals("全部"))
            tab_name = "dd";
        else if (par.equals("待退货"))
            tab_name = "WAIT_ORDER_BAKE";
        else if (par.equals("7日全部"))
            tab_name = "SEVENT_ALL_ORDER";

        return tab_name;
    }

    /**
     * Chooses a page_tab value by instanceof checks in the order written, so the first matching
     * class wins. Only support-library Fragments and OrderFilterActivity give a value; any other
     * page gives "".
     */
    public static String getDJPageParam(Object currentPage)
    {
        String pageParam = "";
        if ((currentPage instanceof Fragment)) {
            Fragment currentFragment = (Fragment)currentPage;
            if ((currentFragment instanceof OrderListFragment))
                pageParam = getDJFragmentTabName(((OrderListFragment)currentFragment).tabName);
            else if ((currentFragment instanceof OrderDetailFragment))
                pageParam = "status";
            else if ((currentFragment instanceof T_OrderTrackFragment))
                pageParam = "follow";
            else if ((currentFragment instanceof ApplyCancelExceptionFragment))
                pageParam = "sqqx";
            else if ((currentFragment instanceof CancelDeliveryExceptionFragment))
                pageParam = "sqbps";
            else if ((currentFragment instanceof DeliveryExceptionFragment))
                pageParam = "ybps";
            else if ((currentFragment instanceof ReceiveExceptionFragment))
                pageParam = "yjs";
            else if ((currentFragment instanceof CanceledFragment))
                pageParam = "yqx";
            else if ((currentFragment instanceof WaitCheckFragment))
                pageParam = "dsh";
            else if ((currentFragment instanceof WaitReturnFragment))
                pageParam = "dth";
            else if ((currentFragment instanceof AllOrderFragment))
                pageParam = "finish";
            else if ((currentFragment instanceof AfterSaleFragment))
                pageParam = "shxq";
            else if ((currentFragment instanceof T_AppealDetailFragment))
                pageParam = "ssxq";
            else if ((currentFragment instanceof T_AppealProcessFragment))
                pageParam = "ssjc";
            else if ((currentFragment instanceof T_GoodsEditFragment))
                if (((T_GoodsEditFragment)currentFragment).isMission)
                    pageParam = "2";
                else
                    pageParam = "1";
        }
        else if ((currentPage instanceof Activity)) {
            Activity currentActivity = (Activity)currentPage;
            if ((currentActivity instanceof OrderFilterActivity))
            {
                // Reports "dd" when the activity's current fragment is named OrderListFragment,
                // and "shd" otherwise.
                if (((OrderFilterActivity)currentActivity).currentfragment.getClass().getSimpleName().equals("OrderListFragment"))
                    pageParam = "dd";
                else
                    pageParam = "shd";
            }
        }
        return pageParam;
    }

    /**
     * True only when the map is non-empty and has the class name as a key.
     */
    private boolean pageFilterDJ(String page_name)
    {
        boolean isFilter = false;
        if ((this.pageNameMapDJ != null) && (this.pageNameMapDJ.size() > 0))
            if (this.pageNameMapDJ.containsKey(page_name))
                isFilter = true;

        return isFilter;
    }

    /**
     * Resolves the reported page name in three steps. It checks the three special activities by
     * their fields, then the class-name map, then falls back to the simple class name. Example:
     * SelfCreateListActivity with type 2 gives "full_minus_list", and ChooseGoodsActivity with
     * createReduce 100 gives "new_full_minus_sku".
     */
    public String getDJPageMapName(Object currentPage)
    {
        String page_name = "";
        if ((currentPage instanceof Activity)) {
            Activity currentActivity = (Activity)currentPage;
            if ((currentActivity instanceof GoodsInfoActivity))
                if (((GoodsInfoActivity)currentActivity).type == -1)
                    page_name = "sku_info";
                else
                    page_name = "check_sku_info";
            else if ((currentActivity instanceof SelfCreateListActivity)) {
                if (((SelfCreateListActivity)currentActivity).type == 1)
                    page_name = "offer_list";
                else if (((SelfCreateListActivity)currentActivity).type == 2)
                    page_name = "full_minus_list";
                else
                    page_name = "first_offer_list";
            }
            else if ((currentActivity instanceof ChooseGoodsActivity)) {
                if (((ChooseGoodsActivity)currentActivity).createReduce == 100)
                    page_name = "new_full_minus_sku";
                else
                    page_name = "new_offer_sku";
            }
        }
        if ((page_name == null) || ("".equals(page_name))) {
            // Reached for every page that is not one of the special activities; a class missing
            // from the map gives null and falls through to its simple class name.
            page_name = (String)this.pageNameMapDJ.get(currentPage.getClass().getSimpleName());
        }

        if ((page_name == null) || ("".equals(page_name))) {
            page_name = currentPage.getClass().getSimpleName();
        }
        return page_name;
    }

    /**
     * Drops the oldest entry once 20 are stored, so the list never holds more than 20 pages.
     */
    public void addDJPage(PointData pointData) {
        if (this.pointListDJ.size() >= 20)
            this.pointListDJ.remove(0);
        this.pointListDJ.add(pointData);
    }

    /**
     * Builds the name map from scratch. Several classes share one reported name, for example the
     * five exception fragments all report "errororder_list". Callers rebuild it only when it is
     * null or empty.
     */
    private void initPageNameDJ() {
        this.pageNameMapDJ = new HashMap();

        this.pageNameMapDJ.put("OrderListFragment", "order_list");
        this.pageNameMapDJ.put("OrderDetailFragment", "order_info");
        this.pageNameMapDJ.put("T_OrderTrackFragment", "order_info");

        this.pageNameMapDJ.put("ApplyCancelExceptionFragment", "errororder_list");
        this.pageNameMapDJ.put("CancelDeliveryExceptionFragment", "errororder_list");
        this.pageNameMapDJ.put("DeliveryExceptionFragment", "errororder_list");
        this.pageNameMapDJ.put("ReceiveExceptionFragment", "errororder_list");
        this.pageNameMapDJ.put("CanceledFragment", "errororder_list");

        this.pageNameMapDJ.put("WaitCheckFragment", "sale_orderlist");
        this.pageNameMapDJ.put("WaitReturnFragment", "sale_orderlist");
        this.pageNameMapDJ.put("AllOrderFragment", "sale_orderlist");

        this.pageNameMapDJ.put("OrderFilterActivity", "order_filter");

        this.pageNameMapDJ.put("AfterSaleFragment", "sale_orderinfo");
        this.pageNameMapDJ.put("AfterSaleProgressFragment", "sale_orderinfo");
        this.pageNameMapDJ.put("DeliveryDetailActivity", "deliverman");

        this.pageNameMapDJ.put("T_OrderSearchActivity", "order_search");
        this.pageNameMapDJ.put("T_OrderAftersaleSearchActivity", "sale_search");

        this.pageNameMapDJ.put("T_AppealEditActivity", "complain");

        this.pageNameMapDJ.put("GoodsListFragment", "sku_list");
        this.pageNameMapDJ.put("GoodsClassifyFragment", "sku_category");

        this.pageNameMapDJ.put("CreateGoodsFragment", "new_sku");
        this.pageNameMapDJ.put("CheckGoodsFragment", "check_sku");
        this.pageNameMapDJ.put("T_GoodsEditFragment", "skustock");
        this.pageNameMapDJ.put("T_GoodsEditActivity", "skustock");
        this.pageNameMapDJ.put("GoodsInfoActivity", "check_sku_info");

        this.pageNameMapDJ.put("MyInfoFragmentNew", "myinfo");
        this.pageNameMapDJ.put("T_HomeActivity", "switch_store");
        this.pageNameMapDJ.put("T_OperatingStatusActivity", "setstatus");

        this.pageNameMapDJ.put("ManagerAccountActivity", "manage_account");
        this.pageNameMapDJ.put("UpdateAccountActivity", "modify_account");
        this.pageNameMapDJ.put("CreateAccountActivity", "new_account");
        this.pageNameMapDJ.put("PickListActivity", "manage_pick");
        this.pageNameMapDJ.put("PickDetailActivity", "pickinfo");

        this.pageNameMapDJ.put("T_StoreInfolActivity", "manage_store");

        this.pageNameMapDJ.put("MaterialActivity", "material");
        this.pageNameMapDJ.put("MaterialApplyListFragment", "material_list");

        this.pageNameMapDJ.put("ChooseAddressFragment", "select_delv");

        this.pageNameMapDJ.put("TrainAndHelpActivity", "my_help");

        this.pageNameMapDJ.put("MobileCheckHomeActivity", "jm_check");
        this.pageNameMapDJ.put("VoiceErrorActivity", "voice_check");
        this.pageNameMapDJ.put("StatusInfoActivity", "check_result");
        this.pageNameMapDJ.put("PrintDeviceErrorActivity", "print_check");
        this.pageNameMapDJ.put("FinanceErrorActivity", "finance_check");
        this.pageNameMapDJ.put("T_BluetoothPrintActivity", "set_print");

        this.pageNameMapDJ.put("SelfCreateListActivity", "offer_list");
        this.pageNameMapDJ.put("BaseInfoActivity", "new_offer_info");
        this.pageNameMapDJ.put("ChooseGoodsActivity", "new_offer_sku");
        this.pageNameMapDJ.put("GoodsPriceActivity", "new_offer_price");

        this.pageNameMapDJ.put("SingleDownDetailActivity", "offer_info");
        this.pageNameMapDJ.put("CreateReduceActivity", "new_full_minus");
        this.pageNameMapDJ.put("FullReductionDetailActivity1", "full_minus_info");

        this.pageNameMapDJ.put("CreateFirstActivity", "new_first_offer");
        this.pageNameMapDJ.put("FirstOrderDetailActivity", "first_offer_info");
        this.pageNameMapDJ.put("MarketActivity", "pf_offer");
        this.pageNameMapDJ.put("ActivitiesMentionActivity", "pf_offer_info");
        this.pageNameMapDJ.put("MarketInfoActivity", "new_pf_offer_info");
        this.pageNameMapDJ.put("GoodsSelectActivity", "new_pf_offer_sku");

        this.pageNameMapDJ.put("EarnMoneyMainFragment", "earn");

        this.pageNameMapDJ.put("MDetailActivity", "funnel");

        this.pageNameMapDJ.put("MHelpActivity", "earn_help");

        this.pageNameMapDJ.put("NoticeActivity", "notice");
        this.pageNameMapDJ.put("NoticeInfoActivity", "notice_info");

        this.pageNameMapDJ.put("SettingsActivity", "set");

        this.pageNameMapDJ.put("MerchantMessageActivity", "feedback_list");
        this.pageNameMapDJ.put("CreateMessageActivity", "new_feedback");

    }

    // sendType 1: payload was read from the database; 0: payload came from the in-memory list
    private void sendPointRequest(final String param, final int sendType)
    {
        // Posts one payload to the host's /v1/logging path. sendType tells the callbacks whether a
        // failed payload must be kept, because a list payload has already left memory, or can stay
        // in place, because a database payload is deleted only on success.
        HttpRequestSetting setting = new HttpRequestSetting(JMApp.getInstance().urlhost + "/v1/logging", false, new JDHttpRequest.IHttpTaskListener() {
            public void onSuccess(HttpResponse httpResponse) {
                String code = null;
                try {
                    // A JSON parse failure leaves code null, which is handled below as a rejected
                    // batch.
                    code = (String)httpResponse.getJsonObject().get("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a string code of "0" counts as delivered. A parse failure leaves code null
                // and is treated like a rejected batch. On success a database payload is removed
                // if it is still the head row, and atonce(100) schedules the next tick soon so the
                // backlog drains faster than the 2 s poll.
                if ("0".equals(code)) {
                    if (sendType == 1) {
                        String head = DataPointUpdata.this.dbHelper.getJson();
                        if (head != null && (head.startsWith("[") ? head : "[" + head + "]").equals(param))
                            DataPointUpdata.this.dbHelper.remove();
                    }
                    DataPointUpdata.this.updataflag = false;
                    DataPointUpdata.this.myHandler.atonce(100);
                } else {
                    // A rejected batch does not call atonce, so the next try waits for a tick that
                    // is already pending or for the next trigger. A database payload stays as the
                    // head row and is sent again.
                    DataPointUpdata.this.updataflag = false;
                    if (sendType == 0) {
                        DataPointUpdata.this.dbHelper.record(param);
                    }
                }
            }

            public void onStart()
            {
            }

            public void onProgress(int i, int i1, int i2)
            {
            }

            // Marks the app offline, so the next tick rechecks connectivity and new events go to
            // the database meanwhile. A list payload is saved there, and a database payload stays
            // in place.
            public void onError(HttpError httpError)
            {
                DataPointUpdata.this.updataflag = false;
                DataPointUpdata.this.networkConnected = false;

                if (sendType == 0)
                    DataPointUpdata.this.dbHelper.record(param);
            }
        });
        // The batch is sent as form fields: a fixed logType and the JSON array text under "json".
        RequestParams requestParams = new RequestParams();
        requestParams.addParams("logType", "Jingming");
        requestParams.addParams("json", param);
        setting.setRequestParams(requestParams);

        CommonUtil.isUpdate = true;
        setting.setMethod(HttpRequestSetting.METHOD.POST);
        setting.setPriority(HttpRequestSetting.PRIORITY.HIGH);
        // Queues the request; the result arrives later through the listener above, and updataflag
        // stays true until then.
        JDHttpRequest.addTask(setting);
    }
}
