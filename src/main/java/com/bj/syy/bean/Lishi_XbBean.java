/*
 * Response bean listing matrices by name, description and order_sort. Its equality is keyed on the
 * matrix name.
 */
package com.bj.syy.bean;

import java.util.List;

public class Lishi_XbBean extends BaseBean {

    public InfoBean info;

    public static class InfoBean {
        public List<ListBean> list;

        public static class ListBean {
            /**
             * matrix_name : CMN00000000000003
             * matrix_desc : 1#阵列
             * order_sort : 0
             */
            public String matrix_name;
            public String matrix_desc;
            public String order_sort;//对应上面的nibianbean

            @Override
            public boolean equals(Object obj) {
                ListBean l = (ListBean) obj;

                // Matches on matrix_name alone. A null matrix_name on the argument throws, while a
                // null matrix_name on this side returns false.
                if (l.matrix_name.equals(matrix_name)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
