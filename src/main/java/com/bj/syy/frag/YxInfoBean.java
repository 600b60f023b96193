/*
 * Holds a records reply as parsed by mGson in both list fragments. info carries the refresh time
 * and the list of rows, and each row's public fields are filled from the JSON keys of the same
 * name.
 */
package com.bj.syy.frag;

import com.bj.syy.bean.BaseBean;

import java.util.List;

public class YxInfoBean extends BaseBean {

    public InfoBean info;

    public static class InfoBean {

        public String up_time;
        public String is_yx_yc;
        /**
         * The fragments treat a list of fewer than 20 entries as the last page.
         */
        public List<ListBean> list;

        public static class ListBean {

            public String bay_name;
            public String device_desc;
            public String record_index;
            public String record_index_coef;
            public String record_index_unit;
            public String record_index_desc;
            public String is_yx_yc;
            public String order_sort;
            public String order_sort_d;
            public String sb_value;
            public String sb_b;
            public String sb_k;
            public String sb_max;
            public String sb_min;
            /**
             * Kept as ints. YxFragment compares both to 1 to choose the red icon.
             */
            public int is_bad;
            public int alarm;
            public String size;
            public String device_name;
            public String device_type;
            public String dz_name_desc;
            public String dz_winding;
            public String matrix_name;
            public String matrix_desc;
            public String dz_name;
            public String flag;
            public String store_id;
            public String id;
            public String bay_desc;
        }
    }
}
