/*
 * Drives the collector-line screens through a server: bay matrices lead to device types, then to
 * devices, then to a device's detail with its telemetry list. It also checks that the bay strip's
 * bar follows a swipe, that detail lists load 20 rows per page and ask again after a failed page,
 * and that empty event tabs fill after a pull. The static helpers list, rowText and tapRow read
 * rows by building them from the adapter, and other test classes import them.
 */
package com.bj.syy;

import static android.os.Looper.getMainLooper;
import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.nextStarted;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.syy.frag.CurrentAlarmFragment;
import com.bj.syy.frag.HistoryAlarmFragment;
import com.bj.syy.frag.JidianContentFrag;
import com.bj.syy.frag.YcFragment;
import com.bj.syy.frag.YxFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CollectorLinesTest extends WithServer {


    /**
     * The list (or grid) of the first fragment of that class in the activity, waiting for it where
     * an answer from the server adds the fragment.
     */
    static AbsListView list(FragmentActivity activity, Class<? extends Fragment> type, int id) throws InterruptedException {
        // A one-element array lets the waitFor lambda store what it finds; the direct check first
        // avoids waiting when the fragment already has its view.
        AbsListView[] found = {shown(activity, type, id)};
        if (found[0] == null) {
            waitFor("a " + type.getSimpleName(), () -> (found[0] = shown(activity, type, id)) != null);
        }
        return found[0];
    }

    private static AbsListView shown(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Takes the first fragment of that class whose view exists; a null from findViewById
            // also counts as not found, so list keeps waiting.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    static String rowText(AbsListView list, int position, int id) {
        // Inflates a fresh row from the adapter on each call, so the text matches the adapter's
        // data even for rows that are not laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tapRow(AbsListView list, int position) {
        // Passes position as both position and id, and goes through the list's item-click listener
        // as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void fromTheCollectorLinesToADevicesTelemetry() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.rb_jidian);
        AbsListView matrices = list(main, JidianContentFrag.class, R.id.gv_jidianfangzhen);
        waitFor("the first bay's matrices", () -> matrices.getAdapter() != null && matrices.getAdapter().getCount() == 2);
        assertEquals("1#阵列", rowText(matrices, 0, R.id.tv_name));

        tapRow(matrices, 0);
        // Robolectric only records started intents, so each next screen is built by hand from the
        // intent the previous one started.
        DevTypeListActivity types = Robolectric.buildActivity(DevTypeListActivity.class, nextStarted(main)).setup().get();
        assertEquals("1#阵列", ((TextView) types.findViewById(R.id.tv_title_name)).getText().toString());
        AbsListView typeList = types.findViewById(R.id.lv_dev_list);
        waitFor("the device types", () -> typeList.getAdapter().getCount() == 3);
        assertEquals("逆变器", rowText(typeList, 1, R.id.tv_pro_name));

        // Type row 0 holds a single device, so the tap goes straight to DevDetailActivity with
        // device_name XB01 instead of a device list.
        tapRow(typeList, 0); // one box transformer: straight to its detail
        Intent single = nextStarted(types);
        assertEquals(DevDetailActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("XB01", single.getStringExtra("device_name"));

        tapRow(typeList, 1); // two converters: their list first
        DevListActivity devices = Robolectric.buildActivity(DevListActivity.class, nextStarted(types)).setup().get();
        AbsListView deviceList = devices.findViewById(R.id.lv_dev_list);
        assertEquals("2#逆变器", rowText(deviceList, 1, R.id.tv_pro_name));
        tapRow(deviceList, 0);
        DevDetailActivity detail = Robolectric.buildActivity(DevDetailActivity.class, nextStarted(devices)).setup().get();
        assertEquals("1#阵列—1#逆变器", ((TextView) detail.findViewById(R.id.tv_title_name)).getText().toString());

        AbsListView yc = list(detail, YcFragment.class, R.id.lv_yx_list);
        // 20 rows is one full page.
        waitFor("the telemetry", () -> yc.getAdapter().getCount() == 20);
        assertEquals("A相电压", rowText(yc, 0, R.id.tv_name));
        assertEquals("2302", rowText(yc, 0, R.id.tv_num));
        assertEquals("V", rowText(yc, 0, R.id.tv_dw));
    }

    @Test
    public void theBayStripFollowsSwipesAfterATapOnTheShownBay() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.rb_jidian);
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.view_pager_indicator)).getChildAt(0);
        waitFor("the bays' tabs and bar", () -> strip.getChildCount() == 2);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        View bar = strip.getChildAt(1);
        // The bar's left edge before any swipe is the baseline for the final check.
        int start = bar.getLeft();

        // Tapping the bay tab already shown, then idling a second so its effects settle, comes
        // before the swipe the bar must still follow.
        tabs.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager bays = main.findViewById(R.id.vp_jidian);
        swipeLeft(bays);
        assertEquals(1, bays.getCurrentItem());
        waitFor("the bar to follow the swipe", () -> bar.getLeft() > start);
    }

    private static void swipeLeft(View view) {
        // Five events 10 ms apart at mid-height move x from 300 to 20, all sharing the down time
        // now: 280 px leftward in 40 ms, a fast enough drag for the pager to move to the next
        // item.
        long now = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        int[][] steps = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 20}};
        for (int i = 0; i < steps.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, steps[i][0], steps[i][1], y, 0));
        }
    }

    @Test
    public void pagesLoadTwentyAtATime() throws Exception {
        TestSupport.signIn("admin", "123456");
        // Opens the detail screen directly with the extras the device list would pass, skipping
        // the lists.
        Intent intent = new Intent().putExtra("matrix_name", "M01").putExtra("device_name", "NB01")
                .putExtra("jz_name", "1#阵列").putExtra("dev_name", "1#逆变器");
        DevDetailActivity detail = Robolectric.buildActivity(DevDetailActivity.class, intent).setup().get();
        AbsListView yc = list(detail, YcFragment.class, R.id.lv_yx_list);
        AbsListView yx = list(detail, YxFragment.class, R.id.lv_yx_list);
        AbsListView current = list(detail, CurrentAlarmFragment.class, R.id.lv_gj_list);
        AbsListView history = list(detail, HistoryAlarmFragment.class, R.id.lv_gj_list);
        // First pages: telemetry fills a whole page of 20, while the other lists hold fewer rows
        // than a page (2, 2 and 1).
        waitFor("the first pages", () -> yc.getAdapter().getCount() == 20 && yx.getAdapter().getCount() == 2
                && current.getAdapter().getCount() == 2 && history.getAdapter().getCount() == 1);
        assertEquals("运行状态", rowText(current, 0, R.id.tv_name));
        assertEquals("2026-12-10 14:03:11", rowText(history, 0, R.id.tv_time));

        // A page that fails to load is asked for again.
        server.stop();
        yc.setSelection(19);
        waitFor("the failure", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // A new server is started and stored back in the inherited server field.
        server = TestSupport.startServer();
        // Going back to row 0 and then to 19 reaches the end again, which asks for the failed page
        // once more; 21 rows means the second page held one row.
        yc.setSelection(0);
        yc.setSelection(19);
        waitFor("the second page", () -> yc.getAdapter().getCount() == 21);
        assertEquals("绝缘阻抗", rowText(yc, 20, R.id.tv_name));
    }

    /**
     * One event with the given flag and current value, and a fixed record_index and bad_time.
     */
    private static JsonObject event(int flag, boolean current) {
        JsonObject event = new JsonObject();
        event.addProperty("flag", flag);
        event.addProperty("current", current);
        event.addProperty("record_index", "1");
        event.addProperty("bad_time", "2026-12-16 09:00:00");
        return event;
    }

    @Test
    public void aDeviceWithoutEventsShowsThemOnceTheyCome() throws Exception {
        TestSupport.signIn("admin", "123456");
        Intent intent = new Intent().putExtra("matrix_name", "M01").putExtra("device_name", "NB02");
        DevDetailActivity detail = Robolectric.buildActivity(DevDetailActivity.class, intent).setup().get();
        // NB02 starts with no events, so both alarm tabs show their tv_wdw view.
        for (Fragment tab : detail.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CurrentAlarmFragment || tab instanceof HistoryAlarmFragment) {
                View noData = tab.getView().findViewById(R.id.tv_wdw);
                waitFor("the no-data text", () -> noData.getVisibility() == View.VISIBLE);
            }
        }

        JsonArray events = new JsonArray();
        // Each tab gets two events, flags 4 and 3, one marked current and one not, so each tab
        // expects 2 rows.
        for (boolean isCurrent : new boolean[]{true, false}) {
            events.add(event(4, isCurrent));
            events.add(event(3, isCurrent)); // a state with no icon of its own
        }
        // Attaches the events to the third device of the first matrix of the first bay in store 1.
        server.data().getAsJsonObject("stores").getAsJsonObject("1").getAsJsonArray("bays").get(0).getAsJsonObject()
                .getAsJsonArray("matrices").get(0).getAsJsonObject().getAsJsonArray("devices").get(2).getAsJsonObject()
                .add("events", events);
        for (Fragment tab : detail.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CurrentAlarmFragment || tab instanceof HistoryAlarmFragment) {
                TestSupport.pullDown(tab.getView().findViewById(R.id.refresh));
                AbsListView rows = tab.getView().findViewById(R.id.lv_gj_list);
                waitFor("the events", () -> rows.getAdapter().getCount() == 2);
                assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_wdw).getVisibility());
                // Row 0 is built, then reused as convertView for row 1, so the flag-3 row must
                // clear the drawable the flag-4 row set.
                View row = rows.getAdapter().getView(0, null, rows);
                rows.getAdapter().getView(1, row, rows);
                assertNull(((ImageView) row.findViewById(R.id.iv_state)).getDrawable());
            }
        }
    }

    @Test
    public void withoutTheDeviceNamesPullingEndsAtOnce() throws Exception {
        TestSupport.signIn("admin", "123456");
        // An empty intent carries neither matrix_name nor device_name.
        DevDetailActivity detail = Robolectric.buildActivity(DevDetailActivity.class, new Intent()).setup().get();
        for (Fragment tab : detail.getSupportFragmentManager().getFragments()) {
            ViewGroup pull = tab.getView().findViewById(R.id.refresh);
            TestSupport.pullDown(pull);
            // The header is checked right after pullDown with no wait, so every tab must end the
            // refresh at once; the fragment's class name labels a failure.
            assertEquals(tab.getClass().getSimpleName(), View.GONE, pull.getChildAt(1).getVisibility());
        }
    }
}
