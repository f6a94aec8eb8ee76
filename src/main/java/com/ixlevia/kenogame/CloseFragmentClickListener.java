/*
 * Closes the action menu: it clears the activity's open flag, removes the menu fragment with
 * slide-right animations and shows the main toolbar in place of the action toolbar.
 */
package com.ixlevia.kenogame;

import android.app.FragmentTransaction;
import android.view.View;

class CloseFragmentClickListener implements View.OnClickListener {
    final MainActivity activity;
    CloseFragmentClickListener(MainActivity caller){
        activity = caller;
    }

    public void onClick(View v) {
        activity.actionMenuOpen = false;
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        // The animations are set before remove because a fragment transaction applies custom
        // animations only to operations added after the call.
        transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
        transaction.remove(activity.actionMenuFragment);
        transaction.commit();
        activity.mainToolbar.setVisibility(View.VISIBLE);
        activity.actionToolbar.setVisibility(View.GONE);
    }
}
