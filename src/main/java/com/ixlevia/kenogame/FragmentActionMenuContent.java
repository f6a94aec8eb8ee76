/*
 * Fragment whose view is the inflated action_menu_content layout; passing false for attachToRoot
 * leaves adding it to the container to the fragment framework, and the root gets a
 * ContentClickListener built with this fragment.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The action menu's frame: MainActivity puts each menu page in its id_action_menu_content.
 */
public class FragmentActionMenuContent extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.action_menu_content, container, false);

        rootView.setOnClickListener(new ContentClickListener(this));
        return rootView;
    }
}
