/*
 * Base for the app's screens. It inflates the subclass layout and runs the setup hooks in a fixed
 * order. It also offers one POST helper, whose JSON reply goes to a success or an error hook.
 * Subclasses supply the layout id and the view lookup, and override the other hooks as they need.
 */
package com.bj.syy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.bj.syy.bean.BaseBean;
import com.bj.syy.utils.ActivityManagerUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	public Context mContext;
	public Gson mGson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView so its findViewById calls find views, and
		// initBase runs before initData because subclasses use mGson and mContext there.
		setContentView(getLayoutId());
		initBase();
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化上下文、Gson，并登记到Activity管理类
	 * */
	public void initBase() {

		mContext = this;
		mGson = new Gson();
		ActivityManagerUtils.getInstance().addActivity(this);

	}

	public abstract int getLayoutId();

	public abstract void initView();

	public void initData() {

	}

	public void initListener() {

	}

	public void onClick(View v) {

	}

	public void getDataByServer(RequestParams params, final int requestCode) {
		params.addBodyParameter("sign", "YOUR_SIGN");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// Only the common envelope is parsed here. A status of 1 passes the raw JSON on
				// with the caller's requestCode, so the subclass can parse its own type. Any other
				// status shows the server's msg.
				BaseBean bean = mGson.fromJson(result, BaseBean.class);
				if (bean.status == 1) {
					successByServer(result, requestCode);
				} else {
					errorByServer(bean.msg);
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Transport failures never reach successByServer; they show a fixed network hint
				// through errorByServer, which subclasses may extend.
				errorByServer("请检查网络");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
		});
	}

	public void successByServer(String json, int requestCode) {

	}

	public void errorByServer(String errorMsg) {
		Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

	}

}
