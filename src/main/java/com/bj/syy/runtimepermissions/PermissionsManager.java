/*
 * Asks only for the permissions the app lacks and routes the answer to one stored
 * PermissionsResultAction. requestPermissionsIfNecessaryForResult either calls onGranted at once
 * or stores the action and asks the system with request code 1. The activity then has to pass its
 * onRequestPermissionsResult arguments to notifyPermissionsChange to deliver the answer.
 */
package com.bj.syy.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限管理：缺少的权限向系统申请，结果回调给保存的action
 */
public class PermissionsManager {

    private static PermissionsManager instance;
    private PermissionsResultAction action;

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            // Only one action is held, so a second request made before the answer arrives replaces
            // the first.
            this.action = action;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
        }
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        PermissionsResultAction action = this.action;
        if (action == null) {
            return;
        }
        // The action is cleared before its callback runs, so each stored action fires once and a
        // repeated notify does nothing.
        this.action = null;
        for (int i = 0; i < permissions.length; i++) {
            // The loop stops at the first refused permission and reports only that one; results
            // granted, denied, denied give a single onDenied with the second name. An empty array
            // reaches onGranted.
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }
}
