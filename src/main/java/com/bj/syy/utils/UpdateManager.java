/*
 * checkUpdate compares a server version code with the installed one. When the server's is higher,
 * it offers a dialog; accepting downloads the APK in the background with DownloadUtils, and once
 * the file is written the system installer opens on it through a FileProvider URI. mContext serves
 * the dialog, the callback and startActivity, so it must be able to show a dialog.
 */
package com.bj.syy.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;

/**
 * 版本更新：服务器版本号大于本地版本号时提示下载，下载完成后打开安装界面
 */
public class UpdateManager {

    private Context mContext;
    private String versionCode;
    private String url;

    public UpdateManager(Context context, String versionCode, String url) {
        this.mContext = context;
        this.versionCode = versionCode;
        this.url = url;
    }

    public void checkUpdate() {
        int serverCode;
        int localCode;
        try {
            serverCode = Integer.parseInt(versionCode.trim());
            localCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The comparison is numeric: server "12" against installed 11 shows the dialog, while an
        // equal or lower code does nothing.
        if (serverCode > localCode) {
            new AlertDialog.Builder(mContext).setTitle("发现新版本")
                    .setMessage("是否下载并安装新版本？")
                    .setNegativeButton("以后再说", null)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadApk();
                        }
                    }).show();
        }
    }

    private void downloadApk() {
        // The file has a fixed name in the external storage root, so each download overwrites the
        // previous one.
        final File apk = new File(Environment.getExternalStorageDirectory(), "syy.apk");
        DownloadUtils.downloadFile(url, apk.getAbsolutePath(), new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread via MyHandler. The authority must match a
                // FileProvider declared for this package whose paths cover the file, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK lets a non-Activity context start the installer, and the read grant
                // lets the installer open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            }
        });
    }
}
