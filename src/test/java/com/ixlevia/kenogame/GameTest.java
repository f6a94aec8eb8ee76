/*
 * Drives the game activity under Robolectric through the Harness helpers, with a local game server
 * whose balance the tests read back. One test reads the standard board for region 6: name,
 * countdown, issue numbers, last result, odds and the five roadmap types. Another plays chips and
 * temporary bets against limits and the balance, clears them and confirms a slip, while the others
 * switch boards from the navigation drawer and build, save, restore and close the two custom rows
 * kept in shared preferences. Settings.demoBalance and FragmentGame.chipValue are static, so the
 * setup and teardown below set and restore them around every test.
 */
package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Settings;

/** The game board, betting, the drawer and the custom boards, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends Harness {
    /**
     * Holds the running test's name, which startServer() reads to pick that test's balance.
     */
    @Rule
    public TestName name = new TestName();

    /**
     * The usual balance, captured when JUnit creates the instance for a test, before the setup
     * below can change it.
     */
    private final double demoBalance = Settings.demoBalance;

    /** The betting test plays with a balance of 500. */
    @Before
    @Override
    public void startServer() {
        // Changed before super.startServer() runs; the betting test then finds 500 on the server.
        if (name.getMethodName().equals("chipsTempBetsLimitsTrashAndConfirmedSlip")) {
            Settings.demoBalance = 500;
        }
        super.startServer();
        // The betting test's first tap relies on no chip being chosen, to get its toast.
        FragmentGame.chipValue = 0;   // as in a new process: no chip chosen yet
    }

    @After
    public void restoreSettings() {
        // Puts the static back so a later test does not inherit the 500.
        Settings.demoBalance = demoBalance;
    }

    /** The text views of a bet cell: 1 the amount, 3 the odds. */
    private String cell(View grid, int child) {
        // Child 0 of a cell holds the chip, whose alpha the betting test checks; a child that is
        // not a TextView fails the cast.
        return ((TextView) ((ViewGroup) grid).getChildAt(child)).getText().toString();
    }

    private String cell(int gridId, int child) {
        return cell(activity.findViewById(gridId), child);
    }

    private String dialogMessage() {
        // Throws if no dialog has been shown yet, which is why the first wait for a dialog checks
        // for null before reading it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void standardBoardShowsRegionCountdownResultOddsAndRoadmaps() throws Exception {
        openGame(R.id.id_regionBoxRoadMap_6);
        // Up to 5 s for the last result to fill in; the checks below read it.
        waitFor(() -> !text(R.id.id_standard_last_result_sum).isEmpty(), 5000);

        assertEquals("超级奇乐2", text(R.id.id_standard_region_name));
        assertEquals(R.drawable.gradient_region_6, res(activity.findViewById(R.id.id_standard_region_bg).getBackground()));

        // The clock must fall over 2.2 s, by 1 to 3, so it counts down while the board is open.
        int first = clock();
        pause(2200);
        assertTrue(first + " then " + clock(), clock() < first && clock() >= first - 3);

        // the next issue is the one after the last result; both keep their last six characters
        String next = text(R.id.id_standard_next_issue);
        String last = text(R.id.id_standard_last_issue);
        assertTrue(next + " " + last, next.matches("\\.\\.\\.\\d{6}") && last.matches("\\.\\.\\.\\d{6}"));
        // Issue numbers are compared as numbers after the three dots: next is last plus one.
        assertEquals(Long.parseLong(last.substring(3)) + 1, Long.parseLong(next.substring(3)));

        // the last result: 20 balls, their sum, and its result type read in the roadmap buttons' order
        int[] balls = standardBalls();
        int sum = 0;
        for (int b : balls) {
            assertTrue(Arrays.toString(balls), b > 0);
            sum += b;
        }
        assertEquals(String.valueOf(sum), text(R.id.id_standard_last_result_sum));
        String chi = text(R.id.id_standard_last_result_chi);
        // The type text has five parts, each one character except 810, which takes three, hence
        // the -2.
        assertEquals(5, chi.length() + (chi.contains("810") ? -2 : 0));
        // The first part follows the sum against 810, so a sum of 790 starts with 小; the parity
        // part follows the sum's parity.
        assertTrue(chi, chi.startsWith(sum > 810 ? "大" : sum < 810 ? "小" : "810"));
        assertTrue(chi, chi.contains(sum % 2 == 1 ? "单" : "双"));
        assertEquals("上期结果：", text(R.id.standard_result_title));

        // the stand-in's odds on the cells
        assertEquals("1.95", cell(R.id.id_gameitem_1_0, 3));
        assertEquals("118", cell(R.id.id_gameitem_1_1, 3));
        assertEquals("4.3", cell(R.id.id_gameitem_3_1, 3));
        assertEquals("9.2", cell(R.id.id_gameitem_5_4, 3));
        assertEquals("3.7", cell(R.id.id_gameitem_7_3, 3));

        // each roadmap button shows its type's roadmap, newest run first, and alone is highlighted
        int[] buttons = {R.id.id_standard_roadmap_btn_1, R.id.id_standard_roadmap_btn_2, R.id.id_standard_roadmap_btn_3,
                R.id.id_standard_roadmap_btn_4, R.id.id_standard_roadmap_btn_5};
        int[][] images = {{R.mipmap.roadmap_big, R.mipmap.roadmap_810, R.mipmap.roadmap_small},
                {R.mipmap.roadmap_odd, R.mipmap.roadmap_even},
                {R.mipmap.roadmap_up, R.mipmap.roadmap_middle, R.mipmap.roadmap_down},
                {R.mipmap.roadmap_odds, R.mipmap.roadmap_tie, R.mipmap.roadmap_evens},
                {R.mipmap.roadmap_gold, R.mipmap.roadmap_wood, R.mipmap.roadmap_water, R.mipmap.roadmap_fire, R.mipmap.roadmap_earth}};
        String[] labels = {"大8小", "单双", "上中下", "奇和偶", "金木水火土"};
        // 810 becomes 8 so each part is one character and part b lines up with button b's label:
        // for 小 at part 0, its index in 大8小 is 2, roadmap_small.
        String parts = chi.replace("810", "8");
        for (int b = 4; b >= 0; b--) {
            click(buttons[b]);
            // After each click exactly the clicked button is light grey and the other four are
            // black.
            for (int other = 0; other < 5; other++) {
                int color = ((Button) activity.findViewById(buttons[other])).getCurrentTextColor();
                assertEquals("button " + other, other == b ? Color.LTGRAY : Color.BLACK, color);
            }
            // the newest run (column 9) holds the last result
            assertEquals("button " + b, images[b][labels[b].indexOf(parts.charAt(b))], roadmapImage(9));
            // Column 0, the oldest, must hold an image too.
            assertTrue(roadmapImage(0) != 0);
        }
    }

    @Test
    public void chipsTempBetsLimitsTrashAndConfirmedSlip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Saved before the board opens, so chip 1 loads the value 5 from preferences; commit()
        // writes synchronously.
        app.getSharedPreferences("chipSharedPreferences", Context.MODE_PRIVATE).edit().putInt("chipValue1", 5).commit();
        openGame(R.id.id_regionBoxRoadMap_6);
        waitFor(() -> text(R.id.id_btn_chip_1).equals("5") && boardOpen(), 20000);
        int[] chips = {R.id.id_btn_chip_1, R.id.id_btn_chip_2, R.id.id_btn_chip_3, R.id.id_btn_chip_4};
        assertEquals("500", text(R.id.id_btn_chip_4));

        // No chip has been chosen yet, so the tap only raises the toast and leaves the cell empty.
        click(R.id.id_gameitem_2_0);
        assertEquals("请选择筹码！", ShadowToast.getTextOfLatestToast());
        assertEquals("", cell(R.id.id_gameitem_2_0, 1));

        // each chip, chosen after any other, is the only one selected
        for (int c = 3; c >= 0; c--) {
            for (int before = 0; before < 4; before++) {
                click(chips[before]);
                click(chips[c]);
                for (int other = 0; other < 4; other++) {
                    assertEquals(before + ", " + c + ": " + other, other == c, activity.findViewById(chips[other]).isSelected());
                }
            }
        }

        // chip 5 is raised to the minimum 10 (region 6 takes the super limits 10..1000, 810 only 100)
        click(R.id.id_gameitem_2_0);
        waitFor(() -> cell(R.id.id_gameitem_2_0, 1).equals("10") && text(R.id.id_bet_amount).equals("10"), 3000);
        // Chip 4 is 500: on 1_1 it is over the 100 middle maximum, and on 2_1 the temporary 10
        // plus 500 makes 510, over the balance of 500, so both are refused and 2_1 stays empty.
        click(chips[3]);
        click(R.id.id_gameitem_1_1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogMessage().equals("超出限孔！"), 3000);
        click(R.id.id_gameitem_2_1);
        waitFor(() -> dialogMessage().equals("余额不足！"), 3000);
        assertEquals("", cell(R.id.id_gameitem_2_1, 1));
        // Chip 3 gives 100, which fits: 10 + 100 = 110.
        click(chips[2]);
        click(R.id.id_gameitem_2_1);
        waitFor(() -> cell(R.id.id_gameitem_2_1, 1).equals("100") && text(R.id.id_bet_amount).equals("110"), 3000);

        // Trash drops every temporary bet; half a second later the server balance is still 500, as
        // nothing was sent.
        click(R.id.id_btn_trash);
        waitFor(() -> text(R.id.id_bet_amount).equals("0"), 3000);
        assertEquals("", cell(R.id.id_gameitem_2_0, 1));
        assertEquals("", cell(R.id.id_gameitem_2_1, 1));
        pause(500);
        assertEquals(500.0, server.balance(), 0.001);

        // Chip 2 gives 50.
        click(chips[1]);
        click(R.id.id_gameitem_2_0);
        waitFor(() -> cell(R.id.id_gameitem_2_0, 1).equals("50"), 3000);
        // a second tap before the reply sends no second slip
        activity.findViewById(R.id.id_btn_ok).performClick();
        click(R.id.id_btn_ok);
        waitFor(() -> "投注成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        pause(500);
        assertEquals(450.0, server.balance(), 0.001);
        // the stake stays on its cell with an opaque chip; the temporary total is empty again
        View staked = activity.findViewById(R.id.id_gameitem_2_0);
        assertEquals("50", cell(staked, 1));
        // Alpha 1 on the chip marks a confirmed stake.
        assertEquals(1f, ((ViewGroup) staked).getChildAt(0).getAlpha(), 0.001);
        assertEquals("0", text(R.id.id_bet_amount));
        // The activity's balance text follows the server, with two decimals.
        waitFor(() -> activity.balanceText.getText().toString().equals("450.00"), 5000);
    }

    @Test
    public void drawerSwitchesBoardAndSavesDefault() throws Exception {
        openGame(R.id.id_regionBoxRoadMap_6);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        int[] items = {R.id.region_3, R.id.region_999, R.id.region_7, R.id.region_888, R.id.region_1};
        int[] regions = {3, 999, 7, 888, 1};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, then the menu item is fired as a tap would be.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            pause(300);
            // Each choice is saved at once as the default region.
            assertEquals(regions[i], activity.defaultRegionPrefs.getInt("defaultLayoutRegionId", 0));
            // Regions below 888 use the standard board, titled from AppConstants.regionNames at
            // index region - 1; 888 and 999 use the custom board.
            if (regions[i] < 888) {
                assertEquals(AppConstants.regionNames[regions[i] - 1], text(R.id.id_standard_region_name));
                assertTrue(shown(R.id.id_standard_clock) && !shown(R.id.id_custom_header_A));
            } else {
                assertTrue(shown(R.id.id_custom_header_D) && !shown(R.id.id_standard_clock));
            }
        }
        // The last choice, region 1, must still load its clock and last result.
        waitFor(() -> !text(R.id.id_standard_clock).isEmpty() && !text(R.id.id_standard_last_result_sum).isEmpty(), 5000);
    }

    private Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    private void drawerTo(int item) throws Exception {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Waits on the fragment's customRowsReady flag so the rows are rebuilt before grids are
        // counted.
        waitFor(() -> activity.gameFragment.customRowsReady, 3000);
    }

    private int grids(int groupId) {
        LinearLayout group = (LinearLayout) activity.findViewById(groupId);
        // Counts the cells inside the row's first child; an empty row has no child and counts 0.
        return group.getChildCount() == 0 ? 0 : ((ViewGroup) group.getChildAt(0)).getChildCount();
    }

    /** Native graphics measure text as a device does, so the saved row's header must fit the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customRowsSaveRestoreRoadmapBetAndClear() throws Exception {
        connectToRegions();
        click(R.id.id_redion_page_custom_btn_888);
        // Up to 15 s for the custom board and its rows.
        waitFor(() -> shown(R.id.id_custom_header_A) && activity.gameFragment.customRowsReady, 15000);
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("customRowSharedPreferences", Context.MODE_PRIVATE);
        // The OK button stays hidden until the row's region and game are chosen.
        assertFalse(shown(R.id.id_custom_btn_ok_A));

        // row A: region 6, odd/even; row B: region 1, big/small with odd/even (type 7)
        spinner(R.id.id_custom_region_spinner_A).setSelection(6);
        spinner(R.id.id_custom_gameitem_spinner_A).setSelection(2);
        waitFor(() -> shown(R.id.id_custom_btn_ok_A), 3000);
        click(R.id.id_custom_btn_ok_A);
        spinner(R.id.id_custom_region_spinner_B).setSelection(1);
        spinner(R.id.id_custom_gameitem_spinner_B).setSelection(6);
        waitFor(() -> shown(R.id.id_custom_btn_ok_B), 3000);
        click(R.id.id_custom_btn_ok_B);
        // Each row is saved under 888 plus its letter, as region and game: region 6 and game 2 for
        // row A, region 1 and game 7 for row B.
        assertEquals(6, prefs.getInt("888A_region", 0));
        assertEquals(2, prefs.getInt("888A_game", 0));
        assertEquals(1, prefs.getInt("888B_region", 0));
        assertEquals(7, prefs.getInt("888B_game", 0));
        // Odd/even gives row A two cells; type 7 gives row B four.
        assertEquals(2, grids(R.id.id_gameitem_for_group_A));
        assertEquals(4, grids(R.id.id_gameitem_for_group_B));
        // The roadmap buttons take their region's name.
        assertEquals("超级奇乐2", text(R.id.id_custom_roadmap_btn_A));
        assertEquals("北京", text(R.id.id_custom_roadmap_btn_B));
        assertEquals(R.drawable.gradient_region_6, res(activity.findViewById(R.id.id_custom_header_A).getBackground()));
        // Waits for row A's clock, its next issue and the odds of its second cell, 1.95.
        waitFor(() -> !text(R.id.id_custom_clock_A).isEmpty() && !text(R.id.id_custom_next_issue_A).isEmpty()
                && "1.95".equals(cell(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.id_gameitem_for_group_A)).getChildAt(0)).getChildAt(1), 3)), 5000);
        Rect close = new Rect();
        // The close button must be visible in full: its visible rect is as wide as the view and
        // ends within the screen width.
        assertTrue(activity.findViewById(R.id.id_custom_btn_close_A).getGlobalVisibleRect(close));
        assertEquals(activity.findViewById(R.id.id_custom_btn_close_A).getWidth(), close.width());
        assertTrue(close.right <= activity.getResources().getDisplayMetrics().widthPixels);
        assertTrue(activity.findViewById(R.id.id_custom_clock_A).getWidth() > 0);

        // each row's roadmap button shows that row's roadmap and is the one highlighted
        click(R.id.id_custom_roadmap_btn_A);
        // Row A's newest column holds an odd or even image; row B's holds one of the four type 7
        // images or the 810 one, and the highlight moves from A to B.
        assertTrue(Arrays.asList(R.mipmap.roadmap_odd, R.mipmap.roadmap_even).contains(roadmapImage(9)));
        assertEquals(Color.LTGRAY, ((Button) activity.findViewById(R.id.id_custom_roadmap_btn_A)).getCurrentTextColor());
        click(R.id.id_custom_roadmap_btn_B);
        assertTrue(Arrays.asList(R.mipmap.roadmap_bigodd, R.mipmap.roadmap_smallodd, R.mipmap.roadmap_bigeven,
                R.mipmap.roadmap_smalleven, R.mipmap.roadmap_810).contains(roadmapImage(9)));
        assertEquals(Color.BLACK, ((Button) activity.findViewById(R.id.id_custom_roadmap_btn_A)).getCurrentTextColor());
        assertEquals(Color.LTGRAY, ((Button) activity.findViewById(R.id.id_custom_roadmap_btn_B)).getCurrentTextColor());

        // a bet on row A's second cell is region 6's even
        click(R.id.id_btn_chip_2);
        View even = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.id_gameitem_for_group_A)).getChildAt(0)).getChildAt(1);
        even.performClick();
        waitFor(() -> cell(even, 1).equals("50") && text(R.id.id_bet_amount).equals("50"), 3000);
        click(R.id.id_btn_ok);
        waitFor(() -> "投注成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(9950.0, server.balance(), 0.001);

        // the rows come back when the board opens again (the type 7 row too), and not on 999
        drawerTo(R.id.region_999);
        // Board 999 leaves row A without cells.
        assertEquals(0, grids(R.id.id_gameitem_for_group_A));
        drawerTo(R.id.region_888);
        // Back on 888 both rows are rebuilt from preferences, with the spinners at their saved
        // positions.
        assertEquals(2, grids(R.id.id_gameitem_for_group_A));
        assertEquals(4, grids(R.id.id_gameitem_for_group_B));
        assertEquals(6, spinner(R.id.id_custom_gameitem_spinner_B).getSelectedItemPosition());
        assertEquals(1, spinner(R.id.id_custom_region_spinner_B).getSelectedItemPosition());
        assertTrue(shown(R.id.id_custom_btn_close_B));

        // the close button clears the row and forgets it
        click(R.id.id_custom_btn_close_A);
        assertEquals(0, grids(R.id.id_gameitem_for_group_A));
        // The cleared row's button falls back to the text 1.
        assertEquals("1", text(R.id.id_custom_roadmap_btn_A));
        // Only row A's two keys are removed; row B's stay.
        assertFalse(prefs.contains("888A_region") || prefs.contains("888A_game"));
        assertTrue(prefs.contains("888B_region"));
        // Reopening 888 brings back row B only.
        drawerTo(R.id.region_888);
        assertEquals(0, grids(R.id.id_gameitem_for_group_A));
        assertEquals(4, grids(R.id.id_gameitem_for_group_B));
    }
}
