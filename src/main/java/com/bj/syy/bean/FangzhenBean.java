/*
 * Response bean listing matrices, each with a name, a description and three int fields. Its inner
 * classes are non-static, so each instance belongs to an outer instance.
 */
package com.bj.syy.bean;

import java.util.List;

public class FangzhenBean extends BaseBean {

    public InfoBean info;

    public class InfoBean {
        public List<ListBean> list;

        public class ListBean {
            public String matrix_name;
            public String matrix_desc;
            public int translate;
            public int converter;
            public int combiner;
        }
    }
}
