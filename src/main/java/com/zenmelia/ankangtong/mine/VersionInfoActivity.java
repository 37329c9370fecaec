/*
 * Shows the installed version and checks it with the server. init registers with EventBus, reads
 * versionName, shows it with a "V" prefix and sends it through ApiClient.updateversioninfo. An
 * Updaeversioninfo reply that carries a URL opens GetInfo's dialog.
 */
package com.zenmelia.ankangtong.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Updaeversioninfo;
import com.zenmelia.ankangtong.utils.GetInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VersionInfoActivity extends BaseActivity {

	private TextView mVersion; //版本号

	@Override
	protected int getContentViewId() {
		return R.layout.activity_versioninfo;
	}

	@Override
	protected void init() {
		// Registering before the request means the reply can't arrive unheard; it stays registered
		// until onDestroy.
		EventBus.getDefault().register(this);
		findView();
		initView();
	}

	private void initView() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
			String version = packInfo.versionName;
			mVersion.setText("V" + version); //版本号
			ApiClient.updateversioninfo(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void findView() {
		mVersion= getViewById(R.id.version);
	}

	@Subscribe
	public void onEvent(Updaeversioninfo upda) {
		// A null or empty URL means no update dialog.
		if(upda.getUrl() != null && !upda.getUrl().isEmpty() && upda.getUrl().length()>0) {
			GetInfo.showDialog(this,upda.getUrl());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
