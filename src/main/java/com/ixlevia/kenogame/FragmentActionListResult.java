/*
 * Shows keno draw results for a region picked from a spinner. onCreateView fills the spinner from
 * AppConstants.regionMenuItems, attaches a ResultSelectionListener that holds this fragment, and
 * applies the configured position. fetchRegionResults posts the stored token and region id to the
 * results endpoint and hands the reply to a ResultTextCallback. renderResults then rebuilds the
 * container from the JSON array. configure supplies the token, ball scale and starting position
 * that these steps read, and the container field only exists once the view has been created.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentActionListResult extends Fragment {
    /**
     * Holds the region labels shown by the spinner; it is created in onCreateView.
     */
    private ArrayAdapter menuAdapter = null;
    /**
     * Set in onCreateView, so renderResults needs the view to exist; each render empties it before
     * adding rows.
     */
    private LinearLayout container;
    /**
     * A null token means there is no login, so fetchRegionResults shows a toast instead of sending
     * a request.
     */
    private String token;
    /**
     * Multiplies the base ball height of 30; for example, 1.5 gives ceil(45.0) = 45 pixels per
     * ball row.
     */
    private float ballScale;
    /**
     * Spinner position applied when the view is created.
     */
    private int selectedIndex;
    /**
     * The same 20 slots are overwritten for every result row, so after a render they hold only the
     * last row's ball views.
     */
    private ImageView[] ballViews = new ImageView[20];
    /**
     * Indexed by ball number minus one, so balls 1 to 80 map to entries 0 to 79.
     */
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
            R.mipmap.ball_80_005
    };

    /**
     * The token and regionId go into the URL query string, the body argument is null, and the
     * reply goes to a ResultTextCallback bound to this fragment.
     */
    void fetchRegionResults(int regionId) {
        if (token != null) {
            new HttpRequester().postString(new ResultTextCallback(this), "http://lotteryhost.example/mobile/ajax/listResult.php?type=app&Token=" + token + "&regionId=" + regionId, null);
        } else {
            Toast.makeText(getActivity().getBaseContext(), "本选项内容需要登入及选择限红后，才能显示。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each array element becomes three rows: an info row, then balls 1 to 10, then balls 11 to 20.
     * The container is cleared first so that repeated renders don't stack up.
     */
    void renderResults(String jsonResults) {
        container.removeAllViews();
        try {
            JSONArray jsonArrayData = new JSONArray(jsonResults);
            int n = jsonArrayData.length();
            for (int i = 0; i < n; ++i) {
                // Each element must be a JSON object; any other type throws ClassCastException,
                // which the JSONException handler does not catch.
                JSONObject jsonObjectRow = (JSONObject) jsonArrayData.get(i);
                String regionName = jsonObjectRow.getString("RegionName");
                String gameId = jsonObjectRow.getString("GameId");
                // ResultType is a code of at least five digits, turned into labels by
                // formatResultType.
                String choice = formatResultType(jsonObjectRow.getString("ResultType"));
                String resultSum = jsonObjectRow.getString("ResultSum");
                String ballNumStr = jsonObjectRow.getString("Result");
                // Result is a comma-separated list of ball numbers; the loop below reads exactly
                // 20, so a shorter list throws ArrayIndexOutOfBoundsException.
                String[] ballNumStrArray = ballNumStr.split(",");
                String timeStamp = jsonObjectRow.getString("ResultDate");

                // Block 1: {玩法区域, 游戏期数, 类型, 总合, 开奖日期}
                LinearLayout.LayoutParams fillParaWrapContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout layoutH1 = new LinearLayout(getActivity());
                layoutH1.setOrientation(LinearLayout.HORIZONTAL);
                layoutH1.setPadding(5, 5, 5, 5);
                layoutH1.setLayoutParams(fillParaWrapContent);
                // Make all block horizontally fill spread weight 1.0
                LinearLayout.LayoutParams equalWidth = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A zero width with weight 1 splits the row into three equal columns.
                equalWidth.weight = 1.0f;
                TextView tvA = new TextView(getActivity());
                TextView tvB = new TextView(getActivity());
                TextView tvC = new TextView(getActivity());
                tvA.setText(regionName + "  " + gameId);
                tvB.setText(choice + resultSum);
                tvC.setText(timeStamp);
                tvA.setPadding(6, 6, 6, 6);
                tvB.setPadding(6, 6, 6, 6);
                tvC.setPadding(6, 6, 6, 6);
                tvA.setTextSize(12.0f);
                tvB.setTextSize(12.0f);
                tvC.setTextSize(12.0f);
                tvA.setGravity(Gravity.CENTER);
                tvB.setGravity(Gravity.CENTER);
                tvC.setGravity(Gravity.CENTER);
                tvA.setBackgroundResource(R.color.colorKgBrown);
                tvB.setBackgroundResource(R.color.colorKgMiddleBrown);
                tvC.setBackgroundResource(R.color.colorKgDarkBrown);
                tvA.setTextColor(Color.parseColor("#FFFFFF"));
                tvB.setTextColor(Color.parseColor("#FFFFFF"));
                tvC.setTextColor(Color.parseColor("#FFFFFF"));
                tvA.setLayoutParams(equalWidth);
                tvB.setLayoutParams(equalWidth);
                tvC.setLayoutParams(equalWidth);
                layoutH1.addView(tvA);
                layoutH1.addView(tvB);
                layoutH1.addView(tvC);

                // Block 2: {20 drawn ball images, 10 per row}
                LinearLayout layoutH2 = new LinearLayout(getActivity());
                layoutH2.setOrientation(LinearLayout.HORIZONTAL);
                layoutH2.setPadding(5, 5, 5, 5);
                layoutH2.setLayoutParams(fillParaWrapContent);

                LinearLayout layoutH3 = new LinearLayout(getActivity());
                layoutH3.setOrientation(LinearLayout.HORIZONTAL);
                layoutH3.setPadding(5, 5, 5, 5);
                layoutH3.setLayoutParams(fillParaWrapContent);

                // Rounds up so that a fractional scale never shrinks a ball below its scaled size.
                int h = (int) Math.ceil(30.0f * ballScale);
                // Make all block horizontally fill spread weight 1.0
                LinearLayout.LayoutParams equalSquare = new LinearLayout.LayoutParams(0, h);
                // The same zero-width, weight-1 trick gives ten equal cells per ball row.
                equalSquare.weight = 1.0f;

                for (int k = 0; k < 20; ++k) {
                    ballViews[k] = new ImageView(getActivity());
                    ballViews[k].setLayoutParams(equalSquare);
                    // For example, "17" gives 17, so index 16 and ball_17. Text that isn't
                    // numeric, or a value outside 1 to 80, throws an exception the JSON handler
                    // does not catch.
                    ballViews[k].setImageResource(ballImageIds[Integer.valueOf(ballNumStrArray[k]) - 1]);
                    // Balls 0 to 9 go to the first ball row and balls 10 to 19 to the second.
                    if (k < 10) {
                        layoutH2.addView(ballViews[k]);
                    } else {
                        layoutH3.addView(ballViews[k]);
                    }
                }

                // Apply to main UI
                container.addView(layoutH1);
                container.addView(layoutH2);
                container.addView(layoutH3);
            }
        } catch (JSONException e) {
            // Rows built before the bad element stay in the container, because it was cleared only
            // once, at the start.
            e.printStackTrace();
        }
    }

    /**
     * Each of the first five characters is a single digit that indexes the matching row of
     * AppConstants.groupedOptions, and the five labels are joined in order; for "10200" the result
     * is groupedOptions[0][1] + [1][0] + [2][2] + [3][0] + [4][0].
     */
    private String formatResultType(String ResultType) {
        String strA = String.format("%s%s", AppConstants.groupedOptions[0][Integer.valueOf(String.valueOf(ResultType.charAt(0)))],
                AppConstants.groupedOptions[1][Integer.valueOf(String.valueOf(ResultType.charAt(1)))]);
        strA = String.format("%s%s", strA, AppConstants.groupedOptions[2][Integer.valueOf(String.valueOf(ResultType.charAt(2)))]);
        strA = String.format("%s%s", strA, AppConstants.groupedOptions[3][Integer.valueOf(String.valueOf(ResultType.charAt(3)))]);
        strA = String.format("%s%s", strA, AppConstants.groupedOptions[4][Integer.valueOf(String.valueOf(ResultType.charAt(4)))]);
        return strA;
    }

    /**
     * Call this before the view is created, so that onCreateView and renderResults see these
     * values.
     */
    public void configure(String token, float ballScale, int selectedIndex) {
        this.token = token;
        this.ballScale = ballScale;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.action_list_result, container, false);

        this.container = (LinearLayout) rootView.findViewById(R.id.id_action_list_result_container);

        // Setup Region menu
        menuAdapter = new ArrayAdapter(getActivity(), R.layout.action_list_result_spinner_item);
        menuAdapter.setDropDownViewResource(R.layout.action_list_result_dropdown_item);
        // Labels are added in array order, so spinner positions match regionMenuItems indices.
        for (int idx = 0, n = AppConstants.regionMenuItems.length; idx < n; ++idx) {
            menuAdapter.add(AppConstants.regionMenuItems[idx]);
        }
        Spinner regionMenu = (Spinner) rootView.findViewById(R.id.id_action_list_result_menu);
        regionMenu.setAdapter(menuAdapter);
        regionMenu.setOnItemSelectedListener(new ResultSelectionListener(this));
        // The configured position is applied after the listener is attached.
        regionMenu.setSelection(this.selectedIndex);
        return rootView;
    }
}
