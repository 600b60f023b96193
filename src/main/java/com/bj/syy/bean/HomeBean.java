/*
 * Summary response that carries status and msg itself instead of extending BaseBean. Its info
 * block holds day and month chart series, plus power, capacity, benefit and counter figures. Most
 * figures are strings, and the power values have separate unit strings. The chart data are
 * parallel string lists: the x list labels the points, and datavalue1 and datavalue2 each give one
 * value per label.
 */
package com.bj.syy.bean;

import java.util.List;

public class HomeBean {

    /**
     * msg : 2
     * status : 1
     * info : {}
     */

    public String msg;
    public int status;
    public InfoBean info;

    public static class InfoBean {
        /**
         * day : {"day_ydata":{"datavalue2":["0"],"datavalue1":["0"]},"day_xdata":["0"]}
         * month : {"month_ydata":{"datavalue2":["0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"],"datavalue1":["0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"]},"month_xdata":["0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"]}
         * max_power_unit : kW
         * realtime_power : 0
         * capacity_all : 0
         * web_month : 1
         * capacity_month : 0
         * max_power : 0
         * benefits : 0
         * realtime_power_unit : kW
         * capacity_day : 0
         * size : 0
         * web_day : 0
         */

        public DayBean day;
        public MonthBean month;
        public String max_power_unit;
        public String realtime_power;
        public String capacity_all;
        public String web_month;
        public String capacity_month;
        public String max_power;
        public String benefits;
        public String realtime_power_unit;
        public String capacity_day;
        /**
         * The only numeric field. Every other figure is a String, so callers parse those before
         * doing any arithmetic.
         */
        public float size;
        public String web_day;

        public static class DayBean {
            /**
             * day_ydata : {"datavalue2":["0"],"datavalue1":["0"]}
             * day_xdata : ["0"]
             */
            public DayYdataBean day_ydata;
            /**
             * One label per day point. In the sample there is a single point, and each y series
             * also holds one value.
             */
            public List<String> day_xdata;

            public static class DayYdataBean {
                public List<String> datavalue2;
                public List<String> datavalue1;

            }
        }

        public static class MonthBean {
            /**
             * month_ydata : {"datavalue2":["0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"],"datavalue1":["0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"]}
             * month_xdata : ["0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0"]
             */
            public MonthYdataBean month_ydata;
            /**
             * In the sample, month_xdata and both month series each hold 31 entries, one value per
             * label.
             */
            public List<String> month_xdata;

            public static class MonthYdataBean {
                public List<String> datavalue2;
                public List<String> datavalue1;
            }
        }
    }
}
