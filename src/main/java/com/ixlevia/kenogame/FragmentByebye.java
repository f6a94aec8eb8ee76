/*
 * Farewell screen that shows a message set earlier through setMessage, a click sound and an exit
 * button. A tap anywhere on the root goes to a ByeClickListener, and the button goes to an
 * ExitClickListener. The sound pool is created in onCreateView and released in onDestroyView, so
 * the two are paired for each view.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentByebye extends Fragment {
    private String message;
    /**
     * Package-visible, together with clickSoundId; rebuilt each time the view is created.
     */
    SoundPool soundPool;
    int clickSoundId;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_byebye, container, false);
        rootView.setOnClickListener(new ByeClickListener(this));

        TextView byeByeText = (TextView) rootView.findViewById(R.id.id_dis_message);
        // Shows whatever setMessage stored; it must be called before the view is created.
        byeByeText.setText(message);

        // Allows up to 10 streams at once, on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        clickSoundId = soundPool.load(getActivity(), R.raw.mp3_click, 1);

        Button exitBtn = (Button) rootView.findViewById(R.id.id_exit_btn);
        exitBtn.setOnClickListener(new ExitClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the pool made in onCreateView; the next onCreateView builds a new one.
        soundPool.release();
    }
}
