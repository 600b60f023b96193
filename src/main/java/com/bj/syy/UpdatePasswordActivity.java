/*
 * Checks the old, new and confirmation passwords (not empty, exactly 6 characters, confirmation
 * equal to new) and posts them with the user id to the update endpoint. A progress HUD is shown
 * from doUpdate until a response arrives; any success callback shows a success toast and closes
 * the screen, while an error only closes the HUD.
 */
package com.bj.syy;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bj.syy.net.Api;
import com.bj.syy.view.progress.KProgressHUD;

import org.xutils.http.RequestParams;

/**
 * 修改密码页面
 */
public class UpdatePasswordActivity extends BaseActivity {

    private EditText et_oldpass;
    private EditText et_newpass;
    private EditText et_qrpass;
    private String oldPassStr;
    private String newPassStr;
    private String qrPassStr;
    private KProgressHUD hud;
    @Override
    public int getLayoutId() {
        return R.layout.activity_updatepass;
    }

    @Override
    public void initView() {
        et_oldpass = (EditText) findViewById(R.id.et_oldpass);
        et_newpass = (EditText) findViewById(R.id.et_newpass);
        et_qrpass = (EditText) findViewById(R.id.et_qrpass);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tv_qx).setOnClickListener(this);
        findViewById(R.id.tv_qd).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            case R.id.tv_qx:
                finish();
                break;
            case R.id.tv_qd:
                oldPassStr = et_oldpass.getText().toString();
                newPassStr = et_newpass.getText().toString();
                qrPassStr = et_qrpass.getText().toString();
                if (TextUtils.isEmpty(oldPassStr)) {
                    Toast.makeText(mContext, "旧密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Length must be exactly 6 characters; the same rule applies to the new password
                // below.
                if (oldPassStr.length()!=6) {
                    Toast.makeText(mContext, "请输入6位数旧密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(newPassStr)) {
                    Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (newPassStr.length()!=6) {
                    Toast.makeText(mContext, "请输入6位数新密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(qrPassStr)) {
                    Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // No separate length check is needed for the confirmation: it must equal the new
                // password, which has already passed the 6-character rule.
                if (!newPassStr.equals(qrPassStr)) {
                    Toast.makeText(mContext, "两次密码输入不一致", Toast.LENGTH_LONG).show();
                    return;
                }
                doUpdate();
                break;
        }
    }

    private void doUpdate(){
        openWaitProgress();
        RequestParams params = new RequestParams(Api.BaseUri + Api.UpdatePass);
        // userid is added only when a user has been parsed at login; otherwise the request is sent
        // without it.
        if(MyApplication.userbean !=null){
            params.addBodyParameter("userid",MyApplication.userbean.info.user_info.userid);
        }
        params.addBodyParameter("oldpwd",oldPassStr);
        params.addBodyParameter("newpwd",newPassStr);
        params.addBodyParameter("renewpwd",qrPassStr);
        // Request code 40 is passed, but successByServer does not check it.
        getDataByServer(params,40);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        // Neither the request code nor the JSON body is checked, so any response reported as
        // success shows the success toast and closes the screen.
        closeWaitProgress();
        Toast.makeText(mContext,"密码修改成功",Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void errorByServer(String errorMsg) {
        super.errorByServer(errorMsg);
        closeWaitProgress();
    }

    public void openWaitProgress(){
        //等待圈
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setLabel("加载中")
                .setCancellable(false);
        hud.show();
    }

    public void closeWaitProgress(){
        // hud is set only in openWaitProgress, which doUpdate calls before sending, so it is not
        // null when a response arrives.
        hud.dismiss();
    }
}
