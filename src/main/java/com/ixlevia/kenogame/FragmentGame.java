/*
 * Drives a betting screen for seven draw regions, each draw showing up to 20 of 80 numbered balls,
 * as either one standard board for currentRegion or up to four custom rows A–D bound to a region
 * and game type restored from SharedPreferences. Outside code feeds it through dispatchEvent,
 * sendMessageToHandler and the callback from setCallback, and most screen work is posted as
 * numbered Messages to messageHandler. Per-region state sits in static arrays indexed 1–7, read by
 * updateMask, updateResultBoard and updateBetChips. setCallback must precede onCreateView, which
 * sizes views from the screen height before onActivityCreated builds the board through
 * setRegionMode.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are static, so views and per-region state are shared by every instance of the
 * fragment and are overwritten each time a board is built. Region-indexed arrays have eight slots
 * so a region id 1–7 can be used directly as an index, with slot 0 left unused.
 */
@SuppressWarnings("deprecation")
public class FragmentGame extends Fragment {

    // Meta Data
    static int currentRegion;// 目前顯示的地區

    /**
     * Index into standardRoadmapButtons that updateRoadmapButtons highlights in standard mode, so
     * it must stay within 0–4.
     */
    static int selectedStandardTab; // 目前標準盤面選的是哪個路單按鈕

    /**
     * Region whose roadmap updateRoadmapButtons draws in custom mode; together with
     * customRoadmapGame it indexes roadmapData, and a value of 0 makes that method clear the grid
     * instead.
     */
    static int customRoadmapRegion; // 自定義選的路單區域

    /**
     * While this is above 0, updateRoadmapButtons also marks customRoadmapButton as selected, so
     * that button must already be set by then.
     */
    static int customRoadmapGame;   // 自定義路單賠法

    static Button customRoadmapButton;  // 自定義路單按鈕

    /**
     * placeBet sends this amount with every tap on a grid; while it is 0 the tap only shows a
     * toast and no bet is added.
     */
    static int chipValue;   // 目前選的籌碼面額

    /**
     * Mode code of 888 or more kept by setRegionMode; showCustomArea uses it as the prefix of each
     * row's preference keys, so code 888 reads "888A_region" and "888A_game" for row A.
     */
    static int modeRegion; // 自定義模式的代碼

    /**
     * Game id whose roadmap the standard board shows; updateRoadmapButtons uses it for both the
     * second level of roadmapData and the row of roadmapImageIds.
     */
    static int selectedStandardGame = 1; // 標準盤面路單使用的賠法

    /**
     * Written by updateResultBoard for one region at a time. Slots 1–5 hold one analysis digit
     * each, slot 7 holds a grid index from mapBigSmallOddEven, and slots 0 and 6 are empty.
     * highlightResultGrids reads it right after, so it only reflects the region processed last.
     */
    private String[] resultGridByGame = new String[8]; // 開獎結果對應的賠率格子

    /**
     * Filled by saveRoadmap, which writes the run that starts with the first record into row 9 and
     * each later run one row lower. Entries stay null until data arrives for that region and game.
     */
    private String[][][][] roadmapData = new String[8][8][10][2]; // [地區][賠法][路單列][0:結果, 1:連續次數]

    /**
     * Pending win amount per region, as text. An empty string means nothing to announce, which
     * handleRegionClose checks before sending the win message.
     */
    String[] winResults = {"", "", "", "", "", "", "", ""}; // 中獎金額

    /**
     * Set by the displayWinJackpot event and cleared by showWinMessage, so the jackpot toast only
     * appears after the next win message, whichever region it belongs to.
     */
    private Boolean pendingJackpot = false; // 環球Jackpot 待顯示

    //--------------------------- UI objects ---------------------------//
    static GameViewCallbacks callback; // Callback object

    /**
     * Used by showWinMessage to format the pending win amount for its toast.
     */
    private NumberFormatter formatter = new NumberFormatter();

    // 自定義區下注區塊 ViewA
    private static LinearLayout headerA;

    /**
     * Collapsed to height 0 by resetRegionLayout and given expandedParams, one cellSize tall, by
     * showRegionLayout; the bodies of rows B–D follow the same rule.
     */
    private static FrameLayout bodyA;

    /**
     * Hidden while a new region and game wait for OK, and shown again by updateRegionVisibility or
     * showRegionLayout once a game is confirmed for the row.
     */
    private static LinearLayout groupInfoA;

    private static TextView resultTitleA;

    private static TextView resultChiA;

    private static TextView resultSumA;

    /**
     * Written from the stored result by updateResultBoard and, when the row enters drawing, copied
     * from nextIssueA by updateResultTitle.
     */
    private static TextView lastIssueA;

    private static TextView nextIssueA;

    /**
     * Shows the seconds passed in by updateCountDown and is set to "0" by handleRegionOpen when
     * this row's region starts a draw.
     */
    private static TextView clockA;

    private static Button closeButtonA;

    private static Button okButtonA;

    // 自定義區下注區塊 ViewB
    private static LinearLayout headerB;

    private static FrameLayout bodyB;

    private static LinearLayout groupInfoB;

    private static TextView resultTitleB;

    private static TextView resultChiB;

    private static TextView resultSumB;

    private static TextView lastIssueB;

    private static TextView nextIssueB;

    private static TextView clockB;

    private static Button closeButtonB;

    private static Button okButtonB;

    // 自定義區下注區塊 ViewC
    private static LinearLayout headerC;

    private static FrameLayout bodyC;

    private static LinearLayout groupInfoC;

    private static TextView resultTitleC;

    private static TextView resultChiC;

    private static TextView resultSumC;

    private static TextView lastIssueC;

    private static TextView nextIssueC;

    private static TextView clockC;

    private static Button closeButtonC;

    private static Button okButtonC;

    // 自定義區下注區塊 ViewD
    private static LinearLayout headerD;

    private static FrameLayout bodyD;

    private static LinearLayout groupInfoD;

    private static TextView resultTitleD;

    private static TextView resultChiD;

    private static TextView resultSumD;

    private static TextView lastIssueD;

    private static TextView nextIssueD;

    private static TextView clockD;

    private static Button closeButtonD;

    private static Button okButtonD;

    // 自定義區賠法格子的容器
    private static LinearLayout gameItemGroupA;

    /**
     * Like the A container, each group holds at most one inflated grid layout; the update methods
     * read getChildAt(0) as the list of grids and treat null as a row with no game.
     */
    private static LinearLayout gameItemGroupB;

    private static LinearLayout gameItemGroupC;

    private static LinearLayout gameItemGroupD;

    // 選地區
    private static ArrayAdapter regionAdapterA;

    /**
     * The region and game adapters are built once in onCreate and attached to new spinners every
     * time showCustomArea inflates the rows.
     */
    private static ArrayAdapter regionAdapterB;

    private static ArrayAdapter regionAdapterC;

    private static ArrayAdapter regionAdapterD;

    // 選賠法
    private static ArrayAdapter gameAdapterA;

    private static ArrayAdapter gameAdapterB;

    private static ArrayAdapter gameAdapterC;

    private static ArrayAdapter gameAdapterD;

    // 動畫球群
    private static LinearLayout ballsAreaA;

    /**
     * Hidden by resetRegionLayout and shown by showRegionLayout, so a row with no game has no ball
     * slots on screen.
     */
    private static LinearLayout ballsAreaB;

    private static LinearLayout ballsAreaC;

    private static LinearLayout ballsAreaD;

    // 自定義區路單按鈕
    static Button roadmapButtonA;

    /**
     * Shows the row's region name after showRegionLayout and the plain label "2" after
     * resetRegionLayout; rows A, C and D use "1", "3" and "4".
     */
    static Button roadmapButtonB;

    static Button roadmapButtonC;

    static Button roadmapButtonD;

    // 標準局資訊面板
    private static TextView standardClock;

    private static TextView standardNextIssue;

    private static TextView standardResultTitle;

    private static TextView standardLastIssue;

    private static TextView standardLastChi;

    private static TextView standardLastSum;

    private static TextView standardRegionName;

    private static LinearLayout standardRegionBg;

    // 下注區資料面板
    private static TextView totalBetText;

    // 4個籌碼按鈕
    static Button chipButton1;

    /**
     * Labels and text sizes of all four chip buttons come from updateChipValues.
     */
    static Button chipButton2;

    static Button chipButton3;

    static Button chipButton4;

    // OK 和 TRASH按鈕
    private static Button okButton;

    private static Button trashButton;

    // 下注區遮罩
    private static RelativeLayout[] rowMasks = new RelativeLayout[4];

    /**
     * The only mask used while customMode is false; updateMask picks it instead of rowMasks then.
     */
    private static RelativeLayout standardMask;

    /**
     * Texts of the four custom masks, indexed like rowMasks by the "row" value 0–3 that
     * sendMaskUpdate puts in each bundle.
     */
    private static TextView[] rowMaskTexts = new TextView[4];

    private static TextView standardMaskText;

    /**
     * Keyed by Integer game id; showStandardArea puts ids 1–5 and 7, each mapped to that game's
     * grids in grid order, so grid j of game g goes with the bet key "g_j".
     */
    private static Map gameItemGrids = new HashMap<>(); // 標準局每個賠法的格子

    /**
     * For each region 1–7, maps a "game_grid" key such as "3_1" to the amount bet there; region 0
     * stays null. initBetMaps seeds every code with 0 and updateBetTotals overwrites them.
     */
    private static Map[] betAmountsByRegion = new Map[8]; // 每格的下注金額

    /**
     * Same keys as betAmountsByRegion. 1 draws the chip at dimAlpha, 2 draws it opaque, and any other
     * value hides it.
     */
    private static Map[] chipStatesByRegion = new Map[8]; // 每格籌碼的透明狀態

    /**
     * Per region, the last result stored by storeIssueResult under the keys currentIssue,
     * ballsStr, analysisResultStr, sum and bigSmallOddEven. It stays null until the first result
     * for that region, so handleRegionOpen and updateResultBoard need a result stored first;
     * showLastBalls checks for null itself.
     */
    private static Map[] analysisByRegion = new Map[8]; // 各地區的開獎結果

    /**
     * Set per region by the isDayStart event. Any value other than "true" makes updateMask show
     * statusMessages[0] and cancel that region's countdown timer.
     */
    private static String[] issueStatus = {"", "false", "false", "false", "false", "false", "false", "false"}; // 期號狀態, 0不用看

    /**
     * Set to "true" by markBetStopped and back to "false" when handleRegionOpen starts a draw;
     * while it is "true" and the countdown is still running, updateMask keeps the board masked.
     */
    private static String[] betStatus = {"", "false", "false", "false", "false", "false", "false", "false"}; // 停止下注狀態, 0不用看

    /**
     * "true" from handleRegionOpen onward. While it is set, countdown updates and sendResultBoardUpdate
     * are ignored for that region.
     */
    static String[] drawStatus = {"", "false", "false", "false", "false", "false", "false", "false"}; // 開獎狀態, 0不用看

    /**
     * Last countdown per region as text, written by updateCountDown only while the region is not
     * drawing and parsed to an int by updateMask, so each entry must stay numeric.
     */
    private static String[] countDownSeconds = {"", "0", "0", "0", "0", "0", "0", "0"}; // 倒數秒數, 0不用看

    /**
     * Next bet id per region from the updateBetId event; updateResultBoard reads its length, so it
     * must be set before a result board is drawn for that region.
     */
    private static String[] betIds = new String[8];

    // 各球圖片
    int[] ballImageIds = {
            R.mipmap.ball_1_005,
            R.mipmap.ball_2_005,
            R.mipmap.ball_3_005,
            R.mipmap.ball_4_005,
            R.mipmap.ball_5_005,
            R.mipmap.ball_6_005,
            R.mipmap.ball_7_005,
            R.mipmap.ball_8_005,
            R.mipmap.ball_9_005,
            R.mipmap.ball_10_005,
            R.mipmap.ball_11_005,
            R.mipmap.ball_12_005,
            R.mipmap.ball_13_005,
            R.mipmap.ball_14_005,
            R.mipmap.ball_15_005,
            R.mipmap.ball_16_005,
            R.mipmap.ball_17_005,
            R.mipmap.ball_18_005,
            R.mipmap.ball_19_005,
            R.mipmap.ball_20_005,
            R.mipmap.ball_21_005,
            R.mipmap.ball_22_005,
            R.mipmap.ball_23_005,
            R.mipmap.ball_24_005,
            R.mipmap.ball_25_005,
            R.mipmap.ball_26_005,
            R.mipmap.ball_27_005,
            R.mipmap.ball_28_005,
            R.mipmap.ball_29_005,
            R.mipmap.ball_30_005,
            R.mipmap.ball_31_005,
            R.mipmap.ball_32_005,
            R.mipmap.ball_33_005,
            R.mipmap.ball_34_005,
            R.mipmap.ball_35_005,
            R.mipmap.ball_36_005,
            R.mipmap.ball_37_005,
            R.mipmap.ball_38_005,
            R.mipmap.ball_39_005,
            R.mipmap.ball_40_005,
            R.mipmap.ball_41_005,
            R.mipmap.ball_42_005,
            R.mipmap.ball_43_005,
            R.mipmap.ball_44_005,
            R.mipmap.ball_45_005,
            R.mipmap.ball_46_005,
            R.mipmap.ball_47_005,
            R.mipmap.ball_48_005,
            R.mipmap.ball_49_005,
            R.mipmap.ball_50_005,
            R.mipmap.ball_51_005,
            R.mipmap.ball_52_005,
            R.mipmap.ball_53_005,
            R.mipmap.ball_54_005,
            R.mipmap.ball_55_005,
            R.mipmap.ball_56_005,
            R.mipmap.ball_57_005,
            R.mipmap.ball_58_005,
            R.mipmap.ball_59_005,
            R.mipmap.ball_60_005,
            R.mipmap.ball_61_005,
            R.mipmap.ball_62_005,
            R.mipmap.ball_63_005,
            R.mipmap.ball_64_005,
            R.mipmap.ball_65_005,
            R.mipmap.ball_66_005,
            R.mipmap.ball_67_005,
            R.mipmap.ball_68_005,
            R.mipmap.ball_69_005,
            R.mipmap.ball_70_005,
            R.mipmap.ball_71_005,
            R.mipmap.ball_72_005,
            R.mipmap.ball_73_005,
            R.mipmap.ball_74_005,
            R.mipmap.ball_75_005,
            R.mipmap.ball_76_005,
            R.mipmap.ball_77_005,
            R.mipmap.ball_78_005,
            R.mipmap.ball_79_005,
            R.mipmap.ball_80_005,
    };

    // 路單格子圖片
    int[][] roadmapImageIds = new int[][]{
            {
                    R.mipmap.roadmap_more_0, R.mipmap.roadmap_more_1,   R.mipmap.roadmap_more_2,
                    R.mipmap.roadmap_more_3, R.mipmap.roadmap_more_4,   R.mipmap.roadmap_more_5,
                    R.mipmap.roadmap_more_6, R.mipmap.roadmap_more_7,   R.mipmap.roadmap_more_8,
                    R.mipmap.roadmap_more_9, R.mipmap.roadmap_more_10,  R.mipmap.roadmap_more_11,
                    R.mipmap.roadmap_more_12, R.mipmap.roadmap_more_13, R.mipmap.roadmap_more_14,
                    R.mipmap.roadmap_more_15, R.mipmap.roadmap_more_16, R.mipmap.roadmap_more_17,
                    R.mipmap.roadmap_more_18, R.mipmap.roadmap_more_19, R.mipmap.roadmap_more_20,
                    R.mipmap.roadmap_more_21, R.mipmap.roadmap_more_22, R.mipmap.roadmap_more_23,
                    R.mipmap.roadmap_more_24, R.mipmap.roadmap_more_25, R.mipmap.roadmap_more_26,
                    R.mipmap.roadmap_more_27, R.mipmap.roadmap_more_28, R.mipmap.roadmap_more_29
            },
            {
                    R.mipmap.roadmap_big,   R.mipmap.roadmap_810,   R.mipmap.roadmap_small
            },
            {
                    R.mipmap.roadmap_odd,   R.mipmap.roadmap_even
            },
            {
                    R.mipmap.roadmap_odds,  R.mipmap.roadmap_tie,   R.mipmap.roadmap_evens
            },
            {
                    R.mipmap.roadmap_up,    R.mipmap.roadmap_middle,    R.mipmap.roadmap_down
            },
            {
                    R.mipmap.roadmap_gold,  R.mipmap.roadmap_wood,  R.mipmap.roadmap_water,
                    R.mipmap.roadmap_fire,   R.mipmap.roadmap_earth
            },
            {

            },
            {
                    R.mipmap.roadmap_bigodd,     R.mipmap.roadmap_smallodd,  R.mipmap.roadmap_bigeven,
                    R.mipmap.roadmap_smalleven,  R.mipmap.roadmap_810
            },
    };

    // 自定義區各列的賠率格子
    private static ArrayList<RelativeLayout> regionItemsA = new ArrayList<>();

    /**
     * Refilled by showRegionLayout with row B's grids in layout order, the same order whose index
     * each grid's click listener receives.
     */
    private static ArrayList<RelativeLayout> regionItemsB = new ArrayList<>();

    private static ArrayList<RelativeLayout> regionItemsC = new ArrayList<>();

    private static ArrayList<RelativeLayout> regionItemsD = new ArrayList<>();

    /**
     * Ball slots of row A in draw order: even indexes come from the top row and odd ones from the
     * bottom, so animateBalls fills both rows left to right in step.
     */
    private static ImageView[] regionBallsA = new ImageView[20];

    private static ImageView[] regionBallsB = new ImageView[20];

    private static ImageView[] regionBallsC = new ImageView[20];

    private static ImageView[] regionBallsD = new ImageView[20];

    /**
     * Five tab buttons of the standard board; showStandardArea binds each to a game id and
     * updateRoadmapButtons highlights the one at selectedStandardTab.
     */
    private static Button[] standardRoadmapButtons = new Button[5];

    /**
     * Standard ball slots in the same interleaved draw order as regionBallsA, used by animateBalls
     * and clearBallImages.
     */
    private static ImageView[] ballsAll = new ImageView[20];

    /**
     * The same standard ImageViews as ballsAll but in row order, 0–9 top and 10–19 bottom;
     * setBallImage and showLastBalls write through this array.
     */
    private static ImageView[] standardBalls = new ImageView[20];

    /**
     * Row-order view of row A's ball slots, 0–9 top and 10–19 bottom, used by setBallImage; it
     * holds the same ImageViews as regionBallsA in a different order.
     */
    private static ImageView[] gridBallsA = new ImageView[20];

    private static ImageView[] gridBallsB = new ImageView[20];

    private static ImageView[] gridBallsC = new ImageView[20];

    private static ImageView[] gridBallsD = new ImageView[20];

    /**
     * Ten roadmap rows of six cells each, found once in onCreateView and reused across every board
     * rebuild.
     */
    private static ImageView[][] roadmapGridViews = new ImageView[10][6];

    // 畫面上的主要布局
    private static LinearLayout rootLayout, bettingArea, roadmapButtonsArea, heightAdjustLayout, roadmapGridsArea;

    /**
     * Set in onActivityCreated just before setRegionMode, which inflates every board through it.
     */
    private static LayoutInflater layoutInflater;

    // 全部的 view size 都根據這裡的寬高調整
    private static int screenWidth = 0;

    /**
     * Set by setCallback; onCreateView derives cellSize from it, so it must be set before the view
     * is created or every size comes out as 0.
     */
    private static int screenHeight = 0;

    /**
     * Height unit of the board, a ninth of screenHeight; row heights, text sizes, ball and chip
     * sizes are all fractions of it.
     */
    private static int cellSize = 0;

    /**
     * Height of one roadmap row, a third of cellSize; the roadmap area is six of these tall.
     */
    private static int roadmapRowHeight = 0;

    /**
     * True while the custom rows are shown. It decides which views every update method writes to
     * and which mask updateMask uses.
     */
    private static Boolean customMode = false;

    /**
     * The four chip denominations parsed by updateChipValues, in chip button order.
     */
    static int[] chipValues = new int[4];

    // 限制狀態的籌碼半透明
    private static float dimAlpha = 0.5f;

    /**
     * One countdown per region; slot 0 is null, so every loop over the timers runs from 1 to 7.
     */
    private CountdownTimer[] regionTimers = new CountdownTimer[]{
            null,
            new CountdownTimer(),
            new CountdownTimer(),
            new CountdownTimer(),
            new CountdownTimer(),
            new CountdownTimer(),
            new CountdownTimer(),
            new CountdownTimer()
    };

    /**
     * One ball worker per region, slot 0 null; handleRegionOpen dispatches showBallsAnimation to
     * the worker of the region being drawn.
     */
    private BallsAnimator[] regionWorkers = new BallsAnimator[]{
            null,
            new BallsAnimator(),
            new BallsAnimator(),
            new BallsAnimator(),
            new BallsAnimator(),
            new BallsAnimator(),
            new BallsAnimator(),
            new BallsAnimator()
    };

    // 開球動畫
    int[] ballAnimIds = {
            R.drawable.ballanim_1,
            R.drawable.ballanim_2,
            R.drawable.ballanim_3,
            R.drawable.ballanim_4,
            R.drawable.ballanim_5,
            R.drawable.ballanim_6,
            R.drawable.ballanim_7,
            R.drawable.ballanim_8,
            R.drawable.ballanim_9,
            R.drawable.ballanim_10,
            R.drawable.ballanim_11,
            R.drawable.ballanim_12,
            R.drawable.ballanim_13,
            R.drawable.ballanim_14,
            R.drawable.ballanim_15,
            R.drawable.ballanim_16,
            R.drawable.ballanim_17,
            R.drawable.ballanim_18,
            R.drawable.ballanim_19,
            R.drawable.ballanim_20,
            R.drawable.ballanim_21,
            R.drawable.ballanim_22,
            R.drawable.ballanim_23,
            R.drawable.ballanim_24,
            R.drawable.ballanim_25,
            R.drawable.ballanim_26,
            R.drawable.ballanim_27,
            R.drawable.ballanim_28,
            R.drawable.ballanim_29,
            R.drawable.ballanim_30,
            R.drawable.ballanim_31,
            R.drawable.ballanim_32,
            R.drawable.ballanim_33,
            R.drawable.ballanim_34,
            R.drawable.ballanim_35,
            R.drawable.ballanim_36,
            R.drawable.ballanim_37,
            R.drawable.ballanim_38,
            R.drawable.ballanim_39,
            R.drawable.ballanim_40,
            R.drawable.ballanim_41,
            R.drawable.ballanim_42,
            R.drawable.ballanim_43,
            R.drawable.ballanim_44,
            R.drawable.ballanim_45,
            R.drawable.ballanim_46,
            R.drawable.ballanim_47,
            R.drawable.ballanim_48,
            R.drawable.ballanim_49,
            R.drawable.ballanim_50,
            R.drawable.ballanim_51,
            R.drawable.ballanim_52,
            R.drawable.ballanim_53,
            R.drawable.ballanim_54,
            R.drawable.ballanim_55,
            R.drawable.ballanim_56,
            R.drawable.ballanim_57,
            R.drawable.ballanim_58,
            R.drawable.ballanim_59,
            R.drawable.ballanim_60,
            R.drawable.ballanim_61,
            R.drawable.ballanim_62,
            R.drawable.ballanim_63,
            R.drawable.ballanim_64,
            R.drawable.ballanim_65,
            R.drawable.ballanim_66,
            R.drawable.ballanim_67,
            R.drawable.ballanim_68,
            R.drawable.ballanim_69,
            R.drawable.ballanim_70,
            R.drawable.ballanim_71,
            R.drawable.ballanim_72,
            R.drawable.ballanim_73,
            R.drawable.ballanim_74,
            R.drawable.ballanim_75,
            R.drawable.ballanim_76,
            R.drawable.ballanim_77,
            R.drawable.ballanim_78,
            R.drawable.ballanim_79,
            R.drawable.ballanim_80
    };

    // String
    String gameState = "";

    /**
     * Cleared at the start of showCustomArea, which schedules EnableStartTask 800 ms later;
     * updateBetChips leaves the custom rows alone until this is true.
     */
    Boolean customRowsReady = false;

    // Handler
    static Handler messageHandler;

    //--------------------------- UI modifiers ---------------------------//

    // Sound
    SoundPool soundPool;

    int clickSoundId;

    private int dingSoundId;

    private int winSoundId;

    // Shared Preferences
    SharedPreferences preferences;

    SharedPreferences.Editor preferencesEditor;

    // Layout parameters
    RelativeLayout.LayoutParams chipIconParams;

    RelativeLayout.LayoutParams centeredParams;

    FrameLayout.LayoutParams ballParams;

    LinearLayout.LayoutParams expandedParams;

    /**
     * Label size in pixels, 0.38 of cellSize, set in onCreateView before any board is built; the
     * other Float sizes below are set there too.
     */
    private static Float gridLabelTextSize;

    private static Float betAmountTextSize;

    private static Float standardClockSize;

    private static Float clockSizeMedium;

    private static Float clockSizeSmall;

    // Menu layouts
    private Spinner regionSpinnerA;

    private Spinner regionSpinnerB;

    private Spinner regionSpinnerC;

    private Spinner regionSpinnerD;

    private Spinner gameSpinnerA;

    private Spinner gameSpinnerB;

    private Spinner gameSpinnerC;

    private Spinner gameSpinnerD;

    /**
     * False while showStandardArea rebuilds the standard grids, so updateBetChips does not read
     * gameItemGrids before the new grids are in it.
     */
    private Boolean standardReady = false;

    /**
     * Until the compensationDone event arrives, mask updates and result boards are skipped. When
     * it arrives, every region is refreshed once.
     */
    Boolean compensationDone = false;

    // 各賠法的格子布局
    int[] customItemLayouts = new int[]{
            0,
            R.layout.custom_gameitem_1,
            R.layout.custom_gameitem_2,
            R.layout.custom_gameitem_3,
            R.layout.custom_gameitem_4,
            R.layout.custom_gameitem_5,
            0,
            R.layout.custom_gameitem_7
    };

    // 標頭背景
    int[] regionBackgrounds = new int[]{
            R.drawable.gradient_region_gray,
            R.drawable.gradient_region_1,
            R.drawable.gradient_region_2,
            R.drawable.gradient_region_3,
            R.drawable.gradient_region_4,
            R.drawable.gradient_region_5,
            R.drawable.gradient_region_6,
            R.drawable.gradient_region_7,
    };

    /**
     * Android needs a public no-argument constructor to recreate a fragment; all setup happens in
     * the lifecycle methods instead.
     */
    public FragmentGame() {
        // Required empty public constructor
    }

    // 建立自定義區下注畫面
    private void showCustomArea(int region) {
        // The readiness flag is cleared first so updateBetChips skips the rows while they are
        // rebuilt. Heights come from cellSize: at 200 the header is 150 px and the filler gets
        // 1800 − 4 × 350 − 396 = 4 px.
        customRowsReady = false;
        customMode = true;

        // 標頭高
        int headerHeight = (int) (cellSize * 0.75f);

        // 設定調整高度
        heightAdjustLayout.setMinimumHeight(screenHeight - (cellSize + headerHeight) * 4 - roadmapRowHeight * 6);

        // 建立自定義區
        LinearLayout area = (LinearLayout) layoutInflater.inflate(R.layout.custom_betting_area, null);

        // The previous board, standard or custom, is dropped before the custom area is added, so
        // only one board lives in bettingArea at a time.
        bettingArea.removeAllViews();
        bettingArea.addView(area);

        // header
        headerA = (LinearLayout) area.findViewById(R.id.id_custom_header_A);
        headerB = (LinearLayout) area.findViewById(R.id.id_custom_header_B);
        headerC = (LinearLayout) area.findViewById(R.id.id_custom_header_C);
        headerD = (LinearLayout) area.findViewById(R.id.id_custom_header_D);

        // One LayoutParams object is shared by all four headers, so they always have the same
        // height.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, headerHeight);
        headerA.setLayoutParams(headerParams);
        headerB.setLayoutParams(headerParams);
        headerC.setLayoutParams(headerParams);
        headerD.setLayoutParams(headerParams);

        // body
        bodyA = (FrameLayout) area.findViewById(R.id.id_custom_body_A);
        bodyB = (FrameLayout) area.findViewById(R.id.id_custom_body_B);
        bodyC = (FrameLayout) area.findViewById(R.id.id_custom_body_C);
        bodyD = (FrameLayout) area.findViewById(R.id.id_custom_body_D);

        // 這四個裡面是賠率的線性布局
        gameItemGroupA = (LinearLayout) bodyA.findViewById(R.id.id_gameitem_for_group_A);
        gameItemGroupB = (LinearLayout) bodyB.findViewById(R.id.id_gameitem_for_group_B);
        gameItemGroupC = (LinearLayout) bodyC.findViewById(R.id.id_gameitem_for_group_C);
        gameItemGroupD = (LinearLayout) bodyD.findViewById(R.id.id_gameitem_for_group_D);

        // 路單按鈕布局
        LinearLayout roadmapAreaButtons = (LinearLayout) layoutInflater.inflate(R.layout.custom_roadmap_buttons_area, null);

        roadmapButtonsArea.removeAllViews();
        roadmapButtonsArea.addView(roadmapAreaButtons);

        // 取得四顆路單按鈕
        roadmapButtonA = (Button) roadmapButtonsArea.findViewById(R.id.id_custom_roadmap_btn_A);
        roadmapButtonB = (Button) roadmapButtonsArea.findViewById(R.id.id_custom_roadmap_btn_B);
        roadmapButtonC = (Button) roadmapButtonsArea.findViewById(R.id.id_custom_roadmap_btn_C);
        roadmapButtonD = (Button) roadmapButtonsArea.findViewById(R.id.id_custom_roadmap_btn_D);

        ballsAreaA = (LinearLayout) bodyA.findViewById(R.id.id_custom_balls_area_A);
        ballsAreaB = (LinearLayout) bodyB.findViewById(R.id.id_custom_balls_area_B);
        ballsAreaC = (LinearLayout) bodyC.findViewById(R.id.id_custom_balls_area_C);
        ballsAreaD = (LinearLayout) bodyD.findViewById(R.id.id_custom_balls_area_D);

        TableRow rowA1 = (TableRow) ballsAreaA.findViewById(R.id.id_ball_grids_row_top);
        TableRow rowA2 = (TableRow) ballsAreaA.findViewById(R.id.id_ball_grids_row_bottom);
        TableRow rowB1 = (TableRow) ballsAreaB.findViewById(R.id.id_ball_grids_row_top);
        TableRow rowB2 = (TableRow) ballsAreaB.findViewById(R.id.id_ball_grids_row_bottom);
        TableRow rowC1 = (TableRow) ballsAreaC.findViewById(R.id.id_ball_grids_row_top);
        TableRow rowC2 = (TableRow) ballsAreaC.findViewById(R.id.id_ball_grids_row_bottom);
        TableRow rowD1 = (TableRow) ballsAreaD.findViewById(R.id.id_ball_grids_row_top);
        TableRow rowD2 = (TableRow) ballsAreaD.findViewById(R.id.id_ball_grids_row_bottom);
        rowA1.setMinimumHeight(cellSize / 2);
        rowB1.setMinimumHeight(cellSize / 2);
        rowC1.setMinimumHeight(cellSize / 2);
        rowD1.setMinimumHeight(cellSize / 2);
        rowA2.setMinimumHeight(cellSize / 2);
        rowB2.setMinimumHeight(cellSize / 2);
        rowC2.setMinimumHeight(cellSize / 2);
        rowD2.setMinimumHeight(cellSize / 2);

        // 加入動畫球, 上下兩排交錯排序
        for (int i = 0, ballin = 0; ballin < 10; ballin++) {
            // Cell ballin of the top row takes index i and the same cell of the bottom row takes i
            // + 1; for ballin 3 that is indexes 6 and 7, so draw order alternates between rows.
            FrameLayout grid;

            grid = (FrameLayout) rowA1.getChildAt(ballin);

            ImageView ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsA[i] = ball;

            grid = (FrameLayout) rowB1.getChildAt(ballin);

            ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsB[i] = ball;

            grid = (FrameLayout) rowC1.getChildAt(ballin);

            ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsC[i] = ball;

            grid = (FrameLayout) rowD1.getChildAt(ballin);

            ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsD[i] = ball;

            i++;

            grid = (FrameLayout) rowA2.getChildAt(ballin);

            ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsA[i] = ball;

            grid = (FrameLayout) rowB2.getChildAt(ballin);

            ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsB[i] = ball;

            grid = (FrameLayout) rowC2.getChildAt(ballin);

            ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsC[i] = ball;

            grid = (FrameLayout) rowD2.getChildAt(ballin);

            ball = (ImageView) grid.getChildAt(0);
            ball.setLayoutParams(ballParams);
            regionBallsD[i] = ball;

            i++;
        }

        // 同一批球, 依上排順序排列
        for (int ballin = 0; ballin < 10; ballin++) {
            // A second pass over the same top-row cells stores them in row order at indexes 0–9 of
            // gridBallsA–D; the next loop adds the bottom row at 10–19.
            FrameLayout grid;

            grid = (FrameLayout) rowA1.getChildAt(ballin);
            ImageView ball = (ImageView) grid.getChildAt(0);
            gridBallsA[ballin] = ball;

            grid = (FrameLayout) rowB1.getChildAt(ballin);
            ball = (ImageView) grid.getChildAt(0);
            gridBallsB[ballin] = ball;

            grid = (FrameLayout) rowC1.getChildAt(ballin);
            ball = (ImageView) grid.getChildAt(0);
            gridBallsC[ballin] = ball;

            grid = (FrameLayout) rowD1.getChildAt(ballin);
            ball = (ImageView) grid.getChildAt(0);
            gridBallsD[ballin] = ball;
        }

        // 下排
        for (int ballin = 0; ballin < 10; ballin++) {
            FrameLayout grid;

            grid = (FrameLayout) rowA2.getChildAt(ballin);
            ImageView ball = (ImageView) grid.getChildAt(0);
            gridBallsA[ballin + 10] = ball;

            grid = (FrameLayout) rowB2.getChildAt(ballin);
            ball = (ImageView) grid.getChildAt(0);
            gridBallsB[ballin + 10] = ball;

            grid = (FrameLayout) rowC2.getChildAt(ballin);
            ball = (ImageView) grid.getChildAt(0);
            gridBallsC[ballin + 10] = ball;

            grid = (FrameLayout) rowD2.getChildAt(ballin);
            ball = (ImageView) grid.getChildAt(0);
            gridBallsD[ballin + 10] = ball;
        }

        // 加入四個遮罩
        RelativeLayout regionMaskA = (RelativeLayout) bodyA.findViewById(R.id.id_custom_mask_A);
        RelativeLayout regionMaskB = (RelativeLayout) bodyB.findViewById(R.id.id_custom_mask_B);
        RelativeLayout regionMaskC = (RelativeLayout) bodyC.findViewById(R.id.id_custom_mask_C);
        RelativeLayout regionMaskD = (RelativeLayout) bodyD.findViewById(R.id.id_custom_mask_D);

        // Setting a click listener makes each mask clickable, so a tap on a visible mask is taken
        // by the mask rather than by the grids under it.
        regionMaskA.setOnClickListener(new CustomMaskANoopClickListener(this));
        regionMaskB.setOnClickListener(new CustomMaskBNoopClickListener(this));
        regionMaskC.setOnClickListener(new CustomMaskCNoopClickListener(this));
        regionMaskD.setOnClickListener(new CustomMaskDNoopClickListener(this));

        // Index 0–3 stands for rows A–D and must match the "row" value that sendMaskUpdate puts in
        // each mask message.
        rowMasks[0] = regionMaskA;
        rowMasks[1] = regionMaskB;
        rowMasks[2] = regionMaskC;
        rowMasks[3] = regionMaskD;

        TextView regionMaskTextA = (TextView) regionMaskA.findViewById(R.id.id_custom_mask_text_view);
        TextView regionMaskTextB = (TextView) regionMaskB.findViewById(R.id.id_custom_mask_text_view);
        TextView regionMaskTextC = (TextView) regionMaskC.findViewById(R.id.id_custom_mask_text_view);
        TextView regionMaskTextD = (TextView) regionMaskD.findViewById(R.id.id_custom_mask_text_view);

        rowMaskTexts[0] = regionMaskTextA;
        rowMaskTexts[1] = regionMaskTextB;
        rowMaskTexts[2] = regionMaskTextC;
        rowMaskTexts[3] = regionMaskTextD;

        groupInfoA = (LinearLayout) headerA.findViewById(R.id.id_custom_group_info_A);
        groupInfoB = (LinearLayout) headerB.findViewById(R.id.id_custom_group_info_B);
        groupInfoC = (LinearLayout) headerC.findViewById(R.id.id_custom_group_info_C);
        groupInfoD = (LinearLayout) headerD.findViewById(R.id.id_custom_group_info_D);

        nextIssueA = (TextView) headerA.findViewById(R.id.id_custom_next_issue_A);
        nextIssueB = (TextView) headerB.findViewById(R.id.id_custom_next_issue_B);
        nextIssueC = (TextView) headerC.findViewById(R.id.id_custom_next_issue_C);
        nextIssueD = (TextView) headerD.findViewById(R.id.id_custom_next_issue_D);

        resultTitleA = (TextView) groupInfoA.findViewById(R.id.id_custom_results_title_A);
        resultTitleB = (TextView) groupInfoB.findViewById(R.id.id_custom_results_title_B);
        resultTitleC = (TextView) groupInfoC.findViewById(R.id.id_custom_results_title_C);
        resultTitleD = (TextView) groupInfoD.findViewById(R.id.id_custom_results_title_D);

        lastIssueA = (TextView) groupInfoA.findViewById(R.id.id_custom_last_issue_A);
        lastIssueB = (TextView) groupInfoB.findViewById(R.id.id_custom_last_issue_B);
        lastIssueC = (TextView) groupInfoC.findViewById(R.id.id_custom_last_issue_C);
        lastIssueD = (TextView) groupInfoD.findViewById(R.id.id_custom_last_issue_D);

        resultChiA = (TextView) groupInfoA.findViewById(R.id.id_custom_results_chi_A);
        resultChiB = (TextView) groupInfoB.findViewById(R.id.id_custom_results_chi_B);
        resultChiC = (TextView) groupInfoC.findViewById(R.id.id_custom_results_chi_C);
        resultChiD = (TextView) groupInfoD.findViewById(R.id.id_custom_results_chi_D);

        resultSumA = (TextView) groupInfoA.findViewById(R.id.id_custom_results_sum_A);
        resultSumB = (TextView) groupInfoB.findViewById(R.id.id_custom_results_sum_B);
        resultSumC = (TextView) groupInfoC.findViewById(R.id.id_custom_results_sum_C);
        resultSumD = (TextView) groupInfoD.findViewById(R.id.id_custom_results_sum_D);

        clockA = (TextView) headerA.findViewById(R.id.id_custom_clock_A);
        clockB = (TextView) headerB.findViewById(R.id.id_custom_clock_B);
        clockC = (TextView) headerC.findViewById(R.id.id_custom_clock_C);
        clockD = (TextView) headerD.findViewById(R.id.id_custom_clock_D);

        // 重置狀態, 每次都會重置
        pendingGameA = 0;
        pendingGameB = 0;
        pendingGameC = 0;
        pendingGameD = 0;

        // 選地區
        regionSpinnerA = (Spinner) headerA.findViewById(R.id.id_custom_region_spinner_A);
        // Each new spinner gets the adapter built in onCreate and a fresh listener tied to this
        // fragment.
        regionSpinnerA.setAdapter(regionAdapterA);
        regionSpinnerA.setOnItemSelectedListener(new RegionASpinnerListener(this));

        regionSpinnerB = (Spinner) headerB.findViewById(R.id.id_custom_region_spinner_B);
        regionSpinnerB.setAdapter(regionAdapterB);
        regionSpinnerB.setOnItemSelectedListener(new RegionBSpinnerListener(this));

        regionSpinnerC = (Spinner) headerC.findViewById(R.id.id_custom_region_spinner_C);
        regionSpinnerC.setAdapter(regionAdapterC);
        regionSpinnerC.setOnItemSelectedListener(new RegionCSpinnerListener(this));

        regionSpinnerD = (Spinner) headerD.findViewById(R.id.id_custom_region_spinner_D);
        regionSpinnerD.setAdapter(regionAdapterD);
        regionSpinnerD.setOnItemSelectedListener(new RegionDSpinnerListener(this));

        // 選賠法
        gameSpinnerA = (Spinner) headerA.findViewById(R.id.id_custom_gameitem_spinner_A);
        gameSpinnerA.setAdapter(gameAdapterA);
        gameSpinnerA.setOnItemSelectedListener(new GameASpinnerListener(this));

        gameSpinnerB = (Spinner) headerB.findViewById(R.id.id_custom_gameitem_spinner_B);
        gameSpinnerB.setAdapter(gameAdapterB);
        gameSpinnerB.setOnItemSelectedListener(new GameBSpinnerListener(this));

        gameSpinnerC = (Spinner) headerC.findViewById(R.id.id_custom_gameitem_spinner_C);
        gameSpinnerC.setAdapter(gameAdapterC);
        gameSpinnerC.setOnItemSelectedListener(new GameCSpinnerListener(this));

        gameSpinnerD = (Spinner) headerD.findViewById(R.id.id_custom_gameitem_spinner_D);
        gameSpinnerD.setAdapter(gameAdapterD);
        gameSpinnerD.setOnItemSelectedListener(new GameDSpinnerListener(this));

        // OK 鈕
        okButtonA = (Button) headerA.findViewById(R.id.id_custom_btn_ok_A);
        // The OK button starts hidden and is shown by updateRegionVisibility only once both a
        // pending region and a pending game are chosen for the row.
        okButtonA.setOnClickListener(new SaveAClickListener(this));

        okButtonB = (Button) headerB.findViewById(R.id.id_custom_btn_ok_B);
        okButtonB.setOnClickListener(new SaveBClickListener(this));

        okButtonC = (Button) headerC.findViewById(R.id.id_custom_btn_ok_C);
        okButtonC.setOnClickListener(new SaveCClickListener(this));

        okButtonD = (Button) headerD.findViewById(R.id.id_custom_btn_ok_D);
        okButtonD.setOnClickListener(new SaveDClickListener(this));

        // 關閉按鈕
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(headerHeight / 2, headerHeight / 2);
        // Each close button is half the header height with a quarter-height margin above and
        // below; a 150 px header gives a 75 px button with 37 px margins.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeParams.setMargins(4, headerHeight / 4, 4, headerHeight / 4);

        closeButtonA = (Button) headerA.findViewById(R.id.id_custom_btn_close_A);
        closeButtonA.setLayoutParams(closeParams);
        closeButtonA.setOnClickListener(new ClearAClickListener(this));

        closeButtonB = (Button) headerB.findViewById(R.id.id_custom_btn_close_B);
        closeButtonB.setLayoutParams(closeParams);
        closeButtonB.setOnClickListener(new ClearBClickListener(this));

        closeButtonC = (Button) headerC.findViewById(R.id.id_custom_btn_close_C);
        closeButtonC.setLayoutParams(closeParams);
        closeButtonC.setOnClickListener(new ClearCClickListener(this));

        closeButtonD = (Button) headerD.findViewById(R.id.id_custom_btn_close_D);
        closeButtonD.setLayoutParams(closeParams);
        closeButtonD.setOnClickListener(new ClearDClickListener(this));

        // 先把四列都重置
        resetRegionLayout("A");
        // All four rows are reset before saved settings are restored, so a row without saved
        // settings stays collapsed with region and game 0.
        resetRegionLayout("B");
        resetRegionLayout("C");
        resetRegionLayout("D");

        // 讀取自訂區偏好設定
        if (preferences.getInt(region + "A_region", 0) > 0) {
            // A saved region above 0 marks the row as configured. A saved game 7 is shown at
            // spinner position 6, because customItemLayouts has no layout for game 6.
            int rA = preferences.getInt(region + "A_region", 0);
            int gA = preferences.getInt(region + "A_game", 0);

            regionSpinnerA.setSelection(rA);

            if (gA != 7) {
                gameSpinnerA.setSelection(gA);
            } else {
                gameSpinnerA.setSelection(6);
            }

            // The confirmed ids are set before showRegionLayout, which reads them for the header
            // background, the grid layout and the roadmap button label.
            customRegionA = rA;
            customGameA = gA;

            showRegionLayout("A");
        }

        if (preferences.getInt(region + "B_region", 0) > 0) {
            int rB = preferences.getInt(region + "B_region", 0);
            int gB = preferences.getInt(region + "B_game", 0);

            regionSpinnerB.setSelection(rB);

            if (gB != 7) {
                gameSpinnerB.setSelection(gB);
            } else {
                gameSpinnerB.setSelection(6);
            }

            customRegionB = rB;
            customGameB = gB;

            showRegionLayout("B");
        }

        if (preferences.getInt(region + "C_region", 0) > 0) {
            int rC = preferences.getInt(region + "C_region", 0);
            int gC = preferences.getInt(region + "C_game", 0);

            regionSpinnerC.setSelection(rC);

            if (gC != 7) {
                gameSpinnerC.setSelection(gC);
            } else {
                gameSpinnerC.setSelection(6);
            }

            customRegionC = rC;
            customGameC = gC;

            showRegionLayout("C");
        }

        if (preferences.getInt(region + "D_region", 0) > 0) {
            int rD = preferences.getInt(region + "D_region", 0);
            int gD = preferences.getInt(region + "D_game", 0);

            regionSpinnerD.setSelection(rD);

            if (gD != 7) {
                gameSpinnerD.setSelection(gD);
            } else {
                gameSpinnerD.setSelection(6);
            }

            customRegionD = rD;
            customGameD = gD;

            showRegionLayout("D");
        }

        // 延遲 800ms 後執行
        new Timer().schedule(new EnableStartTask(this), 800L);
    }

    /**
     * Region chosen in row A's spinner but not yet confirmed; together with pendingGameA above 0
     * it makes updateRegionVisibility show the OK button.
     */
    static int pendingRegionA;

    static int pendingRegionB;

    static int pendingRegionC;

    static int pendingRegionD;

    static int pendingGameA;

    static int pendingGameB;

    static int pendingGameC;

    static int pendingGameD;

    /**
     * Confirmed region of row A, 1–7, or 0 for an unused row. Handlers compare it with the
     * incoming region id, and since real regions start at 1, an unused row never matches.
     */
    static int customRegionA;

    static int customRegionB;

    static int customRegionC;

    static int customRegionD;

    /**
     * Confirmed game of row A, 1–5 or 7, since it indexes customItemLayouts (0 for game 6),
     * resultGridByGame and chiOptions[customGameA - 1].
     */
    static int customGameA;

    static int customGameB;

    static int customGameC;

    static int customGameD;

    /**
     * Both sends wait for compensationDone. Before that, a day-start event only records
     * issueStatus and the timer's auto flag.
     */
    private void refreshRegionBets(int region) {
        if (compensationDone) {
            sendMaskUpdate(region);
            sendResultBoardUpdate(region);
        }
    }

    private void markBetStopped(int region) {
        // Only the flag is recorded here; the mask reflects it the next time updateMask runs for
        // this region.
        betStatus[region] = "true";

        // On the standard board the current region's balls are cleared as betting stops; custom
        // rows keep theirs.
        if (!customMode && region == currentRegion) {
            clearBallImages("S");
        }
    }

    private void sendWinMessage(int region) {
        // Only the region id travels with message 14; the amount stays in winResults[region],
        // which showWinMessage reads.
        Bundle bundle = new Bundle();
        Message msgObj = new Message();

        bundle.putInt("regionId", region);

        msgObj.setData(bundle);
        msgObj.what = 14;
        messageHandler.sendMessage(msgObj);
    }

    // 啟動所有 region 的倒數計時
    private void startRegionTimers() {
        // Each region's timer gets its own GameCallback and its region id; slot 0 has no timer and
        // is skipped.
        for (int i = 1; i <= 7; i++) {
            regionTimers[i].init(new GameCallback(this), i);
        }
    }

    // 開獎狀態是 false 時才送出
    final void sendResultBoardUpdate(int region) {
        // Skipped while the region is drawing, so a result-board redraw cannot override a draw in
        // progress.
        if (drawStatus[region].equals("false")) {
            Bundle bundle = new Bundle();
            Message msgObj = new Message();

            bundle.putInt("regionId", region);
            msgObj.setData(bundle);
            msgObj.what = 10;
            messageHandler.sendMessage(msgObj);
        }
    }

    /**
     * Clears the standard ball slots, the same work as the "S" case of clearBallImages.
     */
    final void clearStandardBalls() {
        clearBallImages("S");
    }

    final void sendMaskUpdate(int region) {
        // A region can sit in several custom rows, so one call may post up to four messages of
        // type 12, each with its row index. On the standard board only the region shown gets one,
        // without a row.
        if (compensationDone) {
            if (customMode) {
                if (customRegionA == region) {
                    Message msgObj = new Message();
                    msgObj.what = 12;

                    Bundle bundle = new Bundle();
                    bundle.putInt("regionId", region);
                    bundle.putInt("row", 0); // 是A
                    msgObj.setData(bundle);

                    messageHandler.sendMessage(msgObj);
                }
                if (customRegionB == region) {
                    Message msgObj = new Message();
                    msgObj.what = 12;

                    Bundle bundle = new Bundle();
                    bundle.putInt("regionId", region);
                    bundle.putInt("row", 1); // 是B
                    msgObj.setData(bundle);

                    messageHandler.sendMessage(msgObj);
                }
                if (customRegionC == region) {
                    Message msgObj = new Message();
                    msgObj.what = 12;

                    Bundle bundle = new Bundle();
                    bundle.putInt("regionId", region);
                    bundle.putInt("row", 2); // 是C
                    msgObj.setData(bundle);

                    messageHandler.sendMessage(msgObj);
                }
                if (customRegionD == region) {
                    Message msgObj = new Message();
                    msgObj.what = 12;

                    Bundle bundle = new Bundle();
                    bundle.putInt("regionId", region);
                    bundle.putInt("row", 3); // 是D
                    msgObj.setData(bundle);

                    messageHandler.sendMessage(msgObj);
                }
            } else {
                if (currentRegion == region) {
                    Message msgObj = new Message();
                    msgObj.what = 12;

                    Bundle bundle = new Bundle();
                    bundle.putInt("regionId", region);
                    msgObj.setData(bundle);

                    messageHandler.sendMessage(msgObj);
                }
            }
        }
    }

    private void startRegionWorkers() {
        for (int i = 1; i <= 7; i++) {
            // Each worker gets a GameMessageRelay for this fragment and its own region id.
            regionWorkers[i].init(new GameMessageRelay(this), i);
        }
    }

    private void sendGridClear(int region) {
        // Message 11 carries only the region id.
        Message msgObj = new Message();
        Bundle bundle = new Bundle();

        msgObj.what = 11;
        bundle.putInt("regionId", region);
        msgObj.setData(bundle);
        messageHandler.sendMessage(msgObj);
    }

    // 籌碼面額文字, 超過 999 以 K 表示
    private String formatChipValue(int value) {
        // Values above 999 lose their last three digits, which are dropped rather than rounded:
        // 5000 gives "5K", 1500 gives "1K" and 12000 gives "12K".
        String stringValue = String.valueOf(value);

        if (value > 999) {
            stringValue = stringValue.substring(0, stringValue.length() - 3) + "K";
        }

        return stringValue;
    }

    final void refreshBoard() {
        // Redraws chips and amounts from the bet maps, under the same gameState and readiness
        // checks as updateBetChips.
        updateBetChips();
    }

    // 籌碼文字大小, 依顯示的字數決定
    private float chipTextSize(int value) {
        // Size follows the label length from formatChipValue: 1–9 gives 24, 10–99 gives 20,
        // 100–999 gives 15, 1000–9999 (shown as "1K"–"9K") gives 20, and 10000 or more gives 15.
        float size = 15f;

        if (value <= 9999) {
            if (value > 999) {
                size = 20f;
            } else if (value <= 99) {
                size = value > 9 ? 20f : 24f;
            }
        }

        return size;
    }

    // 環球大獎提示
    final void showJackpotToast() {
        // Plays the win sound and shows a long toast; getActivity() supplies the context, so the
        // fragment must be attached.
        soundPool.play(winSoundId, 1, 1, 0, 0, 1);
        Toast.makeText(getActivity().getBaseContext(), "\u606d\u559c\u4f60\u8d62\u5f97\uff1a\u73af\u7403Jacktop\uff01", Toast.LENGTH_LONG).show();
    }

    // 初始化每一區各格子的下注金額與籌碼狀態
    private void initBetMaps() {
        // Region 0 stays null. Regions 1–7 get every code with amount 0 and state 0, so the
        // unboxing casts in updateBetChips find a value for each listed code.
        for (int i = 1; i <= 7; i++) {
            betAmountsByRegion[i] = new HashMap();
            chipStatesByRegion[i] = new HashMap();

            for (int j = 0; j < AppConstants.codes.length; j++) {
                betAmountsByRegion[i].put(AppConstants.codes[j], 0);
                chipStatesByRegion[i].put(AppConstants.codes[j], 0);
            }
        }

        // Called once the maps are seeded so grids already on screen show the zero state; it draws
        // nothing until gameState is "inGame".
        updateBetChips();
    }

    // 更新格子上的籌碼圖示與下注金額
    private void updateBetChips() {
        // Nothing is drawn until gameState is "inGame".
        if (gameState.equals("inGame")) {
            // Custom rows are redrawn only once customRowsReady is set; showCustomArea clears it on
            // every rebuild.
            if (customMode && customRowsReady) {
                //------------------- Region 1 - A
                if (customRegionA > 0 && customGameA > 0) {
                    // Child 0 of the group is the inflated grid layout and grid j uses the key
                    // customGameA + "_" + j, for example "3_1"; inside each grid, child 0 is the
                    // chip icon and child 1 the amount text.
                    LinearLayout regionItems = (LinearLayout) gameItemGroupA.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout regionItem = (RelativeLayout) regionItems.getChildAt(j);

                            if (regionItem != null) {
                                // 這是籌碼icon
                                ImageView chipIcon = (ImageView) regionItem.getChildAt(0);

                                // The Integer unboxing needs a value under this key, which
                                // initBetMaps and updateBetTotals provide for every code in
                                // AppConstants.codes.
                                int chipState = (Integer) chipStatesByRegion[customRegionA].get(customGameA + "_" + j);

                                if (chipState == 1) {
                                    chipIcon.setAlpha(dimAlpha);
                                } else if (chipState == 2) {
                                    chipIcon.setAlpha(1f);
                                } else {
                                    chipIcon.setAlpha(0f);
                                }

                                // 這是籌碼金額要顯示的白字
                                TextView amount = (TextView) regionItem.getChildAt(1);
                                // An amount of 0 leaves the text empty rather than showing "0".
                                int amountValue = (Integer) betAmountsByRegion[customRegionA].get(customGameA + "_" + j);

                                if (amountValue > 0) {
                                    amount.setText(String.valueOf(amountValue));
                                } else {
                                    amount.setText("");
                                }
                            }
                        }
                    }
                }

                //------------------- Region 2 - B
                if (customRegionB > 0 && customGameB > 0) {
                    // Same steps as row A, reading the maps of customRegionB under the key
                    // customGameB + "_" + j.
                    LinearLayout regionItems = (LinearLayout) gameItemGroupB.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout regionItem = (RelativeLayout) regionItems.getChildAt(j);

                            if (regionItem != null) {
                                ImageView chipIcon = (ImageView) regionItem.getChildAt(0);

                                int chipState = (Integer) chipStatesByRegion[customRegionB].get(customGameB + "_" + j);

                                if (chipState == 1) {
                                    chipIcon.setAlpha(dimAlpha);
                                } else if (chipState == 2) {
                                    chipIcon.setAlpha(1f);
                                } else {
                                    chipIcon.setAlpha(0f);
                                }

                                TextView amount = (TextView) regionItem.getChildAt(1);
                                int amountValue = (Integer) betAmountsByRegion[customRegionB].get(customGameB + "_" + j);

                                if (amountValue > 0) {
                                    amount.setText(String.valueOf(amountValue));
                                } else {
                                    amount.setText("");
                                }
                            }
                        }
                    }
                }

                //------------------- Region 3 - C
                if (customRegionC > 0 && customGameC > 0) {
                    // Same steps as row A for customRegionC and customGameC.
                    LinearLayout regionItems = (LinearLayout) gameItemGroupC.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout regionItem = (RelativeLayout) regionItems.getChildAt(j);

                            if (regionItem != null) {
                                ImageView chipIcon = (ImageView) regionItem.getChildAt(0);

                                int chipState = (Integer) chipStatesByRegion[customRegionC].get(customGameC + "_" + j);

                                if (chipState == 1) {
                                    chipIcon.setAlpha(dimAlpha);
                                } else if (chipState == 2) {
                                    chipIcon.setAlpha(1f);
                                } else {
                                    chipIcon.setAlpha(0f);
                                }

                                TextView amount = (TextView) regionItem.getChildAt(1);
                                int amountValue = (Integer) betAmountsByRegion[customRegionC].get(customGameC + "_" + j);

                                if (amountValue > 0) {
                                    amount.setText(String.valueOf(amountValue));
                                } else {
                                    amount.setText("");
                                }
                            }
                        }
                    }
                }

                //------------------- Region 4 - D
                if (customRegionD > 0 && customGameD > 0) {
                    // Same steps as row A for customRegionD and customGameD.
                    LinearLayout regionItems = (LinearLayout) gameItemGroupD.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout regionItem = (RelativeLayout) regionItems.getChildAt(j);

                            if (regionItem != null) {
                                ImageView chipIcon = (ImageView) regionItem.getChildAt(0);

                                int chipState = (Integer) chipStatesByRegion[customRegionD].get(customGameD + "_" + j);

                                if (chipState == 1) {
                                    chipIcon.setAlpha(dimAlpha);
                                } else if (chipState == 2) {
                                    chipIcon.setAlpha(1f);
                                } else {
                                    chipIcon.setAlpha(0f);
                                }

                                TextView amount = (TextView) regionItem.getChildAt(1);
                                int amountValue = (Integer) betAmountsByRegion[customRegionD].get(customGameD + "_" + j);

                                if (amountValue > 0) {
                                    amount.setText(String.valueOf(amountValue));
                                } else {
                                    amount.setText("");
                                }
                            }
                        }
                    }
                }
            } else {// 標準局
                if (standardReady) {
                    // Every game in AppConstants.numbers is looked up in gameItemGrids, and grid j
                    // of game g reads the key "g_j" from the current region's maps.
                    for (int i = 0; i < AppConstants.numbers.length; i++) {
                        int gameId = AppConstants.numbers[i];
                        RelativeLayout[] regionItems = (RelativeLayout[]) gameItemGrids.get(gameId);

                        for (int j = 0; j < regionItems.length; j++) {
                            ImageView chipIcon = (ImageView) regionItems[j].getChildAt(0);

                            int chipState = (Integer) chipStatesByRegion[currentRegion].get(gameId + "_" + j);

                            if (chipState == 1) {
                                chipIcon.setAlpha(dimAlpha);
                            } else if (chipState == 2) {
                                chipIcon.setAlpha(1f);
                            } else {
                                chipIcon.setAlpha(0f);
                            }

                            // 顯示金額的地方
                            TextView amount = (TextView) regionItems[j].getChildAt(1);
                            int amountValue = (Integer) betAmountsByRegion[currentRegion].get(gameId + "_" + j);

                            if (amountValue > 0) {
                                amount.setText(String.valueOf(amountValue));
                            } else {
                                amount.setText("");
                            }
                        }
                    }
                }
            }
        }
    }

    // 更新路單按鈕與路單格子
    final void updateRoadmapButtons() {
        int regionId;
        int gameId;
        // Custom mode draws the roadmap chosen for a custom row; standard mode draws the current
        // region with the selected game.
        if (customMode) {
            regionId = customRoadmapRegion;
            gameId = customRoadmapGame;

            // All four custom buttons go back to the plain look before the chosen one is marked,
            // so at most one stays highlighted.
            roadmapButtonA.setBackgroundResource(R.drawable.draw9patch_btn);
            roadmapButtonA.setTextColor(Color.BLACK);

            roadmapButtonB.setBackgroundResource(R.drawable.draw9patch_btn);
            roadmapButtonB.setTextColor(Color.BLACK);

            roadmapButtonC.setBackgroundResource(R.drawable.draw9patch_btn);
            roadmapButtonC.setTextColor(Color.BLACK);

            roadmapButtonD.setBackgroundResource(R.drawable.draw9patch_btn);
            roadmapButtonD.setTextColor(Color.BLACK);

            if (customRoadmapGame > 0) {
                customRoadmapButton.setBackgroundResource(R.drawable.draw9patch_btn_selected);
                customRoadmapButton.setTextColor(Color.LTGRAY);
            }
        } else {
            regionId = currentRegion;
            gameId = selectedStandardGame;

            // Every tab is reset first, then only the tab at selectedStandardTab is marked.
            for (Button std : standardRoadmapButtons) {
                std.setTextColor(Color.BLACK);
                std.setBackgroundResource(R.drawable.draw9patch_btn);
            }

            standardRoadmapButtons[selectedStandardTab].setTextColor(Color.LTGRAY);
            standardRoadmapButtons[selectedStandardTab].setBackgroundResource(R.drawable.draw9patch_btn_selected);

        }

        // callback.requestResultHistory is only called while the region is not drawing.
        if (drawStatus[regionId].equals("false")) {
            callback.requestResultHistory(regionId);
        }

        // Both ids must be above 0; otherwise there is nothing to draw and the whole grid is
        // cleared.
        if (regionId > 0 && gameId > 0) {
            for (int i = 0; i < 10; i++) {
                // Slot 0 of a row picks the image within roadmapImageIds[gameId] and slot 1 is the
                // run length, so both are parsed as integers.
                if (roadmapData[regionId][gameId][i][0] != null | roadmapData[regionId][gameId][i][1] != null) {
                    int colorIndexId;
                    int countGridId;

                    colorIndexId = Integer.valueOf(roadmapData[regionId][gameId][i][0]);
                    countGridId = Integer.valueOf(roadmapData[regionId][gameId][i][1]);

                    // A run of 3 with colour index 1 puts the colour image in cells 0–2 and clears
                    // cells 3–5.
                    for (int j = 0; j < 6; j++) {
                        // A run longer than five shows the colour in cells 0–4 and a count image
                        // in cell 5. A run of 8 uses roadmap_more_8, and 30 or more uses
                        // roadmap_more_0 (the images end at roadmap_more_29).
                        if (countGridId > 5 && j == 5) {
                            // 第六格顯示連續次數
                            if (countGridId < 30) {
                                roadmapGridViews[i][j].setImageResource(roadmapImageIds[0][countGridId]);
                            } else {
                                roadmapGridViews[i][j].setImageResource(roadmapImageIds[0][0]);
                            }
                        } else {
                            if (j < countGridId) {
                                roadmapGridViews[i][j].setImageResource(roadmapImageIds[gameId][colorIndexId]);
                            } else {
                                roadmapGridViews[i][j].setImageResource(0);
                            }
                        }
                    }
                } else {
                    clearRoadmapGrid();
                }
            }
        } else {
            clearRoadmapGrid();
        }
    }

    // 清除路單上的圖片
    private void clearRoadmapGrid() {
        // Resource 0 removes each cell's image, leaving all 60 cells empty.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 6; j++) {
                roadmapGridViews[i][j].setImageResource(0);
            }
        }
    }

    void placeBet(int regionId, int gameId, int grid) {
        // The bet key joins game and grid, so grid 2 of game 3 is sent as "3_2" with the current
        // chip value.
        if (chipValue > 0) {
            callback.addTempBet(regionId, gameId + "_" + grid, chipValue);
        } else {
            Toast.makeText(getActivity().getBaseContext(), "\u8bf7\u9009\u62e9\u7b79\u7801\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    // 依狀態更新結果標題
    private void updateResultTitle(int region, String action) {
        // Unknown actions change nothing. "waiting" writes its label into the sum view, and
        // "drawing" copies the next issue into the last-issue view so the header names the issue
        // being drawn.
        if (customMode) {
            if (customRegionA == region) {
                switch (action) {
                    case "betting":
                        resultTitleA.setText(AppConstants.resultLabels[0]);
                        resultChiA.setVisibility(View.VISIBLE);

                        break;

                    case "waiting":
                        resultChiA.setVisibility(View.GONE);
                        resultSumA.setText(AppConstants.resultLabels[1]);

                        break;

                    case "drawing":
                        resultChiA.setVisibility(View.GONE);
                        resultTitleA.setText(AppConstants.resultLabels[2]);
                        lastIssueA.setText(nextIssueA.getText());

                        break;

                }
            }

            if (customRegionB == region) {
                switch (action) {
                    case "betting":
                        resultTitleB.setText(AppConstants.resultLabels[0]);
                        resultChiB.setVisibility(View.VISIBLE);

                        break;

                    case "waiting":
                        resultChiB.setVisibility(View.GONE);
                        resultSumB.setText(AppConstants.resultLabels[1]);

                        break;

                    case "drawing":
                        resultChiB.setVisibility(View.GONE);
                        resultTitleB.setText(AppConstants.resultLabels[2]);
                        lastIssueB.setText(nextIssueB.getText());

                        break;

                }
            }

            if (customRegionC == region) {
                switch (action) {
                    case "betting":
                        resultTitleC.setText(AppConstants.resultLabels[0]);
                        resultChiC.setVisibility(View.VISIBLE);

                        break;

                    case "waiting":
                        resultChiC.setVisibility(View.GONE);
                        resultSumC.setText(AppConstants.resultLabels[1]);

                        break;

                    case "drawing":
                        resultChiC.setVisibility(View.GONE);
                        resultTitleC.setText(AppConstants.resultLabels[2]);
                        lastIssueC.setText(nextIssueC.getText());

                        break;

                }
            }

            if (customRegionD == region) {
                switch (action) {
                    case "betting":
                        resultTitleD.setText(AppConstants.resultLabels[0]);
                        resultChiD.setVisibility(View.VISIBLE);

                        break;

                    case "waiting":
                        resultChiD.setVisibility(View.GONE);
                        resultSumD.setText(AppConstants.resultLabels[1]);

                        break;

                    case "drawing":
                        resultChiD.setVisibility(View.GONE);
                        resultTitleD.setText(AppConstants.resultLabels[2]);
                        lastIssueD.setText(nextIssueD.getText());

                        break;

                }
            }
        } else {
            switch (action) {
                case "betting":
                    standardResultTitle.setText(AppConstants.resultLabels[0]);
                    standardLastChi.setVisibility(View.VISIBLE);

                    break;

                case "waiting":
                    standardLastChi.setVisibility(View.GONE);
                    standardLastSum.setText(AppConstants.resultLabels[1]);

                    break;

                case "drawing":
                    standardLastChi.setVisibility(View.GONE);
                    standardResultTitle.setText(AppConstants.resultLabels[2]);
                    standardLastIssue.setText(standardNextIssue.getText());

                    break;

            }
        }
    }

    // 把標準局賠率方格的數據更新
    void updateOdds(Bundle bundle) {
        // allOdds is a JSON object keyed "game_grid"; child 3 of each grid shows the odds. A
        // missing key throws, which is caught, and stops the remaining grids from updating.
        String allOdds = bundle.getString("allOdds");

        try {
            JSONObject jsonObject = new JSONObject(allOdds);

            for (int i = 0; i < AppConstants.numbers.length; i++) {
                RelativeLayout[] regionItems = (RelativeLayout[]) gameItemGrids.get(AppConstants.numbers[i]);

                for (int j = 0; j < regionItems.length; j++) {
                    TextView oddsValue = (TextView) regionItems[j].getChildAt(3);

                    // Odds text is a fifth of cellSize, 40 px when cellSize is 200.
                    oddsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.2f);
                    oddsValue.setText(jsonObject.getString(AppConstants.numbers[i] + "_" + j));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBallImage(String region, int index, int number) {
        // index is the slot in row order, 0–19, and number is the ball 1–80, so ball 1 uses
        // ballImageIds[0].
        switch (region) {
            case "S":
                standardBalls[index].setImageResource(ballImageIds[number - 1]);

                break;

            case "A":
                gridBallsA[index].setImageResource(ballImageIds[number - 1]);

                break;

            case "B":
                gridBallsB[index].setImageResource(ballImageIds[number - 1]);

                break;

            case "C":
                gridBallsC[index].setImageResource(ballImageIds[number - 1]);

                break;

            case "D":
                gridBallsD[index].setImageResource(ballImageIds[number - 1]);

                break;

        }
    }

    // 更新單一格賠率
    void updateSingleOdds(Bundle bundle) {
        // tagName has the form "game_grid", for example "7_2". The odds go to every custom row
        // that shows that game, whatever its region.
        String[] odds = bundle.getString("tagName").split("_");

        int gameId = Integer.valueOf(odds[0]);
        int gridIndex = Integer.valueOf(odds[1]);
        String oddsValue = bundle.getString("singleOdds");

        if (customGameA == gameId) {
            LinearLayout regionItems = (LinearLayout) gameItemGroupA.getChildAt(0);

            if (regionItems != null) {
                RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndex);
                TextView oddsText = (TextView) gridItem.getChildAt(3);

                oddsText.setText(oddsValue);
            }
        }
        if (customGameB == gameId) {
            LinearLayout regionItems = (LinearLayout) gameItemGroupB.getChildAt(0);

            if (regionItems != null) {
                RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndex);
                TextView oddsText = (TextView) gridItem.getChildAt(3);

                oddsText.setText(oddsValue);
            }
        }
        if (customGameC == gameId) {
            LinearLayout regionItems = (LinearLayout) gameItemGroupC.getChildAt(0);

            if (regionItems != null) {
                RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndex);
                TextView oddsText = (TextView) gridItem.getChildAt(3);

                oddsText.setText(oddsValue);
            }
        }
        if (customGameD == gameId) {
            LinearLayout regionItems = (LinearLayout) gameItemGroupD.getChildAt(0);

            if (regionItems != null) {
                RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndex);
                TextView oddsText = (TextView) gridItem.getChildAt(3);

                oddsText.setText(oddsValue);
            }
        }
    }

    // 依選擇狀態切換 OK 鈕與資訊面板
    void updateRegionVisibility(String region) {
        // A row with both pending values set shows OK and hides its info panel; otherwise OK is
        // hidden and the panel returns only if a game is already confirmed.
        switch (region) {
            case "A":
                if (pendingRegionA > 0 && pendingGameA > 0) {
                    okButtonA.setVisibility(View.VISIBLE);
                    groupInfoA.setVisibility(View.GONE);
                } else {
                    okButtonA.setVisibility(View.GONE);

                    if (customGameA > 0) {
                        groupInfoA.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case "B":
                if (pendingRegionB > 0 && pendingGameB > 0) {
                    okButtonB.setVisibility(View.VISIBLE);
                    groupInfoB.setVisibility(View.GONE);
                } else {
                    okButtonB.setVisibility(View.GONE);

                    if (customGameB > 0) {
                        groupInfoB.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case "C":
                if (pendingRegionC > 0 && pendingGameC > 0) {
                    okButtonC.setVisibility(View.VISIBLE);
                    groupInfoC.setVisibility(View.GONE);
                } else {
                    okButtonC.setVisibility(View.GONE);

                    if (customGameC > 0) {
                        groupInfoC.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case "D":
                if (pendingRegionD > 0 && pendingGameD > 0) {
                    okButtonD.setVisibility(View.VISIBLE);
                    groupInfoD.setVisibility(View.GONE);
                } else {
                    okButtonD.setVisibility(View.GONE);

                    if (customGameD > 0) {
                        groupInfoD.setVisibility(View.VISIBLE);
                    }
                }

                break;

        }
    }

    // 顯示開出的球, 最後一顆播放動畫
    private void animateBalls(Object[] objects) {
        // objects[0] names the target, "S" or "A"–"D", and objects[1] is the list of drawn balls
        // so far, written in draw order into the interleaved slots.
        String region = (String) objects[0];
        ArrayList<Integer> ballsArrayList = (ArrayList<Integer>) objects[1];
        int total = ballsArrayList.size();
        ImageView[] ballImages = new ImageView[20];

        switch (region) {
            case "S":
                ballImages = ballsAll;

                break;

            case "A":
                ballImages = regionBallsA;

                break;

            case "B":
                ballImages = regionBallsB;

                break;

            case "C":
                ballImages = regionBallsC;

                break;

            case "D":
                ballImages = regionBallsD;

                break;

        }

        // The ding plays once per call, whatever the number of balls.
        soundPool.play(dingSoundId, 1, 1, 0, 0, 1);

        for (int i = 0; i < total; i++) {
            if (i < 20) {
                ImageView ballImage = ballImages[i];

                int ballId = ballsArrayList.get(i);
                int animId = ballId - 1;

                // Only the newest ball animates: with five balls, slots 0–3 get still images with
                // no background and slot 4 gets its animation, after which the method returns.
                if (i == total - 1) {
                    ballImage.setBackgroundResource(ballAnimIds[animId]);

                    AnimationDrawable animation = (AnimationDrawable) ballImage.getBackground();
                    animation.start();

                    return;
                }

                ballImage.setImageResource(ballImageIds[animId]);
                ballImage.setBackground(null);
            }
        }
    }

    void updateCountDown(Bundle bundle) {
        // Ticks for a drawing region are dropped; others are stored for updateMask and shown on
        // each row or board that displays the region.
        int region = bundle.getInt("regionId");

        if (drawStatus[region].equals("false")) {
            String countDownSecond = String.valueOf(bundle.getInt("countDownSecond"));

            countDownSeconds[region] = countDownSecond;

            if (customMode) {
                if (customRegionA == region) {
                    clockA.setText(countDownSecond);
                }
                if (customRegionB == region) {
                    clockB.setText(countDownSecond);
                }
                if (customRegionC == region) {
                    clockC.setText(countDownSecond);
                }
                if (customRegionD == region) {
                    clockD.setText(countDownSecond);
                }
            } else if (currentRegion == region) {
                // Large values shrink the clock: 1200 uses clockSizeSmall, 150 uses
                // clockSizeMedium, and 99 or less leaves the size as it is.
                if (Integer.valueOf(countDownSecond) > 999) {
                    standardClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, clockSizeSmall);
                } else if (Integer.valueOf(countDownSecond) > 99) {
                    standardClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, clockSizeMedium);
                }

                standardClock.setText(countDownSecond);
            }
        }
    }

    // 顯示自定義列的賠法格子
    void showRegionLayout(String region) {
        switch (region) {
            case "A": {
                // Old balls are cleared first, since the row may now show a different region.
                clearBallImages("A");

                ballsAreaA.setVisibility(View.VISIBLE);
                bodyA.setLayoutParams(expandedParams);

                okButtonA.setVisibility(View.GONE);
                groupInfoA.setVisibility(View.VISIBLE);
                nextIssueA.setVisibility(View.VISIBLE);
                clockA.setVisibility(View.VISIBLE);

                closeButtonA.setVisibility(View.VISIBLE);
                headerA.setBackgroundResource(regionBackgrounds[customRegionA]);
                // customGameA must be 1–5 or 7, the games with a layout in customItemLayouts.
                int gameItemIdA = customItemLayouts[customGameA];
                LinearLayout itemsLayout = (LinearLayout) layoutInflater.inflate(gameItemIdA, null);

                // The previous grid layout is removed first, so getChildAt(0) always returns the
                // grids of the current game.
                gameItemGroupA.removeAllViews();
                gameItemGroupA.addView(itemsLayout);

                regionItemsA.clear();

                int countA = itemsLayout.getChildCount();

                // callback.requestSingleOdds receives each grid's "game_grid" key, for example "7_0" for
                // the first grid of type 7.
                for (int i = 0; i < countA; i++) {
                    regionItemsA.add((RelativeLayout) itemsLayout.getChildAt(i));
                    callback.requestSingleOdds(customGameA + "_" + i);
                }

                for (int i = 0, regionItemCountA = regionItemsA.size(); i < regionItemCountA; i++) {
                    RelativeLayout gridItem = regionItemsA.get(i);

                    gridItem.setOnClickListener(new PlayBetAClickListener(this, i));

                    // Child 2 gets gridLabelTextSize and child 1, the amount, gets
                    // betAmountTextSize. The chip icon starts hidden until updateBetChips sets
                    // its alpha.
                    TextView labelText = (TextView) gridItem.getChildAt(2);
                    // Child 2 of each grid is the label, child 0 the chip icon and child 1 the
                    // amount, the same layout updateBetChips expects.
                    labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridLabelTextSize);
                    // 籌碼圖示
                    ImageView chipIcon = (ImageView) gridItem.getChildAt(0);
                    chipIcon.setImageResource(R.mipmap.chip_icon);
                    chipIcon.setLayoutParams(chipIconParams);
                    chipIcon.setAlpha(0f);

                    // 籌碼金額
                    TextView amountText = (TextView) gridItem.getChildAt(1);
                    amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, betAmountTextSize);
                }

                // Region ids start at 1 and regionNames at 0, so region 1 shows regionNames[0].
                roadmapButtonA.setText(AppConstants.regionNames[customRegionA - 1]);
                roadmapButtonA.setBackgroundResource(R.drawable.draw9patch_btn);

                roadmapButtonA.setOnClickListener(new RoadmapAClickListener(this));

                // Asks for this row's result board; the request is skipped while the region is
                // drawing.
                sendResultBoardUpdate(customRegionA);

                break;
            }

            case "B": {
                clearBallImages("B");

                ballsAreaB.setVisibility(View.VISIBLE);
                bodyB.setLayoutParams(expandedParams);

                okButtonB.setVisibility(View.GONE);
                groupInfoB.setVisibility(View.VISIBLE);
                nextIssueB.setVisibility(View.VISIBLE);
                clockB.setVisibility(View.VISIBLE);

                closeButtonB.setVisibility(View.VISIBLE);
                headerB.setBackgroundResource(regionBackgrounds[customRegionB]);
                int gameItemIdB = customItemLayouts[customGameB];
                LinearLayout itemsLayout = (LinearLayout) layoutInflater.inflate(gameItemIdB, null);

                gameItemGroupB.removeAllViews();
                gameItemGroupB.addView(itemsLayout);

                regionItemsB.clear();

                int countB = itemsLayout.getChildCount();

                for (int i = 0; i < countB; i++) {
                    regionItemsB.add((RelativeLayout) itemsLayout.getChildAt(i));
                    callback.requestSingleOdds(customGameB + "_" + i);

                }

                for (int i = 0, regionItemCountB = regionItemsB.size(); i < regionItemCountB; i++) {
                    RelativeLayout gridItem = regionItemsB.get(i);

                    gridItem.setOnClickListener(new PlayBetBClickListener(this, i));

                    TextView labelText = (TextView) gridItem.getChildAt(2);
                    labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridLabelTextSize);

                    ImageView chipIcon = (ImageView) gridItem.getChildAt(0);
                    chipIcon.setImageResource(R.mipmap.chip_icon);
                    chipIcon.setLayoutParams(chipIconParams);
                    chipIcon.setAlpha(0f);

                    TextView amountText = (TextView) gridItem.getChildAt(1);
                    amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, betAmountTextSize);
                }

                roadmapButtonB.setText(AppConstants.regionNames[customRegionB - 1]);
                roadmapButtonB.setBackgroundResource(R.drawable.draw9patch_btn);

                roadmapButtonB.setOnClickListener(new RoadmapBClickListener(this));

                sendResultBoardUpdate(customRegionB);

                break;
            }

            case "C": {
                clearBallImages("C");

                ballsAreaC.setVisibility(View.VISIBLE);
                bodyC.setLayoutParams(expandedParams);

                okButtonC.setVisibility(View.GONE);
                groupInfoC.setVisibility(View.VISIBLE);
                nextIssueC.setVisibility(View.VISIBLE);
                clockC.setVisibility(View.VISIBLE);

                closeButtonC.setVisibility(View.VISIBLE);
                int gameItemIdC = customItemLayouts[customGameC];
                headerC.setBackgroundResource(regionBackgrounds[customRegionC]);

                LinearLayout itemsLayout = (LinearLayout) layoutInflater.inflate(gameItemIdC, null);

                gameItemGroupC.removeAllViews();
                gameItemGroupC.addView(itemsLayout);

                regionItemsC.clear();

                int countC = itemsLayout.getChildCount();

                for (int i = 0; i < countC; i++) {
                    regionItemsC.add((RelativeLayout) itemsLayout.getChildAt(i));
                    callback.requestSingleOdds(customGameC + "_" + i);

                }

                for (int i = 0, regionItemCountC = regionItemsC.size(); i < regionItemCountC; i++) {
                    RelativeLayout gridItem = regionItemsC.get(i);

                    gridItem.setOnClickListener(new PlayBetCClickListener(this, i));

                    TextView labelText = (TextView) gridItem.getChildAt(2);
                    labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridLabelTextSize);

                    ImageView chipIcon = (ImageView) gridItem.getChildAt(0);
                    chipIcon.setImageResource(R.mipmap.chip_icon);
                    chipIcon.setLayoutParams(chipIconParams);
                    chipIcon.setAlpha(0f);

                    TextView amountText = (TextView) gridItem.getChildAt(1);
                    amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, betAmountTextSize);
                }

                roadmapButtonC.setText(AppConstants.regionNames[customRegionC - 1]);
                roadmapButtonC.setBackgroundResource(R.drawable.draw9patch_btn);

                roadmapButtonC.setOnClickListener(new RoadmapCClickListener(this));

                sendResultBoardUpdate(customRegionC);

                break;
            }

            case "D": {
                clearBallImages("D");

                ballsAreaD.setVisibility(View.VISIBLE);
                bodyD.setLayoutParams(expandedParams);

                okButtonD.setVisibility(View.GONE);
                groupInfoD.setVisibility(View.VISIBLE);
                nextIssueD.setVisibility(View.VISIBLE);
                clockD.setVisibility(View.VISIBLE);

                closeButtonD.setVisibility(View.VISIBLE);
                int gameItemIdD = customItemLayouts[customGameD];
                headerD.setBackgroundResource(regionBackgrounds[customRegionD]);

                LinearLayout itemsLayout = (LinearLayout) layoutInflater.inflate(gameItemIdD, null);

                gameItemGroupD.removeAllViews();
                gameItemGroupD.addView(itemsLayout);

                regionItemsD.clear();

                int countD = itemsLayout.getChildCount();

                for (int i = 0; i < countD; i++) {
                    regionItemsD.add((RelativeLayout) itemsLayout.getChildAt(i));
                    callback.requestSingleOdds(customGameD + "_" + i);

                }

                for (int i = 0, regionItemCountD = regionItemsD.size(); i < regionItemCountD; i++) {
                    RelativeLayout gridItem = regionItemsD.get(i);

                    gridItem.setOnClickListener(new PlayBetDClickListener(this, i));

                    TextView labelText = (TextView) gridItem.getChildAt(2);
                    labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridLabelTextSize);

                    ImageView chipIcon = (ImageView) gridItem.getChildAt(0);
                    chipIcon.setImageResource(R.mipmap.chip_icon);
                    chipIcon.setLayoutParams(chipIconParams);
                    chipIcon.setAlpha(0f);

                    TextView amountText = (TextView) gridItem.getChildAt(1);
                    amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, betAmountTextSize);
                }

                roadmapButtonD.setText(AppConstants.regionNames[customRegionD - 1]);
                roadmapButtonD.setBackgroundResource(R.drawable.draw9patch_btn);

                roadmapButtonD.setOnClickListener(new RoadmapDClickListener(this));

                sendResultBoardUpdate(customRegionD);

                break;
            }

            default: {
            }
            break;
        }

        // Redraws chips for all rows, which only happens once customRowsReady is set.
        updateBetChips();
    }

    // 開獎開始: 歸零倒數, 播放開球動畫, 10 秒後處理結果
    void handleRegionOpen(Bundle bundle) {
        // Starts a draw. Betting is marked open again, message 11 is sent, and then the region is
        // flagged as drawing, so countdown ticks and result-board redraws for it are ignored from here
        // on.
        int region = bundle.getInt("regionId");

        betStatus[region] = "false";

        sendGridClear(region);

        drawStatus[region] = "true";

        // One Timer schedules both delayed tasks of this draw.
        Timer timer = new Timer();

        // The roadmap flag is passed on to ResultTask unchanged.
        String drawRoadmapKey = bundle.getString("isDrawRoadMapStats");

        if (gameState.equals("inGame")) {
            Boolean ballsAnimate = false;

            // ballsAnimate records whether any view shows the region, so the ball animation runs
            // once even when several custom rows share it.
            if (customMode) {
                if (customRegionA == region) {
                    clockA.setText("0");
                    ballsAnimate = true;
                }
                if (customRegionB == region) {
                    clockB.setText("0");
                    ballsAnimate = true;
                }
                if (customRegionC == region) {
                    clockC.setText("0");
                    ballsAnimate = true;
                }
                if (customRegionD == region) {
                    clockD.setText("0");
                    ballsAnimate = true;
                }
            } else {
                if (currentRegion == region) {
                    standardClock.setText("0");
                    ballsAnimate = true;
                }
            }

            // MaskUpdateTask runs after 500 ms, after drawStatus is already "true", so the mask
            // shows the drawing state.
            timer.schedule(new MaskUpdateTask(this, region), 500L);

            if (ballsAnimate) {
                // The balls come from analysisByRegion, so storeIssueResult must have stored this
                // region's result first.
                Object[] passData = new Object[]{analysisByRegion[region].get("ballsStr")};

                regionWorkers[region].dispatchEvent("showBallsAnimation", passData);
            }

            // ResultTask runs 10 s after the draw starts and receives the region and the roadmap
            // flag.
            timer.schedule(new ResultTask(this, region, drawRoadmapKey), 10000L);
        }
    }

    // 收起自定義列並清除其狀態
    void resetRegionLayout(String region) {
        // Height 0 collapses the row body while its header stays visible.
        LinearLayout.LayoutParams collapsedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);

        switch (region) {
            case "A":
                clearBallImages("A");

                gameItemGroupA.removeAllViews();
                bodyA.setLayoutParams(collapsedParams);

                okButtonA.setVisibility(View.GONE);
                clockA.setVisibility(View.GONE);

                closeButtonA.setVisibility(View.GONE);
                ballsAreaA.setVisibility(View.GONE);

                rowMasks[0].setVisibility(View.GONE);

                // The roadmap button goes back to its row number until a region is confirmed
                // again.
                roadmapButtonA.setText("1");
                roadmapButtonA.setTextColor(Color.BLACK);
                roadmapButtonA.setBackgroundResource(R.drawable.draw9patch_btn);

                regionSpinnerA.setSelection(0);
                gameSpinnerA.setSelection(0);

                headerA.setBackgroundResource(regionBackgrounds[0]);
                // Pending and confirmed ids all go to 0, so handlers stop matching this row and
                // updateBetChips skips it.
                pendingRegionA = 0;
                pendingGameA = 0;
                customRegionA = 0;
                customGameA = 0;

                groupInfoA.setVisibility(View.GONE);
                nextIssueA.setVisibility(View.GONE);

                break;

            case "B":
                clearBallImages("B");

                gameItemGroupB.removeAllViews();
                bodyB.setLayoutParams(collapsedParams);

                okButtonB.setVisibility(View.GONE);
                clockB.setVisibility(View.GONE);

                closeButtonB.setVisibility(View.GONE);
                ballsAreaB.setVisibility(View.GONE);

                rowMasks[1].setVisibility(View.GONE);

                roadmapButtonB.setText("2");
                roadmapButtonB.setTextColor(Color.BLACK);
                roadmapButtonB.setBackgroundResource(R.drawable.draw9patch_btn);

                regionSpinnerB.setSelection(0);
                gameSpinnerB.setSelection(0);

                headerB.setBackgroundResource(regionBackgrounds[0]);
                pendingRegionB = 0;
                pendingGameB = 0;
                customRegionB = 0;
                customGameB = 0;

                groupInfoB.setVisibility(View.GONE);
                nextIssueB.setVisibility(View.GONE);

                break;

            case "C":
                clearBallImages("C");

                gameItemGroupC.removeAllViews();
                bodyC.setLayoutParams(collapsedParams);

                okButtonC.setVisibility(View.GONE);
                clockC.setVisibility(View.GONE);

                closeButtonC.setVisibility(View.GONE);
                ballsAreaC.setVisibility(View.GONE);

                rowMasks[2].setVisibility(View.GONE);

                roadmapButtonC.setText("3");
                roadmapButtonC.setTextColor(Color.BLACK);
                headerC.setBackgroundResource(regionBackgrounds[0]);

                regionSpinnerC.setSelection(0);
                gameSpinnerC.setSelection(0);

                roadmapButtonC.setBackgroundResource(R.drawable.draw9patch_btn);
                pendingRegionC = 0;
                pendingGameC = 0;
                customRegionC = 0;
                customGameC = 0;

                groupInfoC.setVisibility(View.GONE);
                nextIssueC.setVisibility(View.GONE);

                break;

            case "D":
                clearBallImages("D");

                gameItemGroupD.removeAllViews();
                bodyD.setLayoutParams(collapsedParams);

                okButtonD.setVisibility(View.GONE);
                clockD.setVisibility(View.GONE);

                closeButtonD.setVisibility(View.GONE);
                ballsAreaD.setVisibility(View.GONE);

                rowMasks[3].setVisibility(View.GONE);

                roadmapButtonD.setText("4");
                roadmapButtonD.setTextColor(Color.BLACK);
                roadmapButtonD.setBackgroundResource(R.drawable.draw9patch_btn);

                regionSpinnerD.setSelection(0);
                gameSpinnerD.setSelection(0);

                headerD.setBackgroundResource(regionBackgrounds[0]);
                pendingRegionD = 0;
                pendingGameD = 0;
                customRegionD = 0;
                customGameD = 0;

                groupInfoD.setVisibility(View.GONE);
                nextIssueD.setVisibility(View.GONE);

                break;

        }
    }

    // 顯示開出的球與總和
    void updateBallsSum(Bundle bundle) {
        int region = bundle.getInt("regionId");

        // One array is reused for every matching row; only slot 0 changes between calls and slot 2
        // is never set.
        Object[] passData = new Object[3];

        passData[1] = bundle.getIntegerArrayList("ballsArrayList");
        // The sum is shown as plain text next to each matching row's balls.
        String sum = String.valueOf(bundle.getInt("ballsSumUp"));

        if (customMode) {
            if (customRegionA == region) {
                passData[0] = "A";

                animateBalls(passData);
                resultSumA.setText(sum);
            }
            if (customRegionB == region) {
                passData[0] = "B";

                animateBalls(passData);
                resultSumB.setText(sum);
            }
            if (customRegionC == region) {
                passData[0] = "C";

                animateBalls(passData);
                resultSumC.setText(sum);
            }
            if (customRegionD == region) {
                passData[0] = "D";

                animateBalls(passData);
                resultSumD.setText(sum);
            }
        } else if (currentRegion == region) {
            passData[0] = "S";

            animateBalls(passData);
            standardLastSum.setText(sum);
        }
    }

    // 清除開出的球
    private void clearBallImages(String region) {
        // Slots may still be null before a board has been built, so each one is checked; both the
        // still image and any animation background are cleared.
        ImageView[] ballObjs = new ImageView[20];

        switch (region) {
            case "S":
                ballObjs = ballsAll;

                break;

            case "A":
                ballObjs = regionBallsA;

                break;

            case "B":
                ballObjs = regionBallsB;

                break;

            case "C":
                ballObjs = regionBallsC;

                break;

            case "D":
                ballObjs = regionBallsD;

                break;

        }
        for (int i = 0; i < 20; i++) {
            if (ballObjs[i] != null) {
                ballObjs[i].setImageResource(0);
                ballObjs[i].setBackground(null);
            }
        }
    }

    // 只保留期號最後六碼
    private String shortenIssue(String issueString) {
        // Keeps the last six characters behind "...", so "1234567890" becomes "...567890"; callers
        // only pass strings longer than six.
        return "..." + issueString.substring((issueString.length() - 6), issueString.length());
    }

    void clearRegionBalls(Bundle bundle) {
        // Clears the balls of every row or board that shows the region.
        int region = bundle.getInt("regionId");

        if (customMode) {
            if (customRegionA == region) {
                clearBallImages("A");
            }
            if (customRegionB == region) {
                clearBallImages("B");
            }
            if (customRegionC == region) {
                clearBallImages("C");
            }
            if (customRegionD == region) {
                clearBallImages("D");
            }
        } else if (currentRegion == region) {
            clearBallImages("S");
        }
    }

    // 顯示單顆開出的球
    void showBallResult(Bundle bundle) {
        // ballCount is the slot in row order and ballNum the ball number 1–80, passed straight to
        // setBallImage.
        int region = bundle.getInt("regionId");
        int ballCount = bundle.getInt("ballCount");
        int ballNum = bundle.getInt("ballNum");

        if (customMode) {
            if (customRegionA == region) {
                setBallImage("A", ballCount, ballNum);
            }
            if (customRegionB == region) {
                setBallImage("B", ballCount, ballNum);
            }
            if (customRegionC == region) {
                setBallImage("C", ballCount, ballNum);
            }
            if (customRegionD == region) {
                setBallImage("D", ballCount, ballNum);
            }
        } else {
            if (currentRegion == region) {
                setBallImage("S", ballCount, ballNum);
            }
        }
    }

    // 標示開獎結果所在的格子, 810 表示不標示
    private void highlightResultGrids(String region) {
        // Reads resultGridByGame as written by updateResultBoard just before. 810 marks a result with no
        // grid to highlight.
        switch (region) {
            case "A":
                // Each row looks up the slot of its own type, so type 3 reads resultGridByGame[3].
                int gridIndexOfA = Integer.valueOf(resultGridByGame[customGameA]);

                // For game 7 the slot holds the key from mapBigSmallOddEven, where 810 means no
                // grid; for other games it is a single digit, which must be a valid grid index of
                // the row's layout.
                if (gridIndexOfA != 810) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupA.getChildAt(0);

                    if (regionItems != null) {
                        RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndexOfA);
                        gridItem.setBackgroundResource(R.drawable.draw9patch_grid_selected);
                    }
                }

                break;

            case "B":
                int gridIndexOfB = Integer.valueOf(resultGridByGame[customGameB]);

                if (gridIndexOfB != 810) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupB.getChildAt(0);

                    if (regionItems != null) {
                        RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndexOfB);
                        gridItem.setBackgroundResource(R.drawable.draw9patch_grid_selected);
                    }
                }

                break;

            case "C":
                int gridIndexOfC = Integer.valueOf(resultGridByGame[customGameC]);

                if (gridIndexOfC != 810) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupC.getChildAt(0);

                    if (regionItems != null) {
                        RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndexOfC);
                        gridItem.setBackgroundResource(R.drawable.draw9patch_grid_selected);
                    }
                }

                break;

            case "D":
                int gridIndexOfD = Integer.valueOf(resultGridByGame[customGameD]);

                if (gridIndexOfD != 810) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupD.getChildAt(0);

                    if (regionItems != null) {
                        RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(gridIndexOfD);
                        gridItem.setBackgroundResource(R.drawable.draw9patch_grid_selected);
                    }
                }

                break;

            case "S":
                // Every standard game is marked from its own slot of resultGridByGame.
                for (int i = 0; i < AppConstants.numbers.length; i++) {
                    int gameId = AppConstants.numbers[i];
                    RelativeLayout[] regionItems = (RelativeLayout[]) gameItemGrids.get(gameId);

                    int gridIndex = Integer.valueOf(resultGridByGame[gameId]);

                    if (gridIndex != 810) {
                        RelativeLayout gridItem = regionItems[gridIndex];
                        gridItem.setBackgroundResource(R.drawable.draw9patch_grid_selected);
                    }
                }

                break;

        }
    }

    void handleRegionClose(Bundle bundle) {
        // End of a draw: custom rows on the region are cleared and the callbacks are notified. The
        // roadmap is redrawn only when the bundle flag is "true", the mask is updated, and the win
        // message follows only when an amount is waiting.
        int region = bundle.getInt("regionId");
        String drawRoadmapKey = bundle.getString("isDrawRoadMapStats");

        // Stake bets for the region are reset first, before the rows are cleared and the user data
        // is requested.
        callback.resetStakeBets(region);

        if (customMode) {
            if (customRegionA == region) {
                clearBallImages("A");
            }
            if (customRegionB == region) {
                clearBallImages("B");
            }
            if (customRegionC == region) {
                clearBallImages("C");
            }
            if (customRegionD == region) {
                clearBallImages("D");
            }
        } else if (currentRegion == region) {
        }

        // User info is requested before the bet amounts are redisplayed.
        callback.requestUserInfo();
        callback.redisplayBetAmounts();

        // The flag must be a non-null string; only "true" redraws the roadmap.
        if (drawRoadmapKey.equals("true")) {
            updateRoadmapButtons();
        }

        sendMaskUpdate(region);

        // An empty entry means no win is waiting, so nothing is announced.
        if (!winResults[region].equals("")) {
            sendWinMessage(region);
        }
    }

    // 把分析結果的前五碼轉成對應的文字
    private String[] parseAnalysisDigits(String strAnalysisResult) {
        // Each of the first five characters must be a digit and picks an entry from its own group:
        // for "21034…" the texts are groupedOptions[0][2], [1][1], [2][0], [3][3] and [4][4].
        return new String[]{
                AppConstants.groupedOptions[0][Integer.valueOf(String.valueOf(strAnalysisResult.charAt(0)))],
                AppConstants.groupedOptions[1][Integer.valueOf(String.valueOf(strAnalysisResult.charAt(1)))],
                AppConstants.groupedOptions[2][Integer.valueOf(String.valueOf(strAnalysisResult.charAt(2)))],
                AppConstants.groupedOptions[3][Integer.valueOf(String.valueOf(strAnalysisResult.charAt(3)))],
                AppConstants.groupedOptions[4][Integer.valueOf(String.valueOf(strAnalysisResult.charAt(4)))]
        };
    }

    // 前兩碼組合對應到賠法 7 的格子, 810 表示沒有對應格子
    private String mapBigSmallOddEven(String bitsOfTouzi) {
        // The first character takes 0, 1 or 2 and the second 0 or 1. "00", "20", "01" and "21" map
        // to grids 0–3 and any pair with first character 1 maps to 810; a pair not listed returns
        // an empty string.
        String key = "";

        switch (bitsOfTouzi) {
            case "00":
                key = "0";
                break;
            case "10":
                key = "810";
                break;
            case "20":
                key = "1";
                break;
            case "01":
                key = "2";
                break;
            case "11":
                key = "810";
                break;
            case "21":
                key = "3";
                break;
            default:
                break;
        }

        return key;
    }

    // 中獎提示
    void showWinMessage(Bundle bundle) {
        // The amount stays in winResults until ClearWinAmountTask runs.
        int region = bundle.getInt("regionId");

        soundPool.play(winSoundId, 1, 1, 0, 0, 1);

        // The stored amount text is formatted with thousands separators before it goes into the
        // toast.
        String thousands = formatter.formatThousands(winResults[region]);

        Toast.makeText(getActivity().getBaseContext(), "\u606d\u559c\u4f60\u8d62\u5f97\uff1a" + thousands, Toast.LENGTH_LONG).show();

        // ClearWinAmountTask runs 3 s later on a Timer thread.
        new Timer().schedule(new ClearWinAmountTask(this, region), 3000L);

        // A pending jackpot is handled once, with JackpotToastTask scheduled 4 s after this call, which
        // is 1 s after ClearWinAmountTask.
        if (pendingJackpot) {
            pendingJackpot = false;

            new Timer().schedule(new JackpotToastTask(this), 4000L);
        }
    }

    // 更新開獎結果面板
    final void updateResultBoard(Bundle bundle) {
        // Nothing is drawn until compensationDone; the region must then have a stored result and a
        // bet id.
        if (compensationDone) {
            int region = bundle.getInt("regionId");

            String issueString = (String) analysisByRegion[region].get("currentIssue");
            String strAnalysisResult = (String) analysisByRegion[region].get("analysisResultStr");
            String[] chiOptions = parseAnalysisDigits(strAnalysisResult);
            char[] strAnalysisResultArray = strAnalysisResult.toCharArray();
            String sum = (String) analysisByRegion[region].get("sum");
            String bigSmallOddEven = (String) analysisByRegion[region].get("bigSmallOddEven");

            // Long issue numbers keep only their last six characters.
            if (issueString.length() > 6) {
                issueString = shortenIssue(issueString);
            }

            // Rebuilt on every call from this region's analysis, so highlightResultGrids below
            // sees only this region. "21034…" gives slots 1–5 = "2", "1", "0", "3", "4".
            resultGridByGame[0] = "";
            resultGridByGame[1] = String.valueOf(strAnalysisResultArray[0]);
            resultGridByGame[2] = String.valueOf(strAnalysisResultArray[1]);
            resultGridByGame[3] = String.valueOf(strAnalysisResultArray[2]);
            resultGridByGame[4] = String.valueOf(strAnalysisResultArray[3]);
            resultGridByGame[5] = String.valueOf(strAnalysisResultArray[4]);
            resultGridByGame[6] = "";
            resultGridByGame[7] = bigSmallOddEven;

            // The next bet id is shortened the same way before it is shown.
            String betId = betIds[region];

            if (betId.length() > 6) {
                betId = shortenIssue(betId);
            }

            if (customMode) {
                if (customRegionA == region) {
                    nextIssueA.setText(betId);
                    lastIssueA.setText(issueString);
                    resultSumA.setText(sum);

                    // Game 7 combines the first two texts, matching its key built from the first
                    // two digits; games 1–5 show only their own text.
                    if (customGameA == 7) {
                        resultChiA.setText(chiOptions[0] + chiOptions[1]);
                    } else {
                        resultChiA.setText(chiOptions[customGameA - 1]);
                    }

                    highlightResultGrids("A");
                }

                if (customRegionB == region) {
                    nextIssueB.setText(betId);
                    lastIssueB.setText(issueString);
                    resultSumB.setText(sum);

                    if (customGameB == 7) {
                        resultChiB.setText(chiOptions[0] + chiOptions[1]);
                    } else {
                        resultChiB.setText(chiOptions[customGameB - 1]);
                    }

                    highlightResultGrids("B");
                }

                if (customRegionC == region) {
                    nextIssueC.setText(betId);
                    lastIssueC.setText(issueString);
                    resultSumC.setText(sum);

                    if (customGameC == 7) {
                        resultChiC.setText(chiOptions[0] + chiOptions[1]);
                    } else {
                        resultChiC.setText(chiOptions[customGameC - 1]);
                    }

                    highlightResultGrids("C");
                }

                if (customRegionD == region) {
                    nextIssueD.setText(betId);  // 下一期

                    lastIssueD.setText(issueString);// 本期期號
                    resultSumD.setText(sum);

                    if (customGameD == 7) {
                        resultChiD.setText(chiOptions[0] + chiOptions[1]);
                    } else {
                        resultChiD.setText(chiOptions[customGameD - 1]);
                    }

                    highlightResultGrids("D");
                }
            } else if (currentRegion == region) {
                if (betId != "") {
                    standardNextIssue.setVisibility(View.VISIBLE);
                    standardNextIssue.setText(betId);
                } else {
                    standardNextIssue.setVisibility(View.GONE);
                }

                standardLastIssue.setText(issueString);
                standardLastSum.setText(sum);
                // The texts are joined in the order 1, 2, 4, 3, 5, the same order as the standard
                // tabs, which also put game 4 before game 3.
                standardLastChi.setText(chiOptions[0] + chiOptions[1] + chiOptions[3] + chiOptions[2] + chiOptions[4]);
                // Redraws the 20 balls of the stored result on the standard board.
                showLastBalls(region);

                highlightResultGrids("S");
            }
        }
    }

    // 依期號、倒數、開獎狀態更新下注區遮罩
    final void updateMask(Bundle bundle) {
        // Picks the mask for the row or standard board, then decides its state from the region's
        // issue, stop, draw and countdown values.
        int region = bundle.getInt("regionId");
        RelativeLayout regionMask;
        TextView regionMaskText;

        if (customMode) {
            // "row" is put in the bundle only by the custom branch of sendMaskUpdate, and it picks
            // one of the four custom masks.
            int row = bundle.getInt("row");

            regionMask = rowMasks[row];
            regionMaskText = rowMaskTexts[row];
        } else {
            regionMask = standardMask;
            regionMaskText = standardMaskText;
        }

        // All four states are read from the static per-region arrays; the countdown must be a
        // numeric string.
        String enableIssue = issueStatus[region];
        String betStopped = betStatus[region];
        String enableDraw = drawStatus[region];
        int countdown = Integer.valueOf(countDownSeconds[region]);


        // With the issue running and no draw: 0 seconds shows statusMessages[1]; a stopped region
        // shows statusMessages[2]; otherwise 45 seconds opens the board and 20 seconds masks it.
        if (enableIssue.equals("true")) {
            if (enableDraw.equals("false")) {
                if (countdown <= 0) {
                    regionMask.setVisibility(View.VISIBLE);
                    regionMaskText.setText(AppConstants.statusMessages[1]);

                    updateResultTitle(region, "betting");
                } else if (betStopped.equals("true")) {
                    regionMask.setVisibility(View.VISIBLE);
                    regionMaskText.setText(AppConstants.statusMessages[2]);

                    updateResultTitle(region, "waiting");
                } else if (region == 6) {
                    // Region 6 masks at 3 seconds or fewer instead of 30, so with 5 seconds left
                    // region 6 still takes bets while region 3 is already masked.
                    Log.d("testTempMask", "更新：" + countdown);
                    if (countdown <= 3) {
                        Log.d("testTempMask", "蓋布時間 " + countdown);

                        regionMask.setVisibility(View.VISIBLE);
                        regionMaskText.setText(AppConstants.statusMessages[2]);

                        updateResultTitle(region, "waiting");
                    } else {
                        Log.d("testTempMask", "打開蓋布時間 " + countdown);

                        if (betStopped.equals("false")) {
                            regionMask.setVisibility(View.GONE);
                            regionMaskText.setText("");

                            updateResultTitle(region, "betting");
                        }
                    }

                } else if (countdown <= 30) {
                    // At 31 seconds the board is open and at 30 it is masked with
                    // statusMessages[2].
                    regionMask.setVisibility(View.VISIBLE);
                    regionMaskText.setText(AppConstants.statusMessages[2]);

                    updateResultTitle(region, "waiting");
                } else if (betStopped.equals("false")) {
                    regionMask.setVisibility(View.GONE);
                    regionMaskText.setText("");

                    updateResultTitle(region, "betting");
                }
            } else {
                // While drawing, the mask stays up; custom rows show no text, while the standard
                // board shows statusMessages[3].
                regionMask.setVisibility(View.VISIBLE);

                if (customMode) {
                    regionMaskText.setText("");
                } else {
                    regionMaskText.setText(AppConstants.statusMessages[3]);
                }

                updateResultTitle(region, "drawing");
            }
        } else {
            // With no issue running, the mask shows statusMessages[0] and the region's countdown
            // is cancelled.
            regionMask.setVisibility(View.VISIBLE);

            regionMaskText.setText(AppConstants.statusMessages[0]);

            // 停計時器
            regionTimers[region].cancelTask();

            updateResultTitle(region, "betting");
        }
    }

    final void clearGridBackgrounds(Bundle bundle) {
        // Removes the highlight left by highlightResultGrids from every grid of each view that
        // shows the region.
        if (gameState.equals("inGame")) {
            // Does nothing until gameState is "inGame"; then every grid of each matching view goes
            // back to the plain background.
            int region = bundle.getInt("regionId");

            if (customMode) {
                if (customRegionA == region) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupA.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(j);
                            gridItem.setBackgroundResource(R.drawable.draw9patch_grid);
                        }
                    }
                }
                if (customRegionB == region) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupB.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(j);
                            gridItem.setBackgroundResource(R.drawable.draw9patch_grid);
                        }
                    }
                }
                if (customRegionC == region) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupC.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(j);
                            gridItem.setBackgroundResource(R.drawable.draw9patch_grid);
                        }
                    }
                }
                if (customRegionD == region) {
                    LinearLayout regionItems = (LinearLayout) gameItemGroupD.getChildAt(0);

                    if (regionItems != null) {
                        int itemCount = regionItems.getChildCount();

                        for (int j = 0; j < itemCount; j++) {
                            RelativeLayout gridItem = (RelativeLayout) regionItems.getChildAt(j);
                            gridItem.setBackgroundResource(R.drawable.draw9patch_grid);
                        }
                    }
                }
            } else {
                if (currentRegion == region) {
                    for (int i = 0; i < AppConstants.numbers.length; i++) {
                        int gameId = AppConstants.numbers[i];
                        RelativeLayout[] regionItems = (RelativeLayout[]) gameItemGrids.get(gameId);

                        for (RelativeLayout regionItem : regionItems) {
                            regionItem.setBackgroundResource(R.drawable.draw9patch_grid);
                        }
                    }
                }
            }
        }
    }

    // 籌碼值更新
    final void updateChipValues(Bundle bundle) {
        // The string needs at least four comma-separated integers: "10,50,100,5000" gives labels
        // "10", "50", "100", "5K" with sizes 20, 20, 15 and 20.
        String chipValuesString = (String) bundle.get("chipValuesStringWithComma");
        String[] chipValuesStringArray = chipValuesString.split(",");

        chipValues[0] = Integer.valueOf(chipValuesStringArray[0]);
        chipValues[1] = Integer.valueOf(chipValuesStringArray[1]);
        chipValues[2] = Integer.valueOf(chipValuesStringArray[2]);
        chipValues[3] = Integer.valueOf(chipValuesStringArray[3]);

        chipButton1.setText(formatChipValue(chipValues[0]));
        chipButton2.setText(formatChipValue(chipValues[1]));
        chipButton3.setText(formatChipValue(chipValues[2]));
        chipButton4.setText(formatChipValue(chipValues[3]));

        chipButton1.setTextSize(chipTextSize(chipValues[0]));
        chipButton2.setTextSize(chipTextSize(chipValues[1]));
        chipButton3.setTextSize(chipTextSize(chipValues[2]));
        chipButton4.setTextSize(chipTextSize(chipValues[3]));
    }

    final void updateBetTotals(Bundle bundle) {
        // The total is shown as given; Value and ChipTransparent are parallel JSON arrays indexed
        // by region.
        totalBetText.setText(bundle.getString("totalTempBetForAllRegions"));

        String jsonString = bundle.getString("Value");
        String jsonAlpha = bundle.getString("ChipTransparent");

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONArray jsonAlphaArray = new JSONArray(jsonAlpha);

            if (jsonArray.length() > 0) {
                int arrayLength = jsonArray.length();

                // Index 0 is skipped to match the region numbering 1–7.
                for (int i = 1; i < arrayLength; i++) {
                    String jsonValueString = jsonArray.getString(i);
                    String jsonAlphaValueString = jsonAlphaArray.getString(i);

                    if (jsonValueString != "null") {
                        JSONObject jsonValues = new JSONObject(jsonValueString);
                        JSONObject jsonAlphaValues = new JSONObject(jsonAlphaValueString);

                        for (int j = 0; j < AppConstants.codes.length; j++) {
                            String grid = AppConstants.codes[j];

                            // A null grid in the JSON resets both the amount and the chip state to
                            // 0, so stale bets do not linger.
                            if (!jsonValues.isNull(grid)) {
                                betAmountsByRegion[i].put(grid, jsonValues.getInt(grid));
                                chipStatesByRegion[i].put(grid, jsonAlphaValues.getInt(grid));
                            } else {
                                betAmountsByRegion[i].put(grid, 0);
                                chipStatesByRegion[i].put(grid, 0);
                            }
                        }

                        // Chips are redrawn after each region's maps are updated.
                        updateBetChips();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void notifyBetResult(int region) {
        // Every region's temporary bets are reset; message 18 is sent only when the standard
        // board shows the region.
        callback.resetTempBets(region);
        if (!customMode && region == currentRegion) {
            Message msgObj = new Message();
            msgObj.what = 18;

            messageHandler.sendMessage(msgObj);
        }
    }

    // 進入標準局
    private void showStandardArea(int region) {
        // standardReady stays false while the grids are rebuilt, so updateBetChips skips them
        // until the end.
        standardReady = false;
        // currentRegion is set before the header, the names and the mask requests below read it.
        currentRegion = region;

        // Seven rows of cellSize plus a roadmap of six roadmapRowHeights: at cellSize 200 the filler
        // gets 1800 − 1400 − 396 = 4 px.
        heightAdjustLayout.setMinimumHeight(screenHeight - cellSize * 7 - roadmapRowHeight * 6);

        // 建立標準區域
        LinearLayout standardArea = (LinearLayout) layoutInflater.inflate(R.layout.standard_betting_area, null);

        bettingArea.removeAllViews();
        bettingArea.addView(standardArea);

        // 七列布局
        LinearLayout standardRowA = (LinearLayout) standardArea.findViewById(R.id.id_standard_row_A);
        LinearLayout standardRowB = (LinearLayout) standardArea.findViewById(R.id.id_standard_row_B);
        LinearLayout standardRowC = (LinearLayout) standardArea.findViewById(R.id.id_standard_row_C);
        LinearLayout standardRowD = (LinearLayout) standardArea.findViewById(R.id.id_standard_row_D);
        LinearLayout standardRowE = (LinearLayout) standardArea.findViewById(R.id.id_standard_row_E);
        LinearLayout standardRowF = (LinearLayout) standardArea.findViewById(R.id.id_standard_row_F);
        LinearLayout standardRowG = (LinearLayout) standardArea.findViewById(R.id.id_standard_row_G);

        // 每列高度為格子高
        LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, cellSize);

        // Seven rows share one LayoutParams, each cellSize tall.
        standardRowA.setLayoutParams(trParams);
        standardRowB.setLayoutParams(trParams);
        standardRowC.setLayoutParams(trParams);
        standardRowD.setLayoutParams(trParams);
        standardRowE.setLayoutParams(trParams);
        standardRowF.setLayoutParams(trParams);
        standardRowG.setLayoutParams(trParams);

        // 第一排的資料
        standardRegionBg = (LinearLayout) standardRowA.findViewById(R.id.id_standard_region_bg);
        standardRegionBg.setBackgroundResource(regionBackgrounds[currentRegion]);

        standardRegionName = (TextView) standardRowA.findViewById(R.id.id_standard_region_name);
        // Region ids start at 1, so region must be 1–7 here.
        standardRegionName.setText(AppConstants.regionNames[currentRegion - 1]);

        standardClock = (TextView) standardRowA.findViewById(R.id.id_standard_clock);
        // The clock starts at standardClockSize; updateCountDown may shrink it for long values.
        standardClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, standardClockSize);
        standardNextIssue = (TextView) standardRowA.findViewById(R.id.id_standard_next_issue);
        standardResultTitle = (TextView) standardRowA.findViewById(R.id.standard_result_title);
        standardLastIssue = (TextView) standardRowA.findViewById(R.id.id_standard_last_issue);
        standardLastChi = (TextView) standardRowA.findViewById(R.id.id_standard_last_result_chi);
        standardLastSum = (TextView) standardRowA.findViewById(R.id.id_standard_last_result_sum);

        // 第二排, 開出的球
        LinearLayout ballAnimationArea = (LinearLayout) standardRowB.findViewById(R.id.id_standard_ballAnimation_area);
        ballAnimationArea.setLayoutParams(trParams);

        TableRow rowA1 = (TableRow) ballAnimationArea.findViewById(R.id.id_ball_grids_row_top);
        TableRow rowA2 = (TableRow) ballAnimationArea.findViewById(R.id.id_ball_grids_row_bottom);
        rowA1.setMinimumHeight(cellSize / 2);
        rowA2.setMinimumHeight(cellSize / 2);

        // 加入動畫球, 上下兩排交錯排序
        for (int i = 0, ballin = 0; ballin < 10; ballin++) {
            // Same interleaving as the custom rows: top cell ballin goes to index i and the bottom
            // cell to i + 1.
            FrameLayout grid1;

            grid1 = (FrameLayout) rowA1.getChildAt(ballin);

            ImageView ball = (ImageView) grid1.getChildAt(0);
            ball.setLayoutParams(ballParams);
            ballsAll[i] = ball;

            i++;

            grid1 = (FrameLayout) rowA2.getChildAt(ballin);

            ball = (ImageView) grid1.getChildAt(0);
            ball.setLayoutParams(ballParams);
            ballsAll[i] = ball;

            i++;
        }

        for (int ballin = 0; ballin < 10; ballin++) {
            FrameLayout grid1;

            grid1 = (FrameLayout) rowA1.getChildAt(ballin);
            ImageView ball = (ImageView) grid1.getChildAt(0);
            standardBalls[ballin] = ball;
        }

        for (int ballin = 0; ballin < 10; ballin++) {
            FrameLayout grid2;

            grid2 = (FrameLayout) rowA2.getChildAt(ballin);
            ImageView ball = (ImageView) grid2.getChildAt(0);
            standardBalls[ballin + 10] = ball;
        }

        // 各賠法的格子
        RelativeLayout[] itemsGame1 = {
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_1_0),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_1_1),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_1_2)
        };

        // Grids are stored by game id in grid order; game 6 has no grids here.
        gameItemGrids.put(1, itemsGame1);

        RelativeLayout[] itemsGame2 = {
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_2_0),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_2_1)
        };

        gameItemGrids.put(2, itemsGame2);

        RelativeLayout[] itemsGame3 = {
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_3_0),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_3_1),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_3_2)
        };

        gameItemGrids.put(3, itemsGame3);

        RelativeLayout[] itemsGame4 = {
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_4_0),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_4_1),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_4_2)
        };

        gameItemGrids.put(4, itemsGame4);

        RelativeLayout[] itemsGame5 = {
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_5_0),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_5_1),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_5_2),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_5_3),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_5_4)
        };

        gameItemGrids.put(5, itemsGame5);

        RelativeLayout[] itemsGame7 = {
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_7_0),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_7_1),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_7_2),
                (RelativeLayout) standardArea.findViewById(R.id.id_gameitem_7_3)
        };

        gameItemGrids.put(7, itemsGame7);

        // 放上籌碼圖示與點擊事件
        for (int i = 0; i < AppConstants.numbers.length; i++) {
            int gameId = AppConstants.numbers[i];
            RelativeLayout[] layouts = (RelativeLayout[]) gameItemGrids.get(gameId);

            for (int a = 0; a < layouts.length; a++) {
                // 小籌碼
                ImageView chipIcon = (ImageView) layouts[a].getChildAt(0);

                // Every chip icon starts invisible until updateBetChips sets its alpha.
                chipIcon.setImageResource(R.mipmap.chip_icon);
                chipIcon.setLayoutParams(chipIconParams);
                chipIcon.setAlpha(0f);

                TextView labelText = (TextView) layouts[a].getChildAt(2);
                labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridLabelTextSize);

                // The region is fixed into each listener when the board is built.
                layouts[a].setOnClickListener(new ChipBetClickListener(this, region, gameId, a));
            }
        }

        // status mask 遮罩
        standardMask = (RelativeLayout) standardArea.findViewById(R.id.id_standard_mask);
        // A click listener makes the standard mask clickable, so it takes taps meant for the grids
        // under it.
        standardMask.setOnClickListener(new StandardMaskNoopClickListener(this));

        standardMaskText = (TextView) standardMask.findViewById(R.id.id_standard_mask_text_view);

        LinearLayout roadmapButtonsLayout = (LinearLayout) layoutInflater.inflate(R.layout.standard_roadmap_buttons_area, null);

        roadmapButtonsArea.removeAllViews();
        roadmapButtonsArea.addView(roadmapButtonsLayout);

        standardRoadmapButtons[0] = (Button) roadmapButtonsArea.findViewById(R.id.id_standard_roadmap_btn_1);
        standardRoadmapButtons[1] = (Button) roadmapButtonsArea.findViewById(R.id.id_standard_roadmap_btn_2);
        standardRoadmapButtons[2] = (Button) roadmapButtonsArea.findViewById(R.id.id_standard_roadmap_btn_3);
        standardRoadmapButtons[3] = (Button) roadmapButtonsArea.findViewById(R.id.id_standard_roadmap_btn_4);
        standardRoadmapButtons[4] = (Button) roadmapButtonsArea.findViewById(R.id.id_standard_roadmap_btn_5);

        // 第三、四顆按鈕對應的賠法互換
        for (int i = 0, length = standardRoadmapButtons.length; i < length; i++) {
            // Tabs 0–4 map to games 1, 2, 4, 3, 5: the third and fourth tabs swap.
            int gameId = (i == 2 ? 4 : (i == 3 ? 3 : (i + 1)));

            standardRoadmapButtons[i].setOnClickListener(new BetSelectClickListener(this, gameId, i));
        }

        // All odds are requested once the grids exist.
        callback.requestAllOdds(region);

        sendResultBoardUpdate(region);
        sendMaskUpdate(region);

        // Message 17 is only posted while the region is not drawing.
        if (drawStatus[region].equals("false")) {
            Message msgObj = new Message();
            msgObj.what = 17;

            messageHandler.sendMessage(msgObj);
        }

        // From here on, updateBetChips may draw on the new grids.
        standardReady = true;

        updateBetChips();
    }

    // 在標準局顯示該地區上一期開出的球
    final void showLastBalls(int region) {
        // ballsStr must hold at least 20 comma-separated numbers 1–80, written in row order to the
        // standard balls.
        if (analysisByRegion[region] != null) {
            String[] stringArray = ((String) analysisByRegion[region].get("ballsStr")).split(",");

            for (int i = 0; i < 20; i++) {
                standardBalls[i].setImageResource(ballImageIds[Integer.valueOf(stringArray[i]) - 1]);
            }
        }
    }

    public void setCurrentRegion(int region) {
        // Only the field changes; the board follows on the next setRegionMode call.
        currentRegion = region;
    }

    // 由開獎紀錄整理出路單資料
    public void saveRoadmap(int regionId, ArrayList records) {
        // Each record's "Value" is split into one string per game: digits 1–5 for games 1–5, an
        // empty string for game 6, and the game 7 key from the first two digits.
        int size = records.size();

        String[] ones = new String[size];
        String[] twos = new String[size];
        String[] threes = new String[size];
        String[] fours = new String[size];
        String[] fives = new String[size];
        String[] sixes = new String[size];
        String[] sevens = new String[size];
        Object[] recordValue = {ones, twos, threes, fours, fives, sixes, sevens};

        int i = 0;
        while (i < size) {
            try {
                JSONObject singleObject = (JSONObject) records.get(i);
                char[] strAnalysisResultArray = singleObject.getString("Value").toCharArray();

                // Each record's Value must hold at least five characters.
                ones[i] = String.valueOf(strAnalysisResultArray[0]);
                twos[i] = String.valueOf(strAnalysisResultArray[1]);
                threes[i] = String.valueOf(strAnalysisResultArray[2]);
                fours[i] = String.valueOf(strAnalysisResultArray[3]);
                fives[i] = String.valueOf(strAnalysisResultArray[4]);
                sixes[i] = "";

                // A game 7 result of 810 is stored as "4", the slot of roadmap_810 in
                // roadmapImageIds[7].
                String boardcode = mapBigSmallOddEven(String.valueOf(strAnalysisResultArray[0]) + String.valueOf(strAnalysisResultArray[1]));
                if (boardcode.equals("810")) {
                    boardcode = "4";
                }
                sevens[i] = boardcode;
                i++;
                continue;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On a JSONException the loop stops here, leaving the remaining slots null.
            break;
        }

        // 把連續相同的結果合成一列, 從第 9 列往前填
        for (int j = 0; j < 7; j++) {
            // Runs of equal results become rows from 9 downward: game 1 values 2, 2, 0, 1, 1, 1
            // give row 9 = ("2", "2"), row 8 = ("0", "1") and row 7 = ("1", "3").
            String[] typeArray = (String[]) recordValue[j];

            String leftNumber = typeArray[0];
            int k = 0;
            int gridId = 9;
            int doubleCount = 0;

            while (k < size) {
                String rightNumber = typeArray[k];

                // After ten rows gridId drops below 0 and the rest of the records are passed over.
                if (gridId >= 0) {
                    if (leftNumber.equals(rightNumber)) {
                        doubleCount += 1;

                        if (k == size - 1) {
                            roadmapData[regionId][j + 1][gridId][0] = leftNumber;
                            roadmapData[regionId][j + 1][gridId][1] = String.valueOf(doubleCount);
                        }
                    } else {
                        roadmapData[regionId][j + 1][gridId][0] = leftNumber;
                        roadmapData[regionId][j + 1][gridId][1] = String.valueOf(doubleCount);

                        doubleCount = 1;
                        gridId -= 1;

                        if (k == size - 1 && gridId >= 0) {
                            roadmapData[regionId][j + 1][gridId][0] = rightNumber;
                            roadmapData[regionId][j + 1][gridId][1] = String.valueOf(doubleCount);
                        }
                    }
                } else {
                    rightNumber = leftNumber;
                }

                k++;
                leftNumber = rightNumber;
            }
        }
    }

    public void setCallback(GameViewCallbacks listener, int width, int height) {
        // The sizes are stored here and read in onCreateView, so this call must come first.
        callback = listener;

        screenWidth = width;
        screenHeight = height;
    }

    public void setGameState(String state) {
        // gameState gates sendMessageToHandler, dispatchEvent, updateBetChips, handleRegionOpen
        // and clearGridBackgrounds.
        gameState = state;

        for (int i = 1; i <= 7; i++) {
            regionTimers[i].setState("inGame");
        }
    }

    // 轉交給 handler
    public void sendMessageToHandler(String action, Bundle bundle) {
        // Only posts while gameState is "inGame"; an action not listed keeps what at 0 and is
        // still posted.
        if (gameState.equals("inGame")) {
            Message msgObj = new Message();

            switch (action) {
                case "getAllOdds":
                    msgObj.what = 3;
                    break;

                case "getSingleOdds":
                    msgObj.what = 4;
                    break;

                case "reDisplayBetAmount":
                    msgObj.what = 5;
                    break;

                case "setChipValues":
                    msgObj.what = 13;
                    break;
            }

            msgObj.setData(bundle);

            messageHandler.sendMessage(msgObj);
        }
    }

    // 外部事件
    public void dispatchEvent(String action, Object[] objects) {
        // Events are dropped until gameState is "inGame".
        if (gameState.equals("inGame")) {
            switch (action) {
                case "displayWin": {
                    // objects[0] is the region id and objects[1] the win amount as text.
                    int region = (Integer) objects[0];

                    // 每區只保留最後一筆中獎訊息
                    winResults[region] = (String) objects[1];
                    break;
                }

                case "displayWinJackpot":
                    pendingJackpot = true;

                    break;

                case "updateBetId":
                    // objects[0] is the region and objects[1] the bet id shown later by
                    // updateResultBoard.
                    betIds[(Integer) objects[0]] = (String) objects[1];

                    break;

                case "updateTimeClock":
                    // The same elapsed time is passed to every region's timer.
                    for (int i = 1; i <= 7; i++) {
                        regionTimers[i].setElapsed((String) objects[0]);
                    }

                    break;

                case "updateNextOverTime": {
                    int regionId = (Integer) objects[0];

                    // Only the named region's timer gets the new total.
                    regionTimers[regionId].setTotal((String) objects[1]);

                    break;
                }

                case "isDayStart": {
                    int regionId = (Integer) objects[0];
                    String issueStatusValue = (String) objects[1];

                    // The status is stored before refreshRegionBets, since updateMask reads it;
                    // the timer's auto flag is set after.
                    issueStatus[regionId] = issueStatusValue;

                    refreshRegionBets(regionId);

                    regionTimers[regionId].setAutoFlag(issueStatusValue);

                    break;
                }

                case "stopBet":
                    // objects[0] is the region whose betting stops.
                    markBetStopped((Integer) objects[0]);

                    break;

                case "doPayoutAnimation":
                    // Stores the result and may post message 2.
                    storeIssueResult(objects);

                    break;

                case "compensationDone":
                    // Releases the refreshes held back by refreshRegionBets and sendMaskUpdate,
                    // once per region.
                    compensationDone = true;

                    for (int i = 1; i <= 7; i++) {
                        refreshRegionBets(i);
                    }

                    break;

                case "saveKenoRoadMapToFG":
                    // objects[0] is the region and objects[1] the list of JSON records.
                    saveRoadmap((Integer) objects[0], (ArrayList) objects[1]);

                    break;
            }
        }
    }

    // 儲存該地區本期開獎結果
    public void storeIssueResult(Object[] objects) {
        // objects holds, in order: region id, issue, analysis string, balls string, "true" to post
        // message 2, and the roadmap flag.
        int regionId = (Integer) objects[0];
        String analysis = (String) objects[2];

        analysisByRegion[regionId] = new HashMap();

        analysisByRegion[regionId].put("currentIssue", (String) objects[1]);
        analysisByRegion[regionId].put("ballsStr", (String) objects[3]);
        analysisByRegion[regionId].put("analysisResultStr", analysis);
        // The sum is everything after the first five digits: "21034712" gives "712".
        analysisByRegion[regionId].put("sum", analysis.substring(5));

        // The first two digits pick the game 7 key, so "21…" stores "3".
        analysisByRegion[regionId].put("bigSmallOddEven", mapBigSmallOddEven(analysis.substring(0, 2)));

        // Only "true" posts message 2, carrying the region and the roadmap flag.
        if (objects[4].equals("true")) {
            Message msgObj = new Message();
            msgObj.what = 2;

            Bundle bundle = new Bundle();

            bundle.putInt("regionId", regionId);
            bundle.putString("isDrawRoadMapStats", (String) objects[5]);

            msgObj.setData(bundle);

            messageHandler.sendMessage(msgObj);
        }
    }

    // 888 以上是自定義模式, 其餘為標準局的地區
    public void setRegionMode(int region) {
        // Codes of 888 and above open custom mode with that code; lower values are regions 1–7 for
        // the standard board.
        if (region >= 888) {
            modeRegion = region;

            customMode = true;

            showCustomArea(modeRegion);

            // No custom roadmap is chosen yet, so the grid is emptied.
            clearRoadmapGrid();
        } else {
            customMode = false;

            showStandardArea(region);

            // The standard roadmap is drawn right after the board is built.
            updateRoadmapButtons();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The inflater is set first because setRegionMode inflates the board.
        super.onActivityCreated(savedInstanceState);

        layoutInflater = getActivity().getLayoutInflater();
        // currentRegion must already hold a region 1–7 or a mode code of 888 or more.
        setRegionMode(currentRegion);
    }

    // data load
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sound
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        // SoundPool loads in the background, so each id is returned at once but its sound may not
        // play until loading ends.
        clickSoundId = soundPool.load(getActivity(), R.raw.mp3_click, 1);
        dingSoundId = soundPool.load(getActivity(), R.raw.mp3_ding, 1);
        winSoundId = soundPool.load(getActivity(), R.raw.mp3_win, 1);

        // Shared preference
        preferences = getActivity().getSharedPreferences("customRowSharedPreferences", Context.MODE_PRIVATE);
        // The preferences are kept so showCustomArea can read each row's saved region and game.
        preferencesEditor = preferences.edit();

        // Countdown timers
        startRegionTimers();

        // Ball workers
        startRegionWorkers();

        // Init Adapters
        regionAdapterA = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);
        // Each row has its own adapter so the four spinners can be set apart.
        regionAdapterB = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);
        regionAdapterC = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);
        regionAdapterD = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);

        regionAdapterA.setDropDownViewResource(R.layout.custom_dropdown_item);
        regionAdapterB.setDropDownViewResource(R.layout.custom_dropdown_item);
        regionAdapterC.setDropDownViewResource(R.layout.custom_dropdown_item);
        regionAdapterD.setDropDownViewResource(R.layout.custom_dropdown_item);


        // All four region adapters get the same entries in the same order.
        for (int i = 0, menuItemsLength = AppConstants.regionMenuItems.length; i < menuItemsLength; i++) {
            regionAdapterA.add(AppConstants.regionMenuItems[i]);
            regionAdapterB.add(AppConstants.regionMenuItems[i]);
            regionAdapterC.add(AppConstants.regionMenuItems[i]);
            regionAdapterD.add(AppConstants.regionMenuItems[i]);
        }

        gameAdapterA = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);
        gameAdapterB = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);
        gameAdapterC = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);
        gameAdapterD = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item);

        gameAdapterA.setDropDownViewResource(R.layout.custom_dropdown_item);
        gameAdapterB.setDropDownViewResource(R.layout.custom_dropdown_item);
        gameAdapterC.setDropDownViewResource(R.layout.custom_dropdown_item);
        gameAdapterD.setDropDownViewResource(R.layout.custom_dropdown_item);

        for (int i = 0, menuItemsLength = AppConstants.gameMenuItems.length; i < menuItemsLength; i++) {
            gameAdapterA.add(AppConstants.gameMenuItems[i]);
            gameAdapterB.add(AppConstants.gameMenuItems[i]);
            gameAdapterC.add(AppConstants.gameMenuItems[i]);
            gameAdapterD.add(AppConstants.gameMenuItems[i]);
        }

        // Handler
        messageHandler = new MessageHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_game, container, false);

        // A click listener makes the root clickable, so taps on empty areas are taken by it.
        rootLayout.setOnClickListener(new GameRootNoopClickListener(this));

        // 以螢幕高的 1/9 為格子高
        cellSize = screenHeight / 9;
        // Height 1800 gives cellSize 200 and roadmapRowHeight 66; width 1080 gives cellWidth 180 and
        // betAreaWidth 90.
        roadmapRowHeight = cellSize / 3;

        // A 1080 px width gives a cellWidth of 180.
        int cellWidth = screenWidth / 6;

        int betAreaWidth = cellWidth / 2;
        LinearLayout betAndChipArea = (LinearLayout) rootLayout.findViewById(R.id.id_betting_and_chip_area);
        // The bet and chip area is seven cells tall, 1400 px at cellSize 200.
        betAndChipArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, cellSize * 7));

        heightAdjustLayout = (LinearLayout) rootLayout.findViewById(R.id.id_screen_height_ajustment_layout);

        LinearLayout roadmapArea = (LinearLayout) rootLayout.findViewById(R.id.id_roadmap_group_area);

        // Six roadmap rows of 66 px make a 396 px roadmap area at cellSize 200.
        roadmapArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, roadmapRowHeight * 6));

        bettingArea = (LinearLayout) rootLayout.findViewById(R.id.id_betting_area);
        // betAreaWidth times 10 is five cellWidths, 900 px at width 1080.
        bettingArea.setLayoutParams(new LinearLayout.LayoutParams(betAreaWidth * 10, ViewGroup.LayoutParams.FILL_PARENT));

        roadmapButtonsArea = (LinearLayout) rootLayout.findViewById(R.id.id_roadmap_buttons_area);

        roadmapGridsArea = (LinearLayout) rootLayout.findViewById(R.id.id_roadmap_grids_area);
        roadmapGridsArea.setLayoutParams(new LinearLayout.LayoutParams(betAreaWidth * 10, ViewGroup.LayoutParams.FILL_PARENT));

        // 籌碼圖示大小
        chipIconParams = new RelativeLayout.LayoutParams((int) (cellSize * 0.32), (int) (cellSize * 0.32));

        centeredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centeredParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 賠率方塊文字大小
        gridLabelTextSize = cellSize * 0.38f;
        // At cellSize 200 the label is 76 px, the amount 44 px and the chip icon 64 px.
        betAmountTextSize = cellSize * 0.22f;

        // 時鐘大小
        standardClockSize = cellSize * 0.55f;
        // At cellSize 200 the clock sizes are 110, 88 and 66 px.
        clockSizeMedium = cellSize * 0.44f;
        clockSizeSmall = cellSize * 0.33f;     // 四位數時更小

        // 開出的球的大小
        int ballSize = Float.valueOf(cellSize * 0.42f).intValue();

        // All ball slots share this 84 px LayoutParams at cellSize 200.
        ballParams = new FrameLayout.LayoutParams(ballSize, ballSize);

        // 路單格子 10 列 x 6 格
        LinearLayout chartLayouts = (LinearLayout) rootLayout.findViewById(R.id.id_roadmap_grids_area);

        // The roadmap layout needs ten rows of six FrameLayouts, each with one ImageView.
        for (int layoutId = 0; layoutId < 10; layoutId++) {
            LinearLayout chartLayout = (LinearLayout) chartLayouts.getChildAt(layoutId);

            for (int gridId = 0; gridId < 6; gridId++) {
                FrameLayout grid = (FrameLayout) chartLayout.getChildAt(gridId);

                ImageView ball = (ImageView) grid.getChildAt(0);

                roadmapGridViews[layoutId][gridId] = ball;
            }
        }

        // 籌碼按鈕
        LinearLayout.LayoutParams chipButtonParams = new LinearLayout.LayoutParams((int) (cellWidth * 0.85), (int) (cellWidth * 0.85));

        chipButton1 = (Button) rootLayout.findViewById(R.id.id_btn_chip_1);
        chipButton2 = (Button) rootLayout.findViewById(R.id.id_btn_chip_2);
        chipButton3 = (Button) rootLayout.findViewById(R.id.id_btn_chip_3);
        chipButton4 = (Button) rootLayout.findViewById(R.id.id_btn_chip_4);

        // The chip buttons are 0.85 of cellWidth, 153 px at width 1080.
        chipButton1.setLayoutParams(chipButtonParams);
        chipButton2.setLayoutParams(chipButtonParams);
        chipButton3.setLayoutParams(chipButtonParams);
        chipButton4.setLayoutParams(chipButtonParams);

        chipButton1.setOnClickListener(new SelectFirstChipClickListener(this));
        chipButton2.setOnClickListener(new SelectSecondChipClickListener(this));
        chipButton3.setOnClickListener(new SelectThirdChipClickListener(this));
        chipButton4.setOnClickListener(new SelectFourthChipClickListener(this));

        totalBetText = (TextView) rootLayout.findViewById(R.id.id_bet_amount); // 總下注金額
        totalBetText.setText("0");

        okButton = (Button) rootLayout.findViewById(R.id.id_btn_ok);
        // OK and trash are 0.8 of cellWidth, 144 px at width 1080.
        okButton.setLayoutParams(new LinearLayout.LayoutParams((int) (cellWidth * 0.8), (int) (cellWidth * 0.8)));
        okButton.setOnClickListener(new ConfirmBetClickListener(this));

        trashButton = (Button) rootLayout.findViewById(R.id.id_btn_trash);
        trashButton.setLayoutParams(new LinearLayout.LayoutParams((int) (cellWidth * 0.8), (int) (cellWidth * 0.8)));
        trashButton.setOnClickListener(new BetClearClickListener(this));

        // A custom row body is one cellSize tall when it is shown.
        expandedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, cellSize);

        // Fills the bet maps before setRegionMode runs in onActivityCreated.
        initBetMaps();

        // The bet maps are filled before the view is returned, so later updates find every key.
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        // Releasing the SoundPool frees its loaded sounds when the fragment is destroyed.
        super.onDestroy();
        soundPool.release();
    }
}
