/*
 * Feeds a list of date strings to a list widget, one TextView row per entry, reusing recycled rows
 * and their cached child views.
 */
package com.bj.syy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.syy.R;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.List;

/**
 * 日期选择弹窗的适配器
 */
public class DatesAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;

    public DatesAdapter(List<String> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; ViewHolderUtil then keeps
            // tv_key in the row's tag, so later binds skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.litem_list_tv, null);
        }
        TextView tv_key = ViewHolderUtil.get(convertView, R.id.tv_key);
        tv_key.setText(getItem(position));
        return convertView;
    }
}
