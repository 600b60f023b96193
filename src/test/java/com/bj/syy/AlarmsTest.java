/*
 * Tests the alarm page's two GJXiangbianFrag tabs against a server whose JSON the test edits in
 * place through server.data(). The helpers find a tab by its "type" argument, count adapter rows,
 * count rows whose iv_jg marker is visible, and read the badge beside a tab title. The first test
 * checks that confirming clears a tab's markers, and that a refresh drops only confirmed alarms
 * the server no longer returns. It then checks that a screen opened with the server stopped still
 * shows the cached rows. The second test checks that destroying a second MainActivity does not
 * stop the first from taking later protection events.
 */
package com.bj.syy;

import static com.bj.syy.CollectorLinesTest.rowText;
import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.syy.frag.GJXiangbianFrag;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest extends WithServer {


    /**
     * Walks every fragment in the support manager and matches the GJXiangbianFrag whose "type"
     * argument equals type; the tests use 0 for the tab they call protect and 1 for the alarms
     * tab. It throws instead of returning null, so a missing tab fails with its type in the
     * message.
     */
    private static View tab(MainActivity main, int type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GJXiangbianFrag && fragment.getArguments().getInt("type") == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no alarm tab " + type);
    }

    private static int rows(View tab) {
        ListView list = tab.findViewById(R.id.lv_content);
        // Returns 0 while no adapter is set yet, so waitFor conditions can run before the first
        // answer without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Builds each row fresh with getView(i, null, list) instead of reading laid-out children, so
     * rows off screen still count, and counts those whose iv_jg view is VISIBLE.
     */
    private static int markers(View tab) {
        ListView list = tab.findViewById(R.id.lv_content);
        int shown = 0;
        for (int i = 0; i < rows(tab); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown += row.findViewById(R.id.iv_jg).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** The badge BadgeView put beside a tab title. */
    private static String badge(MainActivity main, int titleId) {
        // Relies on the title view's parent holding the badge as its second child (index 1); a
        // hidden badge reads as "" so the callers can compare with equals.
        ViewGroup wrapper = (ViewGroup) main.findViewById(titleId).getParent();
        TextView badge = (TextView) wrapper.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void alarmsAreCachedConfirmedAndDroppedOnceConfirmed() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.rb_gaojing);
        View protect = tab(main, 0);
        View alarms = tab(main, 1);
        waitFor("both tabs' alarms", () -> rows(protect) == 2 && rows(alarms) == 3);
        assertEquals("1#阵列-1#箱变 瓦斯告警", rowText((ListView) protect.findViewById(R.id.lv_content), 0, R.id.tv_content));
        // Before any confirmation, all three alarm rows carry the marker.
        assertEquals(3, markers(alarms));
        waitFor("the badges", () -> badge(main, R.id.tv_t1).equals("2") && badge(main, R.id.tv_t2).equals("3"));

        // Confirming acts on the alarms tab only: its markers go to 0 while the protection tab
        // keeps both of its markers.
        alarms.findViewById(R.id.btn_confirm).performClick();
        waitFor("the markers to go", () -> markers(alarms) == 0);
        assertEquals(2, markers(protect));

        // Edits store "1" live: it removes the third alarm (index 2, already confirmed on the
        // device), appends a copy of the first alarm with a new id, device_name and record_index,
        // and drops the second protection event.
        JsonObject store = server.data().getAsJsonObject("stores").getAsJsonObject("1");
        JsonArray serverAlarms = store.getAsJsonArray("alarms");
        serverAlarms.remove(2);
        JsonObject fresh = serverAlarms.get(0).getAsJsonObject().deepCopy();
        fresh.addProperty("id", "204");
        fresh.addProperty("device_name", "NB02");
        fresh.addProperty("record_index", "8");
        serverAlarms.add(fresh);
        store.getAsJsonArray("protect").remove(1);

        TestSupport.pullDown(alarms.findViewById(R.id.refresh));
        // The server now returns 2 old alarms plus the new copy, so 3 rows with exactly 1 marker
        // shows that the confirmed alarm the server dropped is gone and only the new one is
        // unconfirmed.
        waitFor("the confirmed alarm the server dropped to go", () -> rows(alarms) == 3 && markers(alarms) == 1);
        assertEquals("1#阵列-2#逆变器 直流过压告警", rowText((ListView) alarms.findViewById(R.id.lv_content), 0, R.id.tv_content));
        ViewGroup pull = protect.findViewById(R.id.refresh);
        TestSupport.pullDown(pull);
        // Child 1 of the pull layout is treated as the refresh header: it is VISIBLE right after
        // pullDown and GONE once the answer is handled, so the row count below is read after the
        // answer, not before it.
        View header = pull.getChildAt(1);
        assertEquals(View.VISIBLE, header.getVisibility());
        waitFor("the protection events' answer", () -> header.getVisibility() == View.GONE);
        assertEquals(2, rows(protect)); // unconfirmed: kept although the server dropped one
        waitFor("the badges", () -> badge(main, R.id.tv_t1).equals("2") && badge(main, R.id.tv_t2).equals("3"));

        // Opened again without the server, each tab shows what it cached.
        server.stop();
        // Built from the same intent after server.stop(), so the rows this activity shows can only
        // come from what the first screen cached.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        waitFor("the cached alarms", () -> rows(tab(again, 0)) == 2 && rows(tab(again, 1)) == 3);
    }

    @Test
    public void aClosedMainScreenIgnoresLaterAlarms() throws Exception {
        // Keeps the protection events aside and swaps in an empty array, so both screens first
        // load with no protection events.
        JsonObject store = server.data().getAsJsonObject("stores").getAsJsonObject("1");
        JsonArray protect = store.getAsJsonArray("protect");
        store.add("protect", new JsonArray());
        MainActivity main = TestSupport.signIn("admin", "123456");
        // A second MainActivity from the same intent is loaded fully, then driven through pause,
        // stop and destroy before the server data changes.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        waitFor("its alarms", () -> rows(tab(closed.get(), 1)) == 3);
        closed.pause().stop().destroy();

        // New protection events, cached after the other screen closed.
        store.add("protect", protect);
        TestSupport.pullDown(tab(main, 0).findViewById(R.id.refresh));
        waitFor("the new protection events", () -> rows(tab(main, 0)) == 2);
    }
}
