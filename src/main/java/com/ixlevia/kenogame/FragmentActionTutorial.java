/*
 * Lays out a fixed sequence of tutorial screenshots as ImageViews inside a LinearLayout from the
 * layout file. Each image is given the width set by setImageWidth, which has to be called before
 * the view is created, and fills the height. If the device runs out of memory while decoding, the
 * loop stops, the images already added stay, and a toast tells the user.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FragmentActionTutorial extends Fragment {

    /**
     * The array order is the display order of the screenshots.
     */
    int[] imageIds = {
            R.drawable.screen_capture_set_password_1,
            R.drawable.screen_capture_set_password_2,

            R.drawable.screen_capture_login,
            R.drawable.screen_capture_stake,

            R.drawable.screen_capture_region,
            R.drawable.screen_capture_standard,

            R.drawable.screen_capture_change_region_1,
            R.drawable.screen_capture_change_region_2,

            R.drawable.screen_capture_custom_1,
            R.drawable.screen_capture_custom_2,
            R.drawable.screen_capture_custom_3,
            R.drawable.screen_capture_custom_4,
            R.drawable.screen_capture_custom_5,

            R.drawable.screen_capture_menu_1,
            R.drawable.screen_capture_menu_2,


            R.drawable.screen_capture_modifychip
    };

    private int imageWidth;

    public void setImageWidth(float imageWidth) {
        // Rounds up to whole pixels; for example, 359.2 becomes 360.
        this.imageWidth = (int) Math.ceil(imageWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.action_tutorial, container, false);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.id_tutorial_imgage_views);
        // One params object is shared by every image: the fixed width and the parent's full
        // height.
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(this.imageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        try {
            for (int n = 0; n < imageIds.length; ++n) {
                // Each resource is decoded to a full bitmap; if this throws OutOfMemoryError, the
                // images added so far remain.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), imageIds[n]);
                ImageView imgView = new ImageView(getActivity());
                imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgView.setLayoutParams(fillParams);
                imgView.setImageBitmap(bm);
                layout.addView(imgView);
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(getActivity().getBaseContext(), "很抱歉，你的手机内存不足！不能显示全部教学內容！", Toast.LENGTH_LONG).show();
        }

        return rootView;
    }
}
