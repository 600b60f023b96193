/*
 * Response bean listing devices under matrices. Each entry has its names, descriptions, order_sort
 * and device_type as strings. ListBean.equals treats two entries as equal when matrix_name
 * followed by device_name gives the same string. This is how select_list.contains in
 * LishiGvNibianDownloadAdapter finds selected entries. In the sample, one device name appears
 * under two matrices, so the pair of names identifies an entry, not device_name alone.
 */
package com.bj.syy.bean;

import java.util.List;

/**
 * matrix_name : CMN00000000000003
 * device_name : G00000000000003
 * matrix_desc : 1#阵列
 * order_sort : 0
 * device_desc : 断路器3
 */
public class Lishi_NibianBean extends BaseBean {

    public InfoBean info;

    /**
     * msg : 数据请求成功！
     * info : {"list":[{"matrix_name":"CMN00000000000003","device_name":"G00000000000003","matrix_desc":"1#阵列","order_sort":0,"device_desc":"断路器3"},{"matrix_name":"CMN00000000000003","device_name":"G00000000000004","matrix_desc":"1#阵列","order_sort":0,"device_desc":"避雷器3"},{"matrix_name":"CMN00000000000004","device_name":"G00000000000004","matrix_desc":"2#阵列","order_sort":0,"device_desc":"避雷器4"},{"matrix_name":"CMN00000000000005","device_name":"G00000000000005","matrix_desc":"3#阵列","order_sort":0,"device_desc":"避雷器5"},{"matrix_name":"CMN00000000000006","device_name":"G00000000000006","matrix_desc":"4#阵列","order_sort":0,"device_desc":"避雷器6"},{"matrix_name":"CMN00000000000007","device_name":"G00000000000007","matrix_desc":"5#阵列","order_sort":0,"device_desc":"避雷器7"},{"matrix_name":"CMN00000000000008","device_name":"G00000000000008","matrix_desc":"6#阵列","order_sort":0,"device_desc":"避雷器8"},{"matrix_name":"CMN00000000000009","device_name":"G00000000000009","matrix_desc":"7#阵列","order_sort":0,"device_desc":"避雷器9"},{"matrix_name":"CMN00000000000010","device_name":"G00000000000010","matrix_desc":"8#阵列","order_sort":0,"device_desc":"避雷器10"},{"matrix_name":"CMN00000000000011","device_name":"G00000000000011","matrix_desc":"9#阵列","order_sort":0,"device_desc":"避雷器11"},{"matrix_name":"CMN00000000000012","device_name":"G00000000000012","matrix_desc":"10#阵列","order_sort":0,"device_desc":"避雷器12"},{"matrix_name":"CMN00000000000013","device_name":"G00000000000013","matrix_desc":"11#阵列","order_sort":0,"device_desc":"避雷器13"},{"matrix_name":"CMN00000000000014","device_name":"G00000000000014","matrix_desc":"12#阵列","order_sort":0,"device_desc":"避雷器14"},{"matrix_name":"CMN00000000000015","device_name":"G00000000000015","matrix_desc":"13#阵列","order_sort":0,"device_desc":"避雷器15"},{"matrix_name":"CMN00000000000016","device_name":"G00000000000016","matrix_desc":"14#阵列","order_sort":0,"device_desc":"避雷器16"}]}
     */

    public static class InfoBean {
        public List<ListBean> list;

        public static class ListBean {
            /**
             * matrix_name : CMN00000000000003
             * device_name : G00000000000003
             * matrix_desc : 1#阵列
             * order_sort : 0
             * device_desc : 断路器3
             */
            public String matrix_name;
            public String device_name;
            public String matrix_desc;
            public String order_sort;
            public String device_desc;
            public String device_type;
            @Override
            public boolean equals(Object obj) {
                // Casts without checking the type, so comparing with a non-ListBean throws
                // ClassCastException, and comparing with null throws NullPointerException.
                ListBean l = (ListBean) obj;
                // Equality depends only on the joined strings. A null name joins as "null", and
                // matrix "A" with device "12" equals matrix "A1" with device "2".
                String st1 = matrix_name + device_name;
                String st2 = l.matrix_name + l.device_name;
                if (st1.equals(st2)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
