/*
 * Tests the two history download screens: one picks converters and a date from a popup, the other
 * selects every box-transformer matrix at once. Selection state is read from the resource id of
 * each row's drawable. Downloads land in a folder under external storage and are read back as
 * UTF-8 until they contain a given row. A file name joins the date, the names and a fixed suffix.
 */
package com.bj.syy;

import static com.bj.syy.CollectorLinesTest.tapRow;
import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.nextStarted;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryDownloadTest extends WithServer {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "本地云");

    /**
     * Robolectric's shadow gives the resource id the drawable was created from, so the selection
     * state can be compared as a resource.
     */
    private static int icon(AbsListView grid, int position) {
        ImageView logo = grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_logo);
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }

    private static String date(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_date)).getText().toString();
    }

    /**
     * Waits until the file exists and holds row, keeping the text read in a one-element array for
     * the caller; an IOException counts as not ready yet.
     */
    private String downloaded(String name, String row) throws InterruptedException {
        File file = new File(folder, name);
        String[] text = new String[1];
        waitFor(name, () -> {
            try {
                return file.exists() && (text[0] = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).contains(row);
            } catch (java.io.IOException e) {
                return false;
            }
        });
        return text[0];
    }

    @Test
    public void twoConvertersAreDownloadedForAPickedDate() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.rb_lishi);
        click(main, R.id.ll_ni);
        LishiNibianDownloadActivity screen = Robolectric.buildActivity(LishiNibianDownloadActivity.class, nextStarted(main)).setup().get();
        AbsListView grid = screen.findViewById(R.id.gv_content);
        waitFor("the converters", () -> grid.getAdapter().getCount() == 4);
        // The screen starts on today's date in yyyy-MM-dd form.
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(format.format(day.getTime()), date(screen));

        click(screen, R.id.ll_select);
        // The date list sits in the latest popup window; it has 7 entries, and tapping index 2
        // picks the day two before today, which the test computes with -2.
        ListView dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        assertEquals(7, dates.getAdapter().getCount());
        tapRow(dates, 2);
        day.add(Calendar.DAY_OF_MONTH, -2);
        String picked = format.format(day.getTime());
        assertEquals(picked, date(screen));

        // Taps row 0 once, row 1 twice and row 3 once: row 1 ends unselected (xz2) and rows 0 and
        // 3 selected (xz1), so two files are expected.
        tapRow(grid, 0);
        tapRow(grid, 1);
        tapRow(grid, 1);
        tapRow(grid, 3);
        assertEquals(R.drawable.xz1, icon(grid, 0));
        assertEquals(R.drawable.xz2, icon(grid, 1));
        click(screen, R.id.iv_download);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        String first = downloaded(picked + "_1#阵列_1#逆变器_数据.xls", "A相电压\t230.2\tV");
        // The first line holds the matrix, device and date separated by spaces; later rows are
        // tab-separated name, value, unit.
        assertEquals("1#阵列 1#逆变器 " + picked, first.split("\n")[0]);
        downloaded(picked + "_3#阵列_4#逆变器_数据.xls", "直流过压告警\t1\t");
        // Exactly 2 files means the twice-tapped converter was not downloaded.
        assertEquals(2, folder.list().length);
    }

    @Test
    public void selectAllDownloadsEveryBoxTransformerMatrix() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.ll_xiang);
        LishiXbDownloadActivity screen = Robolectric.buildActivity(LishiXbDownloadActivity.class, nextStarted(main)).setup().get();
        AbsListView grid = screen.findViewById(R.id.gv_content);
        waitFor("the matrices", () -> grid.getAdapter().getCount() == 3);
        ImageView all = screen.findViewById(R.id.iv_qx);

        // Select all sets the iv_qx icon to yq1 and every row, including the last, to xz1; each
        // matrix then gets one file whose name has no device part.
        click(screen, R.id.ll_qx);
        assertEquals(R.drawable.yq1, shadowOf(all.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.xz1, icon(grid, 2));
        click(screen, R.id.iv_download);
        // The date is read from the screen and matches the names of the files it writes.
        String today = date(screen);
        downloaded(today + "_1#阵列_数据.xls", "油温\t56.2\t℃");
        downloaded(today + "_2#阵列_数据.xls", "瓦斯告警\t1\t");
        downloaded(today + "_3#阵列_数据.xls", "名称\t数值\t单位");

        // A second tap deselects all, and the folder is emptied so the final count measures only
        // this download.
        click(screen, R.id.ll_qx);
        assertEquals(R.drawable.yq, shadowOf(all.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.xz2, icon(grid, 0));
        for (File file : folder.listFiles()) {
            file.delete();
        }
        click(screen, R.id.iv_download);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // There is no file to wait for, so a fixed 300 ms pause gives any download time to appear
        // before the empty count.
        Thread.sleep(300);
        assertEquals(0, folder.list().length);
    }
}
