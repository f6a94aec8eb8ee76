/*
 * Timer task that posts a what-1 message to the page's refreshHandler on each run, so the region
 * reset runs on the handler's thread instead of the timer thread.
 */
package com.ixlevia.kenogame;

import android.os.Message;

import java.util.TimerTask;

class RegionsPageRefreshTask extends TimerTask {
    final FragmentRegionsSelectPage page;
    RegionsPageRefreshTask(FragmentRegionsSelectPage caller){
        page = caller;
    }
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        page.refreshHandler.sendMessage(msg);
    }
}
