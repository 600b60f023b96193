/*
 * Drives the home dashboard. It loads station data with request code 13, fills the power and
 * energy text views, passes the data to the ZxtFrag page, and animates the two needles of an
 * instrument panel. The needle animation runs on two background threads that post values to
 * mHandler, which applies them. The day or month view is switched by a String posted on EventBus,
 * and the last choice is kept in type so that a later refresh redraws the same period. The
 * fragment registers with EventBus in initView and unregisters in onDestroy, so the two must stay
 * paired.
 */
package com.bj.syy.frag;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.adapter.MyViewPageAdapter;
import com.bj.syy.bean.HomeBean;
import com.bj.syy.net.Api;
import com.bj.syy.view.View_InstrumentPanel;
import com.bj.syy.view.View_LineChart;
import com.bj.syy.view.View_TabCard;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class HomeFrag extends BaseFrag {
    /**
     * This page receives bean.info on every successful load through zxtFrag.update.
     */
    private ZxtFrag zxtFrag;
    private SxtFrag sxtFrag;
    private TwinklingRefreshLayout refreshLayout;

    private View_InstrumentPanel view_instrumentPanel;
    private TextView tv_realtime_power, tv_max_power, tv_capacity, tv_web, tv_capacity_all, tv_capacity_title, tv_web_title;
    /**
     * Holds the last parsed reply. It is null until the first success, and onEventMainThread
     * ignores events until then.
     */
    private HomeBean bean;
    private ViewPager viewPager;
    private RelativeLayout imageView_to_setting;
    private RelativeLayout imageView_refresh;
    /**
     * Cleared at the start of initData, so running it again does not add the same page twice.
     */
    private ArrayList<Fragment> frags = new ArrayList<>();
    private View_LineChart view_lineChart;
    private View_TabCard view_tabCard;

    private ScrollView sv_root;
    /**
     * Only "update_day" and "update_month" change what is shown; any other string is ignored both
     * in the event handler and in successByServer.
     */
    private String type = "update_day";

    public static HomeFrag getInstance() {
        return new HomeFrag();
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    public void initView() {
        // Registering here lets String events reach onEventMainThread; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        sv_root = (ScrollView) findViewById(R.id.sv_root);
        view_instrumentPanel = (View_InstrumentPanel) findViewById(R.id.activity_main_panel);
        tv_realtime_power = (TextView) findViewById(R.id.activity_main_shishigonglv);
        tv_max_power = (TextView) findViewById(R.id.activity_main_fengzhigonglv);
        tv_capacity = (TextView) findViewById(R.id.today_product_sum_number);
        tv_web = (TextView) findViewById(R.id.today_connToNet_sum_number);
        tv_capacity_all = (TextView) findViewById(R.id.product_sum_number);
        tv_capacity_title = (TextView) findViewById(R.id.today_product_sum);
        tv_web_title = (TextView) findViewById(R.id.today_connToNet_sum);
        view_tabCard = (View_TabCard) findViewById(R.id.activity_main_select_viewpager);
        viewPager = (ViewPager) findViewById(R.id.activity_main_viewpager);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        // Only pull-to-refresh is used; this screen has no paging.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void initData() {
        frags.clear();
        zxtFrag = new ZxtFrag();
        frags.add(zxtFrag);
        sxtFrag = new SxtFrag();
        // frags holds only zxtFrag at this point, so the pager shows a single page.
        viewPager.setAdapter(new MyViewPageAdapter(mContext.getSupportFragmentManager(), frags));
        // Scrolls the page to the top when the data is first loaded.
        sv_root.fullScroll(ScrollView.FOCUS_UP);


        // Without a logged-in user, no request is made and the panel keeps its layout defaults.
        if (MyApplication.userbean != null) {
            RequestParams params = new RequestParams(Api.Home_data_URL);
            params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
            getDataByServer(params, 13);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 marks the card as selected; any other page clears it.
                view_tabCard.setSelect(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                update();
            }
        });
    }

    /**
     * EventBus delivers String events to this method on the main thread, so it can update views
     * directly. For example, posting "update_month" switches both titles and values to the monthly
     * figures and stores the choice in this.type for the next refresh.
     */
    public void onEventMainThread(String type) {
        if (bean == null || bean.info == null) {
            return;
        }
        if (type.equals("update_day")) {
            tv_capacity_title.setText("当日发电量");
            tv_web_title.setText("当日上网电量");
            tv_capacity.setText(bean.info.capacity_day);
            tv_web.setText(bean.info.web_day);
            this.type = "update_day";
        } else if (type.equals("update_month")) {
            tv_capacity_title.setText("当月发电量");
            tv_web_title.setText("当月上网电量");
            tv_capacity.setText(bean.info.capacity_month);
            tv_web.setText(bean.info.web_month);
            this.type = "update_month";
        }
    }

    /**
     * what 1 moves the big needle and what 2 moves the small one, and obj carries the value as a
     * Float. The Handler is tied to the looper of the thread that creates the fragment, so view
     * updates run there and not on the animation threads.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                view_instrumentPanel.setmBigData((Float) msg.obj);
            if (msg.what == 2)
                view_instrumentPanel.setmSmallData((Float) msg.obj);
        }
    };

    /**
     * Each thread steps from 0 toward its target by msize / 500 every 4 ms. For example, msize
     * 1000 gives a step of 2; a target of 301 then sends 0, 2, …, 300 (151 messages, about 0.6 s),
     * so the last value shown can fall just short of the target. Without a positive msize there is
     * no step, so nothing is animated.
     */
    public void setBiaopanAnim(final float data_top, final float data_current, final float msize) {
        if (msize <= 0) {
            return;
        }
        // This thread moves the big needle toward data_top, the peak power.
        new Thread() {
            @Override
            public void run() {
                // i is put into the message before it is increased, so the first value sent is
                // always 0.
                for (float i = 0; i <= data_top; ) {
                    try {
                        sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A new Message is made each time because a sent message belongs to the queue
                    // until it has been handled.
                    Message msg = new Message();
                    msg.obj = i;
                    msg.what = 1;
                    i = i + (msize / 500f);
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
        // This thread moves the small needle toward data_current, the real-time power. It runs at
        // the same time as the first thread.
        new Thread() {
            @Override
            public void run() {
                for (float j = 0; j <= data_current; ) {
                    try {
                        sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.obj = j;
                    msg.what = 2;
                    j = j + (msize / 500f);
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void successByServer(String json, int requestCode) {
        // The spinner is stopped for every request code, before the reply is checked.
        refreshLayout.finishRefreshing();
        if (requestCode == 13) {
            // Replaces the stored bean, so later day or month events read this reply.
            bean = mGson.fromJson(json, HomeBean.class);
            // A reply without info leaves the previous values on screen.
            if (bean.info != null) {
                // Each value and its unit are joined as plain text.
                tv_realtime_power.setText(bean.info.realtime_power + bean.info.realtime_power_unit);
                tv_max_power.setText(bean.info.max_power + bean.info.max_power_unit);
                tv_capacity_all.setText(bean.info.capacity_all);
                // This repeats the day or month branch of onEventMainThread, so a refresh keeps
                // the period the user chose last.
                if (type.equals("update_day")) {
                    tv_capacity_title.setText("当日发电量");
                    tv_web_title.setText("当日上网电量");
                    tv_capacity.setText(bean.info.capacity_day);
                    tv_web.setText(bean.info.web_day);
                } else if (type.equals("update_month")) {
                    tv_capacity_title.setText("当月发电量");
                    tv_web_title.setText("当月上网电量");
                    tv_capacity.setText(bean.info.capacity_month);
                    tv_web.setText(bean.info.web_month);
                }
                zxtFrag.update(bean.info);
                float value = 0;
                // Strips the MW and kW spellings so the text can be parsed. For example, "12.5MW"
                // becomes 12.5 and "800kW" becomes 800; no unit conversion is done. If parsing
                // fails, the value stays 0.
                String s1 = bean.info.max_power.replace("MW", "").replace("mW", "")
                        .replace("Mw", "").replace("mw", "")
                        .replace("KW", "").replace("kW", "")
                        .replace("Kw", "").replace("kw", "");
                try {
                    value = Float.parseFloat(s1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Same stripping and fallback to 0 for the real-time power.
                float value1 = 0;
                String s2 = bean.info.realtime_power.replace("MW", "").replace("mW", "").replace("Mw", "").replace("mw", "")
                        .replace("KW", "").replace("kW", "").replace("Kw", "").replace("kw", "");
                try {
                    value1 = Float.parseFloat(s2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // info.size sets the panel's maximum, and it also sets the animation step size in
                // the call below.
                view_instrumentPanel.setMAX_Number(bean.info.size);
                // The peak value goes to the big needle and the real-time value to the small one.
                setBiaopanAnim(value, value1, bean.info.size);
            }
        }
    }

    public void update() {

        // Like initData, nothing is requested without a logged-in user.
        if (MyApplication.userbean != null) {
            RequestParams params = new RequestParams(Api.Home_data_URL);
            params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
            getDataByServer(params, 13);
        } else {
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    public void errorByServer(String errorMsg) {
        super.errorByServer(errorMsg);
        // Stops the spinner so a failed refresh does not leave the header open.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it, EventBus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
