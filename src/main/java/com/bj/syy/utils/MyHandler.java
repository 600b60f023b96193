/*
 * Runs work on the main thread from any thread, through one Handler bound to the main Looper.
 */
package com.bj.syy.utils;

import android.os.Handler;
import android.os.Looper;

public class MyHandler {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行
     */
    public static void runInUIThread(Runnable runnable) {
        // post always queues the runnable, even when the caller is already on the main thread.
        mHandler.post(runnable);
    }
}
