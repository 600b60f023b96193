/*
 * Pairs a reading with the int row type (0 to 3) that JdContentAdapter uses to pick the row layout
 * and decide how to fill it.
 */
package com.bj.syy.bean;

public class LBean {

    public int type;//true非告警   0，  1 yc  2,yx  3 yx_
    public JidianDetailsBean.InfoBean.listBean listBean;

    public LBean(int type, JidianDetailsBean.InfoBean.listBean listBean) {
        this.type = type;
        this.listBean = listBean;
    }
}
