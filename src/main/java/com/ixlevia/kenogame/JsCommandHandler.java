/*
 * Routes named commands to the game screen. Each case unpacks the positional payload and then does
 * one of three things: calls gameFragment.dispatchEvent with a new argument array, fills a Bundle
 * for gameFragment.sendMessageToHandler, or calls a MainActivity method directly. Several
 * per-region updates are also stored in the activity's per-region arrays, or in the stopBetArgs
 * list, whenever screenState is not "inGame". Payout animations work the other way: they are
 * always stored and shown only while the screen is "inGame". Unknown actions are ignored.
 */
package com.ixlevia.kenogame;

import android.os.Bundle;

import java.util.ArrayList;

class JsCommandHandler implements CommandListener {
    final MainActivity activity;

    JsCommandHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void onCommand(String action, Object[] payload) {
        // One Bundle is made per call; only the Bundle-based cases fill it, and the others leave
        // it unused.
        Bundle bundle = new Bundle();
        int regionId;
        Object[] argsA;
        switch (action) {

            case "DisplayWin":
                // payload[0] arrives as a numeric string and is parsed here; non-numeric text
                // throws NumberFormatException.
                argsA = new Object[]{Integer.parseInt((String) payload[0]), (String) payload[1]};
                this.activity.gameFragment.dispatchEvent("displayWin", argsA);
                break;

            case "DisplayWinJackpot":
                this.activity.gameFragment.dispatchEvent("displayWinJackpot", null);
                break;

            case "KenoLoginState":
                // payload[0] must be a Boolean; false leaves the screen unchanged.
                if ((Boolean)payload[0]) {
                    activity.showRegionPage();
                }
                break;

            case "UpdateNextOverTime":
                // Region-keyed cases use the Integer in payload[0] as an index into the activity's
                // arrays, so it must be within their length whenever the screen is not "inGame".
                regionId = (Integer)payload[0];
                argsA = new Object[]{regionId, (String) payload[1]};
                this.activity.gameFragment.dispatchEvent("updateNextOverTime", argsA);

                // keep argsA while the game view is not shown
                if (!this.activity.screenState.equals("inGame")) {
                    // A later update for the same region overwrites this one.
                    this.activity.overTimeArgs[regionId] = argsA;
                }

                break;

            case "UpdateBetId":
                regionId = (Integer)payload[0];
                argsA = new Object[]{regionId, (String) payload[1]};
                this.activity.gameFragment.dispatchEvent("updateBetId", argsA);

                // keep argsA while the game view is not shown
                if (!this.activity.screenState.equals("inGame")) {
                    this.activity.betIdArgs[regionId] = argsA;
                }

                break;

            case "UpdateTimeClock":

                argsA = new Object[]{(String) payload[0]};
                this.activity.gameFragment.dispatchEvent("updateTimeClock", argsA);

                break;

            // Both bet-state commands take the same handleErrorCode path.
            case "DiplayBetStates":
                this.activity.handleErrorCode((String) payload[0]);
                break;

            case "DiplayBetStatesByLocal":
                this.activity.handleErrorCode((String) payload[0]);
                break;

            case "ReDisplayBetAmount":

                // payload[0], payload[1] and payload[2] go under Value, ChipTransparent and
                // totalTempBetForAllRegions, in that order.
                bundle.putString("Value", (String) payload[0]);
                bundle.putString("ChipTransparent", (String) payload[1]);
                bundle.putString("totalTempBetForAllRegions", (String) payload[2]);
                this.activity.gameFragment.sendMessageToHandler("reDisplayBetAmount", bundle);

                break;

            case "DoPayoutAnimation":

                regionId = (Integer)payload[0];
                // Stored on every call, whatever the screen, with the five values after the region
                // kept as they arrived.
                this.activity.payoutAnimArgs[regionId] = new Object[]{regionId, payload[1], payload[2], payload[3], payload[4], payload[5]};

                // show it right away when on the game view
                if (this.activity.screenState.equals("inGame")) {
                    // Passes the stored array itself, so the handler gets the same instance that
                    // payoutAnimArgs keeps.
                    this.activity.gameFragment.dispatchEvent("doPayoutAnimation", (Object[]) this.activity.payoutAnimArgs[regionId]);
                }

                break;

            // DayEnd and DayStart share dayStartArgs, so only the later of the two is kept for each
            // region.
            case "DayEnd":
                regionId = (Integer)payload[0];
                // DayEnd and DayStart send the same isDayStart event and differ only in "false" or
                // "true".
                argsA = new Object[]{regionId, "false"};
                this.activity.gameFragment.dispatchEvent("isDayStart", argsA);

                // keep argsA while the game view is not shown
                if (!this.activity.screenState.equals("inGame")) {
                    this.activity.dayStartArgs[regionId] = argsA;
                }
                break;

            case "DayStart":
                regionId = (Integer)payload[0];
                argsA = new Object[]{regionId, "true"};
                this.activity.gameFragment.dispatchEvent("isDayStart", argsA);

                // keep argsA while the game view is not shown
                if (!this.activity.screenState.equals("inGame")) {
                    this.activity.dayStartArgs[regionId] = argsA;
                }

                break;

            case "StopBet":
                regionId = (Integer)payload[0];
                argsA = new Object[]{regionId};
                this.activity.gameFragment.dispatchEvent("stopBet", argsA);

                // keep the stop while the game view is not shown
                if (!this.activity.screenState.equals("inGame")) {
                    // stopBetArgs is a list, so every stop is kept, repeats included, rather than
                    // one per region.
                    this.activity.stopBetArgs.add(argsA);
                }

                break;

            case "DIS":
                // Passes false to showKickOutDialog, as the user-info failure path does.
                this.activity.showKickOutDialog(false);
                break;

            case "GetAllOdds":
                // The odds string is passed on unparsed.
                bundle.putString("allOdds", (String) payload[0]);
                this.activity.gameFragment.sendMessageToHandler("getAllOdds", bundle);
                break;

            case "GetSingleOdds":
                bundle.putString("tagName", (String) payload[0]);
                bundle.putString("singleOdds", (String) payload[1]);
                this.activity.gameFragment.sendMessageToHandler("getSingleOdds", bundle);
                break;

            case "GetResHit":

                // payload[1] must be an ArrayList or null; null skips the dispatch, and payload[0]
                // is then not read.
                ArrayList roadMap = (ArrayList) payload[1];

                if (roadMap != null) {
                    regionId = (Integer)payload[0];
                    Object[] args = new Object[] {regionId, roadMap};
                    this.activity.gameFragment.dispatchEvent("saveKenoRoadMapToFG", args);
                }

                break;

        }

    }
}
