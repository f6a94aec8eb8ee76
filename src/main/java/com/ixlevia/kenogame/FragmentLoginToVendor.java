/*
 * Login form that takes a player id, a vendor id, a password and a numeric captcha. onCreateView
 * binds the views, opens two preference stores, loads a click sound, attaches listeners and
 * fetches the first captcha image. handleLoginResponse reads the server's JSON: on OK it passes
 * the object and sessionCookie to the callback set in configure; on ERROR it shows a message,
 * hides the progress mask, re-enables the buttons and fetches a new captcha. configure must run
 * before the view is created, because it sets both the callback and the version label. lockInputs
 * dims and disables the form and shows the update button.
 */
package com.ixlevia.kenogame;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLoginToVendor extends Fragment {

    /**
     * The two stores and their editors are opened in onCreateView, one named for user names and
     * one for vendor names.
     */
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;
    SharedPreferences vendorPrefs;
    SharedPreferences.Editor vendorPrefsEditor;
    EditText playerIdInput;
    EditText vendorIdInput;
    EditText passwordInput;
    EditText validateCodeInput;
    private ImageView userIcon;
    private ImageView vendorIcon;
    private ImageView passwordIcon;
    private ImageView validateIcon;
    private TextView versionText;
    private Button updateButton;
    private TextView updateFailedText;
    private String versionLabel;
    Button validateButton;
    Button loginButton;
    ImageView validateImage;
    /**
     * Click-absorbing overlay; the ERROR path hides it again.
     */
    FrameLayout progressMask;
    ProgressBar progressBar;

    SoundPool soundPool;
    int clickSoundId;

    /**
     * Null until configure runs; an OK reply needs it to be set.
     */
    VersionCheckListener callback = null;
    /**
     * Starts empty and is passed to the callback with the OK reply; nothing in this class changes
     * it.
     */
    String sessionCookie = "";

    /**
     * A result other than OK or ERROR does nothing, so the mask and the button states stay as they
     * are.
     */
    final void handleLoginResponse(String responseText) {
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            if (jsonObject.getString("result").equals("OK")) {
                this.callback.onVersionInfo(jsonObject, sessionCookie);
            } else if (jsonObject.getString("result").equals("ERROR")) {
                String code = jsonObject.getString("code");
                String userMessage = "登入失败！";
                int codeNum = -1;
                // Maps the server code to an index; an unknown code leaves -1, so the default
                // failure message is kept.
                switch (code) {
                    case "201":
                        codeNum = 0;
                        break;
                    // Codes 204 and 205 show the same mismatch message.
                    case "204":
                        codeNum = 1;
                        break;
                    case "205":
                        codeNum = 2;
                        break;
                    case "210":
                        codeNum = 3;
                        break;
                    case "404":
                        codeNum = 4;
                        break;
                }

                switch (codeNum) {
                    case 0:
                        userMessage = "请输入用于名!";
                        break;
                    case 1:
                        userMessage = "名称或网主代号与密码不匹配!";
                        break;
                    case 2:
                        userMessage = "名称或网主代号与密码不匹配!";
                        break;
                    case 3:
                        userMessage = "检证码错误!";
                        break;
                    case 4:
                        userMessage = "连线失败！";
                        break;
                }

                // Recovery order: tell the user, remove the mask, make both buttons clickable
                // again, then get a fresh captcha to enter.
                Toast.makeText(getActivity(), userMessage, Toast.LENGTH_SHORT).show();
                progressMask.setVisibility(View.GONE);
                loginButton.setClickable(true);
                validateButton.setClickable(true);
                requestCaptcha();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that fails to parse is fed back into this method as
            // HttpRequester.ERROR_REPLY, so it is handled by whatever that constant parses to.
            handleLoginResponse(HttpRequester.ERROR_REPLY);
        }
    }

    /**
     * Clears the old image and shows the spinner before the request; hideProgress is the public
     * way to hide the spinner again.
     */
    final void requestCaptcha() {
        validateImage.setImageBitmap(null);
        progressBar.setVisibility(View.VISIBLE);
        new ImageFetcher().loadImage(new CaptchaCallback(this), "http://lotteryhost.example/mobileLogin/verifyCode.php");
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void configure(VersionCheckListener callback, String versionString) {
        this.callback = callback;

        versionLabel = "Ver. " + versionString;
        // The host literal contains the word being tested, so the label stays "Ver. " plus the
        // version.
        if(!"http://lotteryhost.example/".contains("lotteryhost")) {
            versionLabel = versionLabel + " / http://lotteryhost.example/";
        }
    }

    /**
     * Touches views bound in onCreateView, so it works only after the view exists; each control is
     * disabled and set to 20% opacity.
     */
    public void lockInputs() {
        updateButton.setVisibility(View.VISIBLE);

        playerIdInput.setEnabled(false);
        vendorIdInput.setEnabled(false);
        passwordInput.setEnabled(false);
        validateCodeInput.setEnabled(false);
        loginButton.setEnabled(false);
        validateButton.setEnabled(false);
        updateFailedText.setVisibility(View.VISIBLE);

        playerIdInput.setAlpha(0.2f);
        vendorIdInput.setAlpha(0.2f);
        passwordInput.setAlpha(0.2f);
        validateCodeInput.setAlpha(0.2f);
        loginButton.setAlpha(0.2f);
        validateButton.setAlpha(0.2f);
        validateImage.setAlpha(0.2f);
        userIcon.setAlpha(0.2f);
        vendorIcon.setAlpha(0.2f);
        passwordIcon.setAlpha(0.2f);
        validateIcon.setAlpha(0.2f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_to_vendor, container, false);

        userPrefs = getActivity().getSharedPreferences("userNameSharedPreferences", Context.MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        vendorPrefs = getActivity().getSharedPreferences("vendorNameSharedPreferences", Context.MODE_PRIVATE);
        vendorPrefsEditor = vendorPrefs.edit();

        playerIdInput = (EditText) rootView.findViewById(R.id.id_playerid);
        vendorIdInput = (EditText) rootView.findViewById(R.id.id_venderid);
        passwordInput = (EditText) rootView.findViewById(R.id.id_password);
        validateCodeInput = (EditText) rootView.findViewById(R.id.id_validate_code);
        // The captcha field accepts numbers only.
        validateCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        versionText = (TextView) rootView.findViewById(R.id.ver_text);
        // Shows the label built in configure.
        versionText.setText(versionLabel);

        userIcon = (ImageView) rootView.findViewById(R.id.id_icon_user);
        vendorIcon = (ImageView) rootView.findViewById(R.id.id_icon_vendor);
        passwordIcon = (ImageView) rootView.findViewById(R.id.id_icon_password);
        validateIcon = (ImageView) rootView.findViewById(R.id.id_icon_validate);
        loginButton = (Button) rootView.findViewById(R.id.id_btnLogin);
        validateButton = (Button) rootView.findViewById(R.id.id_btnValidate);

        updateButton = (Button) rootView.findViewById(R.id.id_btnUpdate);
        updateFailedText = (TextView) rootView.findViewById(R.id.update_failed_text);


        validateImage = (ImageView) rootView.findViewById(R.id.id_validate_image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.id_validate_progress_bar);
        progressMask = (FrameLayout) rootView.findViewById(R.id.id_progress_mask_cover);
        // Lets the mask take taps so that controls underneath can't be pressed while it shows.
        progressMask.setOnClickListener(new EmptyClickListener(this));

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        clickSoundId = soundPool.load(getActivity(), R.raw.mp3_click, 1);

        validateButton.setOnClickListener(new RefreshCaptchaClickListener(this));
        loginButton.setOnClickListener(new SubmitLoginClickListener(this));
        updateButton.setOnClickListener(new DownloadClickListener(this));

        Button help = (Button) rootView.findViewById(R.id.id_btnHelp);
        help.setOnClickListener(new HelpClickListener(this));

        // The first captcha is requested as soon as the form is built.
        requestCaptcha();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the SoundPool created in onCreateView.
        soundPool.release();
    }
}
