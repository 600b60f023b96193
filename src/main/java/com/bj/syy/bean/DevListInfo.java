/*
 * Serializable response bean for a device list grouped in two levels. The outer level is
 * device-type groups, and each group holds a list of per-index entries. Every nested class is
 * static and Serializable, so the whole tree can be written out as one object.
 */
package com.bj.syy.bean;

import java.io.Serializable;
import java.util.List;

/*将对象写入操作*/
public class DevListInfo extends BaseBean implements Serializable {
    public InfoBean info;

    public static class InfoBean  implements Serializable {
        public List<ListsBean> lists;

        public static class ListsBean  implements Serializable {
            public String device_name;
            public String device_type_name;
            public String device_type;
            public List<ListBean> list;

            public static class ListBean implements Serializable {
                public String device_desc;
                public String matrix_name;
                public String is_yx_yc;
                public String device_name;
                /**
                 * Declared as Object, like record_index_unit, so the runtime type of these two
                 * values depends on what the deserializer puts in them.
                 */
                public Object record_index_coef;
                public String device_type;
                public String record_index_desc;
                public String bay_desc;
                public Object record_index_unit;
                public String matrix_desc;
                public String record_index;
            }
        }
    }
}
