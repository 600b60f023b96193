/*
 * Lists the devices of one device type and opens the detail screen for the tapped device. The list
 * arrives as a serialized extra from the previous screen rather than being fetched. The title
 * joins the station name and the type name from the intent. The list view's adapter wraps the same
 * list that the click handler indexes.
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

import com.bj.syy.bean.DevListInfo.InfoBean.ListsBean.ListBean;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class DevListActivity extends BaseActivity {

	private ListView lv_dev_list;
	private ProAdapter proAdapter;
	private List<ListBean> dev_list = new ArrayList<>();
	private String matrix_name;
	private String jz_name;
	private ImageView iv_back;
	private TextView tv_title_name;
	private String dev_name;

	@Override
	public int getLayoutId() {
		return R.layout.activity_dev_list;
	}

	@Override
	public void initView() {
		lv_dev_list = (ListView) findViewById(R.id.lv_dev_list);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		matrix_name = getIntent().getStringExtra("matrix_name");
		jz_name = getIntent().getStringExtra("jz_name");
		dev_name = getIntent().getStringExtra("dev_name");
		// The cast relies on the sender having put a List of ListBean under dev_list;
		// DevTypeListActivity puts the tapped type's device list there.
		dev_list = (List<ListBean>) getIntent().getSerializableExtra("dev_list");
		tv_title_name.setText(jz_name + "—" + dev_name);
		// Without a matrix name no adapter is attached, so the list stays empty and no rows can be
		// tapped.
		if (!TextUtils.isEmpty(matrix_name)) {
			proAdapter = new ProAdapter(this, dev_list);
			lv_dev_list.setAdapter(proAdapter);
		}
	}

	@Override
	public void initListener() {

		iv_back.setOnClickListener(this);
		// 设置item的点击事件
		lv_dev_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes dev_list directly, which holds because the adapter
				// shows that same list in the same order.
				Intent in = new Intent(DevListActivity.this, DevDetailActivity.class);
				in.putExtra("matrix_name", matrix_name);
				in.putExtra("device_name", dev_list.get(position).device_name);
				in.putExtra("jz_name", jz_name);
				// The device description becomes dev_name, so the detail title reads
				// station—device description.
				in.putExtra("dev_name", dev_list.get(position).device_desc);

				startActivity(in);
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

	// 设备列表适配器
	class ProAdapter extends BaseAdapter {

		private Context context;
		private List<ListBean> dev_list;

		public ProAdapter(Context context, List<ListBean> dev_list) {
			this.context = context;
			this.dev_list = dev_list;
		}

		@Override
		public int getCount() {
			// A null list, as from a missing extra, yields zero rows instead of a
			// NullPointerException.
			return dev_list != null ? dev_list.size() : 0;
		}

		@Override
		public ListBean getItem(int position) {
			return dev_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListBean bean = dev_list.get(position);
			// Rows are recycled: a view is inflated only when there is none to reuse, and its text
			// is always overwritten below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.lv_pro_item, null);
			}
			TextView tv_pro_name = ViewHolderUtil.get(convertView, R.id.tv_pro_name);

			tv_pro_name.setText(bean.device_desc);
			return convertView;
		}

	}

}
