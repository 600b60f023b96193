/*
 * Downloads a URL to a file path on a new background thread per call and overwrites any existing
 * file. Once the file is written, an optional callback is posted to the main thread through
 * MyHandler.
 */
package com.bj.syy.utils;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件到指定路径
 */
public class DownloadUtils {

    public static void downloadFile(String url, String path) {
        downloadFile(url, path, null);
    }

    /**
     * 下载完成后在主线程执行onDone（可为null）
     */
    public static void downloadFile(final String url, final String path, final Runnable onDone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both streams close before the finally block disconnects, so onDone below
                    // runs only once the file is complete.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (onDone != null) {
                        // The callback is posted to the main thread, not run here, so it may touch
                        // views and start activities.
                        MyHandler.runInUIThread(onDone);
                    }
                } catch (IOException e) {
                    // A failed connection, an HTTP error status thrown by getInputStream, or a
                    // write error ends here: it is only logged, and onDone never runs.
                    Log.e("DownloadUtils", "download failed: " + url, e);
                }
            }
        }).start();
    }
}
