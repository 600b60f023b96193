/*
 * Lists ListBean entries, each with a marker icon that reflects whether it is in select_list, a
 * list shared with the caller. The caller edits select_list and calls notifyDataSetChanged, and
 * getView then redraws each row's icon from it. The adapter itself only reads both lists.
 */
package com.bj.syy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.syy.R;
import com.bj.syy.bean.Lishi_XbBean;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.List;

/**
 * 箱变(阵列)下载列表，select_list中的条目显示选中图标
 */
public class LishiGvXbAdapter extends BaseAdapter {

    public Context mContext;
    public List<Lishi_XbBean.InfoBean.ListBean> list;
    public List<Lishi_XbBean.InfoBean.ListBean> select_list;

    public LishiGvXbAdapter(List<Lishi_XbBean.InfoBean.ListBean> list, Context context, List<Lishi_XbBean.InfoBean.ListBean> select_list) {
        this.list = list;
        this.select_list = select_list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Lishi_XbBean.InfoBean.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lishi_xiazai, null);
        }
        TextView tv_item = ViewHolderUtil.get(convertView, R.id.tv_item);
        ImageView iv_logo = ViewHolderUtil.get(convertView, R.id.iv_logo);
        Lishi_XbBean.InfoBean.ListBean dic = getItem(position);
        tv_item.setText(dic.matrix_desc);
        // contains compares with equals, so unless ListBean overrides it, a row counts as selected
        // only when the very same object is in select_list. select_list must not be null.
        if (select_list.contains(dic)) {
            iv_logo.setImageResource(R.drawable.xz1);
        } else {
            iv_logo.setImageResource(R.drawable.xz2);
        }
        return convertView;
    }
}
