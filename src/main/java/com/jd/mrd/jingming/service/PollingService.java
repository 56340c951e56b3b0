/*
 * Runs a polling loop for as long as the service lives; each pass registers the app with the
 * shared event bus and starts an asynchronous UnparkCountTask given that same bus. The service
 * cannot be bound, and onDestroy stops the loop through a shared volatile flag.
 */
package com.jd.mrd.jingming.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.AsyncTaskExecutor;

import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.task.UnparkCountTask;
import com.jd.mrd.jingming.util.EventBusManager;

public class PollingService extends Service {
    /**
     * Volatile so that the polling thread sees onDestroy's write from the main thread; the flag is
     * checked only between passes, so stopping can lag by up to one sleep.
     */
    private volatile boolean isStartPollingService = true;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null refuses binding, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d("im", "==========PollingService create==========");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        L.d("im", "==========PollingService start==========");
        // The loop runs on its own thread, so onStart returns at once. Each pass sleeps
        // 5 × 60 × 1000 = 300000 ms after starting the task; onDestroy ends the loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every onStart call starts one more such thread, and all of them share this flag.
                while (isStartPollingService) {
                    try {
                        EventBus eventBus = EventBusManager.getInstance();
                        eventBus.register(JMApp.getInstance());
                        AsyncTaskExecutor.executeAsyncTask(new UnparkCountTask(
                                        JMApp.getInstance(), eventBus),
                                new String());
                        Thread.sleep(5 * 60 * 1000);// 间隔5分钟
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        L.e("PollingService.DefaultStockTask is error");
                    }
                }
            }
        }).start();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStartPollingService = false;
        L.d("im", "==========PollingService destroy==========");
    }
}
