/*
 * Builds yyyy-MM-dd date strings for pickers, counting back from the device's current date and
 * time zone.
 */
package com.bj.syy.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtils {

    /**
     * 从今天往前的n个日期(yyyy-MM-dd)，今天在前
     */
    public static List<String> getDateList(int n) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        // n of 3 gives today, yesterday and the day before; zero or negative n gives an empty
        // list; Calendar.add crosses month and year ends.
        for (int i = 0; i < n; i++) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dates;
    }
}
