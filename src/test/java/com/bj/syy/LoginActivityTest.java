/*
 * Checks the sign-in screen: an empty username and a five-digit password are each rejected by a
 * toast, with no activity started. A wrong password waits for the server's refusal. A correct one
 * starts MainActivity, finishes the sign-in screen and fills the static MyApplication beans from
 * the answer. It also stores the username and userInfo in preferences but leaves the password
 * empty.
 */
package com.bj.syy;

import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.nextStarted;
import static com.bj.syy.TestSupport.type;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bj.syy.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithServer {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // Each test gets a newly created LoginActivity.
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void checksOnTheDeviceSendNothing() {
        // These toasts are asserted right after the click, with no wait.
        type(activity, R.id.et_username, "");
        type(activity, R.id.et_password, "123456");
        click(activity, R.id.btn_login);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_username, "admin");
        type(activity, R.id.et_password, "12345");
        click(activity, R.id.btn_login);
        assertEquals("请输入6位数密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signsInThroughTheServer() throws Exception {
        type(activity, R.id.et_username, "admin");
        type(activity, R.id.et_password, "654321");
        click(activity, R.id.btn_login);
        // The refusal arrives from the server, so the test waits for its toast.
        waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.et_password, "123456");
        click(activity, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // store id "1" and the app name come from the server's answer to the accepted sign-in.
        assertEquals("1", MyApplication.userbean.info.user_info.user_store_id);
        assertEquals("示例云", MyApplication.settingBean.info.app_name);
        assertEquals("admin", PreferencesUtils.getString("username"));
        assertEquals("", PreferencesUtils.getString("password")); // the password is not kept on the device
        assertTrue(PreferencesUtils.getString("userInfo").contains("\"userid\":\"1\""));
    }
}
