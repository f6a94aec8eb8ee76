/*
 * Shows a news text in a TextView, but only when a token is present. setNewsData stores the text
 * and token, and onCreateView finds the text box and calls refreshNews. refreshNews either shows
 * the text or, when the token is null, a toast. Because refreshNews writes to newsBox, it needs
 * the view to have been created.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FragmentActionNews extends Fragment {

    private String newsText;
    private String token;
    private TextView newsBox;

    /**
     * Reads newsBox, which is null until onCreateView runs.
     */
    public void refreshNews() {
        if (token != null) {
            newsBox.setText(newsText);
        } else {
            Toast.makeText(getActivity().getBaseContext(), "本选项内容需要登入及选择限红后，才能显示。", Toast.LENGTH_LONG).show();
        }
    }

    public void setNewsData(String newsText, String token) {
        this.newsText = newsText;
        this.token = token;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.action_news, container, false);

        newsBox = (TextView) rootView.findViewById(R.id.id_news_box);

        refreshNews();
        return rootView;
    }
}
