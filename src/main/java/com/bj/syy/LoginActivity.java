/*
 * Checks the entered user name and 6-character password, posts them to the login endpoint, and
 * then chains a second request for settings. Request code 9 stores the response and the user name
 * and parses it into MyApplication.userbean; code 60 stores and parses the settings, opens
 * MainActivity and closes this screen. The progress HUD is created in doLogin before the first
 * request and dismissed in successByServer or errorByServer.
 */
package com.bj.syy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.syy.bean.SettingBean;
import com.bj.syy.bean.UserBean;
import com.bj.syy.net.Api;
import com.bj.syy.utils.PreferencesUtils;
import com.bj.syy.view.progress.KProgressHUD;

import org.xutils.http.RequestParams;

/**
 * 登陆页面
 *
 */
public class LoginActivity extends BaseActivity {

    //用户名编辑框
    private EditText et_username;

    //密码编辑框
    private EditText et_password;

    private TextView tv_forget_pwd;

    private String usernameStr;

    private String passwordStr;
    private KProgressHUD hud;
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);

        // The saved user name is restored here; a successful login always saves the password as an
        // empty string, so after that the password field is filled with empty text.
        if (!TextUtils.isEmpty(PreferencesUtils.getString("username"))){
            et_username.setText(PreferencesUtils.getString("username"));
            et_password.setText(PreferencesUtils.getString("password"));
        }
        if (!TextUtils.isEmpty(PreferencesUtils.getString("password"))){
            et_password.setText(PreferencesUtils.getString("password"));
        }

    }

    @Override
    public void initData() {
        super.initData();
        MyApplication.mContext.add_aty(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.btn_login).setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent in;
        switch (view.getId()) {

            case R.id.btn_login: {
                usernameStr = et_username.getText().toString();
                passwordStr = et_password.getText().toString();
                if (TextUtils.isEmpty(usernameStr)) {
                    Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordStr)) {
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Length is counted in characters and must be exactly 6, so "12345" and "1234567"
                // are both rejected.
                if (passwordStr.length() != 6) {
                    Toast.makeText(mContext, "请输入6位数密码", Toast.LENGTH_LONG).show();
                    return;
                }
                doLogin();
            }
            break;

            case R.id.tv_forget_pwd:{
               in = new Intent(this, ForgetVerifyActivity.class);
               startActivity(in);
            } break;
            default:
                break;
        }
    }

    /**
     * The HUD is shown before the request and closed in successByServer or errorByServer,
     * whichever response comes back.
     */
    private void doLogin(){
        openWaitProgress();
        RequestParams params = new RequestParams(Api.Login);
        params.addBodyParameter("username",usernameStr);
        params.addBodyParameter("password",passwordStr);
        getDataByServer(params,9);//9表示登陆
    }


    @Override
    public void successByServer(String json, int requestCode) {
        closeWaitProgress();
        if(requestCode == 9){
            // The raw login JSON is stored under "userInfo" and the same text is parsed into
            // MyApplication.userbean below.
            PreferencesUtils.putString("userInfo",json);
            PreferencesUtils.putString("username",usernameStr);
            PreferencesUtils.putString("password","");
            //保存用户名，密码不保存
            //解析数据
            MyApplication.userbean = mGson.fromJson(json,UserBean.class);
            // Settings are requested only after login succeeds, and MainActivity starts only when
            // this second request returns with code 60.
            RequestParams params = new RequestParams(Api.Setting);
            getDataByServer(params,60);
        }else if(requestCode == 60) {//请求设置

            PreferencesUtils.putString("settingInfo", json);
            MyApplication.settingBean = mGson.fromJson(json, SettingBean.class);
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }

        }


    @Override
    public void errorByServer(String errorMsg) {
        // This covers a failure of either the login or the settings request, since both go through
        // getDataByServer.
        super.errorByServer(errorMsg);
        //隐藏等待圈
        closeWaitProgress();
    }

    public void openWaitProgress(){
        //等待圈
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setLabel("登录中")
                .setCancellable(false)
               ;
        hud.show();
    }

    public void closeWaitProgress(){
        // hud is set only by openWaitProgress, which doLogin calls before any request, so it is
        // not null when a response arrives.
        hud.dismiss();
    }

}
