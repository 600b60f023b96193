/*
 * Fetches the device types of one matrix for the logged-in user's store and lists them by type
 * name. Tapping a type with several devices opens DevListActivity with those devices. A type with
 * one device or none skips that step and opens DevDetailActivity directly. The request goes
 * through BaseActivity.getDataByServer with request code 1. The reply comes back in
 * successByServer, which refills the list the adapter already holds.
 */
package com.bj.syy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.syy.bean.DevListInfo;
import com.bj.syy.bean.DevListInfo.InfoBean.ListsBean;
import com.bj.syy.net.Api;
import com.bj.syy.utils.ViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class DevTypeListActivity extends BaseActivity {

	private ListView lv_dev_list;
	private ProAdapter proAdapter;
	private List<ListsBean> dev_list = new ArrayList<ListsBean>();
	private String matrix_name;
	private ImageView iv_back;
	private String jz_name;
	private TextView tv_title_name;

	@Override
	public int getLayoutId() {
		return R.layout.activity_dev_type_list;
	}

	@Override
	public void initView() {
		lv_dev_list = (ListView) findViewById(R.id.lv_dev_list);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);

	}

	@Override
	public void initData() {
		matrix_name = getIntent().getStringExtra("matrix_name");
		jz_name = getIntent().getStringExtra("jz_name");
		tv_title_name.setText(jz_name);
		// The adapter is attached to the still-empty list before the request, so the screen shows
		// no rows until the reply refills this same list object.
		proAdapter = new ProAdapter(this, dev_list);
		lv_dev_list.setAdapter(proAdapter);
		if (!TextUtils.isEmpty(matrix_name)) {
			// 获取设备类型列表
			getDevList();
		}
	}

	/**
	 * 获取设备类型列表
	 */
	private void getDevList() {
		RequestParams params = new RequestParams(Api.GET_DEVICE_TYPE_LIST);
		// Requires a logged-in user, since the store id is read from MyApplication.userbean, which
		// must already hold the user's info.
		params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
		params.addBodyParameter("matrix_name", matrix_name);
		getDataByServer(params, 1);

	}

	@Override
	public void initListener() {
		iv_back.setOnClickListener(this);
		// 设置item的点击事件
		lv_dev_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListsBean bean = dev_list.get(position);
				// Example: a type with 3 devices goes to the device list screen. With 1 device,
				// the detail screen opens for it, titled with its description. With none, the type
				// name is used as the title.
				if (bean != null && bean.list != null && bean.list.size() > 1) {
					Intent in = new Intent(DevTypeListActivity.this, DevListActivity.class);
					in.putExtra("dev_list", (Serializable) bean.list);
					in.putExtra("matrix_name", matrix_name);
					in.putExtra("jz_name", jz_name);
					in.putExtra("dev_name", dev_list.get(position).device_type_name);

					startActivity(in);
				} else {
					Intent in = new Intent(DevTypeListActivity.this, DevDetailActivity.class);
					in.putExtra("device_name", dev_list.get(position).device_name);
					in.putExtra("matrix_name", matrix_name);
					in.putExtra("jz_name", jz_name);
					in.putExtra("dev_name", bean.list != null && !bean.list.isEmpty() ? bean.list.get(0).device_desc : bean.device_type_name);

					startActivity(in);

				}
			}
		});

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

	// 返回数据的处理方法
	@Override
	public void successByServer(String json, int requestCode) {
		if (requestCode == 1) {
			DevListInfo bean = mGson.fromJson(json, DevListInfo.class);
			// A reply without info or lists leaves the current rows unchanged.
			if (bean != null && bean.info != null && bean.info.lists != null) {
				// Clearing and refilling in place keeps the adapter's reference valid; assigning a
				// new list here would leave the adapter showing the old one.
				dev_list.clear();
				dev_list.addAll(bean.info.lists);
				proAdapter.notifyDataSetChanged();
			}
		}
	}

	// 设备类型列表适配器
	class ProAdapter extends BaseAdapter {

		private Context context;
		private List<ListsBean> dev_list;

		public ProAdapter(Context context, List<ListsBean> dev_list) {
			this.context = context;
			this.dev_list = dev_list;
		}

		@Override
		public int getCount() {
			return dev_list != null ? dev_list.size() : 0;
		}

		@Override
		public ListsBean getItem(int position) {
			return dev_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows only the type name; the devices inside a type are shown on the next
			// screen.
			ListsBean bean = dev_list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.lv_pro_item, null);
			}
			TextView tv_pro_name = ViewHolderUtil.get(convertView, R.id.tv_pro_name);

			tv_pro_name.setText(bean.device_type_name);
			return convertView;
		}

	}

}
