/*
 * Shows a splash image whose click goes to SplashStartClickListener, with a click sound loaded
 * when the view is created and released when it is destroyed.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FragmentSplash extends Fragment {

    SoundPool soundPool;
    int clickSoundId;
    /**
     * Static, so every FragmentSplash instance shares the listener last passed to setListener.
     */
    static TimeoutListener listener = null;

    public void setListener(TimeoutListener l) {
        listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.splash, container, false);

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        clickSoundId = soundPool.load(getActivity(), R.raw.mp3_click, 1);

        ImageView iv = (ImageView) view.findViewById(R.id.splash_image);

        iv.setOnClickListener(new SplashStartClickListener(this));
        // Making the root clickable keeps touches outside the image from reaching views behind it.
        view.setOnClickListener(new SplashNoopClickListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        soundPool.release();
    }
}
