/*
 * Resets a forgotten password for the phone number passed in the intent, in two server steps.
 * First the user enters the new six-character password twice and asks for a code. The code is
 * generated on the device and posted with the phone and a message text to Api.GET_CODE_URL as
 * request 1, and on success a 60-second countdown disables the send button. Then the reset button
 * posts phone, password and code as request 2. On success,
 * ActivityManagerUtils.finishOthersActivity is called with LoginActivity and the saved password is
 * cleared. A spinner opened before each request is closed in the success and error hooks.
 */
package com.bj.syy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.syy.net.Api;
import com.bj.syy.utils.ActivityManagerUtils;
import com.bj.syy.utils.PreferencesUtils;
import com.bj.syy.utils.RandomUtils;
import com.bj.syy.view.progress.KProgressHUD;

import org.xutils.http.RequestParams;

public class ForgetPwdActivity extends BaseActivity {

    private String phone, role;
    private TextView tv_phone, tv_send_code;
    private EditText et_pwd, et_repwd, et_code;
    private Button btn_re_pwd;
    private ImageView iv_back;
    private KProgressHUD hud;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_re_pwd = (Button) findViewById(R.id.btn_re_pwd);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        role = getIntent().getStringExtra("role");
        if (phone != null) {
            tv_phone.setText(phone + " 验证成功");
        }
    }

    @Override
    public void initListener() {
        btn_re_pwd.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                //首先判断密码是不是正确
                String pwd1 = et_pwd.getText().toString().trim();
                String repwd1 = et_repwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd1)) {
                    Toast.makeText(mContext, "请输入6位数密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (pwd1.length() != 6) {
                    Toast.makeText(mContext, "请输入6位数密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(repwd1)) {
                    Toast.makeText(mContext, "请再次输入6位新密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (repwd1.length() != 6) {
                    Toast.makeText(mContext, "请再次输入6位新密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (!pwd1.equals(repwd1)) {
                    Toast.makeText(mContext, "两次密码输入不一致",Toast.LENGTH_LONG).show();
                    return;
                }
                //然后再获取验证码
                openWaitProgress("加载中");
                getVerifyCode();
                break;
            case R.id.btn_re_pwd:
                //重置密码
                String pwd = et_pwd.getText().toString().trim();
                String repwd = et_repwd.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // Same checks as for sending a code, plus a non-empty code; the code itself is not
                // compared here, only sent with the request.
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(mContext, "请输入6位密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (pwd.length() != 6) {
                    Toast.makeText(mContext, "请输入6位密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(repwd)) {
                    Toast.makeText(mContext, "请再次输入6位新密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (repwd.length() != 6) {
                    Toast.makeText(mContext, "请再次输入6位新密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                } else if (!pwd.equals(repwd)) {
                    Toast.makeText(mContext, "两次密码输入不一致", Toast.LENGTH_LONG).show();
                    return;
                }
                openWaitProgress("加载中");
                rePwd(pwd, code);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The code is made on the device and sent both inside the message text and as its own code
        // parameter.
        String code = RandomUtils.getRandomNum(6);
        String content = "【示例云商业版】您本次操作的验证码为:" + code + "。";
        RequestParams params = new RequestParams(Api.GET_CODE_URL);
        params.addBodyParameter("content", content);
        params.addBodyParameter("mobile_phone", phone);
        params.addBodyParameter("code", code);
        getDataByServer(params, 1);
    }

    /**
     * Each call schedules one tick a second later, carrying the seconds left in arg1; the handler
     * reschedules itself, so a single call drives the whole countdown.
     */
    private void sendTime(int num) {
        Message msg = new Message();
        msg.arg1 = num;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread, and may update tv_send_code. Trace for sendTime(60): after 1 s it shows 60秒后重新获取 and
     * queues 59, and so on. The tick carrying 0, about 61 s after the start, restores the label
     * and makes the button clickable again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int num = msg.arg1;
            if (num > 0) {
                tv_send_code.setText(num + "秒后重新获取");
                sendTime(num - 1);
            } else {
                tv_send_code.setText("发送验证码");
                tv_send_code.setClickable(true);
            }
        }
    };

    /**
     * 重置密码
     */
    private void rePwd(String pwd, String code) {
        RequestParams params = new RequestParams(Api.FORGET_PASSWORD_URL);
        params.addBodyParameter("mobile_phone", phone);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("code", code);
        getDataByServer(params, 2);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        closeWaitProgress();
        if (requestCode == 1) {
            // Request 1 starts the countdown; the button is made unclickable at once, before the
            // first tick arrives a second later.
            sendTime(60);
            tv_send_code.setClickable(false);
            closeWaitProgress();
        } else if (requestCode == 2) {
            // Request 2 passes LoginActivity to the activity manager's finishOthersActivity and
            // empties the stored password preference.
            ActivityManagerUtils.getInstance().finishOthersActivity(LoginActivity.class);
            PreferencesUtils.putString("password", "");
            closeWaitProgress();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops the countdown, so no tick updates the views of a
        // destroyed screen.
        super.onDestroy();
        //离开页面后停止倒计时
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void errorByServer(String errorMsg) {
        // The base toast still shows the error, and the spinner is closed too, so a failed request
        // does not leave the screen blocked.
        super.errorByServer(errorMsg);
        closeWaitProgress();
    }

    public void openWaitProgress(String content) {
        // Each call builds a new non-cancellable HUD with a half-dim backdrop and stores it in
        // hud, so closeWaitProgress dismisses the most recent one.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setLabel(content)
                .setCancellable(false);
        hud.show();
    }

    public void closeWaitProgress() {
        // Needs openWaitProgress to have run first; both requests in this screen open the HUD
        // before posting.
        hud.dismiss();
    }
}
