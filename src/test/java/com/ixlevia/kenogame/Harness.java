package com.ixlevia.kenogame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.Settings;
import standin.StandIn;

/** Starts the stand-in and MainActivity, and lets real time pass while the main looper runs. */
public abstract class Harness {
    protected StandIn server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = StandIn.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
    }

    /** Closes the app's sockets first, so that nothing of this test reaches the next one. */
    @After
    public void stopServer() {
        if (activity != null) {
            quiet(activity);
        }
        server.stop();
    }

    /**
     * The game's timers and draws go on, and reach the newest activity through FragmentGame's static
     * handler and callback: keep them off its board and close the sockets.
     */
    private static void quiet(MainActivity app) {
        app.gameFragment.gameState = "";
        app.gameFragment.compensationDone = false;
        app.socketClient.request("CLOSE", 0);
        if (app.gameSocket != null) {
            app.gameSocket.handleCommand("CLOSE", null);
        }
    }

    /** A second start in a test quiets the first app, as the end of a test does. */
    protected MainActivity launch() {
        if (activity != null) {
            quiet(activity);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** From the start to the login page with its captcha loaded. */
    protected void openLogin() throws Exception {
        launch();
        waitFor(() -> shown(R.id.id_btnLogin) && captcha() != null, 10000);
    }

    /** The captcha's bitmap (the ImageView keeps a drawable even when its bitmap is set to null). */
    protected Bitmap captcha() {
        Drawable d = ((ImageView) activity.findViewById(R.id.id_validate_image)).getDrawable();
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    protected void fillLogin(String user, String vendor, String password, String code) {
        ((EditText) activity.findViewById(R.id.id_playerid)).setText(user);
        ((EditText) activity.findViewById(R.id.id_venderid)).setText(vendor);
        ((EditText) activity.findViewById(R.id.id_password)).setText(password);
        ((EditText) activity.findViewById(R.id.id_validate_code)).setText(code);
        click(R.id.id_btnLogin);
    }

    /** Logs the demo account in and waits for the stake page's rows. */
    protected LinearLayout loginToStakes() throws Exception {
        openLogin();
        fillLogin(Settings.demoUser, Settings.demoVendor, Settings.demoPassword, server.lastCaptchaCode());
        waitFor(() -> shown(R.id.id_stacks_container)
                && ((LinearLayout) activity.findViewById(R.id.id_stacks_container)).getChildCount() > 0, 10000);
        return (LinearLayout) activity.findViewById(R.id.id_stacks_container);
    }

    /** Picks the first stake level and waits until the region page's mask lifts. */
    protected void connectToRegions() throws Exception {
        loginToStakes().getChildAt(0).performClick();
        waitFor(() -> activity.screenState.equals("inRegions") && shown(R.id.id_regionBox_7)
                && !shown(R.id.id_progress_mask_cover), 30000);
    }

    /** Runs the main looper, in step with the clock, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    protected void pause(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    protected boolean shown(int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int res(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** From the start through login, stake and region page to the game on the region box tapped. */
    protected void openGame(int regionBoxId) throws Exception {
        connectToRegions();
        click(regionBoxId);
        waitFor(() -> shown(R.id.id_standard_clock) && !text(R.id.id_standard_clock).isEmpty(), 15000);
    }

    /** The image of roadmap column col (9 = newest run), cell 0. */
    protected int roadmapImage(int col) {
        ViewGroup grids = (ViewGroup) activity.findViewById(R.id.id_roadmap_grids_area);
        return res(((ImageView) ((ViewGroup) ((ViewGroup) grids.getChildAt(col)).getChildAt(0)).getChildAt(0)).getDrawable());
    }

    /** The 20 ball numbers the standard board shows, from the ball images (0 for none). */
    protected int[] standardBalls() {
        int[] balls = new int[20];
        for (int row = 0; row < 2; row++) {
            ViewGroup r = (ViewGroup) activity.findViewById(row == 0 ? R.id.id_ball_grids_row_top : R.id.id_ball_grids_row_bottom);
            for (int i = 0; i < 10; i++) {
                int id = res(((ImageView) ((ViewGroup) r.getChildAt(i)).getChildAt(0)).getDrawable());
                int n = 0;
                for (int b = 0; b < 80; b++) {
                    n = activity.gameFragment.ballImageIds[b] == id ? b + 1 : n;
                }
                balls[row * 10 + i] = n;
            }
        }
        return balls;
    }

    protected int clock() {
        return Integer.parseInt(text(R.id.id_standard_clock));
    }

    protected boolean boardOpen() {
        return !shown(R.id.id_standard_mask) && clock() > 6;
    }
}
