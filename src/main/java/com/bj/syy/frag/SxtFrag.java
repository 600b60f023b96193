package com.bj.syy.frag;

/**
 * 首页第二页（未显示），占位
 */
public class SxtFrag extends EmpFrag {
}
