/*
 * Drives the login screens under Robolectric against the in-process AppServer. It checks that each
 * sign-in path ends with MainActivity started and with a token and user id stored in UserPrefs.
 * Helpers open a screen from an intent, wait for the next started activity and check it, and read
 * the server's JSON state (sent SMS codes, users) through Gson. Screens are chained by building
 * each one from the exact intent the previous screen started, so extras pass along as they would
 * on a device. Every test starts logged out, and tests that create a user each use their own
 * mobile number.
 */
package com.velvarix.leduobao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

public class LoginTest extends AppTest {

    /** Opens a login screen the way the app's login-gated buttons do. */
    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // With no intent given, a plain explicit intent for the screen is used; setup() runs the
        // lifecycle through resume, so the binding fields are ready once this returns.
        return Robolectric.buildActivity(screen, intent != null ? intent
                : new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The next screen the activity started, once it has started one. */
    static Intent next(Activity activity, Class<?> screen) {
        // Peeking leaves the queued start in place; getNextStartedActivity then consumes it, so a
        // later call sees the following start rather than this one again.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails if the first queued start targets another screen; unlike MineScreensTest.next,
        // earlier starts are not skipped.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The SMS code the server sent to this number, once sent. */
    static String smsCode(String mobile) {
        // Polls until the number has an entry, then returns element 0 of the array stored under
        // that number.
        waitFor(() -> server("smsCodes").getAsJsonObject().has(mobile));
        return server("smsCodes").getAsJsonObject().getAsJsonArray(mobile).get(0).getAsString();
    }

    static JsonElement server(String part) {
        // Parses a fresh snapshot of the named part on every call, so polling loops see changes
        // made since the previous call.
        return new Gson().fromJson(AppServer.state(part), JsonElement.class);
    }

    static JsonObject userWithMobile(String mobile) {
        // Linear scan of every user in the users object; users without a mobile field are skipped
        // and the first match in iteration order wins. Null means no user has the number, which
        // tests use both to prove nothing was created and to wait for creation.
        for (java.util.Map.Entry<String, JsonElement> e : server("users").getAsJsonObject().entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (u.has("mobile") && mobile.equals(u.get("mobile").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** Logged in and on Main: token kept, user id taken from the fetched user info. */
    static void assertLoggedInAs(Activity screen, String userId) {
        // Order matters: next() waits until MainActivity has been started before isFinishing is
        // checked.
        next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(UserPrefs.getInstance().isLoggedIn());
        assertTrue(UserPrefs.getInstance().getToken().startsWith("Bearer "));
        // Polled rather than asserted at once, since the id may be stored after MainActivity has
        // already been started.
        waitFor(() -> userId.equals(UserPrefs.getInstance().getUserId()));
    }

    @Before
    public void loggedOut() {
        // Ends any session left by an earlier test, so isLoggedIn starts false.
        UserPrefs.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wechatLoginNeedsTheAgreementThenLandsOnMain() {
        // User 2 bound this WeChat account earlier, through the app's own bind call.
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(2));
        bindWechat("weixin_standin_user", "测试用户");
        // Emptying the token undoes the temporary login, so the login screen below starts logged
        // out.
        UserPrefs.getInstance().setToken("");

        LoginActivity login = open(LoginActivity.class, null);
        login.binding.roundLayoutWeixin.performClick();
        idle();
        assertEquals("需先同意乐多宝用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // With the agreement box unticked, the click may only show the toast: no screen started
        // and no session.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(UserPrefs.getInstance().isLoggedIn());

        login.binding.userRoleAgree.setChecked(true);
        login.binding.roundLayoutWeixin.performClick();
        assertLoggedInAs(login, "2");
    }

    @Test
    public void phoneLoginSendsACodeCountsDownAndRefusesAWrongCode() {
        String mobile = "13911110001";
        LoginPhoneActivity phone = open(LoginPhoneActivity.class, null);
        // Confirms the binding maps these fields to the expected layout ids, so the clicks below
        // reach the real views.
        assertEquals(R.id.ll_verify_code, phone.binding.layoutVerify.getId());
        assertEquals(R.id.other_layout, phone.binding.layoutOther.getId());
        phone.binding.etPhone.setText(mobile);
        phone.binding.tvSendCode.performClick();
        String code = smsCode(mobile);
        // After a send, the button turns into a countdown label that starts at 60 and stays
        // disabled while it counts.
        waitFor(() -> "重新获取(60)".equals(phone.binding.tvSendCode.getText().toString()));
        assertFalse(phone.binding.tvSendCode.isEnabled());

        phone.binding.cbAgreement.setChecked(true);
        // Picks a code certain to differ from the sent one: if the server sent "00000", "11111" is
        // typed; otherwise "00000".
        phone.binding.etCode.setText(code.equals("00000") ? "11111" : "00000");
        phone.binding.btnLogin.performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        // A refused code must not create a user for the number.
        assertNull(userWithMobile(mobile));

        // Advances the main looper clock by the full 60 seconds, so the countdown ends and the
        // button gets back its first label and becomes enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", phone.binding.tvSendCode.getText().toString());
        assertTrue(phone.binding.tvSendCode.isEnabled());

        // The same code is then accepted; the account is created on this first login, so its id is
        // read from the server instead of being known in advance.
        phone.binding.etCode.setText(code);
        phone.binding.btnLogin.performClick();
        waitFor(() -> userWithMobile(mobile) != null);
        assertLoggedInAs(phone, userWithMobile(mobile).get("id").getAsString());
    }

    @Test
    public void newQqAccountBindsAPhoneThenLandsOnMain() {
        String mobile = "13911110002";
        LoginPhoneActivity phone = open(LoginPhoneActivity.class, null);
        phone.binding.cbAgreement.setChecked(true);
        // Agreement is ticked first so the QQ button goes ahead; the result is BindPhoneActivity
        // rather than Main, with the provider type and openid as extras.
        phone.binding.ivQqLogin.performClick();
        Intent toBind = next(phone, BindPhoneActivity.class);
        assertEquals("qq", toBind.getStringExtra("type"));
        assertEquals("qq_standin_user", toBind.getStringExtra("openid"));
        assertFalse(UserPrefs.getInstance().isLoggedIn());

        // Built from the intent LoginPhoneActivity started, so the bind screen receives those
        // extras and shows the QQ-specific tip.
        BindPhoneActivity bind = open(BindPhoneActivity.class, toBind);
        assertEquals("您正在使用qq登录，为了账号安全请先绑定手机号", bind.binding.textViewTip2.getText().toString());
        bind.binding.etPhone.setText(mobile);
        bind.binding.tvSendCode.performClick();
        // smsCode blocks until the server has recorded a code for the number the send button used.
        bind.binding.etCode.setText(smsCode(mobile));
        bind.binding.checkBoxAgree.setChecked(true);
        bind.binding.btnLogin.performClick();
        waitFor(() -> userWithMobile(mobile) != null);
        JsonObject user = userWithMobile(mobile);
        // The new user's binds.qq entry holds the openid passed along from the QQ sign-in.
        assertEquals("qq_standin_user", user.getAsJsonObject("binds").getAsJsonObject("qq").get("open_id").getAsString());
        // The account keeps the nickname that the QQ sign-in gave.
        assertEquals("测试用户", user.getAsJsonObject("binds").getAsJsonObject("qq").get("nick_name").getAsString());
        assertEquals("测试用户", user.get("name").getAsString());
        assertLoggedInAs(bind, user.get("id").getAsString());
    }

    @Test
    public void bindPhoneWithoutACodeGoesToVerifyWhichSendsItAndLogsIn() {
        String mobile = "13911110003";
        // Builds the bind intent by hand with a weibo type, openid and name, instead of going
        // through a login screen.
        Intent toBind = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("type", "weibo").putExtra("openid", "sina_standin_user").putExtra("name", "测试用户");
        BindPhoneActivity bind = open(BindPhoneActivity.class, toBind);
        bind.binding.etPhone.setText(mobile);
        bind.binding.checkBoxAgree.setChecked(true);
        // No code is typed, so the bind button opens VerifyActivity with the number in its
        // phoneNumber extra instead of binding.
        bind.binding.btnLogin.performClick();
        Intent toVerify = next(bind, VerifyActivity.class);
        assertEquals(mobile, toVerify.getStringExtra("phoneNumber"));

        VerifyActivity verify = open(VerifyActivity.class, toVerify);
        assertEquals("验证码已发送至 " + mobile, verify.binding.tvTips.getText().toString());
        // No send button is pressed in this test: opening VerifyActivity is what gets a code
        // recorded for the number.
        String code = smsCode(mobile);
        // This screen's countdown label has a different format from the phone login screen's.
        waitFor(() -> "重新获取(60秒)".equals(verify.binding.tvAgain.getText().toString()));
        verify.binding.etVerifyCode.setText(code);
        verify.binding.login.performClick();
        waitFor(() -> userWithMobile(mobile) != null);
        JsonObject user = userWithMobile(mobile);
        // The weibo openid from the hand-built intent ends up in the new user's binds.
        assertEquals("sina_standin_user", user.getAsJsonObject("binds").getAsJsonObject("weibo").get("open_id").getAsString());
        assertLoggedInAs(verify, user.get("id").getAsString());
    }

    @Test
    public void loginKeepsTheSessionAndLogoutClearsItAndOpensLogin() {
        // User 3 logs in with the phone on record.
        LoginPhoneActivity phone = open(LoginPhoneActivity.class, null);
        phone.binding.etPhone.setText("13800000003");
        phone.binding.tvSendCode.performClick();
        phone.binding.etCode.setText(smsCode("13800000003"));
        phone.binding.cbAgreement.setChecked(true);
        phone.binding.btnLogin.performClick();
        assertLoggedInAs(phone, "3");
        // The phone number is stored with the user info, so it is polled like the id.
        waitFor(() -> "13800000003".equals(UserPrefs.getInstance().getUserPhone()));

        // The H5 page's logout, as MineH5Activity makes it.
        UserPrefs.getInstance().logoutAndGoToLogin(phone);
        // The session is cleared at once: login state and token are checked before waiting for the
        // login screen to start.
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        assertEquals("", UserPrefs.getInstance().getToken());
        Intent toLogin = next(phone, LoginActivity.class);
        // The action extra tells the login screen it was opened by a logout.
        assertEquals("logout", toLogin.getStringExtra("action"));
    }
}
