/*
 * Drives MainActivity under Robolectric against the StandIn server that Harness starts, covering
 * the captcha and its session cookie, the login form's own checks and the server's refusals, the
 * version gate, the help page and the header filled from user info. Tests that change a static
 * Settings field do so before launching and put it back in a finally block, so later tests start
 * from the same values. Two tests call FragmentLoginToVendor.handleLoginResponse and
 * VersionCheckHandler.onVersionInfo directly with built replies, which checks every error code and
 * version string without a server round trip.
 */
package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Settings;

/**
 * The captcha, login, version check, help and account from MainActivity against the stand-in,
 * and the login page's rules that need the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Harness {

    /**
     * The toast the app gives when the required minimum is above its own version; both the live
     * login and the direct version check compare against it.
     */
    private static final String VERSION_LOW = "您使用的游戏版本过低，\n请按下按钮更新！";

    /**
     * Uses the code of the captcha the server served last, which is the one on screen once
     * openLogin or waitForNewCaptcha has returned.
     */
    private void logInDemo() {
        fillLogin(Settings.demoUser, Settings.demoVendor, Settings.demoPassword, server.lastCaptchaCode());
    }

    /** Waits until a new captcha (other than the one with this code) has been served and shown. */
    private void waitForNewCaptcha(String oldCode) throws Exception {
        // The condition also asks for a bitmap in the view, so the wait does not end on the
        // server's side alone.
        waitFor(() -> !server.lastCaptchaCode().equals(oldCode) && captcha() != null, 10000);
    }

    /**
     * The cast fails if another fragment fills id_main_content, so call this only while the login
     * page is shown.
     */
    private FragmentLoginToVendor loginPage() {
        return (FragmentLoginToVendor) activity.fragmentManager.findFragmentById(R.id.id_main_content);
    }

    /** A tap as a user makes it: down and up at the view's centre, dispatched from the window. */
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Dispatching from the decor view, unlike performClick, lets the view's own touch handling
        // decide whether a click happens.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t; the up event comes 50 ms later, as a short real press
        // does.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View runs the click of an up event as a posted runnable, so the looper must idle before
        // the result can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void captchaShowsWithSavedNamesAndRefreshes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The saved player and vendor names go in before launch, so the login page finds them when
        // it starts.
        app.getSharedPreferences("userNameSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("userNameSharedPreferences", "demo").commit();
        app.getSharedPreferences("vendorNameSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("vendorNameSharedPreferences", "vendor").commit();
        // Only the first captcha is fetched with cookiePath off; the refresh below runs with it
        // back on, and finally restores it even when openLogin times out.
        Settings.cookiePath = false;
        try {
            openLogin();
        } finally {
            Settings.cookiePath = true;
        }
        assertEquals("demo", text(R.id.id_playerid));
        assertEquals("vendor", text(R.id.id_venderid));
        String code = server.lastCaptchaCode();
        String cookie = loginPage().sessionCookie;
        // The cookie kept from the first captcha must carry the PHPSESSID name.
        assertTrue(cookie.startsWith("PHPSESSID="));
        click(R.id.id_btnValidate);
        waitForNewCaptcha(code);
        // A refresh must bring a new session cookie along with the new image.
        assertNotEquals(cookie, loginPage().sessionCookie);
        // Only the name=value part may be kept, with no attributes after a semicolon.
        assertFalse(loginPage().sessionCookie.contains(";"));
    }

    @Test
    public void loginRefusalsGiveTheirToastAndANewCaptcha() throws Exception {
        openLogin();
        // Empty, 5-character (one under 6) and 19-character (one over 18) passwords; the toast is
        // read straight after the click, so these checks must finish on the main thread without
        // any reply.
        String[][] checks = {{"", "请输入资料!"}, {"12345", "密码不能少于6位!"},
                {"1234567890123456789", "密码不能多于18位!"}};
        for (String[] c : checks) {
            fillLogin(Settings.demoUser, Settings.demoVendor, c[0], server.lastCaptchaCode());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the local refusals may leave the progress mask up.
        assertFalse(shown(R.id.id_progress_mask_cover));

        // Wrong password and unknown user are told apart from a wrong code only when the captcha's
        // cookie goes with the login.
        String[][] refusals = {
                {Settings.demoUser, "wrongpass", "code", "名称或网主代号与密码不匹配!"},
                {"nobody", Settings.demoPassword, "code", "名称或网主代号与密码不匹配!"},
                {Settings.demoUser, Settings.demoPassword, "99999", "检证码错误!"}};
        for (String[] r : refusals) {
            // The current code is read before each try; the value "code" means send it, any other
            // value is sent as typed.
            String code = server.lastCaptchaCode();
            // The first two refusals share one message, so the toast is reset to keep the previous
            // round's text from passing the wait.
            ShadowToast.reset();
            fillLogin(r[0], Settings.demoVendor, r[1], r[2].equals("code") ? code : r[2]);
            waitFor(() -> r[3].equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertFalse(shown(R.id.id_progress_mask_cover));
            assertTrue(activity.findViewById(R.id.id_btnLogin).isClickable());
            // Every refusal must be followed by a fresh captcha, which the next round then uses.
            waitForNewCaptcha(code);
        }
        // After three refusals the demo login still goes through with the newest captcha.
        logInDemo();
        waitFor(() -> "inStake".equals(activity.screenState), 10000);
    }

    @Test
    public void oldVersionLocksTheFormAndTheUpdateButtonOpensTheDownloadPage() throws Exception {
        String minimum = Settings.minimumVersion;
        // One patch step above the app's 1.2.0, the smallest minimum that counts as too low.
        Settings.minimumVersion = "1.2.1";
        try {
            openLogin();
            logInDemo();
            waitFor(() -> shown(R.id.id_btnUpdate), 10000);
            assertEquals(VERSION_LOW, ShadowToast.getTextOfLatestToast());
            assertTrue(shown(R.id.update_failed_text));
            for (int id : new int[] {R.id.id_playerid, R.id.id_venderid, R.id.id_password,
                    R.id.id_validate_code, R.id.id_btnLogin, R.id.id_btnValidate}) {
                assertFalse(activity.findViewById(id).isEnabled());
            }
            // The form's other fields are disabled here, so the update button is pressed through
            // real touch dispatch.
            tap(activity.findViewById(R.id.id_btnUpdate));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://www.download-site.example/index.php/site/download", intent.getDataString());
            // Half a second of looper time shows the screen state stays on the login page after
            // the download page opens.
            pause(500);
            assertEquals("inLogin", activity.screenState);
        } finally {
            Settings.minimumVersion = minimum;
        }
    }

    @Test
    public void helpOpensTheTutorialInTheActionMenu() throws Exception {
        openLogin();
        click(R.id.id_btnHelp);
        waitFor(() -> shown(R.id.id_tutorial_imgage_views), 5000);
        assertEquals(16, ((LinearLayout) activity.findViewById(R.id.id_tutorial_imgage_views)).getChildCount());
        assertTrue(shown(R.id.toolbar2));
        assertFalse(shown(R.id.toolbar));
    }

    @Test
    public void userInfoFillsTheHeaderAndTheStakePage() throws Exception {
        openLogin();
        logInDemo();
        waitFor(() -> shown(R.id.id_stacks_container), 10000);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.id_stacks_container);
        assertEquals(Settings.demoRealName, text(R.id.id_player_id));
        // Balances come back grouped by thousands with two decimals.
        assertEquals("10,000.00", text(R.id.id_player_balance));
        assertEquals("0.00", text(R.id.id_player_personal_jackpot));
        assertEquals("88,888.00", text(R.id.id_player_gobal_jackpot));
        assertTrue(shown(R.id.id_toobar_player_info_group));
        // One row per stake level in the same order; cells 0 and 1 join fields 2 and 3, and 4 and
        // 5, of the level with a tilde.
        assertEquals(Settings.stakeLevels.length, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            String[] level = Settings.stakeLevels[i];
            assertEquals(level[2] + "~" + level[3], ((TextView) row.getChildAt(0)).getText().toString());
            assertEquals(level[4] + "~" + level[5], ((TextView) row.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void unreadableUserInfoGivesTheToastAndTheByePage() throws Exception {
        boolean broken = Settings.brokenUserInfo;
        // Restored in finally, since the static value would otherwise reach every later test.
        Settings.brokenUserInfo = true;
        try {
            openLogin();
            logInDemo();
            waitFor(() -> shown(R.id.id_dis_message), 10000);
            assertEquals("连线失败！", ShadowToast.getTextOfLatestToast());
            assertEquals("网络不给力哦！", text(R.id.id_dis_message));
            assertFalse(shown(R.id.id_stacks_container));
        } finally {
            Settings.brokenUserInfo = broken;
        }
    }

    /** Each error code of the login reply to its toast; anything else to the general one. */
    @Test
    public void loginErrorCodesMapToTheirMessages() throws Exception {
        openLogin();
        FragmentLoginToVendor page = loginPage();
        String[][] cases = {{"201", "请输入用于名!"}, {"204", "名称或网主代号与密码不匹配!"},
                {"205", "名称或网主代号与密码不匹配!"}, {"210", "检证码错误!"}, {"404", "连线失败！"},
                {"500", "登入失败！"}};
        for (String[] c : cases) {
            // The handler is fed the reply text directly, with no network request.
            page.handleLoginResponse("{\"result\":\"ERROR\",\"code\":\"" + c[0] + "\"}");
            // The code is the assertion message, so a failure names its case; 204 and 205 share
            // one message, and 500 falls to the general one.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // a reply that is not JSON, or lacks result or code, fails as a lost connection and frees the form
        for (String reply : new String[] {"<html>502</html>", "{\"result\":\"ERROR\"}", "{}"}) {
            // The mask is raised and the button locked first, so the checks below prove the
            // handler itself undoes both.
            page.progressMask.setVisibility(View.VISIBLE);
            page.loginButton.setClickable(false);
            ShadowToast.reset();
            page.handleLoginResponse(reply);
            assertEquals(reply, "连线失败！", ShadowToast.getTextOfLatestToast());
            assertFalse(shown(R.id.id_progress_mask_cover));
            assertTrue(page.loginButton.isClickable());
        }
    }

    /** versionName 1.2.0 against the minimum, part by part as numbers; equal goes on. */
    @Test
    public void versionCheckComparesEachPartAsANumber() throws Exception {
        openLogin();
        // Each expected outcome below rests on this being the app's version.
        assertEquals("1.2.0", activity.packageInfo.versionName);
        VersionCheckHandler check = new VersionCheckHandler(activity);
        // low expects the version toast, on expects none and failed the connection toast; 1.10.0
        // is low because 10 is above 2 as a number, though as text it sorts below 1.2.0, while 1.2
        // has a part too few and 1.2.0b a part that is no number.
        String[][] cases = {{"2.0.0", "low"}, {"0.9.9", "on"}, {"1.10.0", "low"}, {"1.1.9", "on"},
                {"1.2.1", "low"}, {"1.2.0", "on"}, {"1.2", "failed"}, {"1.2.0b", "failed"}};
        for (String[] c : cases) {
            // Every other field stays fixed, so only the minimum version decides each case.
            JSONObject reply = new JSONObject().put("result", "OK").put("vendorid", "1").put("playerid", "2")
                    .put("session", "s").put("ip", "127.0.0.1").put("port", "1").put("miniumversion", c[0]);
            // Toasts are counted rather than read, since after an on case the latest toast would
            // still be the previous one.
            int before = ShadowToast.shownToastCount();
            check.onVersionInfo(reply, "cookie");
            boolean toast = ShadowToast.shownToastCount() > before;
            assertEquals(c[0], !c[1].equals("on"), toast);
            if (toast) {
                assertEquals(c[0], c[1].equals("low") ? VERSION_LOW : "连线失败！", ShadowToast.getTextOfLatestToast());
            }
        }
        // The cookie passed in is stored on the activity as sessionKey by the end of the cases.
        assertEquals("cookie", activity.sessionKey);
    }
}
