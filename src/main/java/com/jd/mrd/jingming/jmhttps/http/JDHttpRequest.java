/*
 * Runs HTTP requests on a fixed pool of background worker threads that is created on first use and
 * kept in a static list. addTask sends each request to the least-loaded worker whose type matches;
 * DOWNLOAD requests go to DEFAULT workers. Each worker waits on its own monitor until putTask adds
 * a task and wakes it, then handles one task at a time. Image requests are answered from the
 * memory or SD-card cache when possible, and downloads are answered from an existing file when
 * possible. Everything else goes to HttpRequestStringHandler, and results or errors come back
 * through the task's IHttpTaskListener.
 */
package com.jd.mrd.jingming.jmhttps.http;

import android.graphics.Bitmap;
import android.os.Environment;

import com.jd.mrd.jingming.jmhttps.util.Configuration;
import com.jd.mrd.jingming.jmhttps.util.LruCarcheManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class JDHttpRequest {
    private static final String TAG = "JDHttpRequest";
    /*定义线程管理器*/
    private static ArrayList<ITaskThreadManager> threadManager = new ArrayList<>();


    /*请求监听*/
    public interface IHttpTaskListener {
        /*开始*/
        void onStart();

        /*进度*/
        void onProgress(int cur, int total, int percent);

        /*成功*/
        void onSuccess(HttpResponse response);

        /*错误*/
        void onError(HttpError error);
    }

    /*线程管理器接口*/
    interface ITaskThreadManager {
        /*开始线程*/
        void startThread();

        /*添加任务*/
        void putTask(HttpRequestSetting requestSetting);

        /*获取当前线程处理的任务类型*/
        HttpRequestSetting.TYPE getHandlerType();

        /*获取任务数量*/
        int getTaskCount();
    }

    /*错误接口*/
    interface IVerifyPermissions {
        void failure();
    }

    /*请求线程*/
    @NBSInstrumented
    private static class RequestThread extends Thread implements ITaskThreadManager {
        /**
         * Pending tasks for this worker. Every access is synchronized on the worker itself,
         * because putTask adds on the caller's thread and run removes on the worker thread.
         */
        ArrayList<HttpRequestSetting> taskArray = new ArrayList<>();
        /*任务类型*/
        private HttpRequestSetting.TYPE handlerType = HttpRequestSetting.TYPE.DEFAULT;
        /*请求类*/
        private HttpRequestStringHandler jsonStringHandler = new HttpRequestStringHandler();

        public RequestThread(HttpRequestSetting.TYPE handlerType) {
            this.handlerType = handlerType;
        }

        @Override
        public void run() {
            try {
                if (isInterrupted()) {
                    return;
                }
                // Only this worker removes entries and putTask only appends, so the index picked
                // under the lock still refers to the same task when removeTask runs later.
                while (true) {
                    HttpRequestSetting task;
                    int index = 0;
                    synchronized (RequestThread.this) {
                        // Loop rather than a single if, so the worker waits again on a wakeup that
                        // finds the list still empty.
                        while (taskArray.size() <= 0) {
                            this.wait();
                        }
                        // Takes the first HIGH-priority task; if there is none, index stays 0 and
                        // the oldest task runs. Tasks are first-in-first-out within each priority.
                        for (int i = 0; i < taskArray.size(); i++) {
                            if (null != taskArray.get(i)
                                    && taskArray.get(i).getPriority() == HttpRequestSetting.PRIORITY.HIGH) {
                                index = i;
                                break;
                            }
                        }
                        task = taskArray.get(index);
                    }
                    // With no listener there is nobody to report to, so the task is dropped
                    // silently.
                    if (null == task.getHttpTaskListener()) {
                        removeTask(index);
                        continue;
                    }
                    if (!task.getUrlAddress().trim().startsWith("http:") && !task.getUrlAddress().trim().startsWith("https:")) {
                        removeTask(index);
                        String message = "this Url is not valid! value= " + task.getUrlAddress();
                        error(task, message);
                        continue;
                    }
                    if (task.getType() == HttpRequestSetting.TYPE.IMAGE) {
                        // When true, the listener has already received onSuccess with the cached
                        // bitmap, so no network call is made.
                        if (isCache(task)) {
                            removeTask(index);
                            continue;
                        }
                    } else if (task.getType() == HttpRequestSetting.TYPE.DOWNLOAD) {
                        if (!verificationSDCard()) {
                            removeTask(index);
                            error(task, "SD卡不存在或存储空间不足");
                            continue;
                        }
                        // A blank file name is dropped and reported through onError.
                        if (null == task.getFileName() || task.getFileName().trim().equals("")) {
                            removeTask(index);
                            error(task, "download filename is null!");
                            continue;
                        }
                        // An existing file counts as a finished download, and the listener gets
                        // its path as the response string.
                        if (checkFileExist(task)) {
                            removeTask(index);
                            continue;
                        }
                    }
                    // The task stays in the list until the handler returns, so getTaskCount
                    // includes the running task when addTask balances load.
                    jsonStringHandler.connectionHandler(task);
                    removeTask(index);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt while waiting ends the loop for good; the interrupt flag is set
                // again so the thread's state shows it.
                this.interrupt();
            }
        }


        private synchronized void removeTask(int index) {
            taskArray.remove(index);
        }

        /**
         * 检查文件存否存在
         *
         * @param requestSetting 请求类
         * @return 当文件已存在，返回True, 文件不存在返回false
         */
        private boolean checkFileExist(HttpRequestSetting requestSetting) {
            boolean isExists = false;
            // Files are looked up by their bare name in the JDCoo folder at the root of external
            // storage.
            File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/JDCoo");
            File file = new File(dirFile, "/" + requestSetting.getFileName());
            if (file.exists()) {
                isExists = true;
                HttpResponse httpResponse = new HttpResponse(requestSetting);
                httpResponse.setJsonStr(file.getPath());
                try {
                    requestSetting.getHttpTaskListener().onSuccess(httpResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return isExists;
        }

        /**
         * 检查当前任务请求的图片是否已经存在
         *
         * @param task 请求类
         * @return 当当前图片存在就返回true  不存在就返回false
         */
        private boolean isCache(HttpRequestSetting task) {
            /*1. 从内存中取图片*/
            String urladdress = convertUrlCache(task.getUrlAddress());
            // The cache key comes from convertUrlCache, so the memory cache and the SD-card cache
            // share the same name for each URL.
            Bitmap bitmap = LruCarcheManager.get(urladdress);
            if (findCache(task, bitmap)) return true;
            /*2. 从SD卡中取图片*/
            if (verificationSDCard()) {
                File cacheFile = new File(Environment.getExternalStorageDirectory().getPath() + "/JDCoo/cache/" + urladdress);
                if (cacheFile.exists()) {
                    InputStream input = null;
                    try {
                        input = new FileInputStream(cacheFile);
                        // Decoding the file also puts the bitmap into the memory cache; saveSDCard
                        // then skips writing, because the file already exists.
                        bitmap = addCache(input, task);
                        return findCache(task, bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (null != input) input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return false;
        }

        /**
         * 查找图片是否存在
         */
        private boolean findCache(HttpRequestSetting task, Bitmap bitmap) {
            // A null bitmap means a miss: the listener is not called and the caller goes on to the
            // next source.
            if (null == bitmap) return false;
            HttpResponse response = new HttpResponse(task);
            response.setBitmap(bitmap);
            try {
                task.getHttpTaskListener().onSuccess(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 添加缓存数据
         */
        private Bitmap addCache(InputStream urlinput, HttpRequestSetting task) {
            Bitmap bitmap;
            String bitmapKey = convertUrlCache(task.getUrlAddress());
            try {
                // Any Throwable is caught, which includes OutOfMemoryError from a large image.
                // Memory is freed by clearing the LRU cache, and the decode is tried once more.
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(urlinput);
            } catch (Throwable e) {
                /*出错时清除内存缓存后重试一次*/
                LruCarcheManager.clear();
                try {
                    // Only a file stream can be rewound through its channel; other streams are
                    // retried from wherever the failed decode stopped.
                    if (urlinput instanceof FileInputStream) {
                        ((FileInputStream) urlinput).getChannel().position(0);
                    }
                    bitmap = NBSBitmapFactoryInstrumentation.decodeStream(urlinput);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
            // A failed decode is not cached and returns null, so isCache reports a miss.
            if (null == bitmap) return null;
            LruCarcheManager.put(bitmapKey, bitmap);
            saveSDCard(bitmap, bitmapKey);
            return bitmap;
        }

        /**
         * 把文件保存到SDCard中
         */
        private void saveSDCard(Bitmap bitmap, String urladdress) {
            File sdcardCache = new File(Environment.getExternalStorageDirectory().getPath() + "/JDCoo/cache/");
            if (!sdcardCache.exists()) sdcardCache.mkdirs();
            String sdcardImagePath = Environment.getExternalStorageDirectory().getPath() + "/JDCoo/cache/" + urladdress;
            File caherFile = new File(sdcardImagePath);
            // An existing file is never overwritten; the first copy saved for a key is kept.
            if (!caherFile.exists()) {
                FileOutputStream output = null;
                try {
                    caherFile.createNewFile();
                    output = new FileOutputStream(caherFile);
                    // Saved as JPEG at quality 80 whatever the source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                    output.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != output) output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 报错信息
         */
        private void error(HttpRequestSetting httpRequestSetting, String msg) {
            HttpError error = new HttpError();
            error.setMessage(msg);
            try {
                httpRequestSetting.getHttpTaskListener().onError(error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 用来转换URL内容
         */
        private String convertUrlCache(String url) {
            return url.toUpperCase().replaceAll("HTTP://", "").replaceAll("/", "").replaceAll("\\.", "").replaceAll("_", "");
        }

        /**
         * 检查SD卡是否挂载
         */
        private boolean verificationSDCard() {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        @Override
        public synchronized void putTask(HttpRequestSetting httpRequestSetting) {
            if (null != httpRequestSetting) {
                taskArray.add(httpRequestSetting);
                // Wakes the worker if it is blocked in wait inside run. Null tasks are ignored, so
                // the list never holds null.
                notifyAll();
            }
        }

        @Override
        public HttpRequestSetting.TYPE getHandlerType() {
            return handlerType;
        }

        @Override
        public synchronized int getTaskCount() {
            return taskArray.size();
        }

        @Override
        public void startThread() {
            this.start();
        }
    }

    /**
     * 把用户的数据设置进网络请求内部
     */
    public synchronized static void addTask(HttpRequestSetting requestSetting) {
        // The method is synchronized static, so only one caller can create the pool, and it is
        // built just once.
        initThread();
        if (threadManager.size() <= 0) {

        }
        if (null == requestSetting) return;
        boolean isfirst = true;
        int lessTask = 0;
        int lessThreadIndex = 0;

        // Downloads have no workers of their own and share the DEFAULT workers with plain
        // requests.
        HttpRequestSetting.TYPE requestType = requestSetting.getType();
        if (requestType == HttpRequestSetting.TYPE.DOWNLOAD) requestType = HttpRequestSetting.TYPE.DEFAULT;
        for (int i = 0; i < threadManager.size(); i++) {
            if (threadManager.get(i).getHandlerType() == requestType) {
                if (isfirst) {
                    lessTask = threadManager.get(i).getTaskCount();
                    lessThreadIndex = i;
                    isfirst = false;
                } else if (threadManager.get(i).getTaskCount() < lessTask) {
                    lessTask = threadManager.get(i).getTaskCount();
                    lessThreadIndex = i;
                }
            }
        }
        // If no worker has a matching type, lessThreadIndex stays 0 and the task goes to the first
        // worker in the list.
        threadManager.get(lessThreadIndex).putTask(requestSetting);
    }

    /*创建线程*/
    private static void initThread() {
        // Runs only while the list is empty. DEFAULT workers are added first, then IMAGE workers,
        // in the counts set by Configuration. Every worker starts only after all of them are in
        // the list.
        if (threadManager.size() == 0) {
            int i = 0;
            for (i = 0; i < Configuration.MAX_DEFAULT_THREAD; i++) {
                RequestThread rt = new RequestThread(HttpRequestSetting.TYPE.DEFAULT);
                threadManager.add(rt);
            }
            for (i = 0; i < Configuration.MAX_IMAGE_THREAD; i++) {
                RequestThread rt = new RequestThread(HttpRequestSetting.TYPE.IMAGE);
                threadManager.add(rt);
            }
            /*启动线程*/
            for (ITaskThreadManager manager : threadManager) {
                manager.startThread();
            }
        }
    }
}
