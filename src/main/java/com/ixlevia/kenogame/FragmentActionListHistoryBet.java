/*
 * Shows the player's settled bet history with overall stake and win/loss totals. As with the
 * open-bet list, configure must run before onCreateView, which binds the header views and
 * container and then calls loadHistoryBets; outside "inGame" only a toast appears. Handling a
 * response takes two steps that must run in order. parseBets stores the whole JSON object in
 * summary and each bet object in bets. showHistory then sorts those bets by BetId in descending
 * order, and renderBets fills the header and appends one six-cell row per bet. summary, bets and
 * betCount are the state the two steps share.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentActionListHistoryBet extends Fragment {

    private String token;
    private String gameState;
    private float density;

    /**
     * The whole parsed response; renderBets reads totalStake and totalWinLoss from it.
     */
    private JSONObject summary;
    /**
     * Length of the list array from the last parse; it bounds the loop in renderBets.
     */
    private int betCount;
    private ArrayList bets;
    private LinearLayout container;
    private TextView totalView;
    private TextView winLossView;


    private void loadHistoryBets() {
        if (gameState.equals("inGame")) {
            HttpRequester httpRequester = new HttpRequester();
            // The token goes in the Token query parameter, and this fragment is handed to a
            // HistoryBetCallback.
            httpRequester.postString(new HistoryBetCallback(this), "http://api.example/mobile/ajax/listHistoryBet.php?type=app&Token=" + token, null);
        } else {
            Toast.makeText(this.getActivity().getBaseContext(), "本选项内容需要进入游戏后，才能显示。", Toast.LENGTH_LONG).show();
        }
    }

    final void parseBets(String rawBets) {
        try {
            // A new list is made on each call, so bets from an earlier response are dropped.
            bets = new ArrayList();
            summary = new JSONObject(rawBets);
            JSONArray betList = (JSONArray) summary.get("list");
            betCount = betList.length();
            // Copies the bet objects in server order; ordering is left to sortBets.
            for (int i=0; i<betCount; i++) {
                JSONObject bet = (JSONObject) betList.get(i);
                bets.add(bet);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sortBets(ArrayList currentBetArray, String fieldName, boolean desc) {
        // Sorts the given list in place with BetComparator on the named field, then reverses it
        // when desc is true, so the caller's list itself is reordered.
        Collections.sort(currentBetArray, new BetComparator(this, fieldName));
        if (desc == true) {
            Collections.reverse(currentBetArray);
        }
    }

    final void showHistory() {
        // Must follow parseBets, which fills bets; with desc true the rows appear in the reverse
        // of BetComparator's order on BetId.
        sortBets(bets, "BetId", true);
        renderBets();
    }

    private void renderBets() {
        // 38 dp rounded up to whole pixels, e.g. density 2.0 gives 76.
        int rowHeight = (int)Math.ceil(38 * density);
        try {
            // The header text ends at the win/loss label; the amount goes in its own view so it
            // can be colored separately.
            String title = "总有效流水：" + summary.get("totalStake") + " / 总输赢：";
            totalView.setText(title);
            winLossView.setText((String) summary.get("totalWinLoss"));
            // Only the first character decides the color: "-120" shows red, while "35" or "0"
            // shows blue.
            if ( ((String) summary.get("totalWinLoss")).substring(0, 1).equals("-") ) {
                winLossView.setTextColor(Color.parseColor("#FF0000"));
            } else {
                winLossView.setTextColor(Color.parseColor("#0000FF"));
            }

            for (int i=0; i<betCount; i++) {
                // Read by index from the sorted list, so display order is the order sortBets left
                // behind.
                JSONObject bet = (JSONObject) bets.get(i);

                LinearLayout tableRow = new LinearLayout(getActivity());
                tableRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
                tableRow.setLayoutParams(rowParams);

                // Zero width with weight 1 gives each of the six cells one sixth of the row; the
                // same params object serves all six.
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                cellParams.weight = 1;
                cellParams.setMargins(2,4,2,4);

                TextView betId = new TextView(getActivity());
                TextView gameId = new TextView(getActivity());
                TextView betSlip = new TextView(getActivity());
                TextView winLoss = new TextView(getActivity());
                TextView jackpot = new TextView(getActivity());
                TextView payoutTime = new TextView(getActivity());

                betId.setText(bet.getString("BetId"));
                gameId.setText(bet.getString("RegionName") + "\n" + bet.getString("GameId"));
                betSlip.setText(bet.getString("BetSlip"));
                winLoss.setText(bet.getString("WinLoss"));
                jackpot.setText(bet.getString("Jackpot"));
                payoutTime.setText(bet.getString("PayoutTime"));

                betId.setTextSize(12);
                gameId.setTextSize(11);
                betSlip.setTextSize(14);
                winLoss.setTextSize(12);
                jackpot.setTextSize(12);
                payoutTime.setTextSize(10);

                betId.setGravity(Gravity.CENTER);
                gameId.setGravity(Gravity.CENTER);
                betSlip.setGravity(Gravity.CENTER);
                winLoss.setGravity(Gravity.CENTER);
                jackpot.setGravity(Gravity.CENTER);
                payoutTime.setGravity(Gravity.CENTER);

                betId.setLayoutParams(cellParams);
                gameId.setLayoutParams(cellParams);
                betSlip.setLayoutParams(cellParams);
                winLoss.setLayoutParams(cellParams);
                jackpot.setLayoutParams(cellParams);
                payoutTime.setLayoutParams(cellParams);

                betId.setBackgroundResource(R.color.colorKgLightBlue);
                gameId.setBackgroundResource(R.color.colorKgLightBlue);
                betSlip.setBackgroundResource(R.color.colorKgLightBlue);
                winLoss.setBackgroundResource(R.color.colorKgLightBlue);
                jackpot.setBackgroundResource(R.color.colorKgLightBlue);
                payoutTime.setBackgroundResource(R.color.colorKgLightBlue);

                tableRow.addView(betId);
                tableRow.addView(gameId);
                tableRow.addView(betSlip);
                tableRow.addView(winLoss);
                tableRow.addView(jackpot);
                tableRow.addView(payoutTime);

                // Rows are appended after existing content; the container is not cleared between
                // calls.
                container.addView(tableRow);
            }
        } catch (JSONException e) {
            // A parse error stops rendering at the failing bet; earlier rows and any header text
            // already set stay as they are.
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
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.action_list_history_bet, container,false);
        // The header views are bound here, so renderBets must not run before the view exists.
        this.totalView = (TextView) rootView.findViewById(R.id.id_list_history_bet_total);
        this.winLossView = (TextView) rootView.findViewById(R.id.id_list_history_bet_winloss);
        this.container = (LinearLayout) rootView.findViewById(R.id.id_list_history_bet_container);
        loadHistoryBets();
        return rootView;
    }
}
