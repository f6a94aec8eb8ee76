package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Settings;

/**
 * The draws, in a class (and JVM) of its own: the app's draws and ball animations go on after
 * the test.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawTest extends Harness {
    private final int roundSeconds = Settings.roundSeconds;
    private final int drawSeconds = Settings.drawSeconds;

    /** Region 6 draws soon after the game opens. */
    @Before
    @Override
    public void startServer() {
        Settings.roundSeconds = 25;   // region 6 first closes 40 s after the start
        Settings.drawSeconds = 2;
        super.startServer();
    }

    @After
    public void restoreSettings() {
        Settings.roundSeconds = roundSeconds;
        Settings.drawSeconds = drawSeconds;
    }

    @Test
    public void drawMasksAnimatesSettlesWinsJackpotAndDays() throws Exception {
        openGame(R.id.id_regionBoxRoadMap_6);
        waitFor(this::boardOpen, 60000);
        click(R.id.id_btn_chip_1);
        click(R.id.id_gameitem_2_0);
        click(R.id.id_gameitem_2_1);   // odd and even: one of them wins
        click(R.id.id_btn_ok);
        waitFor(() -> "投注成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        server.forceJackpot();
        String before = text(R.id.id_standard_next_issue);

        // the countdown ticks each second, then the board is masked for the draw
        int first = clock();
        pause(1500);
        assertTrue(clock() < first);
        waitFor(() -> shown(R.id.id_standard_mask), 60000);
        assertEquals("正在等待开奖，请等候...", text(R.id.id_standard_mask_text_view));

        // the result: the balls roll in under the drawing mask
        waitFor(() -> text(R.id.id_standard_mask_text_view).equals("开奖中..."), 15000);
        assertEquals("正在开彩", text(R.id.standard_result_title));
        assertEquals("0", text(R.id.id_standard_clock));
        waitFor(() -> Arrays.stream(standardBalls()).allMatch(b -> b > 0), 15000);
        int[] balls = standardBalls();
        int sum = Arrays.stream(balls).sum();

        // after it: result board, roadmap, the next round open, the win, then the jackpot
        waitFor(() -> !shown(R.id.id_standard_mask), 15000);
        assertEquals(before, text(R.id.id_standard_last_issue));
        assertEquals(String.valueOf(sum), text(R.id.id_standard_last_result_sum));
        assertEquals(Long.parseLong(before.substring(3)) + 1, Long.parseLong(text(R.id.id_standard_next_issue).substring(3)));
        click(R.id.id_standard_roadmap_btn_2);
        assertEquals(sum % 2 == 1 ? R.mipmap.roadmap_odd : R.mipmap.roadmap_even, roadmapImage(9));
        waitFor(() -> ShadowToast.showedToast("恭喜你赢得：19.50"), 5000);
        waitFor(() -> ShadowToast.showedToast("恭喜你赢得：环球Jacktop！"), 8000);
        String balance = String.format(java.util.Locale.ROOT, "%.2f", server.balance());
        assertTrue(balance, server.balance() > 88888);
        waitFor(() -> activity.balanceText.getText().toString().replace(",", "").equals(balance), 5000);

        // day end masks the region, day start opens it again
        server.setDayOpen(6, false);
        waitFor(() -> shown(R.id.id_standard_mask) && text(R.id.id_standard_mask_text_view).equals("非服务时间"), 5000);
        server.setDayOpen(6, true);
        waitFor(() -> !shown(R.id.id_standard_mask), 5000);
    }
}
