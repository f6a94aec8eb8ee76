/*
 * Lists stake levels from a JSON array as tappable rows, each showing a normal range on the left
 * and a super range on the right. setStakes and setCallbackAndDensity must be called before the
 * view is created, since onCreateView reads stakes and density. Tapping a row plays the click
 * sound, clears the rows, shows the mask and passes the row's limit and chip strings to
 * listener.onSessionReady.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStake extends Fragment {
    /**
     * Both static fields are shared by all instances, so a new fragment reuses the last listener
     * and stakes that were set.
     */
    private static SessionListener listener = null;
    private static JSONArray stakes = null;

    private LinearLayout container;
    private FrameLayout maskCover;
    private int clickSoundId;
    private SoundPool soundPool;

    /**
     * Screen density used to turn the 80 dp row height into pixels.
     */
    private float density;

    public void setCallbackAndDensity(SessionListener l, float density) {
        listener = l;
        this.density = density;
    }

    /**
     * Rows are removed and the mask shown before the listener is called, so no other stake row
     * remains to be tapped.
     */
    public void onStakeSelected(String stackLevel, String chipValuesCsv) {
        soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        this.container.removeAllViews();
        maskCover.setVisibility(View.VISIBLE);
        listener.onSessionReady(stackLevel,chipValuesCsv);
    }

    public void setStakes(JSONArray jsonArray) {
        FragmentStake.stakes = jsonArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_stake, container, false);

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        clickSoundId = soundPool.load(getActivity(), R.raw.mp3_click, 1);

        maskCover = (FrameLayout) view.findViewById(R.id.id_progress_mask_cover);
        maskCover.setOnClickListener(new StakeNoopClickListener(this));

        this.container = (LinearLayout) view.findViewById(R.id.id_stacks_container);

        int l = stakes.length();
        for (int i = 0; i < l; i++) {
            LinearLayout rowDiv = new LinearLayout(getActivity());
            TextView leftTV = new TextView(getActivity());
            TextView rightTV = new TextView(getActivity());


            String stackLevel = "";
            String chipValuesCsv = "";
            String normalMin = "";
            String normalMax = "";
            String superMin = "";
            String superMax = "";
            // Fields are read in order; if one is missing, it and every later field stay empty
            // strings and the row is still built.
            try {
                JSONObject stack = stakes.getJSONObject(i);
                stackLevel = stack.getString("limit");
                chipValuesCsv = stack.getString("chip");
                normalMin = stack.getString("normalMin");
                normalMax = stack.getString("normalMax");
                superMin = stack.getString("superMin");
                superMax = stack.getString("superMax");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Row height is ceil(80 × density) pixels, for example 160 at density 2.0 or 120 at
            // 1.5.
            rowDiv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil(80 * density)));
            rowDiv.setPadding(3, 3, 3, 3);
            rowDiv.setOrientation(LinearLayout.HORIZONTAL);
            rowDiv.setBackgroundResource(R.color.colorKgDarkGray);
            rowDiv.setOnClickListener(new StakeActionClickListener(this, stackLevel, chipValuesCsv));

            // One params object with width 0 and weight 1 is shared by both text views, so they
            // split the row width equally.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            llp.weight = 1;


            leftTV.setText(normalMin + "~" + normalMax);
            leftTV.setTextColor(Color.parseColor("#009900"));
            leftTV.setPadding(0, 0, 15, 0);
            leftTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            leftTV.setLayoutParams(llp);
            leftTV.setBackgroundResource(R.drawable.gradient_region_gray);
            // setTextSize without a unit takes scaled pixels (sp).
            leftTV.setTextSize(30);

            rightTV.setText(superMin + "~" + superMax);
            rightTV.setTextColor(Color.parseColor("#3333FF"));
            rightTV.setPadding(15, 0, 0, 0);
            rightTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            rightTV.setLayoutParams(llp);
            rightTV.setBackgroundResource(R.drawable.gradient_region_gray);
            rightTV.setTextSize(30);
            rowDiv.addView(leftTV);
            rowDiv.addView(rightTV);
            this.container.addView(rowDiv);
        }

        // Making the root clickable keeps taps on empty space from reaching views behind the
        // fragment.
        view.setOnClickListener(new StakeIdleClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the pool built in onCreateView; the next onCreateView builds a new one.
        soundPool.release();
    }
}
