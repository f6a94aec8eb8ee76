/*
 * Checks the pages behind the main toolbar's options menu (news, current and past bets, draw
 * results, chip settings, tutorial), first driven live through the login, stake, region and game
 * screens against the StandIn server, then by feeding JSON straight into each page's parse and
 * render methods. Rounds are shortened through Settings before the server starts and restored
 * after it stops, so a bet can be placed, drawn and settled within one test. Every page is opened
 * through the toolbar menu and left through the action bar's arrow, each followed by a short
 * looper pause so the fragment change completes; page() then returns the fragment placed in the
 * action menu container.
 */
package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Settings;

/** The action menu's pages, opened from the main toolbar's options menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Harness {
    /**
     * Expected toast when a page needing a login and stake level is opened too early; GAME_FIRST
     * is the one for pages that need an open game.
     */
    static final String LOGIN_FIRST = "本选项内容需要登入及选择限红后，才能显示。";
    static final String GAME_FIRST = "本选项内容需要进入游戏后，才能显示。";
    /**
     * A date and time written as four-digit year, month, day, then hours, minutes and seconds.
     */
    static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
    /** A result's type text and sum: the options of its five digits, then the sum. */
    static final java.util.regex.Pattern TYPE =
            java.util.regex.Pattern.compile("(大|810|小)(单|双)[奇和偶][上中下][金木水火土](\\d+)");

    /** Short rounds (the board stays masked ~10 s after a draw). */
    @Override
    public void startServer() {
        // Set before super.startServer so the server starts with 30 s rounds and 2 s draws.
        Settings.roundSeconds = 30;
        Settings.drawSeconds = 2;
        super.startServer();
    }

    @Override
    public void stopServer() {
        // finally puts back the 60 and 5 second defaults even if cleanup of the app throws.
        try {
            super.stopServer();
        } finally {
            Settings.roundSeconds = 60;
            Settings.drawSeconds = 5;
        }
    }

    /** Picks an item of the options menu on the main toolbar, which must be on screen. */
    private void menu(int id) throws Exception {
        // The options menu is reachable only while the main toolbar shows, and it must hold six
        // items.
        assertTrue(activity.mainToolbar.isShown());
        assertEquals(6, activity.mainToolbar.getMenu().size());
        // performIdentifierAction returns true only when an item with this id was handled.
        assertTrue(activity.mainToolbar.getMenu().performIdentifierAction(id, 0));
        // The pause lets the fragment change run on the main looper before the page is read.
        pause(300);
    }

    /** Taps the action bar's back arrow. */
    private void back() throws Exception {
        // Clicks every ImageButton child of the action toolbar, which is where Toolbar places its
        // navigation arrow.
        for (int i = 0; i < activity.actionToolbar.getChildCount(); i++) {
            if (activity.actionToolbar.getChildAt(i) instanceof ImageButton) {
                activity.actionToolbar.getChildAt(i).performClick();
            }
        }
        pause(300);
    }

    private LinearLayout list(int id) {
        return (LinearLayout) activity.findViewById(id);
    }

    /**
     * The text of one cell in a list row, counted from 0.
     */
    private String text(View row, int cell) {
        return ((TextView) ((ViewGroup) row).getChildAt(cell)).getText().toString();
    }

    /** From the region page to region 6's board (bets are taken there until 3 s before the close). */
    private void openBoard() throws Exception {
        // Region 6 is entered through its roadmap box; the wait also needs chip 1 labelled, since
        // bet() clicks it.
        click(R.id.id_regionBoxRoadMap_6);
        waitFor(() -> activity.screenState.equals("inGame") && shown(R.id.id_btn_ok)
                && ((Button) activity.findViewById(R.id.id_btn_chip_1)).getText().length() > 0, 20000);
    }

    /** Chip 1 on 大 and on 单 of region 6, then OK; waits until the stand-in has taken the slip. */
    private void bet() throws Exception {
        // Up to 40 s, as a 30 s round plus the masked time after a draw may have to pass before
        // bets open.
        waitFor(() -> !shown(R.id.id_standard_mask), 40000);
        // The balance before the slip, to prove below that the server took exactly two chips of
        // 10.
        double before = server.balance();
        click(R.id.id_btn_chip_1);
        click(R.id.id_gameitem_1_0);
        click(R.id.id_gameitem_2_0);
        // Chip 1 is worth 10 by default, so two picks give 20.
        waitFor(() -> ((TextView) activity.findViewById(R.id.id_bet_amount)).getText().toString().equals("20"), 5000);
        click(R.id.id_btn_ok);
        // Exact equality holds because both sides are whole amounts.
        waitFor(() -> server.balance() == before - 20, 10000);
    }

    /**
     * The issue shown as next; it changes once the round is drawn.
     */
    private String nextIssue() {
        return text(R.id.id_standard_next_issue);
    }

    /** The lobby's news (MEQ) shows the icon and its text on the News page, which marks it read. */
    @Test
    public void newsPageShowsLobbyNewsAndMarksItRead() throws Exception {
        openLogin();
        menu(R.id.id_menu_action_news);
        // Before any login the news page gives this toast and leaves its box empty.
        assertEquals(LOGIN_FIRST, ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.id_news_box)).getText().toString());
        back();

        connectToRegions();
        // The news icon marks news newer than the id saved as read.
        waitFor(() -> shown(R.id.id_news_icon), 10000);   // the lobby's news is newer than none read
        menu(R.id.id_menu_action_news);
        TextView box = (TextView) activity.findViewById(R.id.id_news_box);
        assertEquals("● " + Settings.firstNews, box.getText().toString());
        // Opening the page stores the newest id as read, which hides the icon.
        assertEquals(1, activity.newsPrefs.getInt("newsId", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.id_news_icon).getVisibility());
        back();

        server.sendNews("second");
        waitFor(() -> shown(R.id.id_news_icon), 10000);
        menu(R.id.id_menu_action_news);
        // Newest first, each item after a bullet, separated by a blank line.
        assertEquals("● second\n\n● " + Settings.firstNews,
                ((TextView) activity.findViewById(R.id.id_news_box)).getText().toString());
        assertEquals(2, activity.newsPrefs.getInt("newsId", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.id_news_icon).getVisibility());
    }

    @Test
    public void currentBetsInTheGameThenHistoryAfterTheDraw() throws Exception {
        connectToRegions();
        menu(R.id.id_menu_action_list_current_bet);
        // On the region page both bet lists give the game toast.
        assertEquals(GAME_FIRST, ShadowToast.getTextOfLatestToast());
        back();
        menu(R.id.id_menu_action_list_history_bet);
        assertEquals(GAME_FIRST, ShadowToast.getTextOfLatestToast());
        back();

        openBoard();
        bet();
        // The dots are dropped so the issue can be matched at the end of a bet row's text.
        String issue = nextIssue().replace(".", "");
        menu(R.id.id_menu_action_list_current_bet);
        LinearLayout current = list(R.id.id_list_current_bet_container);
        // Two slips of 10 plus a total row make three children.
        waitFor(() -> current.getChildCount() == 3, 10000);
        java.util.Set<String> slips = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = current.getChildAt(i);
            assertEquals("000000000" + (2 - i), text(row, 0));   // as the stand-in lists them, newest first
            assertTrue(text(row, 1), text(row, 1).startsWith("超级奇乐2\n") && text(row, 1).endsWith(issue));
            slips.add(text(row, 2));
            assertEquals("10", text(row, 3));
            assertTrue(text(row, 4).matches(TIME));
        }
        // The order of the two slips is not fixed, so they are compared as a set.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("大 @1.95", "单 @1.95")), slips);
        assertEquals("总计：20", ((TextView) current.getChildAt(2)).getText().toString());
        back();

        // The next issue moving on means the round with the bet was drawn.
        waitFor(() -> !nextIssue().endsWith(issue), 40000);   // drawn and settled
        menu(R.id.id_menu_action_list_history_bet);
        LinearLayout history = list(R.id.id_list_history_bet_container);
        waitFor(() -> history.getChildCount() == 2, 10000);
        assertEquals("0000000002", text(history.getChildAt(0), 0));
        assertEquals("0000000001", text(history.getChildAt(1), 0));
        assertTrue(text(history.getChildAt(0), 1).endsWith(issue));
        TextView winLoss = (TextView) activity.findViewById(R.id.id_list_history_bet_winloss);
        String total = winLoss.getText().toString();
        // Two decimals, with a minus sign on a loss.
        assertTrue(total, total.matches("-?\\d+\\.\\d\\d"));
        assertEquals("总有效流水：20 / 总输赢：",
                ((TextView) activity.findViewById(R.id.id_list_history_bet_total)).getText().toString());
        // Red for a negative total, blue for anything else.
        assertEquals(total.startsWith("-") ? Color.RED : Color.BLUE, winLoss.getCurrentTextColor());
    }

    @Test
    public void resultsPageListsTheChosenRegionsDraws() throws Exception {
        loginToStakes();
        menu(R.id.id_menu_action_list_result);
        Spinner regions = (Spinner) activity.findViewById(R.id.id_action_list_result_menu);
        // Position 6 is the region a new player starts with.
        assertEquals(6, regions.getSelectedItemPosition());   // a new player's default region
        LinearLayout results = list(R.id.id_action_list_result_container);
        // Each of 20 draws takes three rows: a header and two rows of ten balls.
        waitFor(() -> results.getChildCount() == 60, 10000);
        for (int i = 0; i < 60; i += 3) {
            String[] head = {text(results.getChildAt(i), 0), text(results.getChildAt(i), 1),
                    text(results.getChildAt(i), 2)};
            assertTrue(head[0], head[0].startsWith("超级奇乐2  "));
            assertTrue(head[2], head[2].matches(TIME));
            int sum = 0;
            for (int k = 0; k < 20; k++) {
                // Ball k sits in row i + 1 + k / 10 at column k % 10; for example k = 13 is in row
                // i + 2, column 3.
                ImageView ball = (ImageView) ((ViewGroup) results.getChildAt(i + 1 + k / 10)).getChildAt(k % 10);
                sum += ballNumber(shadowOf(ball.getDrawable()).getCreatedFromResId());
            }
            java.util.regex.Matcher type = TYPE.matcher(head[1]);
            assertTrue(head[1], type.matches());
            // Above 810 is the first option, exactly 810 the middle one, below it the last; group
            // 3 must equal the sum of the shown balls.
            assertEquals(sum > 810 ? "大" : sum == 810 ? "810" : "小", type.group(1));
            assertEquals(sum % 2 == 1 ? "单" : "双", type.group(2));
            assertEquals(String.valueOf(sum), type.group(3));
        }

        // Picking position 3 refetches, and the rows switch to that region's draws.
        regions.setSelection(3);
        waitFor(() -> text(results.getChildAt(0), 0).startsWith("加拿大  "), 10000);
        assertEquals(60, results.getChildCount());
        // Position 0 is the prompt entry: after 1.5 s the list still shows the previous region's
        // 60 rows.
        regions.setSelection(0);   // the prompt entry
        pause(1500);
        assertTrue(text(results.getChildAt(0), 0).startsWith("加拿大  "));
        assertEquals(60, results.getChildCount());
    }

    /**
     * Turns a ball image resource into its number: index n of ballImageIds is ball n + 1.
     */
    private int ballNumber(int resId) {
        // A new fragment that is never attached, read only for its ballImageIds.
        FragmentActionListResult page = new FragmentActionListResult();
        for (int n = 0; n < 80; n++) {
            if (page.ballImageIds[n] == resId) {
                return n + 1;
            }
        }
        throw new AssertionError("not a ball image: " + resId);
    }

    @Test
    public void chipSettingsSaveShowAndReachTheBoard() throws Exception {
        connectToRegions();
        openBoard();
        menu(R.id.id_menu_action_chip_modify);
        // The chip values a new player starts with, on both the labels and the edit fields.
        String[] shown = {"10", "50", "100", "500"};
        int[] labels = {R.id.id_modify_chip_1, R.id.id_modify_chip_2, R.id.id_modify_chip_3, R.id.id_modify_chip_4};
        int[] texts = {R.id.id_modify_chip_text_1, R.id.id_modify_chip_text_2, R.id.id_modify_chip_text_3,
                R.id.id_modify_chip_text_4};
        for (int m = 0; m < 4; m++) {
            assertEquals(shown[m], ((Button) activity.findViewById(labels[m])).getText().toString());
            assertEquals(shown[m], ((EditText) activity.findViewById(texts[m])).getText().toString());
        }
        ((EditText) activity.findViewById(R.id.id_modify_chip_text_2)).setText("2500");
        click(R.id.id_modify_chip_btn_2);
        // 2500 is shown as 2K, the thousands with the remainder dropped, and saved as chipValue2.
        assertEquals("2K", ((Button) activity.findViewById(R.id.id_modify_chip_2)).getText().toString());
        assertEquals(2500, activity.chipPrefs.getInt("chipValue2", 0));
        pause(300);
        // After the pause the board's own chip 2 and gameFragment.chipValues[1] follow the new
        // value.
        assertEquals("2K", ((Button) activity.findViewById(R.id.id_btn_chip_2)).getText().toString());
        assertEquals(2500, activity.gameFragment.chipValues[1]);

        Switch skip = (Switch) activity.findViewById(R.id.id_skip_switch_2);
        assertFalse(skip.isChecked());
        // Turning the switch on saves skipRegionPage at once.
        skip.performClick();
        assertTrue(activity.skipRegionPrefs.getBoolean("skipRegionPage", false));
        back();
        // Back on the board, choosing chip 2 makes 2500 the selected value.
        click(R.id.id_btn_chip_2);
        assertEquals(2500, activity.gameFragment.chipValue);
    }

    @Test
    public void tutorialPagesShowSideBySide() throws Exception {
        openLogin();
        menu(R.id.id_menu_action_tutorial);
        LinearLayout pages = list(R.id.id_tutorial_imgage_views);
        assertTrue(pages.isShown());
        // Pages sit in one horizontal row, each as wide as the screen.
        assertEquals(LinearLayout.HORIZONTAL, pages.getOrientation());
        assertEquals(16, pages.getChildCount());
        for (int i = 0; i < 16; i++) {
            ImageView page = (ImageView) pages.getChildAt(i);
            assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
            assertEquals(activity.screenWidth, page.getLayoutParams().width);
        }
        // each page its own picture (the two menu steps included)
        assertEquals(16, IntStream.of(this.<FragmentActionTutorial>page().imageIds).distinct().count());
    }

    @Test
    public void backArrowClosesTheMenuPage() throws Exception {
        openLogin();
        menu(R.id.id_menu_action_tutorial);
        assertTrue(activity.actionToolbar.isShown());
        assertFalse(activity.mainToolbar.isShown());
        back();
        // The back arrow removes the action menu container, so the lookup finds nothing.
        assertNull(activity.findViewById(R.id.id_action_menu_content));
        assertTrue(activity.mainToolbar.isShown());
        assertFalse(activity.actionToolbar.isShown());
        assertTrue(shown(R.id.id_btnLogin));
        // A second pick must work after the first page was closed.
        menu(R.id.id_menu_action_chip_modify);   // the menu opens again
        assertTrue(shown(R.id.id_modify_chip_btn_1));
    }

    // ---- rules the pages rest on ----

    /** The page MainActivity put in the action menu. */
    @SuppressWarnings("unchecked")
    private <T> T page() {
        // An unchecked cast to the caller's type; a wrong type fails only where the result is
        // used.
        return (T) activity.fragmentManager.findFragmentById(R.id.id_action_menu_content);
    }

    @Test
    public void historyIsSortedNewestFirstAndWinLossColoured() throws Exception {
        openLogin();
        menu(R.id.id_menu_action_list_history_bet);
        FragmentActionListHistoryBet history = page();
        String row = "{\"BetId\":\"%s\",\"RegionName\":\"北京\",\"GameId\":\"1\",\"BetSlip\":\"大\","
                + "\"WinLoss\":\"0\",\"Jackpot\":\"0\",\"PayoutTime\":\"t\"}";
        // BetIds come in as 7, 12, 3 and must show as 12, 7, 3.
        history.parseBets("{\"list\":[" + String.format(row, "0000000007") + "," + String.format(row, "0000000012")
                + "," + String.format(row, "0000000003") + "],\"totalStake\":\"30\",\"totalWinLoss\":\"-5.50\"}");
        history.showHistory();
        LinearLayout rows = list(R.id.id_list_history_bet_container);
        assertEquals("0000000012", text(rows.getChildAt(0), 0));
        assertEquals("0000000007", text(rows.getChildAt(1), 0));
        assertEquals("0000000003", text(rows.getChildAt(2), 0));
        TextView winLoss = (TextView) activity.findViewById(R.id.id_list_history_bet_winloss);
        assertEquals("-5.50", winLoss.getText().toString());
        // A negative total of -5.50 is shown as sent, in red.
        assertEquals(Color.RED, winLoss.getCurrentTextColor());
        for (String total : new String[] {"0.00", "12.00"}) {
            // Zero and a gain both show in blue.
            history.parseBets("{\"list\":[],\"totalStake\":\"0\",\"totalWinLoss\":\"" + total + "\"}");
            history.showHistory();
            assertEquals(Color.BLUE, winLoss.getCurrentTextColor());
        }
    }

    @Test
    public void resultTypeTextNamesEachDigitsOption() throws Exception {
        openLogin();
        menu(R.id.id_menu_action_list_result);   // no login: the page fetches nothing
        FragmentActionListResult results = page();
        String balls = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,80";
        String row = "{\"RegionName\":\"北京\",\"GameId\":\"7\",\"ResultType\":\"%s\",\"ResultSum\":\"%s\","
                + "\"Result\":\"" + balls + "\",\"ResultDate\":\"d\"}";
        // Each ResultType digit picks an option of its place by index: 00000 gives the first of
        // each, and 21204 gives third, second, third, first and fifth; the sum comes from
        // ResultSum, not from the balls.
        results.renderResults("[" + String.format(row, "00000", "950") + "," + String.format(row, "11012", "810")
                + "," + String.format(row, "21204", "600") + "]");
        LinearLayout rows = list(R.id.id_action_list_result_container);
        // Three results of three rows each.
        assertEquals(9, rows.getChildCount());
        assertEquals("大单奇上金950", text(rows.getChildAt(0), 1));
        assertEquals("810双奇中水810", text(rows.getChildAt(3), 1));
        assertEquals("小双偶上土600", text(rows.getChildAt(6), 1));
        // Row 2 is the first result's second ball row, so column 9 holds its 20th ball.
        ImageView last = (ImageView) ((ViewGroup) rows.getChildAt(2)).getChildAt(9);
        assertEquals(80, ballNumber(shadowOf(last.getDrawable()).getCreatedFromResId()));
    }

    @Test
    public void chipValuesOutsideOneTo99999AreRefused() throws Exception {
        openLogin();
        menu(R.id.id_menu_action_chip_modify);
        FragmentActionChipModify chips = page();
        Button label = (Button) activity.findViewById(R.id.id_modify_chip_1);
        String before = label.getText().toString();

        // 100000 is one over the top of the range: the toast shows, nothing is saved and the label
        // keeps its text.
        chips.setChipValue(0, "chipValue1", "100000");
        assertEquals("请输入范围1至99999的整数！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.chipPrefs.contains("chipValue1"));
        assertEquals(before, label.getText().toString());
        // The listener on its own also refuses 0 and saves nothing.
        assertFalse(chips.listener.saveChipValue("chipValue1", 0));
        assertFalse(activity.chipPrefs.contains("chipValue1"));

        // The reset lets the final check prove that values inside the range give no toast.
        ShadowToast.reset();
        chips.setChipValue(0, "chipValue1", "99999");
        assertEquals(99999, activity.chipPrefs.getInt("chipValue1", 0));
        // 99999 shows as 99K, as the remainder is dropped, while 999 stays whole.
        assertEquals("99K", label.getText().toString());
        chips.setChipValue(0, "chipValue1", "999");
        assertEquals("999", label.getText().toString());
        chips.setChipValue(0, "chipValue1", "1");
        assertEquals(1, activity.chipPrefs.getInt("chipValue1", 0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
