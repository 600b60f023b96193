/*
 * Tracks started activities in one shared list so they can be finished together; in this class an
 * activity leaves the list only when finishOthersActivity finishes it.
 */
package com.bj.syy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;
    private List<Activity> activityList = new ArrayList<>();

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭除cls之外的所有Activity
     */
    public void finishOthersActivity(Class<?> cls) {
        // The loop iterates over a copy, so removing from activityList inside it cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            // The match is on the exact class, so subclasses of cls are finished too; the kept
            // activities stay in the list.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }
}
