/*
 * Checks the home statistics against server figures: day and month radio buttons swap the labels
 * and values, and the refresh icon and a pull ask the server again, reading values the test
 * changes in between. A failed pull still ends, and a placeholder value with no dial size still
 * loads without a network error. The chart buttons refuse to switch until data has loaded.
 */
package com.bj.syy;

import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bj.syy.frag.HomeFrag;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeStatisticsTest extends WithServer {


    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreFiguresAndSwitchesToTheMonth() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        // Waits on the realtime power, then checks the other figures at once.
        waitFor("the home figures", () -> text(main, R.id.activity_main_shishigonglv).equals("356.8kW"));
        assertEquals("812.5kW", text(main, R.id.activity_main_fengzhigonglv));
        assertEquals("当日发电量", text(main, R.id.today_product_sum));
        assertEquals("2346.1", text(main, R.id.today_product_sum_number));
        assertEquals("2280.4", text(main, R.id.today_connToNet_sum_number));
        assertEquals("1286540.3", text(main, R.id.product_sum_number));

        // The month figures are asserted right after the click, with no wait.
        click(main, R.id.activity_main_select_month);
        assertEquals("当月发电量", text(main, R.id.today_product_sum));
        assertEquals("当月上网电量", text(main, R.id.today_connToNet_sum));
        assertEquals("51230.7", text(main, R.id.today_product_sum_number));
        assertEquals("49875.2", text(main, R.id.today_connToNet_sum_number));
        click(main, R.id.activity_main_select_day);
        assertEquals("当日发电量", text(main, R.id.today_product_sum));
        assertEquals("2346.1", text(main, R.id.today_product_sum_number));
    }

    @Test
    public void refreshIconAndPullDownAskAgain() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        waitFor("the home figures", () -> text(main, R.id.activity_main_shishigonglv).equals("356.8kW"));
        // The home object is edited live, so each refresh returns the value set just before it.
        JsonObject home = server.data().getAsJsonObject("stores").getAsJsonObject("1").getAsJsonObject("home");

        home.addProperty("realtime_power", "401.2");
        click(main, R.id.iv_refresh);
        waitFor("the refreshed figure", () -> text(main, R.id.activity_main_shishigonglv).equals("401.2kW"));

        home.addProperty("realtime_power", "420.5");
        TestSupport.pullDown(main.findViewById(R.id.refresh));
        waitFor("the pulled figure", () -> text(main, R.id.activity_main_shishigonglv).equals("420.5kW"));

        // With the server stopped, the pull header must still reach GONE.
        server.stop();
        ViewGroup pull = main.findViewById(R.id.refresh);
        TestSupport.pullDown(pull);
        waitFor("the failed pull to end", () -> pull.getChildAt(1).getVisibility() == View.GONE);
    }

    @Test
    public void figuresWithAPlaceholderAndNoDialSize() throws Exception {
        JsonObject home = server.data().getAsJsonObject("stores").getAsJsonObject("1").getAsJsonObject("home");
        // Replaces day value1[12] with "--" and removes size before sign-in; success means no
        // network-error toast and, in the end, no running thread whose class is declared inside
        // HomeFrag.
        home.getAsJsonObject("day").getAsJsonArray("value1").set(12, new JsonPrimitive("--"));
        home.remove("size");
        MainActivity main = TestSupport.signIn("admin", "123456");
        waitFor("the home figures", () -> text(main, R.id.activity_main_shishigonglv).equals("356.8kW"));
        assertNotEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        waitFor("the dial to settle", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(HomeFrag.class.getName())));
    }

    @Test
    public void chartButtonsWaitForTheData() throws Exception {
        MainActivity signedIn = TestSupport.signIn("admin", "123456");
        server.stop();
        // A second main screen opened with the server stopped never gets its data, so a tap on
        // month only shows a loading toast and day stays checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn.getIntent()).setup().get();
        waitFor("the network error", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        click(main, R.id.activity_main_select_month);
        assertEquals("数据加载中", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) main.findViewById(R.id.activity_main_select_day)).isChecked());
        assertEquals("当日发电量", text(main, R.id.today_product_sum));
    }
}
