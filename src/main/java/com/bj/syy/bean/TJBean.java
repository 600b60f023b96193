/*
 * Response bean for a current-power chart, with xdata labels and ydata.datavalue values kept as
 * string lists. The constructor and field initializers give an empty ydata and empty lists. A bean
 * built through its constructor therefore reads as empty lists, not null.
 */
package com.bj.syy.bean;

import java.util.ArrayList;
import java.util.List;

public class TJBean extends BaseBean {
    public InfoBean info;

    public class InfoBean {
        public CurrentPowerBean current_power;
    }

    public class CurrentPowerBean {
        public List<String> xdata = new ArrayList<>();
        public YdataBean ydata;

        public CurrentPowerBean() {
            ydata = new YdataBean();
        }
    }

    public class YdataBean {
        public List<String> datavalue = new ArrayList<>();
    }
}
