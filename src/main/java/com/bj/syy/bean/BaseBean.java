/*
 * Holds the msg and status fields shared by every response bean that extends it. It is
 * Serializable.
 */
package com.bj.syy.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public String msg;
    public int status;//状态 1：数据获取成功, -1：token失效,-2:服务无响应,-100:异常
}
