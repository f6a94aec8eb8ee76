/*
 * Shows seven regions, each with a 10-column by 6-cell roadmap grid, a title button and three
 * bet-type buttons. parseRegionResults turns a list of JSON results into run-length entries in
 * roadmapRuns, and renderRegion later draws one region's grid from those entries for the chosen
 * bet type and highlights that button. roadmapRuns is indexed by 1-based region number while the
 * views and buttons are 0-based, so renderRegion adds one to its index. The mask cover starts
 * visible, is shown again by showRegionProgress, which hands the choice to callback, and is hidden
 * by resetAllRegions. Parsing region 7 schedules a refresh task ten seconds later.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRegionsSelectPage extends Fragment {

    /**
     * Receives the selected region from showRegionProgress; it is set through setCallback and must
     * be set before any region is selected.
     */
    RegionListener callback = null;

    /**
     * Title-button backgrounds filled by the constructor; entry i goes to the title button of
     * region i+1 in onCreateView.
     */
    int[] regionBackgrounds;

    /**
     * Created at the end of onCreateView with this fragment passed in.
     */
    Handler refreshHandler;
    /**
     * Recreated in each onCreateView and released in onDestroyView, so it lives only as long as
     * the view.
     */
    SoundPool soundPool;
    int clickSoundId;

    /**
     * Run-length roadmap data indexed as [region 1-7][category][column][field]: categories 1-5
     * hold digit positions 0-4 of each result, the first run from the list goes to column 9 and
     * later runs to lower columns, field 0 is the digit and field 1 is how many times it repeated.
     * parseRegionResults overwrites entries in place, so a column it does not reach keeps its
     * earlier value.
     */
    private int roadmapRuns[][][][] = new int[8][6][10][2];

    /**
     * 每个区域的3个投注方式按钮
     * Bet type buttons, three per region
     */
    private Button betButtons[][] = new Button[7][3];

    /**
     * 走势图的图标对象
     * Roadmap icons, 7(regions) * 10(columns) * 6(cells per column)
     */
    private ImageView cellImages[][][] = new ImageView[7][10][6];

    /**
     * Visible when the view is created, shown again by showRegionProgress and hidden by
     * resetAllRegions.
     */
    private FrameLayout maskCover;


    /**
     * Roadmap containers by 0-based region; each box's ten children are the grid columns read into
     * cellImages, and a click on box i reports region i+1.
     */
    private LinearLayout[] regionBoxes = new LinearLayout[7];
    private Button[] regionTitleButtons = new Button[7];
    /**
     * Read only in onCreateView to set the skip switch's starting state, so changing it afterwards
     * does not move the switch.
     */
    private Boolean skipEnabled = false;


    //走势图图标
    int[][] roadmapImages = new int[][]{
            {R.mipmap.roadmap_more_0, R.mipmap.roadmap_more_1, R.mipmap.roadmap_more_2, R.mipmap.roadmap_more_3, R.mipmap.roadmap_more_4, R.mipmap.roadmap_more_5, R.mipmap.roadmap_more_6, R.mipmap.roadmap_more_7, R.mipmap.roadmap_more_8, R.mipmap.roadmap_more_9, R.mipmap.roadmap_more_10, R.mipmap.roadmap_more_11, R.mipmap.roadmap_more_12, R.mipmap.roadmap_more_13, R.mipmap.roadmap_more_14, R.mipmap.roadmap_more_15, R.mipmap.roadmap_more_16, R.mipmap.roadmap_more_17, R.mipmap.roadmap_more_18, R.mipmap.roadmap_more_19, R.mipmap.roadmap_more_20, R.mipmap.roadmap_more_21, R.mipmap.roadmap_more_22, R.mipmap.roadmap_more_23, R.mipmap.roadmap_more_24, R.mipmap.roadmap_more_25, R.mipmap.roadmap_more_26, R.mipmap.roadmap_more_27, R.mipmap.roadmap_more_28, R.mipmap.roadmap_more_29},
            {R.mipmap.roadmap_big, R.mipmap.roadmap_810, R.mipmap.roadmap_small},
            {R.mipmap.roadmap_odd, R.mipmap.roadmap_even},
            {R.mipmap.roadmap_odds, R.mipmap.roadmap_tie, R.mipmap.roadmap_evens},
            {R.mipmap.roadmap_up, R.mipmap.roadmap_middle, R.mipmap.roadmap_down},
            {R.mipmap.roadmap_gold, R.mipmap.roadmap_wood, R.mipmap.roadmap_water, R.mipmap.roadmap_fire, R.mipmap.roadmap_earth}
    };


    /**
     * Redraws every region with bet type 0 (category 1) and hides the mask, returning all regions
     * to their default view.
     */
    final void resetAllRegions() {
        for (int i = 0; i < 7; i++) {
            renderRegion(i, 0);
            maskCover.setVisibility(View.GONE);
        }
    }

    /**
     * 显示遮罩并通知所选区域
     * Shows the progress mask and notifies the callback of the selected region
     *
     * @param regionIndex 区域索引
     */
    void showRegionProgress(int regionIndex) {

        // The mask goes up first, so it is already visible when the callback runs.
        maskCover.setVisibility(View.VISIBLE);
        callback.onRegionSelected(regionIndex);
    }

    //更新界面
    void renderRegion(int regionIndex, int subIndex) {
        // roadmapRuns is indexed by the 1-based region number that parseRegionResults writes
        // under, while cellImages and betButtons are 0-based.
        int indexPlus = regionIndex + 1;
        int subIndexPlus;
        // Maps the bet button to its roadmapRuns category and its roadmapImages row: 0 -> 1, 1 -> 2,
        // 2 -> 5. Any other value falls back to 1.
        switch (subIndex) {
            case 2:
                subIndexPlus = 5;
                break;
            case 1:
                subIndexPlus = 2;
                break;
            case 0:
            default:
                subIndexPlus = 1;
        }
        /***********************为每个区域更新走势图**************************************************************************************/
        for (int j = 0; j < 10; j++) {
            // Field 0 is the stored digit, used as the index into this category's icon row.
            int mod = roadmapRuns[indexPlus][subIndexPlus][j][0];    //哪个图标
            int width = roadmapRuns[indexPlus][subIndexPlus][j][1]; //出现次数
            for (int i = 0; i < 6; i++) {
                // A column has six cells. For a run longer than five, cells 0-4 show the icon and
                // the sixth shows the "more" image picked by the run length. For example, width 8
                // shows five icons and then roadmap_more_8. Runs of 30 or more fall back to entry 0
                // (the images end at roadmap_more_29).
                if (width > 5 && i == 5) {
                    if (width < 30) {
                        cellImages[regionIndex][j][i].setImageResource(roadmapImages[0][width]);
                    } else {
                        cellImages[regionIndex][j][i].setImageResource(roadmapImages[0][0]);
                    }
                } else {
                    // A cell below the run length shows the category icon for the stored digit;
                    // for example width 3 fills cells 0-2 and clears cells 3-5.
                    if (i < width) {
                        cellImages[regionIndex][j][i].setImageResource(roadmapImages[subIndexPlus][mod]);
                    } else {
                        // Resource id 0 clears the cell, so an earlier and longer run leaves no
                        // icons behind.
                        cellImages[regionIndex][j][i].setImageResource(0);
                    }
                }
            }
        }

        /***********************切换按钮颜色**************************************************************************************/
        for (int i = 0; i < 3; i++) {
            // All three buttons are reset before the chosen one is highlighted, so one button per
            // region looks selected; subIndex must be 0-2 here even though the switch above
            // accepts other values.
            betButtons[regionIndex][i].setTextColor(Color.BLACK);
            betButtons[regionIndex][i].setBackgroundResource(R.drawable.draw9patch_btn);
        }
        betButtons[regionIndex][subIndex].setTextColor(Color.LTGRAY);
        betButtons[regionIndex][subIndex].setBackgroundResource(R.drawable.draw9patch_btn_selected);
    }

    /**
     * Splits each result's "Value" string into its first five digits, one series per position, and
     * stores each series as run-length entries in roadmapRuns under region, which is 1-based
     * (1-7). dashboardData must hold JSONObjects; a JSONException stops reading and leaves the
     * later series entries at 0.
     */
    public void parseRegionResults(int region, ArrayList dashboardData) {

        int length = dashboardData.size();
        int[] series0 = new int[length];
        int[] series1 = new int[length];
        int[] series2 = new int[length];
        int[] series3 = new int[length];
        int[] series4 = new int[length];
        // Holding the five series in one array lets the loop below treat digit position q as
        // category q+1.
        int[][] series = new int[][]{series0, series1, series2, series3, series4};

        for (int j = 0; j < length; j++) {
            try {
                JSONObject jsonData = (JSONObject) dashboardData.get(j);
                String originValue = jsonData.getString("Value");
                char[] charValues = originValue.toCharArray();
                // Each character is parsed on its own, so a "Value" of "40712" gives 4, 0, 7, 1
                // and 2 for series 0-4.
                series0[j] = Integer.valueOf(String.valueOf(charValues[0]));
                series1[j] = Integer.valueOf(String.valueOf(charValues[1]));
                series2[j] = Integer.valueOf(String.valueOf(charValues[2]));
                series3[j] = Integer.valueOf(String.valueOf(charValues[3]));
                series4[j] = Integer.valueOf(String.valueOf(charValues[4]));
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }

        for (int q = 0; q < 5; q++) {
            int[] array = series[q];
            // The run starts at the first value with width 0; the first pass through the loop
            // matches it and raises the width to 1.
            int item = array[0];

            int width = 0;
            // Reset for every digit position, so each series gets its own ten columns, written
            // from 9 downward.
            int index = 9;
            for (int p = 0; p < length; p++) {

                int mod = array[p]; //当前数字
                // 最后一个成员不做记录
                if (p != length - 1) {
                    //如果图形一样 宽度+1
                    if (item == mod) {
                        width++;
                    }
                    //出现了不同图形，进行数据记录
                    else {
                        // A run is written only when a different value ends it, and the last value
                        // is never examined, so the run still open at the end is not stored. For
                        // the series 3,3,5,5,5,2, p=2 writes (3, 2) to column 9, the 5s reach
                        // width 3 at p=4, and p=5 is skipped, so only column 9 is written.
                        roadmapRuns[region][q + 1][index][0] = item;
                        roadmapRuns[region][q + 1][index][1] = width;
                        index--;
                        //防止数组越界
                        if (index < 0) {
                            // This break leaves only the current series' loop; the remaining digit
                            // positions are still processed.
                            break;
                        }
                        item = mod;
                        width = 1;
                    }
                }
            }
        }

        // Only parsing region 7 schedules the refresh: a one-shot Timer runs
        // RegionsPageRefreshTask with this fragment after 10000 ms, on the timer's own thread.
        if (region == 7) {
            new Timer().schedule(new RegionsPageRefreshTask(this), 10000);
        }
    }


    /**
     * Stores the selection listener and the skip state that onCreateView applies to the switch.
     */
    public void setCallback(RegionListener l, Boolean hasSkip) {
        callback = l;
        skipEnabled = hasSkip;
    }

    public void setSkipEnabled(Boolean enable) {
        skipEnabled = enable;
    }

    /**
     * Only fills the title backgrounds; all views are bound later in onCreateView.
     */
    public FragmentRegionsSelectPage() {
        super();
        regionBackgrounds = new int[]{
                R.drawable.gradient_region_1,
                R.drawable.gradient_region_2,
                R.drawable.gradient_region_3,
                R.drawable.gradient_region_4,
                R.drawable.gradient_region_5,
                R.drawable.gradient_region_6,
                R.drawable.gradient_region_7};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regions, container, false);
        // Making the root clickable keeps touches on empty areas from reaching views behind the
        // fragment.
        view.setOnClickListener(new RegionsPageNoopClickListener(this));
        // Allows up to 10 sounds at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

        // load returns at once and decodes the sound in the background; the returned id is what
        // play needs.
        clickSoundId = soundPool.load(getActivity(), R.raw.mp3_click, 1);

        maskCover = (FrameLayout) view.findViewById(R.id.id_progress_mask_cover);
        // Starts visible and stays so until resetAllRegions hides it.
        maskCover.setVisibility(View.VISIBLE);
        maskCover.setOnClickListener(new RegionsPageIdleClickListener(this));

        Switch skipSwitch = (Switch) view.findViewById(R.id.id_skip_switch);
        skipSwitch.setChecked(skipEnabled);
        skipSwitch.setOnCheckedChangeListener(new RegionsPageCheckedListener(this));

        this.regionBoxes[0] = ((LinearLayout) view.findViewById(R.id.id_regionBoxRoadMap_1));
        this.regionBoxes[1] = ((LinearLayout) view.findViewById(R.id.id_regionBoxRoadMap_2));
        this.regionBoxes[2] = ((LinearLayout) view.findViewById(R.id.id_regionBoxRoadMap_3));
        this.regionBoxes[3] = ((LinearLayout) view.findViewById(R.id.id_regionBoxRoadMap_4));
        this.regionBoxes[4] = ((LinearLayout) view.findViewById(R.id.id_regionBoxRoadMap_5));
        this.regionBoxes[5] = ((LinearLayout) view.findViewById(R.id.id_regionBoxRoadMap_6));
        this.regionBoxes[6] = ((LinearLayout) view.findViewById(R.id.id_regionBoxRoadMap_7));

        //获取所有图片控件
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 10; j++) {
                // The layout must nest ten column LinearLayouts per box, six FrameLayout cells per
                // column and an ImageView as each cell's first child, or these casts fail.
                LinearLayout column = (LinearLayout) this.regionBoxes[i].getChildAt(j);
                for (int k = 0; k < 6; k++) {
                    FrameLayout imageCell = (FrameLayout) column.getChildAt(k);
                    cellImages[i][j][k] = (ImageView) imageCell.getChildAt(0);
                }
            }
        }

        /***********************页面****************************************************************************************/
        LinearLayout region_1 = (LinearLayout) view.findViewById(R.id.id_regionBox_1);
        LinearLayout region_2 = (LinearLayout) view.findViewById(R.id.id_regionBox_2);
        LinearLayout region_3 = (LinearLayout) view.findViewById(R.id.id_regionBox_3);
        LinearLayout region_4 = (LinearLayout) view.findViewById(R.id.id_regionBox_4);
        LinearLayout region_5 = (LinearLayout) view.findViewById(R.id.id_regionBox_5);
        LinearLayout region_6 = (LinearLayout) view.findViewById(R.id.id_regionBox_6);
        LinearLayout region_7 = (LinearLayout) view.findViewById(R.id.id_regionBox_7);

        // In each region box, child 0 is the title button and children 1-3 are the three bet-type
        // buttons.
        this.regionTitleButtons[0] = (Button) region_1.getChildAt(0);
        this.regionTitleButtons[1] = (Button) region_2.getChildAt(0);
        this.regionTitleButtons[2] = (Button) region_3.getChildAt(0);
        this.regionTitleButtons[3] = (Button) region_4.getChildAt(0);
        this.regionTitleButtons[4] = (Button) region_5.getChildAt(0);
        this.regionTitleButtons[5] = (Button) region_6.getChildAt(0);
        this.regionTitleButtons[6] = (Button) region_7.getChildAt(0);

        for (int i = 0; i < 7; i++) {
            // Box and title clicks carry the 1-based region number, matching roadmapRuns, while
            // the bet-type listeners below take 0-based indexes.
            this.regionBoxes[i].setOnClickListener(new RegionsPageSelectClickListener(this, i + 1));
            this.regionTitleButtons[i].setOnClickListener(new RegionsPageSelectAltClickListener(this, i + 1));
            this.regionTitleButtons[i].setBackgroundResource(regionBackgrounds[i]);
        }

        /***********************为每个区域安排选择按钮******************************************************************************/
        this.betButtons[0][0] = ((Button) region_1.getChildAt(1));
        this.betButtons[0][1] = ((Button) region_1.getChildAt(2));
        this.betButtons[0][2] = ((Button) region_1.getChildAt(3));

        this.betButtons[1][0] = ((Button) region_2.getChildAt(1));
        this.betButtons[1][1] = ((Button) region_2.getChildAt(2));
        this.betButtons[1][2] = ((Button) region_2.getChildAt(3));

        this.betButtons[2][0] = ((Button) region_3.getChildAt(1));
        this.betButtons[2][1] = ((Button) region_3.getChildAt(2));
        this.betButtons[2][2] = ((Button) region_3.getChildAt(3));

        this.betButtons[3][0] = ((Button) region_4.getChildAt(1));
        this.betButtons[3][1] = ((Button) region_4.getChildAt(2));
        this.betButtons[3][2] = ((Button) region_4.getChildAt(3));

        this.betButtons[4][0] = ((Button) region_5.getChildAt(1));
        this.betButtons[4][1] = ((Button) region_5.getChildAt(2));
        this.betButtons[4][2] = ((Button) region_5.getChildAt(3));

        this.betButtons[5][0] = ((Button) region_6.getChildAt(1));
        this.betButtons[5][1] = ((Button) region_6.getChildAt(2));
        this.betButtons[5][2] = ((Button) region_6.getChildAt(3));

        this.betButtons[6][0] = ((Button) region_7.getChildAt(1));
        this.betButtons[6][1] = ((Button) region_7.getChildAt(2));
        this.betButtons[6][2] = ((Button) region_7.getChildAt(3));

        for (int j = 0; j < 7; j++) {
            for (int i = 0; i < 3; i++) {
                // Each listener gets the 0-based region j and button i, the same indexes
                // renderRegion takes.
                betButtons[j][i].setOnClickListener(new RegionsPageBetTypeClickListener(this, j, i));
            }
        }

        /*****888&999******************************************************************************************************/
        Button btn_888 = (Button) view.findViewById(R.id.id_redion_page_custom_btn_888);
        Button btn_999 = (Button) view.findViewById(R.id.id_redion_page_custom_btn_999);
        btn_888.setOnClickListener(new RegionsPageAction888ClickListener(this));
        btn_999.setOnClickListener(new RegionsPageAction999ClickListener(this));


        // Created last, after every view reference above is bound.
        refreshHandler = new RegionsPageHandler(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the pool built in onCreateView; the next onCreateView builds a new one.
        soundPool.release();
    }
}
