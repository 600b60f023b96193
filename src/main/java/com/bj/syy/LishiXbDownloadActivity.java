/*
 * Shows a grid of items fetched for the user's store, lets the user pick some of them and a date,
 * and downloads one spreadsheet per picked item for that date into a folder on external storage.
 * initData puts today's date in tv_date, binds the grid adapter to list and select_list, then
 * requests the item list with code 21, which successByServer loads into list. Grid taps toggle
 * single items in select_list, ll_qx selects all or none, and the date popup rewrites tv_date. The
 * download button reads tv_date and select_list only at click time, so both must be set before it
 * is pressed.
 */
package com.bj.syy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bj.syy.adapter.LishiGvXbAdapter;
import com.bj.syy.bean.Lishi_XbBean;
import com.bj.syy.net.Api;
import com.bj.syy.utils.DateUtils;
import com.bj.syy.utils.DensityUtil;
import com.bj.syy.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

public class LishiXbDownloadActivity extends BaseActivity {
    private ImageView iv_qx;
    private RelativeLayout rl;
    private LinearLayout ll_select;
    private TextView tv_date;
    private TextView tv_title;
    private GridView gv_content;
    private LishiGvXbAdapter adapter;
    private PopupWindow popup;
    /**
     * The adapter is given these two lists once in initData, so they are changed in place with
     * clear, add and addAll, never reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    public List<Lishi_XbBean.InfoBean.ListBean> list = new ArrayList<>();
    public List<Lishi_XbBean.InfoBean.ListBean> select_list = new ArrayList<>();
    private SimpleDateFormat format;
    @Override
    public int getLayoutId() {
        return R.layout.activity_lishi_second;
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_qx = (ImageView) findViewById(R.id.iv_qx);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        rl = (RelativeLayout) findViewById(R.id.rl);
        gv_content = (GridView) findViewById(R.id.gv_content);
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("箱变数据");

        // The text in tv_date goes into both the download URL and the file name, so this pattern
        // and the strings offered by the date popup decide what appears there.
        format  = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        tv_date.setText(format.format(curDate));

        //阵列数据

        adapter = new LishiGvXbAdapter(list,this,select_list);
        gv_content.setAdapter(adapter);
        getDownloadData();
    }


    /**
     * Only the ll_qx handler changes this flag; single-item taps in the grid edit select_list
     * without touching it.
     */
    private boolean qx = false;

    private void getDownloadData(){
        RequestParams params = new RequestParams(Api.BaseUri + Api.Lishi_Xiangbian_Download_List);
        params.addBodyParameter("store_id", MyApplication.userbean.info.user_info.user_store_id);
        // Request code 21 sends the response to the matching branch of successByServer.
        getDataByServer(params, 21);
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
            // Rows in select_list are the same objects taken from list, so a second tap on an item
            // finds it with contains and removes it instead of adding it twice.
            Lishi_XbBean.InfoBean.ListBean data = adapter.getItem(i);
            if (select_list.contains(data)){
                select_list.remove(data);
            }else{
                select_list.add(data);
            }
            adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_download://点击下载查看历史的数据
                Toast.makeText(this,"开始下载",Toast.LENGTH_SHORT).show();
                // The folder is created on first use so that each download has an existing parent
                // directory.
                File dir = new File(Environment.getExternalStorageDirectory(), "本地云");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (Lishi_XbBean.InfoBean.ListBean item:select_list){
                    //查找依据的是阵列的名称
                    String downloadurl = "http://data.example/index.php/Api/Aybdy/get_translate_excel/matrix_name/"+item.matrix_name+"/date/"+tv_date.getText().toString();
                    // For example, a date text D and a description A give the file name D_A_数据.xls
                    // inside the folder.
                    String fileName = tv_date.getText().toString()+"_"+item.matrix_desc+"_数据.xls";//通过阵列名称来保存数据
                    String localpath =  dir.getAbsolutePath() + File.separator+fileName;
                    // matrix_desc comes from the server; if it holds separators or ".." that would
                    // place the file outside dir, that item is skipped without a message.
                    if (!isInsideDir(dir, new File(localpath))) {
                        continue;
                    }
                    // Each selected item starts its own download; this screen shows no completion
                    // message, only the toast shown before the loop.
                    DownloadUtils.downloadFile(downloadurl, localpath);
                }
                break;
            case R.id.ll_qx:
                // Clearing select_list before addAll keeps "select all" from adding the same rows
                // twice when some were already picked.
                if (qx){
                    iv_qx.setImageResource(R.drawable.yq);
                    qx = false;
                    select_list.clear();
                }else{
                    iv_qx.setImageResource(R.drawable.yq1);
                    qx = true;
                    select_list.clear();
                    select_list.addAll(list);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_select:
                showPopup(rl);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
     * stops a sibling folder whose name starts with the same text from matching. An IOException
     * returns false, so the caller skips that file.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void showPopup(View distance) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select,null);
        // Width is 150dp converted to pixels; height follows the list's content.
        popup = new PopupWindow(view, DensityUtil.dip2px(this,150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        final ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked string replaces tv_date and is used by the next download; the grid
                // list is not fetched again.
                tv_date.setText((String)lv.getAdapter().getItem(i));
                popup.dismiss();
            }
        });

        List<String> dates = DateUtils.getDateList(7);
        lv.setAdapter(new DatesAdapter(dates,this));
        popup.showAsDropDown(distance);
    }

    @Override
    public void successByServer(String json, int requestCode) {
        //获取阵列列表
        if(requestCode == 21){
            // Replacing the contents of list refreshes the grid; select_list is left as it was.
            Lishi_XbBean lishi_xbBean = mGson.fromJson(json, Lishi_XbBean.class);
            list.clear();
            list.addAll(lishi_xbBean.info.list);
            adapter.notifyDataSetChanged();
        }
    }
}
