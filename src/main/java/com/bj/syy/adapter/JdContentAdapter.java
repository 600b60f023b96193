/*
 * Binds a list of LBean entries to list rows, with four row layouts chosen by each entry's int
 * type (0 to 3). getViewTypeCount and getItemViewType make the list recycle a row only into a row
 * of the same type, so getView inflates a layout only for a new row and then fills it according to
 * its type. Type 1 rows show a description and a numeric reading, scaled by a coefficient and
 * followed by its unit. Type 3 rows show a description and a red or green status image. Rows of
 * types 0 and 2 are inflated, but this adapter writes nothing into them.
 */
package com.bj.syy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.syy.R;
import com.bj.syy.bean.JidianDetailsBean;
import com.bj.syy.bean.LBean;
import com.bj.syy.utils.DataFormatUtils;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.List;

public class JdContentAdapter extends BaseAdapter {
    private Context mContext;
    private List<LBean> myList;

    public JdContentAdapter(Context context, List<LBean> list) {
        this.mContext = context;
        this.myList = list;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public LBean getItem(int position) {
        return myList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct types. Every LBean.type has to fall in 0..3, because
        // the list uses the type as an index into its pools of recycled views.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return myList.get(position).type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled convertView already has the layout for this type, so inflation happens only
        // for new rows. A type outside 0..3 matches no case and leaves convertView null.
        if (convertView == null) {
            switch (type) {
                case 0://遥测第一条
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jidian_yc_t, null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jd_tv, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jidian_yx_t, null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jd_yx_tv, null);
                    break;
            }
        }
        // Fetched for every type, but only types 1 and 3 read it.
        JidianDetailsBean.InfoBean.listBean data = getItem(position).listBean;
        switch (type) {
            case 1:
                TextView tv_key = ViewHolderUtil.get(convertView, R.id.tv_key);
                TextView tv_value = ViewHolderUtil.get(convertView, R.id.tv_value);
                tv_key.setText(data.record_index_desc);
                // An empty or null reading shows as 0. A non-numeric sb_value or coefficient
                // throws NumberFormatException. Example: sb_value "12.5", coef "0.1" and unit "kV"
                // give 1.25, which is formatted by DataFormatUtils and then followed by "kV".
                double value = 0;
                if (!TextUtils.isEmpty(data.sb_value)) {
                    value = Double.parseDouble(data.sb_value);
                }
                if (!TextUtils.isEmpty(data.record_index_coef)) {
                    double coef = Double.parseDouble(data.record_index_coef);
                    value *= coef;
                }
                String v = DataFormatUtils.getDoubleToString(value);
                if (!TextUtils.isEmpty(data.record_index_unit)) {
                    v += data.record_index_unit;
                }
                tv_value.setText(v);
                break;
            case 3:
                TextView tv_yx_key = ViewHolderUtil.get(convertView, R.id.tv_yx_key);
                ImageView iv_value = ViewHolderUtil.get(convertView, R.id.iv_value);
                tv_yx_key.setText(data.record_index_desc);
                // Red only when both is_bad and alarm are exactly "1". Any other value, including
                // null, shows green.
                if ("1".equals(data.is_bad) && "1".equals(data.alarm)) {
                    iv_value.setImageResource(R.drawable.red);
                } else {
                    iv_value.setImageResource(R.drawable.green);
                }
                break;
        }
        return convertView;
    }
}
