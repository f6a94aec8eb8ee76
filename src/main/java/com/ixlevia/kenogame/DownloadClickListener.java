/*
 * Shows a long informational toast, then calls the login fragment's callback to open the download
 * page; unlike most handlers here, it plays no click sound.
 */
package com.ixlevia.kenogame;

import android.view.View;
import android.widget.Toast;

class DownloadClickListener implements View.OnClickListener {

	final FragmentLoginToVendor owner;

	DownloadClickListener(FragmentLoginToVendor in) {
		owner = in;
	}

	@Override
	public void onClick(View v) {

		Toast.makeText(owner.getActivity(), "现正开启浏览器下载最新版本，如程序没有启动浏览器，请到 lottery.example/app 手动下载最新版本！", Toast.LENGTH_LONG).show();
		owner.callback.openDownloadPage();

	}

}
