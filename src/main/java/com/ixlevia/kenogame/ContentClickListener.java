/*
 * Click listener that holds a FragmentActionMenuContent but does nothing when clicked.
 */
package com.ixlevia.kenogame;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final FragmentActionMenuContent content;

    ContentClickListener(FragmentActionMenuContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // 空实现
    }
}
