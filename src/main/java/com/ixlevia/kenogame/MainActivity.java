/*
 * Runs the app's whole screen flow in one activity: a splash fragment with a 3-second timer task,
 * then login, the stake page, an optional region picker and finally the game fragment, each added
 * to the same container while the previous page is removed after a delay. screenState records the
 * current stage and decides which sockets a forced logout closes. The session fields must be set
 * before connectGameServer, connectKenoServer and fetchUserInfo read them. Game events that arrive
 * before the game view exists are held in per-region caches and replayed by restoreBets. A second
 * toolbar and an overlay fragment show news, bet lists, results, chip settings and a tutorial.
 */
package com.ixlevia.kenogame;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static Message sharedMessage = new Message();

    // BEGIN preference related
    SharedPreferences defaultRegionPrefs;
    /**
     * Each preferences file is paired with one editor created once in onCreate; the menu and news
     * code put single values through these editors and commit them at once.
     */
    SharedPreferences.Editor defaultRegionEditor;
    SharedPreferences chipPrefs;
    SharedPreferences.Editor chipEditor;
    SharedPreferences skipRegionPrefs;
    SharedPreferences.Editor skipRegionEditor;
    SharedPreferences newsPrefs;
    SharedPreferences.Editor newsEditor;
    // END

    // BEGIN dispay measures
    float density;
    /**
     * Raw pixel sizes of the default display; connectGameServer gives the game fragment the full
     * width and the height minus the toolbar and icon heights.
     */
    int screenWidth;
    int screenHeight;
    int toolbarHeightPx;
    int iconSizePx;
   // END

    // BEGIN network config
    protected String authToken;
    protected String balance;
    protected String personalJackpot;
    protected String globalJackpot;
    protected String vendorId;
    protected String playerId;
    protected String serverRegion;
    protected String gameKey;
    protected String platform;
    protected String sessionKey;
    protected String vendorName;
    protected String playerName;
    protected String wsUrl;
    protected String serverHost;
    protected String serverPort;

    /**
     * Must hold at least four comma-separated integers: connectGameServer parses the first four
     * into chipDefaults and throws on fewer parts or on a non-numeric part.
     */
    protected String chipValuesCsv;
    // END

    // BEGIN layout component references, part I
    Toolbar mainToolbar;
    Toolbar actionToolbar;
    // END

    // BEGIN layout component references, part II
    private ImageView newsIcon;
    private LinearLayout playerInfoGroup;
    TextView playerIdText;
    TextView balanceText;
    TextView personalJackpotText;
    TextView globalJackpotText;
    // END

    // BEGIN layout component I created
    AlertDialog alertDialog;
    private AlertDialog.Builder alertBuilder;

    private ActionBarDrawerToggle drawerToggle;

    // END

    GameSocketClient socketClient = new GameSocketClient();
    /**
     * Stays null until createGameSocket runs from the timer that connectKenoServer schedules;
     * showKickOutDialog in the game state and restoreBets call it directly, so those paths require
     * it to exist.
     */
    KenoGameClient gameSocket = null;

    // BEGIN fragments
    FragmentManager fragmentManager = getFragmentManager();
    /**
     * These page fragments are created once and reused for the activity's lifetime, unlike the
     * action-menu content fragments, which showActionMenu creates anew on every call.
     */
    private FragmentSplash splashFragment = new FragmentSplash();
    FragmentLoginToVendor loginFragment = new FragmentLoginToVendor();
    FragmentStake stakeFragment = new FragmentStake();
    FragmentRegionsSelectPage regionsFragment = new FragmentRegionsSelectPage();
    FragmentGame gameFragment = new FragmentGame();
    FragmentActionMenuContent actionMenuFragment = new FragmentActionMenuContent();
    private FragmentByebye byeFragment = new FragmentByebye();
    // END

    // BEGIN misc state
    String screenState = "inLogin";
    /**
     * Set by the first showActionMenu call so that later calls only swap the overlay content; no
     * method in this class resets it.
     */
    Boolean actionMenuOpen = false;
    Boolean loginPageShown = false;
    PackageInfo packageInfo = null;
    PackageManager packageManager;
    NumberFormatter numberFormatter = new NumberFormatter();
    /**
     * Server chip amounts filled by connectGameServer; used wherever the user has no saved
     * chipValue1 to chipValue4 preference.
     */
    protected int[] chipDefaults = new int[4];
    // END

    // BEGIN caches while the game view is not shown
    ArrayList stopBetArgs = new ArrayList();
    private String newsText;
    private int latestNewsId;
    /**
     * These four caches are indexed by region 1 to 7, with index 0 unused, and each slot holds an
     * Object[] argument list that restoreBets passes to the game fragment.
     */
    Object[] dayStartArgs = new Object[8];
    Object[] overTimeArgs = new Object[8];
    Object[] betIdArgs = new Object[8];
    Object[] payoutAnimArgs = new Object[8];
    // END

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        
        //BEGIN init SharedPreferences
        //default region
        defaultRegionPrefs = getSharedPreferences("defaultLayoutRegionIdSP", MODE_PRIVATE);
        // Keeping the editor lets later code commit one value with a single call instead of
        // calling edit() each time.
        defaultRegionEditor = defaultRegionPrefs.edit();


        //chip preference
        chipPrefs = getSharedPreferences("chipSharedPreferences", MODE_PRIVATE);
        chipEditor = chipPrefs.edit();


        //skip region preference
        skipRegionPrefs = getSharedPreferences("skipRegionPageSharedPreferences", MODE_PRIVATE);
        skipRegionEditor = skipRegionPrefs.edit();
        

        //news preference
        newsPrefs = getSharedPreferences("newsSharedPreferences", MODE_PRIVATE);
        newsEditor = newsPrefs.edit();
        //END init SharedPreferences

        newsIcon = (ImageView) findViewById(R.id.id_news_icon);

        // A single builder is reused by showMessageDialog, which overwrites its message and
        // negative button on every call.
        alertBuilder = new AlertDialog.Builder(this);

        //BEGIN tool bar
        mainToolbar = (Toolbar) findViewById(R.id.toolbar);
        actionToolbar = (Toolbar) findViewById(R.id.toolbar2);

        mainToolbar.setTitle("Keno Game");
        actionToolbar.setTitle("Keno Game");

        // The main toolbar becomes the action bar and carries the options menu; the second toolbar
        // stays hidden until showActionMenu swaps them, and its navigation arrow is wired to
        // CloseFragmentClickListener.
        setSupportActionBar(mainToolbar);

        actionToolbar.setVisibility(View.GONE);
        actionToolbar.setNavigationIcon(R.mipmap.goback_icon);
        actionToolbar.setNavigationOnClickListener(new CloseFragmentClickListener(this));
        //END

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(
                this, drawer, mainToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The drawer indicator is hidden here and only startGame turns it on, so the region drawer
        // button appears in the game stage.
        drawerToggle.setDrawerIndicatorEnabled(false);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        playerInfoGroup = (LinearLayout) findViewById(R.id.id_toobar_player_info_group);
        playerIdText = (TextView) playerInfoGroup.findViewById(R.id.id_player_id);
        balanceText = (TextView) playerInfoGroup.findViewById(R.id.id_player_balance);
        personalJackpotText = (TextView) playerInfoGroup.findViewById(R.id.id_player_personal_jackpot);
        globalJackpotText = (TextView) playerInfoGroup.findViewById(R.id.id_player_gobal_jackpot);

        // BEGIN get package info
        packageManager = getPackageManager();
        // On failure only the stack trace is printed and packageInfo keeps its null value;
        // showLoginPage later reads versionName from it.
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // END

        // BEGIN get screen size
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Converts 58 dp and 25 dp to pixels, truncating the first and rounding the second up; at
        // density 1.5 this gives 87 and ceil(37.5) = 38 px.
        toolbarHeightPx = (int) (density * 58);
        iconSizePx = (int) Math.ceil(dm.density * 25.0F);


        // END

        addFragment(R.id.id_main_content, splashFragment, false);

        splashFragment.setListener(new TimeoutHandler(this));

        // Timer runs TimeoutTask on its own background thread 3000 ms after start, not on the UI
        // thread.
        new Timer().schedule(new TimeoutTask(this), 3000L);
    }


    // BEGIN fragment helper methods

    private void addFragment(int id, Fragment fragment, Boolean animate) {
        // Pages are added, never replaced, so the previous page stays in the container until
        // removeFragmentDelayed drops it; animate only selects the slide-left animations.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animate)
            fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit);
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commit();
    }

    void removeFragmentDelayed(Fragment fragment) {
        // FragmentRemoveTask receives this activity and the fragment on a Timer thread 1500 ms
        // later, so the old page remains underneath the new one until then.
        new Timer().schedule(new FragmentRemoveTask(this, fragment), 1500L);
    }
    //END fragment helper methods

    void startGame(int regionId) {
        // Marks the game stage before anything else, so a kick-out from here on also closes the
        // Keno client.
        screenState = "inGame";

        drawerToggle.setDrawerIndicatorEnabled(true);

        gameFragment.setCurrentRegion(regionId);

        addFragment(R.id.id_main_content, gameFragment, true);

        gameFragment.setGameState("inGame");
        // the game fragment must exist (its timers set) before the next Keno event comes in
        fragmentManager.executePendingTransactions();

        // The cached events are not replayed right away: RestoreBetsTask is scheduled 2000 ms
        // later, while the USR request goes out immediately.
        new Timer().schedule(new RestoreBetsTask(MainActivity.this), 2000L);
        socketClient.request("USR", 0);
    }

//	{{ post socket handling
    void showKickOutDialog(Boolean kickedByOthers) {
        // In the region page only the main socket gets CLOSE; in the game the Keno client is
        // closed as well; in the login and stake stages no socket is closed.
        if (screenState.equals("inRegions")) {
            socketClient.request("CLOSE", 0);
        } else if (screenState.equals("inGame")) {
            socketClient.request("CLOSE", 0);
            gameSocket.handleCommand("CLOSE", null);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes every fragment added to the main container, including the game page and
        // any action overlay, leaving only the goodbye page.
        fragmentTransaction.replace(R.id.id_main_content, byeFragment);
        fragmentTransaction.commit();
        // kickedByOthers chooses which of the two fixed messages the goodbye fragment shows.
        if (kickedByOthers) {
            // 您的账号已在另一地点登录，您被迫下线\n如非本人登入，建议您修改密码或向客服咨询
            byeFragment.setMessage("\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u53e6\u4e00\u5730\u70b9\u767b\u5f55\uff0c\u60a8\u88ab\u8feb\u4e0b\u7ebf\n\u5982\u975e\u672c\u4eba\u767b\u5165\uff0c\u5efa\u8bae\u60a8\u4fee\u6539\u5bc6\u7801\u6216\u5411\u5ba2\u670d\u54a8\u8be2");
        } else {
            // 网络不给力哦！
            byeFragment.setMessage("网络不给力哦！");
        }
    }

    void parseNews(String newsDataString) {
        // BEGIN convert json to string
        try {
            // Expects a JSON array of objects with an integer Id and a string content; an empty
            // array makes getJSONObject(0) throw, which is caught below and leaves newsText
            // unchanged.
            JSONArray newsData = new JSONArray(newsDataString);
            // Only element 0's Id is compared with the stored newsId; the news icon is shown when
            // it is larger, e.g. Id 12 against a stored 10, and 0 is used when nothing is stored.
            latestNewsId = (int) newsData.getJSONObject(0).get("Id");
            if (latestNewsId > newsPrefs.getInt("newsId", 0))
                newsIcon.setVisibility(View.VISIBLE);

            newsText = "";

            int len = newsData.length();
            for (int i=0;i<len;++i) {
                String newsLine = (String) newsData.getJSONObject(i).get("content");
                // Items are bulleted and separated by a blank line, so contents a and b become "●
                // a", two newlines, then "● b", with no trailing newline.
                newsText += "● " + newsLine;
                if (i != len-1) newsText += "\n" + "\n";
            }
        } catch (JSONException e) {
            // A JSON error part way through keeps whatever newsText had been built up to that
            // item.
            e.printStackTrace();
        }
    }
//	}}

    private void showMessageDialog(String msg, int timeout) {
        alertBuilder.setMessage(msg);
        alertBuilder.setNegativeButton("\u5173\u95ed",
                new DialogDismissListener(this));
        alertBuilder.create();
        alertDialog = alertBuilder.show();

        // A positive timeout also schedules DialogDismissTask after that many milliseconds on a
        // Timer thread; zero or less leaves the dialog open until its negative button is pressed.
        if (timeout > 0) {
            new Timer().schedule(new DialogDismissTask(this), timeout);
        }
    }

//	{{ menu
    void showActionMenu(int which) {
        // The overlay container fragment is added only on the first call; later calls replace just
        // the content inside it.
        if (!actionMenuOpen) {
            actionMenuOpen = true;
            addFragment(R.id.id_main_content, actionMenuFragment, true);
        }

        mainToolbar.setVisibility(View.GONE);
        actionToolbar.setVisibility(View.VISIBLE);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // which selects the content: 1 news, 2 current bets, 3 bet history, 4 results, 5 chip
        // settings, 6 tutorial; any other value commits nothing but still leaves the toolbars
        // swapped.
        switch(which) {
            case 1: // game news
                FragmentActionNews fragmentActionNews = new FragmentActionNews();
                fragmentTransaction.replace(R.id.id_action_menu_content, fragmentActionNews);
                fragmentTransaction.commit();
                // commit() only schedules the transaction, so configuration calls like this one
                // reach each new fragment before its views have been created.
                fragmentActionNews.setNewsData(newsText, authToken);
                // Without a token the news is shown but not recorded as read, so the icon stays
                // and the same news counts as new next time.
                if (authToken != null) {
                    // remember the latest news id as read
                    newsEditor.putInt("newsId", latestNewsId).commit();
                    // and dismiss the notification
                    newsIcon.setVisibility(View.GONE);
                }
                break;
            case 2: // current bets
                FragmentActionListCurrentBet fragmentActionListCurrentBet = new FragmentActionListCurrentBet();
                fragmentTransaction.replace(R.id.id_action_menu_content, fragmentActionListCurrentBet);
                fragmentTransaction.commit();
                fragmentActionListCurrentBet.configure(authToken, screenState, density);
                break;
            case 3: // history bets
                FragmentActionListHistoryBet fragmentActionListHistoryBet = new FragmentActionListHistoryBet();
                fragmentTransaction.replace(R.id.id_action_menu_content, fragmentActionListHistoryBet);
                fragmentTransaction.commit();
                fragmentActionListHistoryBet.configure(authToken, screenState, density);
                break;
            case 4: // keno results
                FragmentActionListResult fragmentActionListResult = new FragmentActionListResult();
                fragmentTransaction.replace(R.id.id_action_menu_content, fragmentActionListResult);
                fragmentTransaction.commit();
                
                // With nothing saved the results open on region 6; any saved value above 7 is
                // mapped, e.g. a saved 888 or 999 becomes 6 while a saved 7 stays 7.
                int initialRegionId = defaultRegionPrefs.getInt("defaultLayoutRegionId", 6);
          
                if (initialRegionId > 7)  // merge 888 999 into id = 6 region
                	initialRegionId = 6;

                fragmentActionListResult.configure(authToken, density, initialRegionId);
                break;
            case 5: // chip modify
                FragmentActionChipModify fragmentActionChipModify = new FragmentActionChipModify();
                fragmentTransaction.replace(R.id.id_action_menu_content, fragmentActionChipModify);
                fragmentTransaction.commit();
                
                // Each chip slot shows the saved value if present, otherwise the matching
                // chipDefaults entry set by connectGameServer.
                int []currentChipValues = new int [4];
                currentChipValues[0] = chipPrefs.getInt("chipValue1", chipDefaults[0]);
                currentChipValues[1] = chipPrefs.getInt("chipValue2", chipDefaults[1]);
                currentChipValues[2] = chipPrefs.getInt("chipValue3", chipDefaults[2]);
                currentChipValues[3] = chipPrefs.getInt("chipValue4", chipDefaults[3]);

                // The chip screen gets a SettingsHandler for this activity plus the current
                // skip-region flag, which defaults to false.
                fragmentActionChipModify.configure(new SettingsHandler(this), currentChipValues,
                		skipRegionPrefs.getBoolean("skipRegionPage", false));

                break;
            case 6: // tutorial
                FragmentActionTutorial tutorial = new FragmentActionTutorial();
                fragmentTransaction.replace(R.id.id_action_menu_content, tutorial);
                fragmentTransaction.commit();
                tutorial.setImageWidth(screenWidth);
        }
    }
//	END

    void handleErrorCode(String code) {
        // Only 001 shows a short toast and sends a new USR request; 002, 003, 004 and any other
        // code show a dialog that closes after 3000 ms, and 003 and 004 show the same message.
        switch (code) {
            case "001":
                Toast.makeText(getBaseContext(), AppConstants.betMessages[0], Toast.LENGTH_SHORT).show();
                socketClient.request("USR", 0);
                break;
            case "002":
                showMessageDialog(AppConstants.betMessages[1], 3000);
                break;
            case "003":
                showMessageDialog(AppConstants.betMessages[2], 3000);
                break;
            case "004":
                showMessageDialog(AppConstants.betMessages[2], 3000);
                break;
            default:
                showMessageDialog(AppConstants.betMessages[3], 3000);
                break;
        }
    }

    // BEGIN initial pages
    
    final void showLoginPage() {
        // The login page slides in over the splash, which is removed 1.5 s later; configure needs
        // packageInfo from onCreate to pass the installed version name.
        addFragment(R.id.id_main_content, loginFragment, true);
        loginFragment.configure(new VersionCheckHandler(this), packageInfo.versionName);
        removeFragmentDelayed(splashFragment);
    }

    final void showVersionOutdated() {
        // 您使用的游戏版本过低，\n请按下按钮更新！
        Toast.makeText(getBaseContext(),
                "\u60a8\u4f7f\u7528\u7684\u6e38\u620f\u7248\u672c\u8fc7\u4f4e\uff0c\n\u8bf7\u6309\u4e0b\u6309\u94ae\u66f4\u65b0\uff01",
                Toast.LENGTH_LONG).show();
        // The progress indicator is hidden and the inputs are locked, so the user cannot continue
        // from the login page in this state.
        loginFragment.hideProgress();
        loginFragment.lockInputs();
    }

    final void fetchUserInfo() {
        JsonPostRequest request = new JsonPostRequest();

        // Vendor, player and token are appended without URL encoding, so they must already be safe
        // to place in a query string; the session key goes to post separately.
        String requestUrl = "http://api.example/mobile/ajax/getUserCompleteInfo.php" + "?VendorId=" + vendorId +
                "&PlayerId=" + playerId + "&Token=" + authToken;

        request.post(new UserInfoHandler(this), requestUrl, sessionKey);
    }

    final void showStakePage() {
        // From here on the player info group is visible and the toolbar titles are blank for the
        // remaining pages.
        screenState = "inStake";

        mainToolbar.setTitle("");
        actionToolbar.setTitle("");

        // show top bar information
        playerInfoGroup.setVisibility(View.VISIBLE);

        addFragment(R.id.id_main_content, stakeFragment, true);
        stakeFragment.setCallbackAndDensity(new SessionHandler(this), density);
        removeFragmentDelayed(loginFragment);
    }

    final void connectGameServer() {
        String wsAddress = "ws://" + serverHost + ":" + serverPort;

        // The socket is connected and the fragment callback set before chipValuesCsv is parsed, so
        // a malformed list throws only after the connection has started.
        socketClient.connect(wsAddress, playerId, vendorId, authToken, chipValuesCsv);
        // The fragment's height is the screen height minus toolbar and icon heights, e.g. 1920 -
        // 116 - 50 = 1754 px at density 2.0.
        gameFragment.setCallback(new BetActionHandler(this), screenWidth, screenHeight-toolbarHeightPx-iconSizePx);

        String []parts = chipValuesCsv.split(",");

        chipDefaults[0] = Integer.valueOf(parts[0]);
        chipDefaults[1] = Integer.valueOf(parts[1]);
        chipDefaults[2] = Integer.valueOf(parts[2]);
        chipDefaults[3] = Integer.valueOf(parts[3]);
    }

    final void showRegionPage() {
        // With skipRegionPage set, the saved region (6 when none is saved) starts the game at once
        // and screenState becomes inGame; otherwise the picker is shown and history is requested
        // for each region 1 to 7.
        if (skipRegionPrefs.getBoolean("skipRegionPage", false))
            startGame(defaultRegionPrefs.getInt("defaultLayoutRegionId", 6));
        else {
            screenState = "inRegions";

            addFragment(R.id.id_main_content, regionsFragment, false);

            regionsFragment.setCallback(new RegionSelectHandler(this), skipRegionPrefs.getBoolean("skipRegionPage", false));

            for (int roadmapId=1;roadmapId<=7;++roadmapId)
                socketClient.request("HIS", roadmapId);
        }
        // CHIP is requested in both branches, and the stake page is removed in both.
        socketClient.request("CHIP", 0);

        removeFragmentDelayed(stakeFragment);
    }

    final void restoreBets() {
        // replays what came in before the game view was shown
        for (int i = 1; i <= 7; i++) {
            gameFragment.dispatchEvent("doPayoutAnimation", (Object[])payoutAnimArgs[i]);
            if (this.dayStartArgs[i] != null)
                gameFragment.dispatchEvent("isDayStart", (Object[])dayStartArgs[i]);
            if (this.overTimeArgs[i] != null)
                gameFragment.dispatchEvent("updateNextOverTime", (Object[])overTimeArgs[i]);
            if (betIdArgs[i] != null)
                gameFragment.dispatchEvent("updateBetId", (Object[])betIdArgs[i]);
        }

        int len = stopBetArgs.size();
        for (int i=0;i<len;++i)
            gameFragment.dispatchEvent("stopBet", (Object[])stopBetArgs.get(i));

        gameFragment.dispatchEvent("compensationDone", null);
        // The Keno client receives a SysTime command, so gameSocket must exist by now, and the
        // chip amounts are sent after everything else.
        gameSocket.handleCommand("SysTime", null);
        // send chip amounts for bet restoration
        sendChipValues();
    }
    // END

    final void sendChipValues() {
        // A saved value wins over the default even when it is zero; e.g. a saved chipValue2 of 50
        // with defaults 10, 20, 30, 40 gives 10, 50, 30, 40.
        int []chipValues = new int[4];
        if (chipPrefs.contains("chipValue1"))
            chipValues[0] = chipPrefs.getInt("chipValue1", 0);
        else
            chipValues[0] = chipDefaults[0];
        if (chipPrefs.contains("chipValue2"))
            chipValues[1] = chipPrefs.getInt("chipValue2", 0);
        else
            chipValues[1] = chipDefaults[1];
        if (chipPrefs.contains("chipValue3"))
            chipValues[2] = chipPrefs.getInt("chipValue3", 0);
        else
            chipValues[2] = chipDefaults[2];
        if (chipPrefs.contains("chipValue4"))
            chipValues[3] = chipPrefs.getInt("chipValue4", 0);
        else
            chipValues[3] = chipDefaults[3];

        Bundle data = new Bundle();
        data.putString("chipValuesStringWithComma",
                chipValues[0]
                + "," + chipValues[1]
                + "," + chipValues[2]
                + "," + chipValues[3]);
        // The four amounts travel as one comma-joined string under the key
        // chipValuesStringWithComma, e.g. "10,50,30,40".
        gameFragment.sendMessageToHandler("setChipValues", data);
    }

    final void initSocketListener() {
        socketClient.setListener(new MainGameEventListener(this));
    }

    final void connectKenoServer() {
        socketClient.request("USR", 0);
        String kenoPort = socketClient.findPort("KENO");
        // wsUrl is overwritten even when no KENO port is found, but an empty port string stops the
        // client from being created.
        wsUrl = "ws://" + serverHost + ":" + kenoPort;

        if (!kenoPort.equals("")) {
            // CreateGameSocketTask receives this activity 300 ms later on a Timer thread, after
            // the USR request above has been sent.
            new Timer().schedule(new CreateGameSocketTask(MainActivity.this), 300);
        }
    }

    final void createGameSocket() {
        // Builds the client from wsUrl, so it must run after connectKenoServer has set that field.
        gameSocket = new KenoGameClient(new JsCommandHandler(this), wsUrl, playerId, vendorId, gameKey, authToken);
    }
//	}}


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each region item both switches the game layout and saves the choice as the default that
        // showRegionPage and the results list read later; any other item only closes the drawer.
        if (item.getItemId() == R.id.region_1) {
            gameFragment.setRegionMode(1);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 1).commit();
        } else if (item.getItemId() == R.id.region_2) {
            gameFragment.setRegionMode(2);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 2).commit();
        } else if (item.getItemId() == R.id.region_3) {
            gameFragment.setRegionMode(3);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 3).commit();
        } else if (item.getItemId() == R.id.region_4) {
            gameFragment.setRegionMode(4);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 4).commit();
        } else if (item.getItemId() == R.id.region_5) {
            gameFragment.setRegionMode(5);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 5).commit();
        } else if (item.getItemId() == R.id.region_6) {
            gameFragment.setRegionMode(6);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 6).commit();
        } else if (item.getItemId() == R.id.region_7) {
            gameFragment.setRegionMode(7);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 7).commit();
        } else if (item.getItemId() == R.id.region_888) {
            gameFragment.setRegionMode(888);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 888).commit();
        } else if (item.getItemId() == R.id.region_999) {
            gameFragment.setRegionMode(999);
            defaultRegionEditor.putInt("defaultLayoutRegionId", 999).commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer takes the back press; otherwise the default activity behaviour runs.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean consumed = true;

        // Each action item maps to a showActionMenu index from 1 to 6 and is reported as handled;
        // other items go to the superclass, whose result is returned.
        if (id == R.id.id_menu_action_news) {
            showActionMenu(1);
        } else if (id == R.id.id_menu_action_list_current_bet) {
            showActionMenu(2);
        } else if (id == R.id.id_menu_action_list_history_bet) {
            showActionMenu(3);
        } else if (id == R.id.id_menu_action_list_result) {
            showActionMenu(4);
        } else if (id == R.id.id_menu_action_chip_modify) {
            showActionMenu(5);
        } else if (id == R.id.id_menu_action_tutorial) {
            showActionMenu(6);
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
}
