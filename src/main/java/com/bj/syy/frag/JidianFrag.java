/*
 * Top-level screen with one page per bay. initData posts the store id under request code 1, and
 * successByServer turns each bay in the reply into a JidianContentFrag page. It then builds
 * indicator tabs from the same bay list. Pages, tab views and page titles all index
 * bean.info.list, so they stay aligned. The avatar icon opens the left panel of the host activity.
 */
package com.bj.syy.frag;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.syy.MainActivity;
import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.adapter.MyViewPageAdapter;
import com.bj.syy.bean.JidianBean;
import com.bj.syy.indicator.IndicatorAdapter;
import com.bj.syy.indicator.ViewPagerIndicator;
import com.bj.syy.net.Api;
import com.bj.syy.utils.DensityUtil;
import com.bj.syy.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class JidianFrag extends BaseFrag {
	private ViewPager vp_jidian;
	/**
	 * Cleared and refilled on each reply in the same order as bean.info.list, so page n belongs to
	 * bay n.
	 */
	private List<Fragment> fragList = new ArrayList<>();
	private PagerSlidingTabStrip tab_jidian;
	private ViewPagerIndicator mViewPagerIndicator;
	private JidianBean bean;
	private ImageView iv_home_geren;

	public static JidianFrag getInstance() {
		return new JidianFrag();
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_jidian;
	}

	@Override
	public void initView() {
		vp_jidian = (ViewPager) findViewById(R.id.vp_jidian);
		// Pages within 12 positions of the current one are kept alive instead of being destroyed
		// while swiping.
		vp_jidian.setOffscreenPageLimit(12);
		mViewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);
		iv_home_geren = (ImageView) findViewById(R.id.iv_home_geren);

	}

	@Override
	public void initData() {
		super.initData();
		// Api.JiDian is used as the whole URL here, without the Api.BaseUri prefix the other
		// requests add.
		RequestParams params = new RequestParams(Api.JiDian);
		params.addBodyParameter("store_id",
				MyApplication.userbean.info.user_info.user_store_id);
		getDataByServer(params, 1);

	}
	public void initListener() {
		super.initListener();
		iv_home_geren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).openLeft();
			}
		});
	}

	@Override
	public void successByServer(String json, int requestCode) {

		switch (requestCode) {
		case 1:
			fragList.clear();

			bean = mGson.fromJson(json, JidianBean.class);
			// With a null list the old pager adapter and tabs stay as they were, though fragList
			// has already been emptied.
			if (bean.info.list != null) {

				for (JidianBean.Bean.JidianInfo info : bean.info.list) {
					fragList.add(JidianContentFrag.getInstance(info));
				}
				vp_jidian.setAdapter(new VpAdapter(getFragmentManager(),
						fragList));

				// Run after the pager has its adapter, since the indicator is bound to vp_jidian.
				initViewPagerIndicator();

			}
			break;

		default:
			break;
		}
	}

	private void initViewPagerIndicator() {
		// Every bay gets a visible slot, e.g. 4 bays give 4 tabs sharing the width.
		mViewPagerIndicator.setVisibleTabCount(bean.info.list.size());
		mViewPagerIndicator.setAdapter(vp_jidian,
				new IndicatorAdapter<TextView>() {

					@Override
					public TextView getTabView(int position) {
						TextView itemTv = new TextView(getActivity());
						itemTv.setText(bean.info.list.get(position).bay_desc);
						itemTv.setGravity(Gravity.CENTER);
						itemTv.setTextSize(15);
						// 10 dp converted to pixels for the current screen density, used on all
						// four sides.
						int padding = DensityUtil.dip2px(getActivity(), 10);
						itemTv.setPadding(padding, padding, padding, padding);
						itemTv.setTextColor(Color.parseColor("#8A8A8A"));
						return itemTv;
					}

					@Override
					public void highLightTabView(TextView tabView) {
						// Selected tab turns light blue; restoreTabView returns it to the grey set
						// in getTabView.
						tabView.setTextColor(Color.parseColor("#0dd4ff"));
					}

					@Override
					public void restoreTabView(TextView tabView) {
						tabView.setTextColor(Color.parseColor("#8A8A8A"));
					}

					@Override
					public View getIndexView() {

						// A 67 dp by 1 dp white bar used as the indicator's marker view.
						View view = new View(getActivity());
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								DensityUtil.dip2px(getActivity(), 67),
								DensityUtil.dip2px(getActivity(), 1));
						view.setLayoutParams(params);
						view.setBackgroundColor(Color.parseColor("#ffffff"));
						return view;
					}

				});
	}

	class VpAdapter extends MyViewPageAdapter {

		public VpAdapter(FragmentManager fm, List<Fragment> fragList) {
			super(fm, fragList);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Title comes from the same list index as the page, matching the tab text.
			return bean.info.list.get(position).bay_desc;
		}

	}

}
