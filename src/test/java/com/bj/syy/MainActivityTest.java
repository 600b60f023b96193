/*
 * Checks the main screen: the radio buttons move the content pager (jidian 1, lishi 3, home 0) and
 * set the title and top bar. The side drawer shows the signed-in username, and two back presses
 * are needed to finish. An offered update downloads an installer to external storage and starts
 * its install intent. A denied storage permission leads, through a dialog, to the app's system
 * settings page.
 */
package com.bj.syy;

import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.nextStarted;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bj.syy.net.Api;
import com.bj.syy.utils.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithServer {


    @Test
    public void radioButtonsSwitchPagesUpToTheHistoryMenu() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vp_content);
        TextView title = main.findViewById(R.id.tv_name);

        click(main, R.id.rb_jidian);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("集电线路", title.getText().toString());
        // The top bar is hidden on the collector-line page and shown again on the history page.
        assertEquals(View.GONE, main.findViewById(R.id.rl_top).getVisibility());

        click(main, R.id.rb_lishi);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_top).getVisibility());
        click(main, R.id.ll_ni);
        assertEquals(LishiNibianDownloadActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        click(main, R.id.rb_home);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("数据统计", title.getText().toString());
    }

    @Test
    public void sideMenuShowsTheUserAndBackTwiceFinishes() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.iv_home_geren);
        DrawerLayout drawer = main.findViewById(R.id.dl_root);
        waitFor("the side menu", () -> {
            drawer.computeScroll(); // moves the drawer's slide along, as drawing would
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        assertEquals("admin", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());

        // Two back presses in a row: the first only shows a toast, the second finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Storage permission is granted before sign-in, so the update can be written to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestSupport.signIn("admin", "123456");
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The positive button writes syy.apk and starts an ACTION_VIEW intent with the
        // package-archive MIME type.
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "syy.apk");
        assertEquals("stand-in installer package of version 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // A version equal to the app's versionCode 1 offers nothing.
        ShadowDialog.reset();
        // The reset beforehand means any AlertDialog now could only come from this call.
        new UpdateManager(main, "1", Api.BaseUri + "Uploads/app/syy.apk").checkUpdate();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void deniedStoragePermissionOffersTheSettings() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        // Without the grant, sign-in asks for storage permission; the test answers request code 1
        // with a denial.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity removes each intent it returns, so the loop works through the
        // started intents until the settings one for package com.bj.syy appears.
        waitFor("the app's settings page", () -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction())
                    && "package:com.bj.syy".equals(started.getDataString());
        });
    }
}
