/*
 * Shows the devices of one matrix and type in a left list, and the live values of the selected
 * device on the right. initData posts request code 30 for the device list, and that reply selects
 * the first device and sends REFRESH_JD_NB. Each such message calls getDetails, which posts code
 * 31. Every code 31 reply or error queues the next message three seconds later, so values refresh
 * in a loop until onDestroy removes the pending one. A tap on a device changes device_name,
 * restarts the loop at once and sets ischeck so the next reply slides the content in.
 */
package com.bj.syy.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.adapter.JdContentAdapter;
import com.bj.syy.bean.JidianDetailsBean;
import com.bj.syy.bean.JidianDetailsList;
import com.bj.syy.bean.LBean;
import com.bj.syy.net.Api;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class NibianqiFrag extends BaseFrag {
	private String matrix_name;
	private String device_type;
	private ListView lv_tital;
	private ListView lv_content;
	private JidianDetailsList bean;
	private JidianDetailsBean detailsBean;
	/**
	 * Device whose values are polled; read when the message fires, so changing it redirects the
	 * next poll.
	 */
	private String device_name;
	private MyAdapter adapter;

	private JdContentAdapter contentAdapter;
	/**
	 * Shared with contentAdapter and only rebuilt in place, never reassigned, so the adapter
	 * always sees the current rows.
	 */
	private List<LBean> myList = new ArrayList<>();
	private FrameLayout fl_content;
	private Animation translateAnimation;

	private final int REFRESH_JD_NB = 125;
	/**
	 * Created without a Looper argument, so it uses the creating thread's looper and messages run
	 * on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_JD_NB:
				// An empty device_name sends no request, so no reply comes back to queue the next
				// poll and the loop stops.
				getDetails(device_name);
				break;

			default:
				break;
			}

		};
	};

	public static NibianqiFrag getInstance(String matrix_name, String device_type) {
		NibianqiFrag frag = new NibianqiFrag();
		Bundle bundle = new Bundle();
		bundle.putString("matrix_name", matrix_name);
		bundle.putString("device_type", device_type);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public int getLayoutId() {

		return R.layout.frag_nibian;
	}

	@Override
	public void initView() {

		lv_tital = (ListView) findViewById(R.id.lv_tital);
		lv_content = (ListView) findViewById(R.id.lv_content);
		fl_content = (FrameLayout) findViewById(R.id.fl_content);

		AnimationSet set=new AnimationSet(false);
		Animation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(50);
		set.addAnimation(alphaAnim);

		// Each row fades in over 50 ms, starting one full duration after the previous row: row 3
		// starts at 150 ms.
		LayoutAnimationController controller=new LayoutAnimationController(set,1.0f);
		lv_content.setLayoutAnimation(controller);
		lv_content.startLayoutAnimation();
	}

	@Override
	public void initData() {
		super.initData();
		// Non-null only when built through getInstance.
		Bundle bundle = getArguments();
		matrix_name = bundle.getString("matrix_name");
		device_type = bundle.getString("device_type");
		RequestParams params = new RequestParams(Api.BaseUri
				+ Api.JiDianDetailsList);
		params.addBodyParameter("store_id",
				MyApplication.userbean.info.user_info.user_store_id);
		params.addBodyParameter("matrix_name", matrix_name);
		params.addBodyParameter("device_type", device_type);
		getDataByServer(params, 30);

		// Relies on initView having found lv_content.
		contentAdapter = new JdContentAdapter(mContext, myList);
		lv_content.setAdapter(contentAdapter);
	}

	@Override
	public void successByServer(String json, int requestCode) {

		switch (requestCode) {
		case 30:
			bean = mGson.fromJson(json, JidianDetailsList.class);
			// With no devices, no title adapter is set and polling never starts.
			if (bean.info != null && bean.info.lists != null
					&& bean.info.lists.size() > 0) {
				adapter = new MyAdapter();
				lv_tital.setAdapter(adapter);
				// The first device is polled by default, which matches MyAdapter's initial
				// selectPosition of 0.
				device_name = adapter.getItem(0).device_name;
				// Removing first keeps a single pending poll if a second list reply arrives.
				handler.removeMessages(REFRESH_JD_NB);
				handler.sendEmptyMessage(REFRESH_JD_NB);
			}
			break;
		case 31:
			// Queued before parsing, so polling continues even if this response fails to parse. It
			// replaces any poll already queued, so an older answer cannot start a second chain.
			handler.removeMessages(REFRESH_JD_NB);
			handler.sendEmptyMessageDelayed(REFRESH_JD_NB, 3000);
			detailsBean = mGson.fromJson(json, JidianDetailsBean.class);
			if (detailsBean.info != null && detailsBean.info.list != null) {
				myList.clear();

				// Rows are built as a type 0 marker, then the "yc" items as type 1, a type 2
				// marker, then the "yx" items as type 3; two "yc" items and one "yx" give types 0,
				// 1, 1, 2, 3.
				myList.add(new LBean(0, null));
				for (JidianDetailsBean.InfoBean.listBean ycData : detailsBean.info.list) {
					// Items whose is_yx_yc is neither "yc" nor "yx" are left out of both groups.
					if (ycData.is_yx_yc.equals("yc")) {
						myList.add(new LBean(1, ycData));
					}
				}
				myList.add(new LBean(2, null));
				for (JidianDetailsBean.InfoBean.listBean yxData : detailsBean.info.list) {
					if (yxData.is_yx_yc.equals("yx")) {
						myList.add(new LBean(3, yxData));
					}
				}
				// Only the first reply after a tap animates; later poll replies just refresh the
				// rows.
				if(ischeck){
					contentAdapter.notifyDataSetChanged();
					lv_content.startLayoutAnimation();
					// Starts two widths to the right and slides to 0: a 300 px wide panel starts
					// 600 px over and arrives in 500 ms.
					translateAnimation = new TranslateAnimation(2*fl_content.getWidth(), 0, 0, 0);
					translateAnimation.setDuration(500);
					fl_content.startAnimation(translateAnimation);
					ischeck = false;
				}else{
					contentAdapter.notifyDataSetChanged();
				}
				}

			break;

		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Only changes colours in getView; the tap listener updates it and then calls
		 * notifyDataSetChanged.
		 */
		private int selectPosition = 0;

		@Override
		public int getCount() {
			// Has no null check, so it relies on the adapter being created only after the list was
			// found non-empty.
			return bean.info.lists.size();
		}

		@Override
		public JidianDetailsList.InfoBean.ListsBean getItem(int i) {
			return bean.info.lists.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.litem_list_tv, null);
			}

			TextView tv_key = ViewHolderUtil.get(view, R.id.tv_key);
			JidianDetailsList.InfoBean.ListsBean data = getItem(i);
			tv_key.setText(data.device_desc);
			if (selectPosition == i) {
				tv_key.setTextColor(getResources().getColor(R.color.blue));
				tv_key.setBackgroundColor(Color.parseColor("#3473AF"));
			} else {
				tv_key.setTextColor(getResources().getColor(R.color.gray));
				tv_key.setBackgroundColor(Color.TRANSPARENT);
			}

			return view;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}
	}

	/**
	 * The parameter shadows the field; callers pass the field, so both hold the same name.
	 */
	private void getDetails(String device_name) {
		if (!TextUtils.isEmpty(device_name)) {
			RequestParams params = new RequestParams(Api.BaseUri
					+ Api.JiDianDetails);
			params.addBodyParameter("store_id",
					MyApplication.userbean.info.user_info.user_store_id);
			params.addBodyParameter("device_name", device_name);
			params.addBodyParameter("matrix_name", matrix_name);
			getDataByServer(params, 31);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		lv_tital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The highlight is updated before device_name changes, and both happen before the
				// message is sent.
				adapter.setSelectPosition(i);
				adapter.notifyDataSetChanged();
				device_name = adapter.getItem(i).device_name;
				handler.removeMessages(REFRESH_JD_NB);
				handler.sendEmptyMessage(REFRESH_JD_NB);
				// sendEmptyMessage only queues, so getDetails runs after this callback returns and
				// ischeck is already true when the request goes out.
				ischeck=true;
			}
		});
	}

	@Override
	public void errorByServer(int requestCode, String errorMsg) {
		switch (requestCode) {
		case 31:
			handler.removeMessages(REFRESH_JD_NB);
			handler.sendEmptyMessageDelayed(REFRESH_JD_NB, 3000);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending message ends the loop for this fragment.
		handler.removeMessages(REFRESH_JD_NB);
	}
/**
 * Set by a tap and cleared by the first detail reply after it.
 */
private  boolean ischeck=false;
}
