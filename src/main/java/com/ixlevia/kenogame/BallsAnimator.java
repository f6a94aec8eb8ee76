/*
 * Turns 20 comma-separated numbers into a timed ball show for one region, reporting each step to
 * the AnimationListener as a Bundle. init must run first, because every send uses listener and
 * regionId. parseBalls builds the display order and sends its first 17 balls every 200 ms. After a
 * 600 ms pause the three special balls follow every 600 ms, and after a further 1500 ms all 20
 * numbers are sent in ascending order every 50 ms. All phases run on the instance's single Timer
 * thread. task holds the current repeating task, so each phase cancels it before scheduling the
 * next, and drawIndex restarts at 0 for the first and last phases.
 */
package com.ixlevia.kenogame;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class BallsAnimator {
    private AnimationListener listener;

    /**
     * Display order of 20 balls: 17 alternating between values up to 40 and values above 40, then
     * the three special balls at indices 17 to 19.
     */
    private ArrayList sequence;

    private ArrayList allBalls;

    private ArrayList smallNumbers;

    private ArrayList largeNumbers;

    private ArrayList drawnBalls;

    private int drawIndex;
    /**
     * Running total of the sequence balls sent so far; it is reset only in startNumberAnimation,
     * not in parseBalls.
     */
    private int ballsSum;
    private Bundle bundle;
    private int[] ballNumbers = new int[20]; // 20 numbers to show in every game

    private int regionId;

    // 3 randomly picked balls added at the end of the sequence
    private int[] specialBalls = new int[3];

    private Timer timer = new Timer(); // timer for animation show
    private TimerTask task;


    /*
    * Init animation parameters
    */
    public void init(AnimationListener listener, int regionId) {
        this.listener = listener;
        this.regionId = regionId;
    }

    /* Event dispatcher */
    public void dispatchEvent(String action, Object[] payload) {
        switch (action) {
            case "showBallsAnimation":
                this.parseBalls((String) payload[0]);
                break;
        }
    }

    /*
    * Parses the drawn balls, picks special balls
    * and numbers for the sequence animation
    */
    private void parseBalls(String ballsLeftCsv) {

        this.allBalls = new ArrayList();
        this.smallNumbers = new ArrayList();
        this.largeNumbers = new ArrayList();
        this.sequence = new ArrayList();

        this.drawnBalls = new ArrayList();

        this.drawIndex = 0;

        int a, b, m, n;
        // The CSV must hold at least 20 integers. Fewer throws ArrayIndexOutOfBoundsException,
        // non-numeric text throws NumberFormatException, and extra values are ignored.
        String[] ballsLeftArray = ballsLeftCsv.split(",");
        for (a = 0; a < 20; a++) {
            this.ballNumbers[a] = Integer.parseInt(ballsLeftArray[a]);
            this.allBalls.add(a, Integer.parseInt(ballsLeftArray[a]));
        }

        // Only ballNumbers is sorted; allBalls was filled first, so it keeps the input order for
        // the special-ball pick.
        Arrays.sort(this.ballNumbers);

        // separate 3 special balls
        for (int i = 3; i > 0; i--) {
            // pick a random ball
            a = (int) Math.floor(Math.random() * this.allBalls.size());

            // Fills specialBalls from index 2 down to 0, and each removal leaves exactly 17 balls
            // for the split below.
            this.specialBalls[i - 1] = (int) this.allBalls.get(a);

            this.allBalls.remove(a);
        }

        for (b = 0; b < this.allBalls.size(); b++) {
        }

        for (b = 0; b < 17; b++) {
            if (((int) this.allBalls.get(b)) <= 40) {
                this.smallNumbers.add(this.allBalls.get(b));
            } else {
                this.largeNumbers.add(this.allBalls.get(b));
            }
        }

        Collections.shuffle(this.smallNumbers);
        Collections.shuffle(this.largeNumbers);

        if (this.smallNumbers.size() < this.largeNumbers.size()) {
            n = this.smallNumbers.size();
        } else {
            n = this.largeNumbers.size();
        }

        // Interleaves small then large up to the shorter list's size. For example, 10 small and 7
        // large give 14 alternating balls, and the loop below appends the 3 leftover small ones,
        // for 17.
        for (b = 0; b < n; b++) {
            this.sequence.add(this.smallNumbers.get(b));
            this.sequence.add(this.largeNumbers.get(b));

        }

        // When both sizes are equal, the else branch runs with b starting at n, which equals m, so
        // nothing is appended.
        if (this.smallNumbers.size() > this.largeNumbers.size()) {
            m = this.smallNumbers.size();
            for (b = n; b < m; b++) {
                this.sequence.add(this.smallNumbers.get(b));
            }
        } else {
            m = this.largeNumbers.size();
            for (b = n; b < m; b++) {
                this.sequence.add(this.largeNumbers.get(b));
            }
        }

        // add 3 more special balls to the sequence without checking for
        // duplicates
        this.sequence.add(17, this.specialBalls[0]);
        this.sequence.add(18, this.specialBalls[1]);
        this.sequence.add(19, this.specialBalls[2]);

        // start sequence
        task = new SequenceTickTask(this);
        this.timer.schedule(task, 0, 200);
    }

    final void advanceSequence() {
        if (drawIndex < 17) {
            this.sendSequenceBall();
        } else {
            this.task.cancel();
            this.timer.schedule(new StartBallTimerTask(this), 600);
        }
    }

    private void sendSequenceBall() {
        // Updates drawnBalls and ballsSum before building the Bundle, so ballsSumUp already
        // includes the ball being sent.
        this.drawnBalls.add(this.sequence.get(this.drawIndex));

        this.ballsSum = this.ballsSum + (int) this.sequence.get(this.drawIndex);

        this.bundle = new Bundle();
        bundle.putInt("regionId", this.regionId);
        bundle.putInt("ballsSumUp", this.ballsSum);
        bundle.putIntegerArrayList("ballsArrayList", this.drawnBalls);
        this.listener.onSequenceBall(this.bundle);

        this.drawIndex++;
    }

    final void sendNumberBall() {
        // Sends ballNumbers[0..19] with ballCount as the index; the 21st tick cancels the task and
        // ends the show.
        if (drawIndex < 20) {
            this.bundle = new Bundle();
            bundle.putInt("regionId", this.regionId);
            bundle.putInt("ballCount", this.drawIndex);
            bundle.putInt("ballNum", this.ballNumbers[this.drawIndex]);
            this.listener.onNumberBall(this.bundle);

            this.drawIndex++;
        } else {
            this.task.cancel();
        }
    }

    public void startBallTimer() {
        task = new BallTimerTask(this);
        this.timer.schedule(task, 0, 600);
    }

    public void onBallTimerTick() {
        if (drawIndex < 20) {
            this.sendSequenceBall();
        } else {
            this.task.cancel();
            this.timer.schedule(new NumberStartTask(this), 1500);
        }
    }


    public void startNumberAnimation() {
        this.bundle = new Bundle();
        bundle.putInt("regionId", this.regionId);
        this.listener.onAnimationStart(this.bundle);

        this.drawIndex = 0;

        task = new NumberTickTask(this);
        this.timer.schedule(task, 0, 50);

        /* For displaying total sum*/
        this.ballsSum = 0;
    }
}
