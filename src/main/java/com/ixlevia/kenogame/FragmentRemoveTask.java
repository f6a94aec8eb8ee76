package com.ixlevia.kenogame;

import android.app.Fragment;
import android.app.FragmentTransaction;

import java.util.TimerTask;

/**
 * Removes the given fragment when the delay expires. The transaction is queued from the Timer's
 * background thread and runs on the main thread; it may come after the activity saved its state.
 */
class FragmentRemoveTask extends TimerTask {
    final MainActivity activity;
    final Fragment f;

    FragmentRemoveTask(MainActivity activity, Fragment fragment) {
        super();
        this.activity = activity;
        this.f = fragment;
    }

    public void run() {
        FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
        transaction.remove(this.f);
        transaction.commitAllowingStateLoss();
    }
}
