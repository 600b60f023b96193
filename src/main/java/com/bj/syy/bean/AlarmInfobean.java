/*
 * Response bean for a list of alarm records. Each record has a flag, a description, a time and an
 * index. It also inherits msg and status.
 */
package com.bj.syy.bean;

import java.util.List;

public class AlarmInfobean extends BaseBean {
    public List<InfoBean> info;

    public static class InfoBean {
        /**
         * 1: 辅助信息， 2： 数据主题信息
         */
        public int flag;
        public String record_index_desc;
        public String bad_time;
        public String sb_index;
    }
}
