/*
 * Builds a tabbed detail screen for one matrix. A tab is added for each device kind whose count in
 * the launching intent is positive, and each tab's fragment is created with matrix_name. titleList
 * and fragList are filled in the same order, so VpAdapter's page titles line up with its pages.
 * Tapping the refresh icon spins it for three seconds. When the spin ends, the string "jidian" is
 * posted on the default EventBus for subscribers to reload.
 */
package com.bj.syy;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.syy.adapter.MyViewPageAdapter;
import com.bj.syy.frag.HuiliuxiangFrag;
import com.bj.syy.frag.NibianqiFrag;
import com.bj.syy.frag.XiangbianFrag;
import com.bj.syy.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JidianDetailsActivity extends BaseActivity {
    private PagerSlidingTabStrip tab_jidiandetails;
    private ViewPager vp_jidiandetails;
    private TextView tv_jd_title;
    private ImageView iv_refresh;
    /**
     * Parallel to titleList: index i in one always belongs with index i in the other, because
     * initData adds to both in the same step.
     */
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private ArrayList<String> titleList = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_jidiandetails;
    }

    @Override
    public void initView() {
        tab_jidiandetails = (PagerSlidingTabStrip) findViewById(R.id.tab_jidiandetails);
        vp_jidiandetails = (ViewPager) findViewById(R.id.vp_jidiandetails);
        tv_jd_title = (TextView) findViewById(R.id.tv_jd_title);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
    }

    @Override
    public void initData() {
        super.initData();
        String matrix_name = getIntent().getStringExtra("matrix_name");
        String matrix_desc = getIntent().getStringExtra("matrix_desc");
        // A default of 0 means a missing extra hides that tab rather than failing.
        int converter = getIntent().getIntExtra("converter", 0);
        int translate = getIntent().getIntExtra("translate", 0);
        int combiner = getIntent().getIntExtra("combiner", 0);
        String des = getIntent().getStringExtra("des");

        tv_jd_title.setText(des + "-" + matrix_desc);
        // Clearing first keeps a repeated initData from duplicating tabs.
        fragList.clear();
        titleList.clear();
        // The order of these checks sets the tab order: translate, then converter, then combiner.
        // For example, translate=0, converter=2, combiner=1 gives two tabs, with the converter
        // page at position 0 and the combiner page at position 1.
        if (translate > 0) {
            titleList.add("箱变");
            fragList.add(XiangbianFrag.getInstance(matrix_name));//匹配选项卡
        }
        if (converter > 0) {
            titleList.add("逆变器");
            fragList.add(NibianqiFrag.getInstance(matrix_name, "converter"));//匹配选项卡
        }
        if (combiner > 0) {
            titleList.add("汇流箱");
            fragList.add(HuiliuxiangFrag.getInstance(matrix_name, "combiner"));//匹配选项卡
        }
        VpAdapter adapter = new VpAdapter(getSupportFragmentManager(), fragList);
        vp_jidiandetails.setAdapter(adapter);
        // The adapter is set before the strip is bound, so the strip can read page titles from it.
        tab_jidiandetails.setViewPager(vp_jidiandetails);

        // At most three pages ever exist, so a limit of 4 keeps every fragment alive while
        // switching tabs.
        vp_jidiandetails.setOffscreenPageLimit(4);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_back).setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_refresh:
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_refresh, "rotation", 0f,
                        360f).setDuration(3000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Posting on animation end means the reload event fires about three
                        // seconds after the tap, not at once.
                        EventBus.getDefault().post("jidian");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class VpAdapter extends MyViewPageAdapter {

        public VpAdapter(FragmentManager fm, List<Fragment> fragList) {
            super(fm, fragList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes titleList, which matches fragList one for one.
            return titleList.get(position);
        }
    }
}
