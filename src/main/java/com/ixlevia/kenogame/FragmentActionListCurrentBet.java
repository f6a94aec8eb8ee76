/*
 * Shows the player's open bets as a table inside a fragment. configure must supply the token, game
 * state and screen density before the view is created, since onCreateView immediately calls
 * loadCurrentBets. In the "inGame" state it posts a request with the token and a
 * CurrentBetCallback holding this fragment; otherwise it only shows a toast and the table stays
 * empty. showCurrentBets turns a JSON response text into one row per bet under the layout's
 * container, followed by a total stake line.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentActionListCurrentBet extends Fragment {

    private String token;
    private String gameState;
    private float density;

    /**
     * Receives the bet rows; it is set in onCreateView, so showCurrentBets must not run before the
     * view exists.
     */
    private LinearLayout container;

    private void loadCurrentBets() {
        // Only the exact string "inGame" sends a request; any other value shows the toast instead.
        if (gameState.equals("inGame")) {
            HttpRequester httpRequester = new HttpRequester();
            // The token is appended as the Token query parameter of the request.
            httpRequester.postString(new CurrentBetCallback(this), "http://api.example/mobile/ajax/listCurrentBet.php?type=app&Token=" + token, null);
        } else {
            Toast.makeText(this.getActivity().getBaseContext(), "本选项内容需要进入游戏后，才能显示。", Toast.LENGTH_LONG).show();
        }
    }

    final void showCurrentBets(String rawBets) {
        // Converts 38 dp to pixels, rounding up: density 1.5 gives 57 and density 1.33 gives 51.
        int rowHeight = (int)Math.ceil(38 * density);
        try {
            JSONObject betsResponse = new JSONObject(rawBets);
            // The response must be an object holding a "list" array of bet objects and a
            // "totalStake" string.
            JSONArray betList = (JSONArray) betsResponse.get("list");
            final int size = betList.length();
            for (int i=0; i<size; i++) {
                JSONObject bet = (JSONObject) betList.get(i);

                LinearLayout tableRow = new LinearLayout(getActivity());
                tableRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
                tableRow.setLayoutParams(rowParams);

                // Zero width with weight 1 splits each row equally, so each of the five cells
                // takes one fifth of the width; one params object is shared by all five.
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                cellParams.weight = 1;
                cellParams.setMargins(2,4,2,4);

                TextView betId = new TextView(getActivity());
                TextView gameId = new TextView(getActivity());
                TextView betSlip = new TextView(getActivity());
                TextView stake = new TextView(getActivity());
                TextView betTime = new TextView(getActivity());

                betId.setText(bet.getString("BetId"));
                // Region name and game id are stacked on two lines in one cell.
                gameId.setText(bet.getString("RegionName") + "\n" + bet.getString("GameId"));
                betSlip.setText(bet.getString("BetSlip"));
                stake.setText(bet.getString("Stake"));
                betTime.setText(bet.getString("BetTime"));

                betId.setTextSize(12);
                gameId.setTextSize(11);
                betSlip.setTextSize(14);
                stake.setTextSize(12);
                betTime.setTextSize(10);

                betId.setGravity(Gravity.CENTER);
                gameId.setGravity(Gravity.CENTER);
                betSlip.setGravity(Gravity.CENTER);
                stake.setGravity(Gravity.CENTER);
                betTime.setGravity(Gravity.CENTER);

                betId.setLayoutParams(cellParams);
                gameId.setLayoutParams(cellParams);
                betSlip.setLayoutParams(cellParams);
                stake.setLayoutParams(cellParams);
                betTime.setLayoutParams(cellParams);

                betId.setBackgroundResource(R.color.colorKgGreenApple);
                gameId.setBackgroundResource(R.color.colorKgGreenApple);
                betSlip.setBackgroundResource(R.color.colorKgGreenApple);
                stake.setBackgroundResource(R.color.colorKgGreenApple);
                betTime.setBackgroundResource(R.color.colorKgGreenApple);

                tableRow.addView(betId);
                tableRow.addView(gameId);
                tableRow.addView(betSlip);
                tableRow.addView(stake);
                tableRow.addView(betTime);

                // Rows are appended after whatever the container already holds; nothing clears it
                // first.
                container.addView(tableRow);
            }
            // Reached only when every row parsed, so the total line always sits below the last
            // row.
            String totalStake = (String) betsResponse.get("totalStake");
            TextView totalStakeView = new TextView(getActivity());
            totalStakeView.setText("总计：" + totalStake);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.setMargins(20, 20, 0, 0);
            totalStakeView.setTextSize(24);
            totalStakeView.setLayoutParams(p);
            container.addView(totalStakeView);

        } catch (JSONException e) {
            // On a malformed response, rows already added stay in place and the total line is
            // skipped.
            e.printStackTrace();
        }
    }

    public void configure(String token, String gameState, float density) {
        this.token = token;
        this.gameState = gameState;
        this.density = density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.action_list_current_bet, container,false);
        this.container = (LinearLayout) rootView.findViewById(R.id.id_list_current_bet_container);
        loadCurrentBets();
        return rootView;
    }
}
