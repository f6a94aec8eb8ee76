/*
 * Turns GameSocketClient events into MainActivity updates. Disconnect and duplicate-login events
 * open the kick-out dialog, and balance events refresh three text fields plus, during a game, the
 * game socket's credit. News goes to parseNews, histories go to the regions fragment, and a "true"
 * connect status starts the Keno server connection.
 */
package com.ixlevia.kenogame;

import java.util.ArrayList;

class MainGameEventListener implements EventCallback {
    final MainActivity activity;

    MainGameEventListener(MainActivity caller){
        activity = caller;
    }

    /**
     * The layout of data for each event is set by GameSocketClient; unknown event names are
     * ignored.
     */
    public void onEvent(String event, Object[] data) {
        switch(event) {
            case "DIS":
                activity.showKickOutDialog(false);
                break;
            case "GUSR":
                if (activity.screenState.equals("inGame")) {
                    // The game socket receives the balance as a Double, so a balance string that
                    // is not a number throws NumberFormatException here.
                    Double balData = Double.valueOf((String)data[0]);
                    Object[] newBalData = new Object[]{balData};
                    activity.gameSocket.handleCommand("UpdatePlayerCredit", newBalData);
                }

                // Only the balance, the personal jackpot and the global jackpot amount are shown;
                // each is formatted with thousands separators.
                String newBal = activity.numberFormatter.formatThousands(data[0].toString());
                String pjp = activity.numberFormatter.formatThousands(data[1].toString());
                String gjp = activity.numberFormatter.formatThousands(data[2].toString());
                activity.balanceText.setText(newBal);
                activity.personalJackpotText.setText(pjp);
                activity.globalJackpotText.setText(gjp);
                break;
            case "MEQ":
                activity.parseNews((String)data[0]);
                break;
            case "AgentConnectStatus":
                // A "false" status does nothing here; on those failures GameSocketClient also
                // sends a separate DIS event.
                if (data[0].equals("true")) {
                    activity.connectKenoServer();
                }
                break;
            case "GetHist":
                // The list is null when no history has been parsed for that region.
                activity.regionsFragment.parseRegionResults((int)data[0], (ArrayList)data[1]);
                break;
            case "DUPUSER":
                // Both DUPUSER and DUP pass true to the dialog, while DIS passes false.
                activity.showKickOutDialog(true);
                break;
            case "DUP":
                activity.showKickOutDialog(true);
                break;
        }
    }
}
