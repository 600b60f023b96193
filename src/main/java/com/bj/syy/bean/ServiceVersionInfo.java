/*
 * Response bean with the server's app version code, release time and download path, all as
 * strings.
 */
package com.bj.syy.bean;

public class ServiceVersionInfo extends BaseBean {

    public InfoBean info;

    public static class InfoBean {
        public String version_code;
        public String release_time;
        public String app_download_path;
    }
}
