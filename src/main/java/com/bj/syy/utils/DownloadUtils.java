package com.bj.syy.utils;

import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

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
    public static void downloadFile(String url, final String path, final Runnable onDone) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("DownloadUtils", "download failed: " + path, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
