/*
 * Keeps a local copy of one alarm category in step with the server and lists it through the
 * content provider. The type argument selects both the endpoint and the rows shown. initData
 * registers an observer on the provider, builds the list from stored rows and sends the first
 * request through the handler. A reply inserts server items not yet stored and removes stored rows
 * that are confirmed and no longer on the server. When the provider reports a change, the observer
 * re-queries the list, and the confirm button marks every row of this type as confirmed.
 */
package com.bj.syy.frag;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.syy.MyApplication;
import com.bj.syy.R;
import com.bj.syy.bean.GJXbBean;
import com.bj.syy.net.Api;
import com.bj.syy.provider.GJContentProvider;
import com.bj.syy.utils.MyHandler;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import de.greenrobot.event.EventBus;

import org.xutils.http.RequestParams;

public class GJXiangbianFrag extends BaseFrag {
	
	private ListView lv_content;
	private Button btn_confirm;
	private CursorAdapter myAdapter;
	private GJXbBean bean;
	private TwinklingRefreshLayout refreshLayout;
	private MyResolverObserver myResolverObserver;
	
	/**
	 * 0 selects the GJXiangBian endpoint and any other value GJNiBian; it is also the type value
	 * stored with provider rows and used to filter them.
	 */
	private int type;
	private final int REFRESH_GJ = 123;
	
	public static GJXiangbianFrag getInstance(int type) {
		GJXiangbianFrag frag = new GJXiangbianFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		frag.setArguments(bundle );
		return frag;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.frag_gj_xb;
	}

	@Override
	public void initView() {
		// Read here, before initData and initListener, which both rely on it; this needs the
		// Bundle set by getInstance.
		type = getArguments().getInt("type");
		lv_content = (ListView) findViewById(R.id.lv_content);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        // Load-more is off; only pull-to-refresh sends the request again, and no page parameter is
        // sent.
        refreshLayout.setEnableLoadmore(false);
	}

	@Override
	public void initData() {
		super.initData();
		myResolverObserver = new MyResolverObserver(new Handler());
		//给内容观察者注册一个uri
		getActivity().getContentResolver().registerContentObserver(GJContentProvider.URI_CONTACTS , true, myResolverObserver);
		// Builds the list from rows already stored, so cached alarms show before the request
		// returns.
		queryEntryAndRefurbish();
		// REFRESH_GJ makes the handler send the first server request.
		handler.sendEmptyMessage(REFRESH_GJ);
	}
	@Override
	public void initListener() {
		super.initListener();
		
		btn_confirm.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                String uri ;
                if(type == 0){
                    uri = Api.GJXiangBian;
                }else{
                    uri = Api.GJNiBian;
                }
                getData(uri);
            }
        });

	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_confirm:
			//点击确认后，将该类型的告警全部标记为已确认
			ContentValues values = new ContentValues();
			values.put("isconfirmed", 1);
			getActivity().getContentResolver().update(GJContentProvider.URI_CONTACTS, values, "type=?", new String[]{type+""});
			break;

		default:
			break;
		}
	}

	@Override
	public void successByServer(String json, int requestCode) {
		// Stopped for any request code; every request here uses code 9.
		refreshLayout.finishRefreshing();
		switch (requestCode) {
		case 9:
			bean = mGson.fromJson(json, GJXbBean.class);
			// Rows are keyed by matrix_name, record_index and type. New ones start with
			// isconfirmed 0, and content_id keeps the server id, so repeated replies do not
			// duplicate rows.
			for(GJXbBean.Bean.GJXBInfo info : bean.info.list ){
				//在该方法中：如果数据库中有该数据就不插入了，如果没有就插入
				Cursor check_c = getActivity().getContentResolver().query(GJContentProvider.URI_CONTACTS, null, 
						"matrix_name=? and record_index=? and type=?", 
						new String[]{info.matrix_name,info.record_index,type+""},
						null);
				int check_count = check_c.getCount();
				check_c.close();
				if(check_count <=0 ){
					ContentValues values = new ContentValues();
					values.put("content_id", info.id);
					values.put("type", type);
					values.put("isconfirmed", 0);
					values.put("record_index", info.record_index);
					values.put("matrix_name", info.matrix_name);
					values.put("matrix_desc", info.matrix_desc);
					values.put("device_desc", info.device_desc);
					values.put("record_index_desc", info.record_index_desc);
					getActivity().getContentResolver().insert(GJContentProvider.URI_CONTACTS, values);
				}
			}
		    /**
		     * 需要和本地的数据进行比较，如果本地有 服务器没有的话，就从本地删除
		     */
	        Cursor queryCursor = getActivity().getContentResolver().query(GJContentProvider.URI_CONTACTS, null, "type=?", new String[]{""+type}, null);
			while(queryCursor.moveToNext()){
				String matrix_name = queryCursor.getString(queryCursor.getColumnIndex("matrix_name"));
				String record_index = queryCursor.getString(queryCursor.getColumnIndex("record_index"));
				int isconfirmed = queryCursor.getInt(queryCursor.getColumnIndex("isconfirmed"));
			    // Scans the reply for an item with the same matrix_name and record_index; the type
			    // already matches through the query.
			    boolean isOnServer = false;
			    for(GJXbBean.Bean.GJXBInfo info : bean.info.list ){
			    	  isOnServer = matrix_name.equals(info.matrix_name) && record_index.equals(info.record_index);
			    	  if(isOnServer)
			    	  {
			    		  break;
			    	  }
			    }

			    // Unconfirmed rows stay even when the server no longer lists them.
			    if(!isOnServer && isconfirmed == 1){//自己有数据，服务器没有，就删除
			    	getActivity().getContentResolver().delete(GJContentProvider.URI_CONTACTS, "matrix_name=? and record_index=? and type=?", new String[]{matrix_name,record_index,""+type});
			    }
			    // Posted once per stored row of this type, not once per reply, and with no stored
			    // rows nothing is posted; GaojingFrag recounts both badges on each post.
			    EventBus.getDefault().post("gaojing-suzi");
			}
			queryCursor.close();
			break;

		default:
			break;
		}
	}

	/**
	 * 收到消息后请求对应类型的告警数据
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_GJ:
			    String uri ;
	                if(type == 0){
	                    uri = Api.GJXiangBian;
	                }else{
	                    uri = Api.GJNiBian;
	                }
	                getData(uri);
			break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 开始网络请求 
	 */
	public void getData(String uri) {
		// Only the store id is sent; the endpoint alone decides the category.
		RequestParams params = new RequestParams(uri);
		params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
		getDataByServer(params, 9);	
	}
	
	/**
	 * The first call queries rows of this type ordered by isconfirmed, so unconfirmed rows (0)
	 * come first. Later calls re-run the adapter's cursor query in place.
	 */
	private void queryEntryAndRefurbish() {
		if (myAdapter != null) {
			//数据库被改变后，我们手动通知检索新数据
			myAdapter.getCursor().requery();
		} else {
			MyHandler.runInUIThread(new Runnable() {
				public void run() {
					//如果是第一次进入的话，就从数据库拿到cursor去实例化
					Cursor queryCursor = getActivity().getContentResolver().query(GJContentProvider.URI_CONTACTS, null, "type=?", new String[]{type+""}, "isconfirmed");
					// With no rows yet no adapter is made and the cursor is closed, so the next
					// database change tries again.
					if (queryCursor.getCount() >= 1) {
						myAdapter = new CursorAdapter(getActivity(), queryCursor) {
							@Override
							public View newView(Context context, Cursor arg1,
												ViewGroup arg2) {
								return LayoutInflater.from(context).inflate(R.layout.item_gj_details, null);
							}

							@Override
							public void bindView(View view, Context context,
												 Cursor cursor) {
								TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
								ImageView iv_jg = (ImageView) view.findViewById(R.id.iv_jg);
								int isconfirmed = cursor.getInt(cursor.getColumnIndex("isconfirmed"));
                                String matrix_desc = cursor.getString(cursor.getColumnIndex("matrix_desc"));
                                String device_desc = cursor.getString(cursor.getColumnIndex("device_desc"));
                                String record_index_desc = cursor.getString(cursor.getColumnIndex("record_index_desc"));
                                tv_content.setText(matrix_desc + "-"+device_desc+" "+record_index_desc);
								// Unconfirmed rows show the iv_jg mark and confirmed rows hide it;
								// both branches are set because row views are recycled.
								if(isconfirmed == 1){
									iv_jg.setVisibility(View.GONE);
								}else{
									iv_jg.setVisibility(View.VISIBLE);
								}
							}
						};
						lv_content.setAdapter(myAdapter);
					} else {
						queryCursor.close();
					}
				}
			});
		}
	}
	
	@Override
	public void errorByServer(int requestCode, String errorMsg) {
		// Replaces BaseFrag's toast, so errors are silent here. Only code 9 stops the refresh
		// header, and BaseFrag reports network failures with code 0.
		if(requestCode == 9){
			refreshLayout.finishRefreshing();
		}
	}
	
	/**
	 * 内容观察者
	 */
	class MyResolverObserver extends ContentObserver {
		/**
		 * Given the Handler created in initData, so onChange is delivered through that handler's
		 * thread.
		 */
		public MyResolverObserver(Handler handler) {
			super(handler);
		}

		@SuppressLint("NewApi")
		@Override
		public void onChange(boolean selfChange, Uri uri) {//数据库被改变后（增删改）执行该方法
			super.onChange(selfChange, uri);
			queryEntryAndRefurbish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		getActivity().getContentResolver().unregisterContentObserver(myResolverObserver);
		// Drops a pending first request if the fragment is destroyed before the handler runs it.
		handler.removeMessages(REFRESH_GJ);
	}
	
}
