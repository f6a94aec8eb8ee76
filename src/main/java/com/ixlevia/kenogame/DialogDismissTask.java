/*
 * Timer task that dismisses the activity's current alertDialog when its delay expires.
 */
package com.ixlevia.kenogame;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask {
    final MainActivity activity;
    
    DialogDismissTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.alertDialog.dismiss();
    }
}
