// Stand-in for the SAF library (cn.salesuite.saf), written for this project: runs AsyncTasks in parallel.
package cn.salesuite.saf.utils;

import android.os.AsyncTask;

/**
 * Starts a task on the shared thread pool, so tasks do not wait for one another.
 */
public final class AsyncTaskExecutor {

    private AsyncTaskExecutor() {
    }

    @SafeVarargs
    public static <P> AsyncTask<P, ?, ?> executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
