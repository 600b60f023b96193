/*
 * Response bean listing readings: a description, a raw value string, a coefficient, a unit, a type
 * string, and the flags is_bad and alarm. The adapters compare both flags with "1".
 */
package com.bj.syy.bean;

import java.util.List;

public class JidianDetailsBean extends BaseBean {

	public InfoBean info;

	public class InfoBean {
		public List<listBean> list;

		public class listBean {
			public String is_bad;
			public String alarm;
			public String record_index_desc;
			public String sb_value;
			public String is_yx_yc;
			public String record_index_coef;
			public String record_index_unit;
		}
	}
}
