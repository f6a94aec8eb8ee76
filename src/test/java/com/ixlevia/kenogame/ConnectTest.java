package com.ixlevia.kenogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connecting, the region page, the lobby's news and the kick-out: from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends Harness {
    static final int[] BOXES = {R.id.id_regionBox_1, R.id.id_regionBox_2, R.id.id_regionBox_3, R.id.id_regionBox_4,
            R.id.id_regionBox_5, R.id.id_regionBox_6, R.id.id_regionBox_7};
    static final int[] ROADMAPS = {R.id.id_regionBoxRoadMap_1, R.id.id_regionBoxRoadMap_2, R.id.id_regionBoxRoadMap_3,
            R.id.id_regionBoxRoadMap_4, R.id.id_regionBoxRoadMap_5, R.id.id_regionBoxRoadMap_6, R.id.id_regionBoxRoadMap_7};
    static final List<Integer> BIG_SMALL = Arrays.asList(R.mipmap.roadmap_big, R.mipmap.roadmap_810, R.mipmap.roadmap_small);
    static final List<Integer> ELEMENTS = Arrays.asList(R.mipmap.roadmap_gold, R.mipmap.roadmap_wood,
            R.mipmap.roadmap_water, R.mipmap.roadmap_fire, R.mipmap.roadmap_earth);
    static final String DUP_MESSAGE = "\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u53e6\u4e00\u5730\u70b9\u767b\u5f55";
    static final String NET_MESSAGE = "\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\uff01";

    /** Logs in, picks the first stake and waits for the region page (its mask may still be up). */
    private void connect() throws Exception {
        loginToStakes().getChildAt(0).performClick();
        waitFor(() -> activity.screenState.equals("inRegions") && shown(R.id.id_regionBox_7), 30000);
    }


    private ImageView cell(int region, int column, int row) {
        LinearLayout box = (LinearLayout) activity.findViewById(ROADMAPS[region]);
        return (ImageView) ((FrameLayout) ((LinearLayout) box.getChildAt(column)).getChildAt(row)).getChildAt(0);
    }

    /** Every column of the region's roadmap holds a run of one icon of the set, next runs differ. */
    private void assertRoadmap(int region, List<Integer> icons) {
        for (int column = 0; column < 10; column++) {
            int icon = res(cell(region, column, 0).getDrawable());
            assertTrue("region " + (region + 1) + " column " + column, icons.contains(icon));
            if (column > 0) {
                assertNotEquals(icon, res(cell(region, column - 1, 0).getDrawable()));
            }
        }
    }

    private Button betType(int region, int which) {
        return (Button) ((LinearLayout) activity.findViewById(BOXES[region])).getChildAt(which + 1);
    }

    /** The stake connects to the lobby, then the Keno server, and the region page opens. */
    @Test
    public void stakeConnectsLobbyThenKenoAndOpensRegionPage() throws Exception {
        LinearLayout stakes = loginToStakes();
        ((TextView) activity.findViewById(R.id.id_player_balance)).setText("");
        ((TextView) activity.findViewById(R.id.id_player_gobal_jackpot)).setText("");
        stakes.getChildAt(0).performClick();
        waitFor(() -> activity.screenState.equals("inRegions") && shown(R.id.id_regionBox_7), 30000);
        assertEquals(String.valueOf(server.kenoPort()), activity.socketClient.findPort("KENO"));
        assertNotNull(activity.gameSocket);
        assertEquals("10,000.00", text(R.id.id_player_balance));
        assertEquals("88,888.00", text(R.id.id_player_gobal_jackpot));
    }

    /** The region page: roadmaps, bet types, the mask, the skip switch and a region box; the next login skips the page. */
    @Test
    public void regionPageDrawsRoadmapsAndOpensTheChosenRegion() throws Exception {
        connect();
        assertTrue(shown(R.id.id_progress_mask_cover));
        waitFor(() -> !shown(R.id.id_progress_mask_cover), 20000);
        for (int r = 0; r < 7; r++) {
            assertRoadmap(r, BIG_SMALL);
        }

        betType(1, 2).performClick();
        assertRoadmap(1, ELEMENTS);
        assertEquals(R.drawable.draw9patch_btn_selected, res(betType(1, 2).getBackground()));
        assertEquals(Color.LTGRAY, betType(1, 2).getCurrentTextColor());
        assertEquals(R.drawable.draw9patch_btn, res(betType(1, 0).getBackground()));
        assertEquals(Color.BLACK, betType(1, 0).getCurrentTextColor());
        assertRoadmap(0, BIG_SMALL);

        activity.findViewById(R.id.id_skip_switch).performClick();
        assertTrue(activity.skipRegionPrefs.getBoolean("skipRegionPage", false));

        // Each title, roadmap box and custom button names its own board.
        RegionListener handler = activity.regionsFragment.callback;
        List<Integer> chosen = new ArrayList<>();
        activity.regionsFragment.callback = new RegionListener() {
            public void onRegionSelected(int layoutId) {
                chosen.add(layoutId);
            }

            public void onSkipChanged(Boolean skip) {
            }
        };
        for (int r = 0; r < 7; r++) {
            ((LinearLayout) activity.findViewById(BOXES[r])).getChildAt(0).performClick();
            activity.findViewById(ROADMAPS[r]).performClick();
        }
        click(R.id.id_redion_page_custom_btn_888);
        click(R.id.id_redion_page_custom_btn_999);
        assertEquals(Arrays.asList(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 888, 999), chosen);
        activity.regionsFragment.callback = handler;

        click(ROADMAPS[2]);
        waitFor(() -> shown(R.id.id_standard_region_name), 10000);
        assertEquals("inGame", activity.screenState);
        assertEquals(AppConstants.regionNames[2], text(R.id.id_standard_region_name));
        assertEquals(3, activity.defaultRegionPrefs.getInt("defaultLayoutRegionId", 6));

        // The next login goes past the region page straight to region 3.
        MainActivity first = activity;
        loginToStakes().getChildAt(0).performClick();
        waitFor(() -> shown(R.id.id_standard_region_name), 30000);
        assertEquals("inGame", activity.screenState);
        assertEquals(AppConstants.regionNames[2], text(R.id.id_standard_region_name));
        assertFalse(activity.regionsFragment.isAdded());
        assertTrue(first != activity);
    }

    /** 888 opens the custom boards and is saved as the default. */
    @Test
    public void customButtonOpensCustomBoards() throws Exception {
        connect();
        waitFor(() -> !shown(R.id.id_progress_mask_cover), 20000);
        click(R.id.id_redion_page_custom_btn_888);
        waitFor(() -> shown(R.id.id_custom_header_A), 10000);
        assertEquals("inGame", activity.screenState);
        assertTrue(shown(R.id.id_custom_header_D));
        assertFalse(shown(R.id.id_standard_region_name));
        assertEquals(888, activity.defaultRegionPrefs.getInt("defaultLayoutRegionId", 6));
    }

    /** A DUPUSER from the lobby gives the bye page with the duplicate-login message. */
    @Test
    public void duplicateLoginShowsByePage() throws Exception {
        connect();
        server.sendDupUser();
        waitFor(() -> shown(R.id.id_dis_message), 10000);
        pause(500);
        assertTrue(text(R.id.id_dis_message).startsWith(DUP_MESSAGE));
        assertFalse(shown(R.id.id_regionBox_1));
        // Exit ends the app (System.exit in ExitClickListener), so it is followed, not run.
        assertTrue(shadowOf((View) activity.findViewById(R.id.id_exit_btn)).getOnClickListener() instanceof ExitClickListener);
    }

    /** A DIS while in the game gives the bye page with the network message. */
    @Test
    public void lostConnectionInGameShowsByePage() throws Exception {
        connect();
        waitFor(() -> !shown(R.id.id_progress_mask_cover), 20000);
        click(ROADMAPS[0]);
        waitFor(() -> shown(R.id.id_standard_region_name), 10000);
        server.dropClients();
        waitFor(() -> shown(R.id.id_dis_message), 10000);
        pause(500);
        assertEquals(NET_MESSAGE, text(R.id.id_dis_message));
        assertFalse(shown(R.id.id_standard_region_name));
    }
}
