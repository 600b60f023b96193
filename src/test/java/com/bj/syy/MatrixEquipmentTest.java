/*
 * Drives the app against the server that WithServer starts for each test: it signs in, opens the
 * rb_jidian tab, long-presses matrices in its grid and checks the JidianDetailsActivity each one
 * starts. Each opened activity is built from the intent that nextStarted captures, and its lists
 * fill only as waitFor moves the main looper along. The second half edits the JSON returned by
 * server.data() and waits for the next poll to show the new value. It then counts device_info
 * requests for NB01 and NB02 to bound how often switching between converters polls.
 */
package com.bj.syy;

import static android.os.Looper.getMainLooper;
import static com.bj.syy.CollectorLinesTest.list;
import static com.bj.syy.CollectorLinesTest.rowText;
import static com.bj.syy.CollectorLinesTest.tapRow;
import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.nextStarted;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bj.syy.frag.JidianContentFrag;
import com.bj.syy.frag.NibianqiFrag;
import com.bj.syy.frag.XiangbianFrag;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MatrixEquipmentTest extends WithServer {


    /**
     * Only the difference between two calls is used, so requests made before the first call don't
     * affect the check.
     */
    private int converterPolls() {
        return server.requests("device_info", "NB01") + server.requests("device_info", "NB02");
    }

    @Test
    public void longPressOpensTheMatrixEquipmentWithLiveValues() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.rb_jidian);
        AbsListView matrices = list(main, JidianContentFrag.class, R.id.gv_jidianfangzhen);
        waitFor("the matrices", () -> matrices.getAdapter() != null && matrices.getAdapter().getCount() == 2);
        // Position 1 opens the matrix with two tabs; position 0, long-pressed later, opens one
        // with three.
        matrices.getOnItemLongClickListener().onItemLongClick(matrices, null, 1, 1);
        // nextStarted waits until MainActivity has started an activity, and building from that
        // intent runs the activity's fragments against the server.
        JidianDetailsActivity m02 = Robolectric.buildActivity(JidianDetailsActivity.class, nextStarted(main)).setup().get();
        assertEquals("1#集电线路-2#阵列", ((TextView) m02.findViewById(R.id.tv_jd_title)).getText().toString());
        PagerAdapter tabs = ((ViewPager) m02.findViewById(R.id.vp_jidiandetails)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("箱变", tabs.getPageTitle(0));
        assertEquals("逆变器", tabs.getPageTitle(1));
        AbsListView box = list(m02, XiangbianFrag.class, R.id.lv_content);
        // There is no null check on the adapter here, so a null adapter would throw out of waitFor
        // and fail the test rather than time out.
        waitFor("the box transformer's values", () -> box.getAdapter().getCount() == 7);
        assertEquals("35.12kV", rowText(box, 1, R.id.tv_value));
        assertEquals("高压开关合闸", rowText(box, 5, R.id.tv_yx_key));

        matrices.getOnItemLongClickListener().onItemLongClick(matrices, null, 0, 0);
        JidianDetailsActivity m01 = Robolectric.buildActivity(JidianDetailsActivity.class, nextStarted(main)).setup().get();
        assertEquals(3, ((ViewPager) m01.findViewById(R.id.vp_jidiandetails)).getAdapter().getCount());
        AbsListView converters = list(m01, NibianqiFrag.class, R.id.lv_tital);
        AbsListView values = list(m01, NibianqiFrag.class, R.id.lv_content);
        // The converter list's adapter is checked for null before the 25 value rows of the first
        // converter are counted; the second converter gives 10 rows below.
        waitFor("the first converter's values", () -> converters.getAdapter() != null && values.getAdapter().getCount() == 25);
        assertEquals("2#逆变器", rowText(converters, 1, R.id.tv_key));
        assertEquals("A相电压", rowText(values, 1, R.id.tv_key));
        // The wait below expects sb_value 2315 to read as 231.5V, so the shown value is the raw
        // number divided by ten with one decimal and a V suffix.
        assertEquals("230.2V", rowText(values, 1, R.id.tv_value));

        // This is the first record of devices[1] in matrix 0 of bay 0 of store "1", the record
        // that value row 1 reads.
        JsonObject voltage = server.data().getAsJsonObject("stores").getAsJsonObject("1").getAsJsonArray("bays").get(0).getAsJsonObject()
                .getAsJsonArray("matrices").get(0).getAsJsonObject().getAsJsonArray("devices").get(1).getAsJsonObject()
                .getAsJsonArray("records").get(0).getAsJsonObject();
        voltage.addProperty("sb_value", "2315");
        // Nothing is tapped or refreshed in between, so the new value can only come from the list
        // polling on its own.
        waitFor("the next poll", () -> rowText(values, 1, R.id.tv_value).equals("231.5V"));

        tapRow(converters, 1);
        waitFor("the second converter's values", () -> values.getAdapter().getCount() == 10);

        // Tapped while the first converter's answer is on its way, the list still polls once per
        // 3 s: within 4.5 s come the two requests and one poll.
        int asked = converterPolls();
        tapRow(converters, 0);
        shadowOf(getMainLooper()).idle();
        tapRow(converters, 1);
        // Forty-five steps of 100 ms move the looper clock 4.5 s, and the 20 ms sleeps give the
        // server's answers real time to arrive.
        for (int i = 0; i < 45; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One request per tap plus one 3 s poll make three, so any extra poll cycle pushes the
        // count past this bound.
        assertTrue(converterPolls() - asked <= 3);
    }
}
