package com.ixlevia.kenogame;

import org.json.JSONObject;

/**
 * Callbacks for the version result, the download page request and the help (tutorial) page.
 */
public interface VersionCheckListener {
    void onVersionInfo(JSONObject result, String sessionKey);
    void openDownloadPage();
    void showHelp();
}
