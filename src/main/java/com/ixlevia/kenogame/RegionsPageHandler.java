/*
 * Calls resetAllRegions when a message with what 1 arrives, on the thread whose looper this
 * handler serves. RegionsPageRefreshTask posts these messages from its timer thread; other what
 * values are ignored.
 */
package com.ixlevia.kenogame;

import android.os.Handler;
import android.os.Message;

class RegionsPageHandler extends Handler {
    final FragmentRegionsSelectPage page;
    RegionsPageHandler (FragmentRegionsSelectPage caller){
        page = caller;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                page.resetAllRegions();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
