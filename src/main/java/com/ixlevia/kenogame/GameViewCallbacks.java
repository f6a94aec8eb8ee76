package com.ixlevia.kenogame;

/**
 * Bet and odds commands that the game screen sends to the Keno client.
 */
public interface GameViewCallbacks {
    void confirmBet();
    void requestResultHistory(int region);
    void addTempBet(int region, String oddCode, int amount);
    void requestSingleOdds(String oddCode);
    void cancelAllTempBets();
    void requestAllOdds(int region);
    void redisplayBetAmounts();
    void resetTempBets(int region);
    void requestUserInfo();
    void resetStakeBets(int region);
}
