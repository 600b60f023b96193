/*
 * Binds a list of listBean readings to rows that all use one layout. Each row shows the reading's
 * description and its value, scaled by the coefficient and followed by the unit. This is the same
 * computation as the type 1 rows in JdContentAdapter. The list is a public field, so callers can
 * swap it.
 */
package com.bj.syy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.syy.R;
import com.bj.syy.bean.JidianDetailsBean;
import com.bj.syy.utils.DataFormatUtils;
import com.bj.syy.utils.ViewHolderUtil;

import java.util.List;

public class Jd_hlx_adapter extends BaseAdapter {

    private Context mContext;
    public List<JidianDetailsBean.InfoBean.listBean> list;
    private JidianDetailsBean detailsBean;


    public Jd_hlx_adapter(Context context, List<JidianDetailsBean.InfoBean.listBean> l) {
        this.mContext = context;
        this.list = l;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public JidianDetailsBean.InfoBean.listBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only for new rows. A recycled row keeps its layout, and ViewHolderUtil looks up
        // its views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jd_hlx_tv, null);
        }
        TextView tv_key = ViewHolderUtil.get(convertView, R.id.tv_key);
        TextView tv_value = ViewHolderUtil.get(convertView, R.id.tv_value);
        JidianDetailsBean.InfoBean.listBean data = getItem(position);
        tv_key.setText(data.record_index_desc);
        // An empty sb_value gives 0, and an empty coefficient leaves the value unscaled. For
        // example, "40" with no coefficient and unit "A" shows the formatted 40 followed by "A".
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
        return convertView;
    }
}
