package com.zenlerix.framework.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs loading work off the main thread: the progress callback on a background thread, then the
 * result callback on the main thread. Tasks run one after another, in the order they were added.
 */
public class AsyncTaskFactory {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "AsyncTaskFactory");
                    t.setDaemon(true);
                    return t;
                }
            });

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static AsyncTaskFactory getNewInstance() {
        return new AsyncTaskFactory();
    }

    public void addAsyncTask(final IProgressCallback progress, final IResultCallback result) {
        final AsyncResult asyncResult = new AsyncResult();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                progress.progressCallback(asyncResult);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.resultCallback(asyncResult);
                    }
                });
            }
        });
    }

    /** Handed to both callbacks of one task. */
    public static class AsyncResult {
    }

    /** Background work of a task. */
    public interface IProgressCallback {
        void progressCallback(AsyncResult result);
    }

    /** Main-thread follow-up of a task, after its progress callback. */
    public interface IResultCallback {
        void resultCallback(AsyncResult result);
    }
}
