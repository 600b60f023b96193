/*
 * Shows an about screen with a fixed product name and the installed app's version name, and closes
 * when the back row is tapped.
 */
package com.bj.syy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseActivity {


	private TextView tv_name;
	private TextView tv_version;

	@Override
	public int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public void initView() {
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_version=(TextView)findViewById(R.id.tv_version);
	}

	@Override
	public void initData() {
		super.initData();
		// The fixed name is written only when the global settings and their info are present;
		// otherwise the name view keeps whatever the layout gives it.
		if (MyApplication.settingBean!=null&&MyApplication.settingBean.info!=null){
			tv_name.setText("示例云");
		}
		tv_version.setText(getVersion());
	}

	@Override
	public void initListener() {
		super.initListener();

		findViewById(R.id.ll_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
		}
	}


	// 获取当前版本名字
	public String getVersion() {
		// Falls back to an empty string when the package lookup throws, so the version view shows
		// nothing instead of the screen failing.
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
