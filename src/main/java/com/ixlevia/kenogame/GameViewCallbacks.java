package com.ixlevia.kenogame;

/**
 * Screen operations that game logic calls to drive the view layer.
 */
public interface GameViewCallbacks {
    void showLoading();
    void showPage(int pageIndex);
    void showResult(int matchCount, String resultLabel, int result888);
    void showMessage(String text);
    void hideLoading();
    void selectTab(int tabIndex);
    void resetView();
    void setBalanceVisible(int visibility);
    void onRetry();
    void setProgress(int percent);
}
