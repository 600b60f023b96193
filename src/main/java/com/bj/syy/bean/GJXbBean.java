/*
 * Response bean listing index records with matrix, device and index names and descriptions plus an
 * id. Only the innermost GJXBInfo is marked Serializable.
 */
package com.bj.syy.bean;

import java.io.Serializable;
import java.util.List;

public class GJXbBean extends BaseBean {
    public Bean info;

    public class Bean {
        public List<GJXBInfo> list;

        public class GJXBInfo implements Serializable{
            public String matrix_desc;
            public String matrix_name;
            public String device_desc;
            public String record_index_desc;
            public String record_index;
            public String id;
        }
    }

}
