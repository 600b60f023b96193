/*
 * Response bean listing bays, each with a name and a description. JidianInfo is marked
 * Serializable.
 */
package com.bj.syy.bean;

import java.io.Serializable;
import java.util.List;

public class JidianBean extends BaseBean {

    public Bean info;

    public class Bean {
        public List<JidianInfo> list;

        public class JidianInfo implements Serializable {
            public String bay_name;
            public String bay_desc;
        }
    }
}
