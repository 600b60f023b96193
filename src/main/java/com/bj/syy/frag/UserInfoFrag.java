/*
 * Side panel that shows the user name and rows for changing the password, reading the usage guide,
 * opening the about screen and logging out. All rows share this fragment as their click listener,
 * and onClick branches on the view id. Logging out starts the login screen, clears the saved user
 * and setting strings along with MyApplication.settingBean, then finishes the host activity.
 */
package com.bj.syy.frag;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.syy.AboutActivity;
import com.bj.syy.LoginActivity;
import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.UpdatePasswordActivity;
import com.bj.syy.WebViewActivity;
import com.bj.syy.net.Api;
import com.bj.syy.utils.PreferencesUtils;

public class UserInfoFrag extends BaseFrag {
	private TextView tv_username;

	@Override
	public int getLayoutId() {
		return R.layout.frag_userinfo;
	}

	@Override
	public void initView() {
		tv_username = (TextView) findViewById(R.id.tv_username);
	}

	@Override
	public void initData() {
		super.initData();
		// With no logged-in user the name field is left as the layout sets it.
		if (MyApplication.userbean != null) {
			tv_username.setText(MyApplication.userbean.info.user_info.username);
		}
	}

	@Override
	public void initListener() {
		super.initListener();

		findViewById(R.id.ll_update_password).setOnClickListener(this);
		// ll_root has no case below, so only the base class handler acts on it.
		findViewById(R.id.ll_root).setOnClickListener(this);
		findViewById(R.id.ll_exit).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
		findViewById(R.id.ll_use_des).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_update_password:
			// One fixed user name gets a toast instead of the password screen.
			if ("88888888".equals(MyApplication.userbean.info.user_info.username)) {
				Toast.makeText(getActivity(), "游客身份没有此权限", Toast.LENGTH_SHORT).show();
			}else{
				Intent in = new Intent(mContext, UpdatePasswordActivity.class);
				startActivity(in);
			}

			break;

		case R.id.ll_use_des:
			Intent in = new Intent(mContext, WebViewActivity.class);
			in.putExtra("url", Api.GET_USE_DES_URL);
			startActivity(in);
			break;

		case R.id.ll_about:
			Intent in1 = new Intent(mContext, AboutActivity.class);
			startActivity(in1);
			break;

		case R.id.ll_exit:
			Intent in2 = new Intent(getActivity(), LoginActivity.class);
			startActivity(in2);
			// The saved entries are overwritten with empty strings rather than removed.
			PreferencesUtils.putString("userInfo", "");
			PreferencesUtils.putString("settingInfo", "");
			MyApplication.settingBean = null;
			// Finishing the host after starting the login screen leaves only the login screen for
			// this task.
			getActivity().finish();

			break;

		default:
			break;
		}

	}
}
