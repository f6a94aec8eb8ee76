/*
 * Lets the player edit four chip values and toggle a skip option, saving each change through the
 * SettingsCallback passed to configure. configure must run before the view is created, because
 * onCreateView sets the switch from skipEnabled and fills the text fields and labels from
 * chipValues. Each save button carries its own slot index. A click reads the matching text field,
 * normalizes it in setChipValue, and only on a successful save updates chipValues and redraws
 * every chip through refreshChips. A SoundPool built with each view plays a click on every save
 * and is released when the view is destroyed.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

public class FragmentActionChipModify extends Fragment {
    /**
     * Indexed 0–3 in step with chipButtons, chipLabels, chipTexts and chipKeys; configure replaces
     * this array with the caller's own, so writes in setChipValue land in the caller's array.
     */
    int[] chipValues = {0, 0, 0, 0};
    private Boolean skipEnabled = false;
    private Button[] chipButtons = new Button[4];
    /**
     * Buttons used only to display the shortened value from formatChipValue; the save actions sit
     * on chipButtons.
     */
    private Button[] chipLabels = new Button[4];
    EditText[] chipTexts = new EditText[4];

    /**
     * Setting keys handed to saveChipValue, one per chip slot in the same index order.
     */
    String[] chipKeys = new String[] {"chipValue1", "chipValue2", "chipValue3", "chipValue4"};

    SettingsCallback listener = null;

    SoundPool soundPool;
    int clickSoundId;


    private class ChipButtonClickListener implements Button.OnClickListener {
        /**
         * Chip slot 0–3 this listener serves; it selects the text field, the key and the
         * chipValues entry.
         */
        private int m;

        public ChipButtonClickListener(int m) {
            this.m = m;
        }

        @Override
        public void onClick(View v) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(clickSoundId, 1.0f, 1f, 0, 0, 1);

            setChipValue(m, chipKeys[m], chipTexts[m].getText().toString());
        }
    }

    private class SkipSwitchListener implements Switch.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Forwards each toggle straight to the callback; skipEnabled in this fragment is not
            // updated.
            listener.setSkipRegionPage(isChecked);
        }
    }

    // Values above 999 are shown in thousands with a "K" suffix
    private String formatChipValue(int chipValue) {
        String stringifiedChipValue = String.valueOf(chipValue);
        // Drops the last three digits instead of rounding: 1000 and 1999 both give "1K", 25000
        // gives "25K", and 999 stays "999".
        if (chipValue > 999) {
            return stringifiedChipValue.substring(0, stringifiedChipValue.length() - 3) + "K";
        }
        return stringifiedChipValue;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    void setChipValue(int idx, String chipKey, String newValueString) {
        // Empty input counts as 1 and anything below 1 is raised to 1, so "" and "-5" both save 1
        // while "250" saves 250.
        int newValue = Integer.parseInt(newValueString.isEmpty() ? "1" : newValueString);
        newValue = newValue < 1 ? 1 : newValue;
        // Local state, keyboard and display change only when the callback reports the save
        // succeeded; on false the typed text stays as entered.
        if (listener.saveChipValue(chipKey, newValue)) {
            hideKeyboard();
            chipValues[idx] = newValue;
            refreshChips();
        }
    }

    private void refreshChips() {
        for (int m=0; m<4; m++) {
            // Rewrites every text field as well as every label, so a field shows the normalized
            // number, e.g. an empty entry becomes "1".
            chipTexts[m].setText(String.valueOf(chipValues[m]));
            chipLabels[m].setText(formatChipValue(chipValues[m]));
        }
    }

    public void configure(SettingsCallback listener, int[] chipValues, Boolean skipEnabled) {
        this.listener = listener;
        this.chipValues = chipValues;
        this.skipEnabled = skipEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.action_chip_modify, container,false);

        // A new pool is made each time the view is created and released in onDestroyView; up to 10
        // sounds can play at once.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        clickSoundId = soundPool.load(getActivity(), R.raw.mp3_click, 1);

        chipButtons[0] = (Button) rootView.findViewById(R.id.id_modify_chip_btn_1);
        chipButtons[1] = (Button) rootView.findViewById(R.id.id_modify_chip_btn_2);
        chipButtons[2] = (Button) rootView.findViewById(R.id.id_modify_chip_btn_3);
        chipButtons[3] = (Button) rootView.findViewById(R.id.id_modify_chip_btn_4);

        chipLabels[0] = (Button) rootView.findViewById(R.id.id_modify_chip_1);
        chipLabels[1] = (Button) rootView.findViewById(R.id.id_modify_chip_2);
        chipLabels[2] = (Button) rootView.findViewById(R.id.id_modify_chip_3);
        chipLabels[3] = (Button) rootView.findViewById(R.id.id_modify_chip_4);

        chipTexts[0] = (EditText) rootView.findViewById(R.id.id_modify_chip_text_1);
        chipTexts[1] = (EditText) rootView.findViewById(R.id.id_modify_chip_text_2);
        chipTexts[2] = (EditText) rootView.findViewById(R.id.id_modify_chip_text_3);
        chipTexts[3] = (EditText) rootView.findViewById(R.id.id_modify_chip_text_4);


        for (int m=0; m<4; m++) {
            chipButtons[m].setOnClickListener(new ChipButtonClickListener(m));
        }

        Switch skipSwitch = (Switch) rootView.findViewById(R.id.id_skip_switch_2);
        // Set before the listener is attached, so restoring the stored state does not report a
        // change back to the callback.
        skipSwitch.setChecked(skipEnabled);
        skipSwitch.setOnCheckedChangeListener(new SkipSwitchListener());

        refreshChips();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        soundPool.release();
    }
}
