/*
 * Hosts two GJXiangbianFrag pages, type 0 and type 1, and keeps a badge on tv_t1 and tv_t2 with
 * the number of stored rows of each type. The pages post "gaojing-suzi" over EventBus.
 * onEventMainThread then counts rows per type on a new thread and stores the counts in xb_num and
 * nb_num, and the main-thread handler sets the badges from them.
 */
package com.bj.syy.frag;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.adapter.MyViewPageAdapter;
import com.bj.syy.dao.DBOpenHelper;
import com.bj.syy.view.PagerSlidingTabStrip;
import com.jauker.widget.BadgeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GaojingFrag extends BaseFrag {

	private PagerSlidingTabStrip tab_gaojing;
	private ViewPager vp_gaoding;
	private ArrayList<String> titleList = new ArrayList<>();
	private ArrayList<Fragment> fragList = new ArrayList<>();

	private DBOpenHelper openHelper;

	private TextView tv_t1;
	private TextView tv_t2;
	private BadgeView bv1;
	private BadgeView bv2;

	public static GaojingFrag getInstance() {
		return new GaojingFrag();
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_gaojing;
	}

	@Override
	public void initView() {
		tab_gaojing = (PagerSlidingTabStrip) findViewById(R.id.tab_gaojing);
		vp_gaoding = (ViewPager) findViewById(R.id.vp_gaoding);
		tv_t1= (TextView) findViewById(R.id.tv_t1);
		tv_t2 = (TextView) findViewById(R.id.tv_t2);

		bv1 = new BadgeView(MyApplication.mContext);
		bv1.setTargetView(tv_t1);
		bv2 = new BadgeView(MyApplication.mContext);
		bv2.setTargetView(tv_t2);
	}

	@Override
	public void initData() {
		super.initData();
		// Guarded because initData runs again each time the view is recreated, and EventBus
		// rejects a second registration of the same subscriber.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// Cleared first so a recreated view does not add the two pages again.
		titleList.clear();
		fragList.clear();
		titleList.add("保护事件");
		titleList.add("告警信息");
		fragList.add(GJXiangbianFrag.getInstance(0));
		fragList.add(GJXiangbianFrag.getInstance(1));

		GJVpAdapter adapter = new GJVpAdapter(getFragmentManager(), fragList);
		vp_gaoding.setAdapter(adapter);
		tab_gaojing.setViewPager(vp_gaoding);

		openHelper = new DBOpenHelper(mContext);
	}

	/**
	 * Only "gaojing-suzi" triggers a count, and the database query runs off the main thread.
	 */
	public void onEventMainThread(final String msg){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if("gaojing-suzi".equals(msg)){
					try{
						SQLiteDatabase db = openHelper.getReadableDatabase();
						// count(*) includes confirmed and unconfirmed rows; the result has one
						// row, so each loop reads once.
						Cursor cursor_xb = db.rawQuery("select count(*) cut from t_contact where type=? order by type asc",
								new String[]{"0"});

						Cursor cursor_nb = db.rawQuery("select count(*) cut from t_contact where type=? order by type asc",
								new String[]{"1"});

						while(cursor_xb.moveToNext()){
							xb_num = cursor_xb.getInt(0);
						}

						while(cursor_nb.moveToNext()){
							nb_num = cursor_nb.getInt(0);
						}
						// Message 1 carries no data; the handler reads the xb_num and nb_num
						// values set above.
						handler.sendEmptyMessage(1);
						cursor_xb.close();
						cursor_nb.close();
					}catch (Exception e){
						// The toast is shown by the handler, on the main thread.
						handler.sendEmptyMessage(2);
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					bv1.setBadgeCount(xb_num);
					bv2.setBadgeCount(nb_num);
					break;
				case 2:
					Toast.makeText(mContext, "1", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Written by the counting thread and read by the handler.
	 */
	int xb_num = 0;
	int nb_num = 0;

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	class GJVpAdapter extends MyViewPageAdapter {

		public GJVpAdapter(FragmentManager fm, List<Fragment> fragList) {
			super(fm, fragList);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from titleList in the same order as the pages in fragList.
			return titleList.get(position);
		}
	}
}
