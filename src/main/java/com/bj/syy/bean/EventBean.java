/*
 * Plain holder of an int id and two strings, all set once through the constructor.
 */
package com.bj.syy.bean;

public class EventBean {
    public int id;
    public String str1, str2;

    public EventBean(int id, String str1, String str2) {
        this.id = id;
        this.str1 = str1;
        this.str2 = str2;
    }

}
