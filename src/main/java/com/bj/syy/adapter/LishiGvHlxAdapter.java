/*
 * Adapts the array entries of a Lishi_XbBean response to a grid, one cell per ListBean labelled
 * with its matrix_desc. The public list field is read on every getCount and getView, so replacing
 * or editing it and then calling notifyDataSetChanged refreshes the grid.
 */
package com.bj.syy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.syy.R;
import com.bj.syy.bean.Lishi_XbBean;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.List;

/**
 * 汇流箱历史数据的阵列选择网格
 */
public class LishiGvHlxAdapter extends BaseAdapter {

    public Context mContext;
    public List<Lishi_XbBean.InfoBean.ListBean> list;

    public LishiGvHlxAdapter(List<Lishi_XbBean.InfoBean.ListBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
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
            // A view is inflated only for a new cell; a recycled cell keeps its tv_name lookup in
            // the tag cache of ViewHolderUtil.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fangzhen, null);
        }
        TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
        tv_name.setText(getItem(position).matrix_desc);
        return convertView;
    }
}
