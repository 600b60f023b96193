/*
 * Binds device entries to rows that each show a label and a selected or unselected icon. The icon
 * depends on whether the entry is in select_list. The caller owns select_list and changes it; the
 * adapter only reads it, so each icon shows the state of the list at the moment the row is bound.
 * The type field picks the label: 0 shows the matrix and device descriptions, and any other value
 * shows only the device description.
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
import com.bj.syy.bean.Lishi_NibianBean;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.List;

public class LishiGvNibianDownloadAdapter extends BaseAdapter {

    public Context mContext;
    public List<Lishi_NibianBean.InfoBean.ListBean> list;
    public List<Lishi_NibianBean.InfoBean.ListBean> select_list;
    /**
     * Stays 0 with the three-argument constructor. The four-argument constructor chains to that
     * one first and then sets it.
     */
    int type = 0;

    public LishiGvNibianDownloadAdapter(List<Lishi_NibianBean.InfoBean.ListBean> list, Context context, List<Lishi_NibianBean.InfoBean.ListBean> select_list) {
        this.list = list;
        this.select_list = select_list;
        this.mContext = context;
    }

    public LishiGvNibianDownloadAdapter(List<Lishi_NibianBean.InfoBean.ListBean> list, Context context, List<Lishi_NibianBean.InfoBean.ListBean> select_list, int type) {
        this(list, context, select_list);
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. select_list, however, must be non-null once any row is
        // bound.
        return list == null ? 0 : list.size();
    }

    @Override
    public Lishi_NibianBean.InfoBean.ListBean getItem(int position) {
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
        Lishi_NibianBean.InfoBean.ListBean dic = getItem(position);
        if (type == 0) {
            tv_item.setText(dic.matrix_desc + " " + dic.device_desc);//matrix_desc  device_desc
        } else {
            tv_item.setText(dic.device_desc);//只显示组合电器，  device_desc
        }
        // contains uses ListBean.equals, which compares matrix_name joined with device_name. A
        // different object with the same two names therefore counts as selected.
        if (select_list.contains(dic)) {
            iv_logo.setImageResource(R.drawable.xz1);
        } else {
            iv_logo.setImageResource(R.drawable.xz2);
        }
        return convertView;
    }
}
