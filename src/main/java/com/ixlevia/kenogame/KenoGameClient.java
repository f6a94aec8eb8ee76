/*
 * Runs the client side of a multi-round keno game over a websocket: it parses the server's
 * "CODE>round>body" text frames in dispatchMessage, keeps per-round state, and reports to the UI
 * through CommandListener.onCommand. The UI calls back in through handleCommand to change pending
 * bets, confirm them, ask for odds or history, or close the link. Login is a fixed sequence: SKEY
 * stores the RSA key and starts a 10-second poll timer, STRT sends the encrypted USER frame, SODD
 * stores odds and sends INIT for round 1, each RSLT sends INIT for the next round up to 7, and the
 * first HIST for round 7 marks the login done. Bets live in two layers per round: pending amounts
 * in _tempBets, and amounts the server accepted in _stakeBets. A "001" SLIP reply moves pending
 * amounts into the accepted layer, and any SLIP reply clears the pending layer.
 */
package com.ixlevia.kenogame;

import android.util.Log;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KenoGameClient {
    //region 各种地方用到的全局变量
    private RsaEncryptor _rsa = new RsaEncryptor();
    /**
     * Opened in the constructor with a KenoSocketHandler bound to this client; sendMessage and
     * sendBetSlip write to it, and the CLOSE command disconnects it.
     */
    final WebSocketConnection _mWebSocketConnection = new WebSocketConnection();
    /**
     * Every dispatch and command path calls this listener without a null check, so the constructor
     * must receive a non-null one.
     */
    private CommandListener _commandListener = null;
    private String _userID = null;
    private String _vendorId = null;
    private String _sessionToken = null;
    private String _stakeLevel = null;
    /**
     * Set only by the UpdatePlayerCredit command. Until then it is 0, so addTempBet rejects any
     * positive pending bet with status "002".
     */
    private Double _credit = 0d;
    /**
     * Becomes true once, when HIST for round 7 arrives; after that RSLT frames no longer send INIT
     * requests.
     */
    private boolean _gameloginState = false;
    /**
     * The round number used in the next INIT request; it starts at 1 and RSLT frames raise it, at
     * most to 7.
     */
    private int initializeRound = 1;
    //封盘状态
    private Boolean _canBet = true;
    //心跳计时器
    private Timer _pollTimer = null;
    //各种盘口
    private JSONObject _odds = new JSONObject();
    /**
     * Index 0 maps each odd code to its minimum stake and index 1 to its maximum; addTempBet uses
     * these for every round except 6.
     */
    private Map[] _bets = new Map[2];
    /**
     * Same min/max layout as _bets, but addTempBet reads it only for round 6.
     */
    private Map[] _specials = new Map[2];
    /**
     * All of these per-round arrays have 8 slots and are indexed by round number 1 to 7, so slot 0
     * is never filled or read by the loops, which start at 1.
     */
    private Map[] _tempBets = new Map[8];
    /**
     * Amounts the server has accepted, per round and odd code; doShowBetStatus adds pending
     * amounts in here only on status "001".
     */
    private Map[] _stakeBets = new Map[8];
    /**
     * Each round's list holds JSONObjects with "Id" and "Value"; setHistoryResult replaces it and
     * addHistoryResult pushes onto it.
     */
    private ArrayList[] _resultsHistory = new ArrayList[8];
    /**
     * Per-round id from ALID frames; confirmTempBets puts it into each bet entry, so a round
     * without one sends "null" in its entries.
     */
    private String[] _betIds = new String[8];
    private String[] _nextOverTimes = new String[8];
    //endregion

    /**
     * 获取结果代码
     *
     * @param arrData
     * @return
     */
    private String getResultCode(String[] arrData) {
        int intSmallScore = 0;
        int intOddsScore = 0;
        int intBigScore = 0;
        int intEvenScore = 0;
        int intSumBalls = 0;
        String strReuslt = "0";
        // Index 0 holds the draw id and the last element holds the status code, so only the balls
        // in between are scored.
        for (int i = 1; i < arrData.length - 1; i++) {
            //算奇偶
            if (Integer.parseInt(arrData[i]) % 2 == 0)
                intEvenScore++;
            else
                intOddsScore++;
            //算大小
            if (Integer.parseInt(arrData[i]) >= 41)
                intBigScore++;
            else
                intSmallScore++;
            intSumBalls += Integer.parseInt(arrData[i]);
        }
        //总分
        if (intSumBalls > 810) {
            strReuslt = "0";
        } else if (intSumBalls == 810) {
            strReuslt = "1";
        } else if (intSumBalls < 810) {
            strReuslt = "2";
        }
        //奇偶
        if (intSumBalls % 2 == 0) {
            strReuslt += "1";
        } else {
            strReuslt += "0";
        }
        //奇偶个数
        if (intOddsScore > intEvenScore) {
            strReuslt += "0";//奇多
        } else if (intOddsScore == intEvenScore) {
            strReuslt += "1";//奇偶相等
        } else if (intOddsScore < intEvenScore) {
            strReuslt += "2";//偶多
        }
        //大小个数
        if (intSmallScore > intBigScore) {
            strReuslt += "0";//小多
        } else if (intSmallScore == intBigScore) {
            strReuslt += "1";//大小相等
        } else if (intSmallScore < intBigScore) {
            strReuslt += "2";//大多
        }
        //总分区间
        if (intSumBalls <= 695) {
            strReuslt += "0";//冰
        }
        if (intSumBalls >= 696 && intSumBalls <= 763) {
            strReuslt += "1";//冷
        }
        if (intSumBalls >= 764 && intSumBalls <= 856) {
            strReuslt += "2";//温
        }
        if (intSumBalls >= 857 && intSumBalls <= 924) {
            strReuslt += "3";//热
        }
        if (intSumBalls >= 925 && intSumBalls <= 1410) {
            strReuslt += "4";//炙
        }
        //拼接上总分
        strReuslt += intSumBalls;
        return strReuslt;
    }

    /***
     * 游戏结果
     *
     * @param intRound
     * @param strMessageBody
     */
    private void doResultPayment(int intRound, String strMessageBody) {
        // Reports one drawn result to the UI. It skips any draw whose id is already in the round's
        // history, and it adds the draw to history only for status codes "1" and "2".
        try {
            if (intRound > 0 && !strMessageBody.equals("") && strMessageBody != null) {
                boolean boolIsSame = false;
                // The body is "drawId,ball,...,ball,status".
                String[] arrData = strMessageBody.split(",");
                if (_resultsHistory[intRound].size() > 0 && _resultsHistory[intRound] != null) {
                    for (int i = 0, a = _resultsHistory[intRound].size(); i < a; i++) {
                        // Comparing against a JSONObject's "Id" is where JSONException can arise,
                        // since get throws when the key is absent.
                        if (arrData[0].equals(((JSONObject) (_resultsHistory[intRound].get(i))).get("Id"))) boolIsSame = true;
                    }
                }
                //未记录过的期号才处理
                if (!boolIsSame) {
                    String strResult = "";
                    // Joins only the balls with commas, leaving out the id and the status:
                    // "123,5,17,1" yields "5,17".
                    for (int i = 1, intEnd = arrData.length - 1; i < intEnd; i++) {
                        if (i < arrData.length - 2) {
                            strResult += arrData[i] + ",";
                        } else {
                            if (i == arrData.length - 2) {
                                strResult += arrData[i];
                            }
                        }
                    }
                    String strShowSlot = "true";
                    String strShowHit = "true";
                    //状态码，决定是否显示老虎机和命中
                    String strStatusCode = strMessageBody.substring(strMessageBody.length() - 1);
                    // Status "0" hides both the slot and the hit display and does not record the
                    // draw. Any status other than 0, 1 or 2 leaves both flags "true" and also
                    // skips recording.
                    if (strStatusCode.equals("0")) {
                        strShowSlot = "false";
                        strShowHit = "false";
                    } else {
                        if (strStatusCode.equals("1") || strStatusCode.equals("2")) {
                            // Recorded before the listener call, so a repeated frame for the same
                            // draw is caught by the duplicate check above.
                            addHistoryResult(intRound, arrData);
                            if (strStatusCode.equals("1")) {
                                strShowSlot = "true";
                            } else if (strStatusCode.equals("2")) {
                                strShowSlot = "false";
                            }
                            strShowHit = "true";
                        }
                    }
                    // Uses the same scoring as addHistoryResult, so the code shown in the
                    // animation matches the one stored in history.
                    String strResultCode = getResultCode(arrData);
                    _commandListener.onCommand("DoPayoutAnimation", new Object[]{intRound, arrData[0], strResultCode, strResult, strShowSlot, strShowHit});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理下注金额
     *
     * @param intRound
     * @param strOddCode
     * @param intBetAmount
     */
    private void addTempBet(int intRound, String strOddCode, int intBetAmount) {
        // The casts unbox Integer values from the maps; an odd code with no entry in these maps
        // makes them throw.
        int intTotalBetAmount = intBetAmount + (int) _tempBets[intRound].get(strOddCode);
        // Total for this code once the new chip is added, counting both the pending and the
        // accepted stake; it is checked against the limits below.
        Float floatTotalStakeBetAmount = (float) (intTotalBetAmount + (int) _stakeBets[intRound].get(strOddCode));
        int intMinLimit;
        int intMaxLimit;
        // Round 6 takes its limits from _specials, every other round from _bets.
        if (intRound != 6) {
            intMinLimit = (int) _bets[0].get(strOddCode);
            intMaxLimit = (int) _bets[1].get(strOddCode);
        } else {
            intMinLimit = (int) _specials[0].get(strOddCode);
            intMaxLimit = (int) _specials[1].get(strOddCode);
        }
        // Sums the pending bets of all rounds; accepted stakes are not part of the credit check.
        Double doubleTotalTempBets = doTotalTempBets();
        // Below the minimum, the pending amount is raised straight to the minimum instead of being
        // added to. For example, with min 10 and nothing staked, a 5 chip sets pending to 10 if
        // credit allows.
        if (floatTotalStakeBetAmount < intMinLimit) {
            // The credit test adds the minimum itself, not the difference from the current pending
            // amount.
            if (doubleTotalTempBets + intMinLimit <= _credit) {
                _tempBets[intRound].put(strOddCode, intMinLimit);
                doShowBetAmount();
            } else {
                _commandListener.onCommand("DiplayBetStatesByLocal", new Object[]{"002"});
            }
        } else if (floatTotalStakeBetAmount > intMaxLimit) {
            _commandListener.onCommand("DiplayBetStatesByLocal", new Object[]{"003"});
        } else {
            // Within limits, the chip is added. For example, pending 20, accepted 30, chip 10
            // gives a total of 60; if that lies within [min, max] and the credit covers the
            // pending sum plus 10, pending becomes 30.
            if (doubleTotalTempBets + intBetAmount <= _credit) {
                _tempBets[intRound].put(strOddCode, intTotalBetAmount);
                doShowBetAmount();
            } else {
                _commandListener.onCommand("DiplayBetStatesByLocal", new Object[]{"002"});
            }
        }
    }

    /**
     * 请求记录
     */
    private void doDownloadRecord(int _recordType, String sendTime, String fetchTime) {
        // Sent unencrypted as "GNAV>type>sendTime,fetchTime"; the reply is not handled by any case
        // in dispatchMessage.
        sendMessage("GNAV>" + _recordType + ">" + sendTime + "," + fetchTime, false);
    }

    /**
     * 处理历史记录
     *
     * @param intRound
     * @param arrData
     */
    private void addHistoryResult(int intRound, String[] arrData) {
        // Repeats the scoring of getResultCode so the stored "Value" matches what the animation
        // received.
        int intSmallScore = 0;
        int intOddsScore = 0;
        int intBigScore = 0;
        int intEvenScore = 0;
        int intSumBalls = 0;
        String strReuslt = "0";
        for (int i = 1; i < arrData.length - 1; i++) {
            //算奇偶
            if (Integer.parseInt(arrData[i]) % 2 == 0)
                intEvenScore++;
            else
                intOddsScore++;
            //算大小
            if (Integer.parseInt(arrData[i]) >= 41)
                intBigScore++;
            else
                intSmallScore++;
            intSumBalls += Integer.parseInt(arrData[i]);
        }
        //总分
        if (intSumBalls > 810) {
            strReuslt = "0";
        } else if (intSumBalls == 810) {
            strReuslt = "1";
        } else if (intSumBalls < 810) {
            strReuslt = "2";
        }
        //奇偶
        if (intSumBalls % 2 == 0) {
            strReuslt += "1";
        } else {
            strReuslt += "0";
        }
        //奇偶个数
        if (intOddsScore > intEvenScore) {
            strReuslt += "0";//奇多
        } else if (intOddsScore == intEvenScore) {
            strReuslt += "1";//奇偶相等
        } else if (intOddsScore < intEvenScore) {
            strReuslt += "2";//偶多
        }
        //大小个数
        if (intSmallScore > intBigScore) {
            strReuslt += "0";//小多
        } else if (intSmallScore == intBigScore) {
            strReuslt += "1";//大小相等
        } else if (intSmallScore < intBigScore) {
            strReuslt += "2";//大多
        }
        //总分区间
        if (intSumBalls <= 695) {
            strReuslt += "0";
        }
        if (intSumBalls >= 696 && intSumBalls <= 763) {
            strReuslt += "1";
        }
        if (intSumBalls >= 764 && intSumBalls <= 856) {
            strReuslt += "2";
        }
        if (intSumBalls >= 857 && intSumBalls <= 924) {
            strReuslt += "3";
        }
        if (intSumBalls >= 925 && intSumBalls <= 1410) {
            strReuslt += "4";
        }
        strReuslt += intSumBalls;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", arrData[0]);
            jsonObject.put("Value", strReuslt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pushing to the front and then dropping the last entry keeps the list length unchanged,
        // so the history stays at the size set by the last HIST frame.
        _resultsHistory[intRound].add(0, jsonObject);
        _resultsHistory[intRound].remove(_resultsHistory[intRound].size() - 1);
        // Re-sorted by "Id" so the new entry lands where the comparator order puts it, not simply
        // first.
        sortJsonKey(_resultsHistory[intRound], "Id", true);
    }

    /***
     * 接收信息
     *
     *  @param strRawMessage
     */
    void dispatchMessage(String strRawMessage) {
        // String.split drops trailing empty strings, so "POLL>>" splits to one element and leaves
        // the round at 0 and the body empty.
        String[] arrMessage = strRawMessage.split(">");
        String strCode = "";
        int intRound = 0;
        String strMessageBody = "";
        if (arrMessage.length > 0 && arrMessage[0].length() > 0) strCode = arrMessage[0];
        if (arrMessage.length > 1 && arrMessage[1].length() > 0) {
            // A non-numeric round field throws NumberFormatException here, before any case runs.
            intRound = Integer.parseInt(arrMessage[1]);
            if (intRound == 6) Log.d("socketCallBack", strRawMessage);
        }
        if (arrMessage.length > 2 && arrMessage[2].length() > 0) strMessageBody = arrMessage[2];

        String strModulus;
        String strExponent;
        String[] arrRsaPair;
        switch (strCode) {
            case "SKEY":
                if (!strMessageBody.equals("")) {

                    arrRsaPair = strMessageBody.split(",");
                    strModulus = arrRsaPair[0];
                    strExponent = arrRsaPair[1];
                    // The key arrives as "modulus,exponent" in decimal.
                    _rsa.modulus = new BigInteger(strModulus, 10);
                    _rsa.exponent = new BigInteger(strExponent, 10);
                    // Acknowledges the key unencrypted. Any earlier timer is cancelled first so
                    // only one poll schedule runs after a key is resent.
                    sendMessage("CKEY>>" + "", false);
                    if (_pollTimer != null) _pollTimer.cancel();
                    _pollTimer = new Timer();
                    // First run after 10 s, then every 10 s, on the Timer's own thread.
                    _pollTimer.schedule(new SocketPollTask(this), 10000, 10000);//10秒发送一次
                } else {
                    // With no key in the body, sendMessage sends just "{}".
                    sendMessage("", false);
                }
                break;
            case "STRT":
                // This is the only frame sent with encrypt=true through sendMessage, so SKEY must
                // come first or _rsa has no key.
                sendMessage("USER>>" + _userID + "," + _vendorId + "," + _stakeLevel + "," + _sessionToken + ",3", true);
                break;
            case "SODD":
                setAllOdds(strMessageBody);
                // Starts the INIT chain at round 1; each RSLT below asks for the next round until
                // initializeRound reaches 7.
                sendMessage("INIT>" + initializeRound + ">" + "108", false);
                break;
            case "STAK":
                setBets(strMessageBody);
                break;
            case "SSTAK":
                setSpecials(strMessageBody);
                break;
            case "RSLT":
                doResultPayment(intRound, strMessageBody);
                // During login every RSLT moves the chain on, whatever round it carries.
                if (!_gameloginState && initializeRound < 7) {
                    initializeRound++;
                    sendMessage("INIT>" + initializeRound + ">" + "108", false);
                }
                break;
            case "HIST":
                setHistoryResult(intRound, strMessageBody);
                // Only a HIST for round 7 ends the login, and only the first one fires the
                // listener.
                if (!_gameloginState && intRound == 7) {
                    _gameloginState = true;
                    _commandListener.onCommand("KenoLoginState", new Object[]{_gameloginState});
                }
                break;
            case "ALID":
                setBetId(intRound, strMessageBody);
                break;
            case "NEXT":
                setNextOverTime(intRound, strMessageBody);
                break;
            // Both codes share one case; each helper checks strCode itself, so exactly one of
            // DayStart or DayEnd is sent.
            case "DAYS":
            case "DAYE":
                doShowDayStart(intRound, strCode);

                doShowDayEnd(intRound, strCode);
                break;
            case "CBET":
                doShowChosenCode(intRound, strMessageBody);
                break;
            case "SLIP":
                doShowBetStatus(strMessageBody);
                // Re-opens confirmTempBets' gate whatever status came back.
                _canBet = true;
                break;
            case "STOP":
                doStopBet(intRound);
                break;
            case "POLL":
                _commandListener.onCommand("UpdateTimeClock", new Object[]{strMessageBody});
                break;
            case "USER":
                doShowWin(strMessageBody);
                break;
            case "PJOP":
                doShowWinJackpotWin(strMessageBody);
                break;
            case "DIS":
                _commandListener.onCommand("DIS", new Object[]{false});
                break;
        }
    }

    /**
     * 按指定键排序
     *
     * @param list
     * @param SortKey
     * @param reverseOrder
     */
    private void sortJsonKey(ArrayList list, String SortKey, boolean reverseOrder) {
        // JsonKeyComparator orders the list by the given key; reverseOrder then flips the whole
        // list.
        Collections.sort(list, new JsonKeyComparator(this, SortKey));
        if (reverseOrder) {
            Collections.reverse(list);
        }
    }

    /**
     * loadHistory
     */
    private void setHistoryResult(int intRound, String strMessageBody) {
        // Replaces the round's history with the body's entries; index 0 is skipped and the rest is
        // read as id/value pairs.
        if (intRound > 0 && !strMessageBody.equals("") && strMessageBody != null) {
            _resultsHistory[intRound] = new ArrayList();
            String[] arrData = strMessageBody.split(",");
            int intCount = arrData.length;
            // With "x,101,A,102,B", the loop produces {Id:101,Value:A} and {Id:102,Value:B}.
            for (int i = 1, j = 0; i < intCount; i += 2) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", arrData[i]);
                    jsonObject.put("Value", arrData[i + 1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _resultsHistory[intRound].add(j++, jsonObject);
            }
            sortJsonKey(_resultsHistory[intRound], "Id", true);
        }
    }

    /***
     * 发送投注
     * @param strBetCode
     */
    private void sendBetSlip(String strBetCode) {
        //生成bet
        String strGuid = generateGuid();
        // The slip ends with ":guid-millis", so two identical bet codes still give distinct slips.
        String strTicks =System.currentTimeMillis() + "";
        String strBet = "SLIP>>" + strBetCode + ":" + strGuid + "-" + strTicks;
        // Encrypts the whole frame and uses the same brace framing as sendMessage.
        strBet = _rsa.encrypt(strBet);
        _mWebSocketConnection.sendTextMessage("{" + strBet + "}");
    }


    /**
     * @return 总额
     */
    private Double doTotalTempBets() {
        // Sums in int over rounds 1 to 7 and every code in AppConstants.codes, then widens the
        // result to double for the credit comparison.
        int totalAmount = 0;
        for (int i = 1, a = _tempBets.length; i < a; i++) {
            for (int j = 0, b = AppConstants.codes.length; j < b; j++) {
                totalAmount += (int) _tempBets[i].get(AppConstants.codes[j]);
            }
        }
        return (double) totalAmount;
    }

    /**
     * 显示结果
     *
     * @param strStatus
     */
    private void doShowBetStatus(String strStatus) {
        // Only "001" merges pending amounts into the accepted stakes; every status still clears
        // the pending bets and refreshes the display.
        if (strStatus.equals("001")) {
            for (int i = 1, a = _tempBets.length; i < a; i++) {
                for (int j = 0, b = AppConstants.codes.length; j < b; j++) {
                    int tempAmount = (int) _tempBets[i].get(AppConstants.codes[j]);
                    int originalAmount = (int) _stakeBets[i].get(AppConstants.codes[j]);
                    _stakeBets[i].put(AppConstants.codes[j], originalAmount + tempAmount);
                }
            }

        }
        //清空临时
        resetAllTempBets();
        //刷新界面
        doShowBetAmount();
        _commandListener.onCommand("DiplayBetStates", new Object[]{strStatus});

    }

    /**
     * 发送数据 历史记录回显
     *
     * @param intRound
     */
    private void doGetResultHistory(int intRound) {
        // Hands the live list itself to the listener, not a copy; a round above 7 gets no reply.
        if (intRound <= 7) {
            _commandListener.onCommand("GetResHit", new Object[]{intRound, _resultsHistory[intRound]});
        }
    }

    /**
     * 显示流水号
     *
     * @param intRound
     * @param strMessageBody
     */
    private void setBetId(int intRound, String strMessageBody) {
        // Round 0 (a missing round field) is ignored; an empty body clears the id to "".
        if (intRound > 0) {
            if (!strMessageBody.equals("") && strMessageBody != null) {
                String[] arrData = strMessageBody.split(",");
                _betIds[intRound] = arrData[0];
            } else {
                _betIds[intRound] = "";
            }
            _commandListener.onCommand("UpdateBetId", new Object[]{intRound, _betIds[intRound]});
        }
    }

    /**
     * 取消下注
     */
    private void cancelAllTempBets() {
        // Unlike resetAllTempBets alone, this also pushes the cleared amounts to the UI.
        resetAllTempBets();
        doShowBetAmount();
    }

    /**
     * 封盘时间
     *
     * @param intRound
     * @param strMessageBody
     */
    private void setNextOverTime(int intRound, String strMessageBody) {
        // Stores the whole body for the round and forwards it; an empty body is stored as "".
        if (intRound > 0) {
            if (!strMessageBody.equals("") && strMessageBody != null) {
                _nextOverTimes[intRound] = strMessageBody;
            } else {
                _nextOverTimes[intRound] = "";
            }
            _commandListener.onCommand("UpdateNextOverTime", new Object[]{intRound, _nextOverTimes[intRound]});
        }
    }

    /**
     * 显示展示之后的结果
     *
     * @param strMessageBody
     */
    private void doShowWin(String strMessageBody) {
        // Fires DisplayWin with fields 3 and 4, but only when field 0 is "2" and field 4 parses to
        // a number above 0.
        String[] arrData = strMessageBody.split(",");
        if (arrData[0].equals("2")) {
            if (Float.parseFloat(arrData[4]) > 0) {
                _commandListener.onCommand("DisplayWin", new Object[]{arrData[3], arrData[4]});
            }
        }
    }

    /**
     * @param strMessageBody
     */
    private void doShowWinJackpotWin(String strMessageBody) {
        // Forwards only the first comma field of the body.
        String[] arrData = strMessageBody.split(",");
        _commandListener.onCommand("DisplayWinJackpot", new Object[]{arrData[0]});
    }

    /**
     * 一天开始
     */
    private void doShowDayStart(int intRound, String strCode) {
        if (strCode.equals("DAYS")) {
            _commandListener.onCommand("DayStart", new Object[]{intRound});

        }
    }

    /**
     * 一天结束
     */
    private void doShowDayEnd(int intRound, String strCode) {
        if (strCode.equals("DAYE")) {
            _commandListener.onCommand("DayEnd", new Object[]{intRound});
        }
    }

    /**
     * 发送的数据 下注额
     */
    private void doShowBetAmount() {
        // For each round this builds one JSON object of displayed amounts and one of light states,
        // both keyed by odd code.
        JSONArray jsonAmountArray = new JSONArray();
        JSONArray jsonStatusArray = new JSONArray();
        int totalAmount = 0;
        for (int i = 1, a = _tempBets.length; i < a; i++) {
            JSONObject jsonBetValues = new JSONObject();
            JSONObject jsonLightValues = new JSONObject();
            for (int j = 0, b = AppConstants.codes.length; j < b; j++) {
                int oldAmount = (int) _stakeBets[i].get(AppConstants.codes[j]);
                int tempAmount = (int) _tempBets[i].get(AppConstants.codes[j]);
                // The total sent to the UI counts only pending amounts, not accepted ones.
                totalAmount += tempAmount;
                try {
                    // Light state is 1 when a pending amount exists, 2 when there is only an
                    // accepted stake, and 0 when the sum is not positive; for example, accepted 30
                    // with pending 0 shows 30 with light 2.
                    if (oldAmount + tempAmount > 0) {
                        jsonBetValues.put(AppConstants.codes[j], oldAmount + tempAmount);
                        if (tempAmount + oldAmount > oldAmount) {
                            jsonLightValues.put(AppConstants.codes[j], 1);
                        } else {
                            jsonLightValues.put(AppConstants.codes[j], 2);
                        }
                    } else {
                        jsonBetValues.put(AppConstants.codes[j], 0);
                        jsonLightValues.put(AppConstants.codes[j], 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            try {
                // The rounds are put at indices 1 to 7, so JSONArray fills index 0 with null and
                // array positions match round numbers.
                jsonAmountArray.put(i, jsonBetValues.toString());
                jsonStatusArray.put(i, jsonLightValues.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        _commandListener.onCommand("ReDisplayBetAmount", new Object[]{jsonAmountArray.toString(), jsonStatusArray.toString(), String.valueOf(totalAmount)});
    }

    /**
     * 显示下注码
     *
     * @param strMessageBody
     */
    private void doShowChosenCode(int intRound, String strMessageBody) {
        // Index 0 is skipped; the rest is read as code/value pairs into a map.
        String[] arrData = strMessageBody.split(",");
        Map<String, String> mapChosenOdds = new HashMap<>();
        for (int i = 1, a = arrData.length; i < a; i += 2) {
            mapChosenOdds.put(arrData[i], arrData[i + 1]);
        }
        _commandListener.onCommand("DisplayBets", new Object[]{mapChosenOdds, intRound});
    }


    /**
     * 停止下注
     */
    private void doStopBet(int intRound) {
        // Drops only this round's pending bets and refreshes the display before telling the UI the
        // round stopped.
        resetTempBets(intRound);
        _commandListener.onCommand("StopBet", new Object[]{intRound});
        // Also re-opens the bet gate, so a slip still waiting on a reply no longer blocks
        // confirmTempBets.
        _canBet = true;
    }

    /**
     * Same layout and position mapping as setBets, but the values fill the round-6 limit maps.
     */
    private void setSpecials(String strMessageBody) {
        // The body holds two comma fields, each a slash list: field 0 fills the minimums and field
        // 1 the maximums.
        if (!strMessageBody.equals("") && strMessageBody != null) {
            String[] arrOdds = strMessageBody.split(",");
            // Positions do not run in order: slot 1 goes to "1_2" and slot 2 to "1_1"; slots 16 to
            // 20 are not read, and "8_0" and "8_1" both take slot 25.
            _specials[0].put("1_0", Integer.parseInt(arrOdds[0].split("/")[0]));
            _specials[0].put("1_1", Integer.parseInt(arrOdds[0].split("/")[2]));
            _specials[0].put("1_2", Integer.parseInt(arrOdds[0].split("/")[1]));
            _specials[0].put("2_0", Integer.parseInt(arrOdds[0].split("/")[3]));
            _specials[0].put("2_1", Integer.parseInt(arrOdds[0].split("/")[4]));
            _specials[0].put("3_0", Integer.parseInt(arrOdds[0].split("/")[5]));
            _specials[0].put("3_1", Integer.parseInt(arrOdds[0].split("/")[7]));
            _specials[0].put("3_2", Integer.parseInt(arrOdds[0].split("/")[6]));
            _specials[0].put("4_0", Integer.parseInt(arrOdds[0].split("/")[8]));
            _specials[0].put("4_1", Integer.parseInt(arrOdds[0].split("/")[10]));
            _specials[0].put("4_2", Integer.parseInt(arrOdds[0].split("/")[9]));
            _specials[0].put("5_0", Integer.parseInt(arrOdds[0].split("/")[11]));
            _specials[0].put("5_1", Integer.parseInt(arrOdds[0].split("/")[12]));
            _specials[0].put("5_2", Integer.parseInt(arrOdds[0].split("/")[13]));
            _specials[0].put("5_3", Integer.parseInt(arrOdds[0].split("/")[14]));
            _specials[0].put("5_4", Integer.parseInt(arrOdds[0].split("/")[15]));
            _specials[0].put("7_0", Integer.parseInt(arrOdds[0].split("/")[21]));
            _specials[0].put("7_1", Integer.parseInt(arrOdds[0].split("/")[22]));
            _specials[0].put("7_2", Integer.parseInt(arrOdds[0].split("/")[23]));
            _specials[0].put("7_3", Integer.parseInt(arrOdds[0].split("/")[24]));
            _specials[0].put("8_0", Integer.parseInt(arrOdds[0].split("/")[25]));
            _specials[0].put("8_1", Integer.parseInt(arrOdds[0].split("/")[25]));

            _specials[1].put("1_0", Integer.parseInt(arrOdds[1].split("/")[0]));
            _specials[1].put("1_1", Integer.parseInt(arrOdds[1].split("/")[2]));
            _specials[1].put("1_2", Integer.parseInt(arrOdds[1].split("/")[1]));
            _specials[1].put("2_0", Integer.parseInt(arrOdds[1].split("/")[3]));
            _specials[1].put("2_1", Integer.parseInt(arrOdds[1].split("/")[4]));
            _specials[1].put("3_0", Integer.parseInt(arrOdds[1].split("/")[5]));
            _specials[1].put("3_1", Integer.parseInt(arrOdds[1].split("/")[7]));
            _specials[1].put("3_2", Integer.parseInt(arrOdds[1].split("/")[6]));
            _specials[1].put("4_0", Integer.parseInt(arrOdds[1].split("/")[8]));
            _specials[1].put("4_1", Integer.parseInt(arrOdds[1].split("/")[10]));
            _specials[1].put("4_2", Integer.parseInt(arrOdds[1].split("/")[9]));
            _specials[1].put("5_0", Integer.parseInt(arrOdds[1].split("/")[11]));
            _specials[1].put("5_1", Integer.parseInt(arrOdds[1].split("/")[12]));
            _specials[1].put("5_2", Integer.parseInt(arrOdds[1].split("/")[13]));
            _specials[1].put("5_3", Integer.parseInt(arrOdds[1].split("/")[14]));
            _specials[1].put("5_4", Integer.parseInt(arrOdds[1].split("/")[15]));
            _specials[1].put("7_0", Integer.parseInt(arrOdds[1].split("/")[21]));
            _specials[1].put("7_1", Integer.parseInt(arrOdds[1].split("/")[22]));
            _specials[1].put("7_2", Integer.parseInt(arrOdds[1].split("/")[23]));
            _specials[1].put("7_3", Integer.parseInt(arrOdds[1].split("/")[24]));
            _specials[1].put("8_0", Integer.parseInt(arrOdds[1].split("/")[25]));
            _specials[1].put("8_1", Integer.parseInt(arrOdds[1].split("/")[25]));
        }
    }

    /**
     * 发送心跳轮询
     */
    final void sendPoll() {
        // Also sent when the UI issues "SysTime"; the POLL reply is forwarded as UpdateTimeClock.
        sendMessage("POLL>>", false);
    }

    /**
     * 最小最大投注额
     *
     * @param strMessageBody
     */
    private void setBets(String strMessageBody) {
        if (!strMessageBody.equals("") && strMessageBody != null) {
            // For example, a min field "10/20/30/..." gives 1_0=10, 1_2=20 and 1_1=30, following
            // the swapped positions below.
            String[] arrOdds = strMessageBody.split(",");
            _bets[0].put("1_0", Integer.parseInt(arrOdds[0].split("/")[0]));
            _bets[0].put("1_1", Integer.parseInt(arrOdds[0].split("/")[2]));
            _bets[0].put("1_2", Integer.parseInt(arrOdds[0].split("/")[1]));
            _bets[0].put("2_0", Integer.parseInt(arrOdds[0].split("/")[3]));
            _bets[0].put("2_1", Integer.parseInt(arrOdds[0].split("/")[4]));
            _bets[0].put("3_0", Integer.parseInt(arrOdds[0].split("/")[5]));
            _bets[0].put("3_1", Integer.parseInt(arrOdds[0].split("/")[7]));
            _bets[0].put("3_2", Integer.parseInt(arrOdds[0].split("/")[6]));
            _bets[0].put("4_0", Integer.parseInt(arrOdds[0].split("/")[8]));
            _bets[0].put("4_1", Integer.parseInt(arrOdds[0].split("/")[10]));
            _bets[0].put("4_2", Integer.parseInt(arrOdds[0].split("/")[9]));
            _bets[0].put("5_0", Integer.parseInt(arrOdds[0].split("/")[11]));
            _bets[0].put("5_1", Integer.parseInt(arrOdds[0].split("/")[12]));
            _bets[0].put("5_2", Integer.parseInt(arrOdds[0].split("/")[13]));
            _bets[0].put("5_3", Integer.parseInt(arrOdds[0].split("/")[14]));
            _bets[0].put("5_4", Integer.parseInt(arrOdds[0].split("/")[15]));
            _bets[0].put("7_0", Integer.parseInt(arrOdds[0].split("/")[21]));
            _bets[0].put("7_1", Integer.parseInt(arrOdds[0].split("/")[22]));
            _bets[0].put("7_2", Integer.parseInt(arrOdds[0].split("/")[23]));
            _bets[0].put("7_3", Integer.parseInt(arrOdds[0].split("/")[24]));
            _bets[0].put("8_0", Integer.parseInt(arrOdds[0].split("/")[25]));
            _bets[0].put("8_1", Integer.parseInt(arrOdds[0].split("/")[25]));

            _bets[1].put("1_0", Integer.parseInt(arrOdds[1].split("/")[0]));
            _bets[1].put("1_1", Integer.parseInt(arrOdds[1].split("/")[2]));
            _bets[1].put("1_2", Integer.parseInt(arrOdds[1].split("/")[1]));
            _bets[1].put("2_0", Integer.parseInt(arrOdds[1].split("/")[3]));
            _bets[1].put("2_1", Integer.parseInt(arrOdds[1].split("/")[4]));
            _bets[1].put("3_0", Integer.parseInt(arrOdds[1].split("/")[5]));
            _bets[1].put("3_1", Integer.parseInt(arrOdds[1].split("/")[7]));
            _bets[1].put("3_2", Integer.parseInt(arrOdds[1].split("/")[6]));
            _bets[1].put("4_0", Integer.parseInt(arrOdds[1].split("/")[8]));
            _bets[1].put("4_1", Integer.parseInt(arrOdds[1].split("/")[10]));
            _bets[1].put("4_2", Integer.parseInt(arrOdds[1].split("/")[9]));
            _bets[1].put("5_0", Integer.parseInt(arrOdds[1].split("/")[11]));
            _bets[1].put("5_1", Integer.parseInt(arrOdds[1].split("/")[12]));
            _bets[1].put("5_2", Integer.parseInt(arrOdds[1].split("/")[13]));
            _bets[1].put("5_3", Integer.parseInt(arrOdds[1].split("/")[14]));
            _bets[1].put("5_4", Integer.parseInt(arrOdds[1].split("/")[15]));
            _bets[1].put("7_0", Integer.parseInt(arrOdds[1].split("/")[21]));
            _bets[1].put("7_1", Integer.parseInt(arrOdds[1].split("/")[22]));
            _bets[1].put("7_2", Integer.parseInt(arrOdds[1].split("/")[23]));
            _bets[1].put("7_3", Integer.parseInt(arrOdds[1].split("/")[24]));
            _bets[1].put("8_0", Integer.parseInt(arrOdds[1].split("/")[25]));
            _bets[1].put("8_1", Integer.parseInt(arrOdds[1].split("/")[25]));
        }
    }

    /**
     * 通知全部赔率
     */
    private void notifyAllOdds() {
        // Sends the whole odds object as one JSON string.
        _commandListener.onCommand("GetAllOdds", new Object[]{_odds.toString()});
    }

    /**
     * 设置赔率
     *
     * @param strMessageBody
     */
    private void setAllOdds(String strMessageBody) {
        // One comma field per play group, each a slash list; field 5 is not read, and field 6
        // feeds the "7_x" codes.
        if (!strMessageBody.equals("") && strMessageBody != null) {
            String[] arrOdds = strMessageBody.split(",");
            try {
                // Odds are kept as the raw strings from the frame, while limits are parsed to int.
                _odds.put("1_0", arrOdds[0].split("/")[0]);
                _odds.put("1_1", arrOdds[0].split("/")[1]);
                _odds.put("1_2", arrOdds[0].split("/")[2]);
                _odds.put("2_0", arrOdds[1].split("/")[0]);
                _odds.put("2_1", arrOdds[1].split("/")[1]);
                _odds.put("3_0", arrOdds[2].split("/")[0]);
                _odds.put("3_1", arrOdds[2].split("/")[1]);
                _odds.put("3_2", arrOdds[2].split("/")[2]);
                _odds.put("4_0", arrOdds[3].split("/")[0]);
                _odds.put("4_1", arrOdds[3].split("/")[1]);
                _odds.put("4_2", arrOdds[3].split("/")[2]);
                _odds.put("5_0", arrOdds[4].split("/")[0]);
                _odds.put("5_1", arrOdds[4].split("/")[1]);
                _odds.put("5_2", arrOdds[4].split("/")[2]);
                _odds.put("5_3", arrOdds[4].split("/")[3]);
                _odds.put("5_4", arrOdds[4].split("/")[4]);
                _odds.put("7_0", arrOdds[6].split("/")[0]);
                _odds.put("7_1", arrOdds[6].split("/")[1]);
                _odds.put("7_2", arrOdds[6].split("/")[2]);
                _odds.put("7_3", arrOdds[6].split("/")[3]);
                _odds.put("8_0", arrOdds[7].split("/")[0]);
                _odds.put("8_1", arrOdds[7].split("/")[1]);
                _odds.put("8_2", arrOdds[7].split("/")[2]);
                _odds.put("8_3", arrOdds[7].split("/")[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成打码Guid
     *
     * @return
     */
    private String generateGuid() {
        // Builds 32 random hex digits with dashes after digits 8, 12, 16 and 20, giving the
        // 8-4-4-4-12 layout.
        String guid = "";
        for (int i = 1; i <= 32; i++) {
            guid += Integer.toHexString((int) (Math.random() * 16));
            if (i == 8 || i == 12 || i == 16 || i == 20) guid += "-";
        }
        return guid;
    }

    /**
     * 发送玩法赔率
     *
     * @param strOddCode
     */
    private void notifySingleOdds(String strOddCode) {
        try {
            // JSONObject.get throws for an unknown code; the exception is printed and the listener
            // is not called.
            _commandListener.onCommand("GetSingleOdds", new Object[]{strOddCode, _odds.get(strOddCode)});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空所有临时投注
     */
    public void resetAllTempBets() {
        // Gives each round 1 to 7 a fresh map with every code at 0. Unlike resetTempBets, it sends
        // no refresh to the UI.
        for (int i = 1, a = _tempBets.length; i < a; i++) {
            _tempBets[i] = new HashMap<>();
            for (int j = 0, b = AppConstants.codes.length; j < b; j++) {
                _tempBets[i].put(AppConstants.codes[j], 0);
            }
        }
    }

    /**
     * 清空某组临时投注
     *
     * @param intRound
     */
    public void resetTempBets(int intRound) {
        // Fresh map with every code at 0, so later unboxing casts in addTempBet and
        // doShowBetAmount find a value for each code.
        _tempBets[intRound] = new HashMap<>();
        for (int i = 0, a = AppConstants.codes.length; i < a; i++) {
            _tempBets[intRound].put(AppConstants.codes[i], 0);
        }
        doShowBetAmount();
    }

    /**
     * @param strInfor SOCKET加密数据
     */
    public void sendMessage(String strInfor, boolean boolNeedEncrypt) {
        // Encrypting uses the key from SKEY; either way the text is wrapped in braces before
        // sending.
        strInfor = boolNeedEncrypt ? _rsa.encrypt(strInfor) : strInfor;
        _mWebSocketConnection.sendTextMessage("{" + strInfor + "}");
    }

    {
        _bets[0] = new HashMap<String, Integer>(); //下注限额
        _bets[1] = new HashMap<String, Integer>(); //下注限额
        _specials[0] = new HashMap<String, Integer>(); //下注限额
        _specials[1] = new HashMap<String, Integer>(); //下注限额

        _tempBets = new Map[8];  //临时投注额
        _stakeBets = new Map[8]; //真正下注的投注额
        _resultsHistory = new ArrayList[8];  //结果历史
        _betIds = new String[8];  //流水号
        _nextOverTimes = new String[8];
    }

    /**
     * 构造函数
     *
     * @param commandListener
     * @param gameHost
     * @param userId
     * @param vendorId
     */
    public KenoGameClient(CommandListener commandListener, String gameHost, String userId, String vendorId, String stakeLevel, String sessionToken) {
        // Every map and list is prepared before connect, because frames handled after connecting
        // read them straight away.
        _commandListener = commandListener;
        _userID = userId;
        _vendorId = vendorId;
        _sessionToken = sessionToken;
        _stakeLevel = stakeLevel;
        for (int i = 1; i <= 7; i++) {
            _resultsHistory[i] = new ArrayList();
        }
        resetAllTempBets();
        resetAllStakeBets();
        try {
            _mWebSocketConnection.connect(gameHost, new KenoSocketHandler(KenoGameClient.this));
        } catch (WebSocketException e) {
            // A failed connect goes through the DIS case, so the UI gets "DIS" with false just as
            // on a server-sent DIS.
            dispatchMessage("DIS");
        }
    }

    /**
     * @param commandID 命令ID
     * @param arrPrams  参数
     */
    public void handleCommand(String commandID, Object[] arrPrams) {

        // UI-facing entry point; arguments are cast to the types each case expects, so wrong types
        // throw ClassCastException.
        switch (commandID) {
            case "UpdatePlayerCredit":
                _credit = (Double) arrPrams[0];
                break;
            case "ReDisplayBetAmount":
                doShowBetAmount();
                break;
            case "CancelAllTempBet":
                cancelAllTempBets();
                break;
            case "AddTempBet":
                addTempBet((int) arrPrams[0], (String) arrPrams[1], (int) arrPrams[2]);
                break;
            case "ResetSingleTemporaryBetArray":
                resetTempBets((int) arrPrams[0]);
                break;
            case "ResetSingleStakeBetArray":
                resetStakeBets((int) arrPrams[0]);
                break;
            case "ConfirmBet":
                //这个是打码的，调用websocket发送出去的地方
                confirmTempBets();
                break;
            case "GetSingleOdds":
                notifySingleOdds((String) arrPrams[0]);
                break;
            case "GetAllOdds":
                notifyAllOdds();
                break;
            case "GetResHit":
                doGetResultHistory((int) arrPrams[0]);
                break;
            case "GetRecordsRes":
                // The record type arrives as a string and is parsed to int before being sent.
                doDownloadRecord(Integer.parseInt((String) arrPrams[0]), (String) arrPrams[1], (String) arrPrams[2]);
                break;
            case "CLOSE":
                _mWebSocketConnection.disconnect();
                // The poll timer is cancelled as well, so no POLL frames are written after the
                // socket is closed.
                if (_pollTimer != null) _pollTimer.cancel();
                break;
            case "SysTime":
                sendPoll();
                break;
        }
    }

    /**
     * 构建完整投注码
     */
    private void confirmTempBets() {
        //临时组合下注码
        String strBetCode;
        ArrayList<String> arrayBetCode = new ArrayList<String>();

        // Each pending amount above 0 becomes "amount/round,betId,code"; for example, 20 on "1_0"
        // in round 2 with id "A" gives "20/2,A,1_0".
        for (int i = 1, a = _tempBets.length; i < a; i++) {
            for (int j = 0, b = AppConstants.codes.length; j < b; j++) {
                if (_tempBets[i].get(AppConstants.codes[j]) != null) {
                    int intTempBet = (int) _tempBets[i].get(AppConstants.codes[j]);
                    if (intTempBet > 0) {
                        // Entries are inserted at the front, so the joined code lists later rounds
                        // and codes first.
                        arrayBetCode.add(0, intTempBet + "/" + i + "," + _betIds[i] + "," + AppConstants.codes[j]);
                    }
                }
            }
        }

        strBetCode = "";
        // Joins the entries with ";" and puts no separator after the last one.
        for (int i = 0, a = arrayBetCode.size(); i < a; i++) {
            if (i < arrayBetCode.size() - 1) {
                strBetCode += arrayBetCode.get(i) + ";";
            } else {
                strBetCode += arrayBetCode.get(i);
            }
        }
        // Only one slip can be in flight at a time: the gate closes here and reopens on a SLIP or
        // STOP frame.
        if (strBetCode != "" && _canBet) {
            //投注中，暂不可再投
            _canBet = false;

            sendBetSlip(strBetCode);

        }

    }


    /**
     * 清空某组注额
     *
     * @param intRound
     */
    public void resetStakeBets(int intRound) {
        // Clears this round's accepted amounts to 0 for every code and refreshes the display.
        _stakeBets[intRound] = new HashMap<>();
        for (int i = 0, a = AppConstants.codes.length; i < a; i++) {
            _stakeBets[intRound].put(AppConstants.codes[i], 0);
        }
        doShowBetAmount();
    }

    /**
     * 清空注额
     */
    public void resetAllStakeBets() {
        // Sends no refresh, because the constructor calls it before the listener has any bet state
        // to show.
        for (int i = 1, a = _stakeBets.length; i < a; i++) {
            _stakeBets[i] = new HashMap<>();
            for (int j = 0, b = AppConstants.codes.length; j < b; j++) {
                _stakeBets[i].put(AppConstants.codes[j], 0);
            }
        }
    }

}
