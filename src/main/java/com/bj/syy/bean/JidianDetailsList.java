/*
 * Response bean listing devices by name and description, built from non-static inner classes.
 */
package com.bj.syy.bean;

import java.util.List;

public class JidianDetailsList extends BaseBean {

    public InfoBean info;

    public class InfoBean {
        public List<ListsBean> lists;

        public class ListsBean {
            /**
             * 机电 ：XB-1202612
             */
            public String device_name;
            /**
             * type2: device_type_name
             */
            public String device_desc;
        }
    }
}
