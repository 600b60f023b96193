/*
 * Receives the outcome from PermissionsManager: either all are granted or it gets the first
 * refused permission.
 */
package com.bj.syy.runtimepermissions;

/**
 * 权限申请结果回调
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
