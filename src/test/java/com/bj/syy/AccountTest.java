/*
 * Robolectric tests of account flows against a server: resetting a forgotten password with a
 * texted code, changing the password from MainActivity, and logging out. Screens are driven by
 * TestSupport helpers, and each started screen is rebuilt from the intent it was started with.
 * waitFor polls for results that depend on network calls, while local validation toasts are
 * asserted at once.
 */
package com.bj.syy;

import static com.bj.syy.TestSupport.click;
import static com.bj.syy.TestSupport.nextStarted;
import static com.bj.syy.TestSupport.type;
import static com.bj.syy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bj.syy.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithServer {


    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_forget_pwd);
        ForgetVerifyActivity verify = Robolectric.buildActivity(ForgetVerifyActivity.class, nextStarted(login)).setup().get();
        // Local checks need no network call, so the toast is there at once: an empty number is
        // caught first, then a malformed one.
        click(verify, R.id.btn_next);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_phone, "23800138000");
        click(verify, R.id.btn_next);
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_phone, "13700000000");
        click(verify, R.id.btn_next);
        // A well-formed but unregistered number is refused by the server; the reply arrives
        // asynchronously, hence waitFor.
        waitFor("the server's refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Spaces around the number are trimmed before it is passed on as the "phone" extra.
        type(verify, R.id.et_phone, " 13800138000 ");
        click(verify, R.id.btn_next);
        Intent reset = nextStarted(verify);
        assertEquals("13800138000", reset.getStringExtra("phone"));

        ActivityController<ForgetPwdActivity> forgetScreen = Robolectric.buildActivity(ForgetPwdActivity.class, reset).setup();
        ForgetPwdActivity forget = forgetScreen.get();
        type(forget, R.id.et_pwd, "246810");
        type(forget, R.id.et_repwd, "246811");
        // Mismatched passwords stop the request before any code is sent.
        click(forget, R.id.tv_send_code);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_repwd, "246810");
        click(forget, R.id.tv_send_code);
        TextView sendCode = forget.findViewById(R.id.tv_send_code);
        // Sending a code starts a countdown that rewrites the label and makes it unclickable until
        // the countdown ends.
        waitFor("the countdown", () -> sendCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(sendCode.isClickable());
        // Reads the code the server issued for this number, in place of reading the text message.
        String code = server.smsCode("13800138000");
        assertEquals(6, code.length());

        type(forget, R.id.et_code, code);
        click(forget, R.id.btn_re_pwd);
        // Success closes both reset screens but keeps the login screen open, and it empties the
        // saved password.
        waitFor("the reset screens to close", () -> forget.isFinishing() && verify.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals("", PreferencesUtils.getString("password"));
        // Gone, the screen's countdown no longer runs.
        forgetScreen.pause().stop().destroy();
        String shown = sendCode.getText().toString();
        // idleFor advances the main looper's clock and runs any ticks posted within three seconds,
        // so an unchanged label means no tick ran after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, sendCode.getText().toString());

        // The new password signs in, and the old one typed into the original login form is
        // refused.
        TestSupport.signIn("admin", "246810");
        type(login, R.id.et_username, "admin");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor("the old password's refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordIsChangedFromTheSideMenu() throws Exception {
        // The guest account is refused here: the menu item only shows a toast and starts no
        // screen.
        MainActivity guest = TestSupport.signIn("88888888", "888888");
        click(guest, R.id.ll_update_password);
        assertEquals("游客身份没有此权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guest).getNextStartedActivity());

        MainActivity main = TestSupport.signIn("admin", "123456");
        click(main, R.id.ll_update_password);
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, nextStarted(main)).setup().get();
        type(update, R.id.et_oldpass, "123456");
        // A five-digit new password is rejected locally, before any network call.
        type(update, R.id.et_newpass, "13579");
        click(update, R.id.tv_qd);
        assertEquals("请输入6位数新密码", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_newpass, "135790");
        type(update, R.id.et_qrpass, "135791");
        click(update, R.id.tv_qd);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // The form is valid but the old password is wrong, so the server refuses and the screen
        // stays open.
        type(update, R.id.et_oldpass, "111111");
        type(update, R.id.et_qrpass, "135790");
        click(update, R.id.tv_qd);
        waitFor("the server's refusal", () -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());

        type(update, R.id.et_oldpass, "123456");
        click(update, R.id.tv_qd);
        // On success the screen shows a toast and closes; the next line proves the new password
        // signs in.
        waitFor("the change", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(update.isFinishing());
        TestSupport.signIn("admin", "135790");
    }

    @Test
    public void logoutReturnsToTheLoginFormWithTheUserName() throws Exception {
        MainActivity main = TestSupport.signIn("admin", "123456");
        // Logging out starts LoginActivity, finishes MainActivity and drops the settings held in
        // MyApplication.
        click(main, R.id.ll_exit);
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(MyApplication.settingBean);
        // These keys are stored as empty strings rather than removed, since getString returns null
        // for a missing key.
        assertEquals("", PreferencesUtils.getString("userInfo"));
        assertEquals("", PreferencesUtils.getString("settingInfo"));
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login form still fills in the last user name after logout.
        assertEquals("admin", ((EditText) form.findViewById(R.id.et_username)).getText().toString());
    }
}
