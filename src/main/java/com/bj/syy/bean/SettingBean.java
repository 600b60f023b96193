/*
 * Response bean carrying the about text and the app name as strings inside info.
 */
package com.bj.syy.bean;

public class SettingBean extends BaseBean {

    public InfoBean info;

    public static class InfoBean {
        /**
         * about_us : 1.x发布
         * app_name : EQS-APP
         */
        public String about_us;
        public String app_name;
    }
}
