/*
 * Holds process-wide state: the signed-in user, the settings and the application context. onCreate
 * publishes the context and then initialises xUtils through x.Ext.init.
 */
package com.bj.syy;

import android.app.Activity;
import android.app.Application;

import com.bj.syy.bean.SettingBean;
import com.bj.syy.bean.UserBean;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：保存登录用户、设置信息，并初始化xUtils
 */
public class MyApplication extends Application {

    public static MyApplication mContext;
    public static UserBean userbean;
    public static SettingBean settingBean;
    private List<Activity> atyList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Static helpers such as PreferencesUtils read this field, so they work only after this
        // onCreate has run.
        mContext = this;
        x.Ext.init(this);
    }

    public void add_aty(Activity activity) {
        atyList.add(activity);
    }
}
