/*
 * Downloads inverter spreadsheets for the user's whole store; no matrix is involved. initData
 * shows today's date and requests the device list under code 20, and successByServer refills list
 * in place. Grid taps toggle entries in select_list, the select-all control fills or empties it,
 * and a popup picks the date. Each selected entry produces one download, named from the date and
 * its descriptions.
 */
package com.bj.syy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.syy.adapter.DatesAdapter;
import com.bj.syy.adapter.LishiGvNibianDownloadAdapter;
import com.bj.syy.bean.Lishi_NibianBean;
import com.bj.syy.net.Api;
import com.bj.syy.utils.DateUtils;
import com.bj.syy.utils.DensityUtil;
import com.bj.syy.utils.DownloadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

public class LishiNibianDownloadActivity extends BaseActivity {
    private TextView tv_title, tv_date;
    private LinearLayout ll_select;
    private RelativeLayout rl;
    private GridView gv_content;
    private PopupWindow popup;
    private SimpleDateFormat format;
    /**
     * Passed to the adapter by reference, so it is only cleared and refilled, never replaced.
     */
    public List<Lishi_NibianBean.InfoBean.ListBean> list = new ArrayList<>();
    private LishiGvNibianDownloadAdapter adapter;
    public List<Lishi_NibianBean.InfoBean.ListBean> select_list = new ArrayList<>();
    private ImageView iv_qx;
    /**
     * Tracks the select-all state for the icon; tapping single items does not update it.
     */
    private boolean qx = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lishi_second;
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        rl = (RelativeLayout) findViewById(R.id.rl);
        gv_content = (GridView) findViewById(R.id.gv_content);
        iv_qx = (ImageView) findViewById(R.id.iv_qx);
    }

    @Override
    public void initData() {
        super.initData();
        // The title is fixed here, since no matrix extra is read on this screen.
        tv_title.setText("逆变器数据");
        format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        tv_date.setText(format.format(curDate));
        // The adapter is given select_list so it can mark which items are chosen.
        adapter = new LishiGvNibianDownloadAdapter(list, this, select_list);
        gv_content.setAdapter(adapter);
        getDownloadData();
    }

    private void getDownloadData() {
        RequestParams params = new RequestParams(Api.BaseUri + Api.Lishi_Nibianqi_Download_List);
        // Only the store id is sent, so the reply covers every inverter of that store.
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        getDataByServer(params, 20);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_select.setOnClickListener(this);
        findViewById(R.id.ll_qx).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Lishi_NibianBean.InfoBean.ListBean data = adapter.getItem(i);
                // Tapping a chosen item unselects it, so duplicates never build up.
                if (select_list.contains(data)) {
                    select_list.remove(data);
                } else {
                    select_list.add(data);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_download:
                Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
                // The target folder is created on first use, along with any missing parents.
                File pathFile = new File(Environment.getExternalStorageDirectory(), "本地云");
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                // One request per selected entry; an empty selection downloads nothing even though
                // the toast was shown.
                for (Lishi_NibianBean.InfoBean.ListBean bean : select_list) {
                    String str = "http://files.example/index.php/Api/Aybdy/get_converter_combiner_excel/matrix_name/" + bean.matrix_name + "/device_name/" + bean.device_name + "/date/" + tv_date.getText().toString();
                    // For date D, matrix "M1" and device "N2", this gives "D_M1_N2_数据.xls".
                    String fileName = tv_date.getText().toString() + "_" + bean.matrix_desc + "_" + bean.device_desc + "_数据.xls";
                    String path = pathFile.getAbsolutePath() + File.separator + fileName;
                    DownloadUtils.downloadFile(str, path);
                }
                break;
            case R.id.ll_qx:
                // When select-all is on, a press clears everything; otherwise it selects all
                // loaded entries.
                if (qx) {
                    //取消
                    iv_qx.setImageResource(R.drawable.yq);
                    qx = false;
                    select_list.clear();
                } else {
                    //全选
                    iv_qx.setImageResource(R.drawable.yq1);
                    qx = true;
                    select_list.clear();
                    // Takes a copy of the loaded entries, so the selection stays the same if list
                    // is refreshed later.
                    select_list.addAll(list);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_select:
                showPopup(rl);
                break;
        }
    }

    private void showPopup(View view) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_select, null);
        // 150 dp is converted to pixels; the height wraps the date list.
        popup = new PopupWindow(popupView, DensityUtil.dip2px(this, 150), WindowManager.LayoutParams.WRAP_CONTENT);
        // The background, together with outside touch, lets taps outside close the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        final ListView lv = (ListView) popupView.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked string is written to tv_date, which the download step reads again for
                // each file.
                tv_date.setText((String) lv.getAdapter().getItem(i));
                popup.dismiss();
            }
        });
        List<String> dates = DateUtils.getDateList(7);
        lv.setAdapter(new DatesAdapter(dates, this));
        popup.showAsDropDown(view);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        // Code 20 matches the request made in getDownloadData; other codes are ignored.
        if (requestCode == 20) {
            Lishi_NibianBean bean = mGson.fromJson(json, Lishi_NibianBean.class);
            list.clear();
            list.addAll(bean.info.list);
            adapter.notifyDataSetChanged();
        }
    }
}
