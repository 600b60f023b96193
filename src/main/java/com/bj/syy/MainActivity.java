/*
 * Hosts the main screen: four fragment pages in a pager that a radio group switches, a left
 * drawer, and a version check at start-up. initData builds the pages and adapter, then on Android
 * M and above asks for storage permission and runs checkVersion only once it is granted; older
 * versions run checkVersion at once. A version response with code 200 and complete fields is
 * passed to UpdateManager. The refresh icon spins while the home page updates, and the back key
 * must be pressed twice within one second to finish.
 */
package com.bj.syy;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.syy.adapter.MyViewPageAdapter;
import com.bj.syy.bean.ServiceVersionInfo;
import com.bj.syy.frag.GaojingFrag;
import com.bj.syy.frag.HomeFrag;
import com.bj.syy.frag.JidianFrag;
import com.bj.syy.frag.LishiFrag;
import com.bj.syy.net.Api;
import com.bj.syy.runtimepermissions.PermissionsManager;
import com.bj.syy.runtimepermissions.PermissionsResultAction;
import com.bj.syy.utils.UpdateManager;
import com.bj.syy.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MainActivity extends BaseActivity{

    private MyViewPager vp_content;
    private DrawerLayout dl_root;
    /**
     * The order pages are added to this list sets indices 0 to 3, which the radio group handler
     * uses in setCurrentItem.
     */
    private List<Fragment> fragList = new ArrayList<>();
    private ImageView iv_refresh;
    private RadioGroup rg;
    private HomeFrag homeFrag;
    /**
     * Starts at 0 so the first back press is always more than 1000 ms after it and only shows the
     * toast.
     */
    private long startBackTime = 0;
    private TextView tv_name;
    private RelativeLayout rl_top;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        vp_content = (MyViewPager) findViewById(R.id.vp_content);
        dl_root = (DrawerLayout) findViewById(R.id.dl_root);
        rg = (RadioGroup) findViewById(R.id.rg);
        iv_refresh =(ImageView) findViewById(R.id.iv_refresh);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
    }


    @Override
    public void initData() {
        //默认加载首页的
        fragList.clear();
        homeFrag = new HomeFrag();
        fragList.add(homeFrag);
        fragList.add(JidianFrag.getInstance());
        fragList.add(GaojingFrag.getInstance());
        fragList.add(LishiFrag.getInstance());
        vp_content.setAdapter(new MyViewPageAdapter(getSupportFragmentManager(), fragList));
        vp_content.setCurrentItem(0);
        // A limit of 8 is above the four pages, so every page stays in memory and keeps its state
        // when tabs change.
        vp_content.setOffscreenPageLimit(8);
        // The title is set only when settings were loaded; the tab handler sets it again on each
        // tab change.
        if(MyApplication.settingBean != null && MyApplication.settingBean.info != null) {
            tv_name.setText("数据统计");
        }
        // Runtime permission prompts exist only from API 23; below that the permission is granted
        // at install, so the version check runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态权限申请
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, new PermissionsResultAction() {



                @Override
                public void onGranted() {
                    checkVersion();
                }

                @Override
                public void onDenied(String permission) {
                    // When the permission is denied, a dialog leading to the settings screen is
                    // shown and checkVersion is not called.
                    showTipsDialog(MainActivity.this);
                }

            });
        }else{
            checkVersion();
        }
    }


    @Override
    public void initListener() {
        findViewById(R.id.iv_home_geren).setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        //根据点击事件控制vp加载的页面
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_home:
                        // Each tab sets the page, hides the refresh icon and sets the top bar's
                        // visibility; rb_lishi does not set tv_name, so the previous title stays.
                        vp_content.setCurrentItem(0);
                        iv_refresh.setVisibility(View.GONE);
                        rl_top.setVisibility(View.VISIBLE);
                        tv_name.setText("数据统计");
                        break;
                    case R.id.rb_jidian:
                        vp_content.setCurrentItem(1);
                        iv_refresh.setVisibility(View.GONE);
                        tv_name.setText("集电线路");
                        rl_top.setVisibility(View.GONE);
                        break;
                    case R.id.rb_gaojing:
                        vp_content.setCurrentItem(2);
                        iv_refresh.setVisibility(View.GONE);
                        tv_name.setText("告警信息");
                        rl_top.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_lishi:
                        vp_content.setCurrentItem(3);
                        rl_top.setVisibility(View.VISIBLE);
                        iv_refresh.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 检测版本信息
     * **/
    private void checkVersion(){
        //进行服务器请求
        RequestParams params = new RequestParams(Api.GET_VERSION_INFO_URL);
        // The response comes back to successByServer with request code 200.
        params.addBodyParameter("type","Android");
        params.addBodyParameter("different","1");
        getDataByServer(params, 200);

    }

    @Override
    public void successByServer(String json, int requestCode) {
        if (requestCode==200){
            // 请求版本信息
            ServiceVersionInfo info = mGson.fromJson(json, ServiceVersionInfo.class);
            // If any nested field is missing, no update prompt is shown. The download path is
            // relative and is prefixed with Api.BaseUri.
            if(info != null &&info.info!= null
                    && info.info.version_code!=null && info.info.app_download_path!=null){
                UpdateManager update = new UpdateManager(this, info.info.version_code,  Api.BaseUri+info.info.app_download_path);
                update.checkUpdate();
            }
        }
    }

    /**
     * This has the same effect as tapping iv_home_geren.
     */
    public void openLeft(){
        dl_root.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.iv_home_geren:
                dl_root.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_refresh:
                //进行刷新
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_refresh,"rotation",0F,360.0F).setDuration(3000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    homeFrag.update();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long endBackTime = System.currentTimeMillis();
            // For example, presses at t and t+800 ms finish the activity; a second press at t+1500
            // ms only shows the toast again and starts a new window.
            if (endBackTime - startBackTime > 1000) {
                startBackTime = endBackTime;
                Toast.makeText(this, "再按返回键退出", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity on the first press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示缺失权限提示
     *
     * @param context
     */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's positive button opens this app's system details page, where
                        // permissions can be granted.
                        startAppSettings(context);
                    }
                }).show();
    }

    /**
     * 启动应用的设置
     *
     * @param context
     */
    private static void startAppSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's own entry.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing results to PermissionsManager is what fires the onGranted or onDenied callback
        // set up in initData.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


}
