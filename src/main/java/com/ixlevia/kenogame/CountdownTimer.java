/*
 * Counts down a round for one region and reports it to a CountdownListener. Callers set state,
 * autoFlag and total before setElapsed. setElapsed recomputes remaining, runs one tick when state
 * is "inGame", may start a per-second CountdownTickTask on the instance's Timer, and then reports
 * onStart.
 */
package com.ixlevia.kenogame;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    private Timer timer = new Timer(); // timer for countdown
    private String state = "";
    private String autoFlag = "false";

    private CountdownListener listener;
    private int region;
    private int total;
    private int remaining;
    int elapsed;
    private TimerTask task;

    public void init(CountdownListener listener, int region) {
        this.region = region;
        this.listener = listener;
    }

    public void setState(String s) {
        this.state = s;
    }

    public void setAutoFlag(String s) {
        this.autoFlag = s;
    }

    /**
     * An empty string changes nothing; non-numeric text throws NumberFormatException.
     */
    public synchronized void setElapsed(String s) {
        if (!s.equals("")) {
            this.elapsed = Integer.valueOf(s);
            this.remaining = this.total - this.elapsed;
            this.scheduleTicks();
            this.listener.onStart(this.region);
        }
    }

    /**
     * This does not tick; the new total takes effect from the next tick.
     */
    public synchronized void setTotal(String s) {
        if (!s.equals("")) {
            this.total = Integer.valueOf(s);
            this.remaining = this.total - this.elapsed;
        }
    }

    private void scheduleTicks() {
        // run timer if game in progress
        if (this.state.equals("inGame")) {
            if (this.autoFlag == "true") {
                this.tick();

                // Cancelling any earlier task keeps only one per-second task running when
                // setElapsed is called again.
                if (this.task != null) {
                    this.task.cancel();
                }

                this.task = new CountdownTickTask(this);
                this.timer.schedule(this.task, 1000, 1000);
            } else {
                this.tick();
            }
        }
    }

    final void tick() {
        if (this.state.equals("inGame")) {
            this.remaining = this.total - this.elapsed;

            // onStart and then onEnd fire at 30 remaining for every region except 6, at 3
            // remaining for region 6, and at 0 for all regions.
            if (((this.region != 6) && (this.remaining == 30)) || ((this.region == 6) && (this.remaining == 3)) || (this.remaining == 0)) {

                if (this.region == 6) {
                    Log.d("testTempMask","A " + this.remaining);
                }

                this.listener.onStart(this.region);
                this.listener.onEnd(this.region);

            }

            if (this.remaining > 0) {
                // Reports remaining minus one; for example, total 90 and elapsed 40 give
                // onTick(49). At zero or below it reports 0 and cancels the per-second task.
                this.listener.onTick(this.region, this.remaining - 1);
            } else {
                this.listener.onTick(this.region, 0);

                if (this.task != null) {
                    this.task.cancel();
                }
            }
        }
    }

    public void cancelTask() {
        if (task != null) {
            this.task.cancel();
        }
    }
}
