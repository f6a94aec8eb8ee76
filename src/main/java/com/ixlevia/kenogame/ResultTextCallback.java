/*
 * Passes a string reply to renderResults on the FragmentActionListResult it was built with.
 */
package com.ixlevia.kenogame;

class ResultTextCallback implements StringCallback {
    final FragmentActionListResult result;

    ResultTextCallback(FragmentActionListResult result) {
        this.result = result;
    }

    @Override
    public void onMessage(String result) {
        // The parameter shadows the field, so this.result is needed to reach the fragment.
        this.result.renderResults(result);
    }
}
