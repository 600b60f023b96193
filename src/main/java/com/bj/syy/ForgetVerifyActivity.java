/*
 * Handles the first step of password recovery. onClick checks the shape of the typed phone number.
 * If it passes, it shows a progress HUD that cannot be cancelled, and verifyPhone posts the number
 * under request code 1. When the server succeeds, ForgetPwdActivity opens with that number. Both
 * server callbacks dismiss the HUD, so openWaitProgress must run before any request is sent.
 */
package com.bj.syy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bj.syy.net.Api;
import com.bj.syy.view.progress.KProgressHUD;

import org.xutils.http.RequestParams;

public class ForgetVerifyActivity extends BaseActivity {
    private ImageView iv_back;
    private Button btn_next;
    private EditText et_phone;
    private String role;
    /**
     * Set in onClick before the request goes out, then read back in successByServer and passed on
     * as the "phone" extra.
     */
    private String phone;
    /**
     * Assigned only in openWaitProgress, so closeWaitProgress relies on a HUD having been created
     * first.
     */
    private KProgressHUD hud;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_verify;
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_next = (Button) findViewById(R.id.btn_next);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initData() {
        role = getIntent().getStringExtra("role");
    }

    @Override
    public void initListener() {
        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // Trimming means spaces at either end do not count toward the 11-character check
                // below.
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                } else if (phone.length() != 11 || !phone.startsWith("1")) {
                    Toast.makeText(mContext, "请输入合法的手机号", Toast.LENGTH_LONG).show();
                } else {
                    openWaitProgress("验证中");
                    verifyPhone(phone);
                }
                break;
            default:
                break;
        }
    }
                
    private void verifyPhone(String phone) {
        RequestParams params = new RequestParams(Api.FORGET_VERIFY_PASSWORD_URL);
        params.addBodyParameter("phone", phone);
        // Request code 1 marks this call, so successByServer can tell it apart from other replies.
        getDataByServer(params, 1);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        closeWaitProgress();
        // Only the verify request leads on to the reset screen; the HUD is already closed for any
        // other code.
        if (requestCode == 1) {
            Intent in = new Intent(this, ForgetPwdActivity.class);
            in.putExtra("phone", phone);
            startActivity(in);
            closeWaitProgress();
        }
    }

    @Override
    public void errorByServer(String errorMsg) {
        super.errorByServer(errorMsg);
        closeWaitProgress();
    }

    public void openWaitProgress(String content) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setLabel(content)
                .setCancellable(false);

        hud.show();
    }

    public void closeWaitProgress() {
        hud.dismiss();
    }
}
