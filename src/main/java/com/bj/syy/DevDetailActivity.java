/*
 * Shows one device's details as four swipeable tabs, with a title built from the station and
 * device names in the launching intent. The tab strip reads its titles from the ViewPager adapter,
 * which takes them from titleList by position.
 */
package com.bj.syy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bj.syy.adapter.MyViewPageAdapter;
import com.bj.syy.frag.CurrentAlarmFragment;
import com.bj.syy.frag.HistoryAlarmFragment;
import com.bj.syy.frag.YcFragment;
import com.bj.syy.frag.YxFragment;
import com.bj.syy.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DevDetailActivity extends BaseActivity {

	private PagerSlidingTabStrip ps_tab;
	private ViewPager vp_content;
	private TextView tv_title_name;
	// 相关数据
	private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
	private ArrayList<String> titleList = new ArrayList<String>();

	@Override
	public int getLayoutId() {

		return R.layout.activity_dev_detail;
	}

	@Override
	public void initView() {
		ps_tab = (PagerSlidingTabStrip) findViewById(R.id.ps_tab);
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		tv_title_name=(TextView)findViewById(R.id.tv_title_name);

	}

	@Override
	public void initData() {
		String jz_name=getIntent().getStringExtra("jz_name");
		String dev_name=getIntent().getStringExtra("dev_name");
		tv_title_name.setText(jz_name+"—"+dev_name);
		// Titles are added in the same order as the fragments below, because getPageTitle picks a
		// title by page index; reordering one list without the other mislabels the tabs.
		titleList.add("遥信");
		titleList.add("遥测");
		titleList.add("当前事件");
		titleList.add("历史事件");

		fragList.clear();
		fragList.add(new YxFragment());
		fragList.add(new YcFragment());
		fragList.add(new CurrentAlarmFragment());
		fragList.add(new HistoryAlarmFragment());

		VpAdapter vpAdapter = new VpAdapter(getSupportFragmentManager(),
				fragList);
		vp_content.setAdapter(vpAdapter);
		ps_tab.setViewPager(vp_content);
		// With four pages, a limit of 4 keeps every page's fragment retained while swiping, so no
		// tab is rebuilt when the user comes back to it.
		vp_content.setOffscreenPageLimit(4);

	}

	@Override
	public void initListener() {
		super.initListener();

		findViewById(R.id.iv_back).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}


	/**
	 * Adds tab titles on top of MyViewPageAdapter, for example position 2 returns the third title,
	 * 当前事件, matching CurrentAlarmFragment.
	 */
	class VpAdapter extends MyViewPageAdapter {

		public VpAdapter(FragmentManager fm, List<Fragment> fragList) {
			super(fm, fragList);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}

	}

}
