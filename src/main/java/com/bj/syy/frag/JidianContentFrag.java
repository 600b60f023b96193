/*
 * Shows the matrices of one bay as a grid and opens a detail screen for the one the user picks.
 * getInstance stores the bay name and description as arguments, and initData reads them and posts
 * the store id and bay name under request code 2. successByServer parses the reply into bean and
 * sets a new FzAdapter, which reads bean.info.list directly, so grid positions match list indices
 * for both click handlers. A tap opens the device type list, a long press opens the detail screen,
 * and pull-to-refresh repeats the same request; success and error both close the refresh header.
 */
package com.bj.syy.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bj.syy.DevTypeListActivity;
import com.bj.syy.JidianDetailsActivity;
import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.bean.FangzhenBean;
import com.bj.syy.bean.JidianBean;
import com.bj.syy.net.Api;
import com.bj.syy.utils.ViewHolderUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import org.xutils.http.RequestParams;

public class JidianContentFrag extends BaseFrag {
	private TwinklingRefreshLayout refreshLayout;
	/**
	 * Read from the arguments in initData and sent as bay_name with every request.
	 */
	private String bayName;
	/**
	 * Bay description from the arguments; only the long-press screen receives it.
	 */
	private String des;
	private GridView gv_jidianfangzhen;
	/**
	 * Latest parsed reply, replaced whole on each response; FzAdapter and both click handlers read
	 * it at the time they run.
	 */
	private FangzhenBean bean;
	private View v_padding;

	/**
	 * The keys "name" and "des" must match the ones initData reads back.
	 */
	public static JidianContentFrag getInstance(
			JidianBean.Bean.JidianInfo info) {
		Bundle b = new Bundle();
		b.putString("name", info.bay_name);
		b.putString("des", info.bay_desc);
		JidianContentFrag frag = new JidianContentFrag();
		frag.setArguments(b);
		return frag;
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_content;
	}

	@Override
	public void initView() {
		gv_jidianfangzhen = (GridView) findViewById(R.id.gv_jidianfangzhen);
		refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
		SinaRefreshView headerView = new SinaRefreshView(getActivity());
		headerView.setArrowResource(R.drawable.arrow);
		headerView.setTextColor(0xff745d5c);
		refreshLayout.setHeaderView(headerView);
		// Only pull-down refresh is offered, since getData always fetches the whole list for the
		// bay.
		refreshLayout.setEnableLoadmore(false);
	}

	@Override
	public void initData() {
		// getArguments() is non-null only when the fragment was built through getInstance.
		bayName = getArguments().getString("name");
		des = getArguments().getString("des");
		getData();
	}

	public void initListener() {
		super.initListener();
		gv_jidianfangzhen
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {

						Intent in = new Intent(mContext,
								DevTypeListActivity.class);
						// Position i indexes bean.info.list directly, because FzAdapter shows that
						// list in the same order.
						in.putExtra("matrix_name",
								bean.info.list.get(i).matrix_name);
						// The matrix description travels under the key "jz_name" here, but under
						// "matrix_desc" on long press.
						in.putExtra("jz_name", bean.info.list.get(i).matrix_desc);
						startActivity(in);
					}
				});
		gv_jidianfangzhen
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// 长按打开阵列的设备详情，按设备数量显示选项卡
						FangzhenBean.InfoBean.ListBean data = bean.info.list.get(i);
						Intent in = new Intent(mContext,
								JidianDetailsActivity.class);
						in.putExtra("matrix_name", data.matrix_name);
						in.putExtra("matrix_desc", data.matrix_desc);
						in.putExtra("translate", data.translate);
						in.putExtra("converter", data.converter);
						in.putExtra("combiner", data.combiner);
						in.putExtra("des", des);
						startActivity(in);
						return true;
					}
				});
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				getData();
			}
		});
	}

	@Override
	public void successByServer(String json, int requestCode) {
		// Called before the switch, so any successful reply closes the header, whatever its
		// request code.
		refreshLayout.finishRefreshing();
		switch (requestCode) {
		case 2:
			bean = mGson.fromJson(json, FangzhenBean.class);
			// A fresh adapter is set on every response. A response without a list shows an empty
			// grid.
			gv_jidianfangzhen.setAdapter(new FzAdapter());
			break;

		default:
			break;
		}
	}

	@Override
	public void errorByServer(String errorMsg) {
		super.errorByServer(errorMsg);
		// Without this the header would stay open after a failed refresh.
		refreshLayout.finishRefreshing();
	}

	/**
	 * Request code 2 links this call to the case 2 branch of successByServer; the store id comes
	 * from the logged-in user held in MyApplication.
	 */
	public void getData() {
		RequestParams params = new RequestParams(Api.BaseUri
				+ Api.Fangzhen);
		params.addBodyParameter("store_id",
				MyApplication.userbean.info.user_info.user_store_id);
		params.addBodyParameter("bay_name", bayName);
		getDataByServer(params, 2);
	}

	/**
	 * Holds no copy of the list and reads the fragment's bean on each call, so it must be replaced
	 * or notified after bean changes.
	 */
	class FzAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows, so getItem and getView are never called for it.
			return bean.info.list != null ? bean.info.list.size() : 0;
		}

		@Override
		public FangzhenBean.InfoBean.ListBean getItem(int i) {
			return bean.info.list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Inflates only when no recycled row is passed in; a reused row just has its text
			// overwritten below.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_fangzhen, null);
			}
			TextView tv_name = ViewHolderUtil.get(view, R.id.tv_name);

			FangzhenBean.InfoBean.ListBean data = getItem(i);
			tv_name.setText(data.matrix_desc);

			return view;
		}
	}
}
