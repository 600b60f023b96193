/*
 * Contract for a spinning progress indicator whose animation speed can be set.
 */
package com.bj.syy.view.progress;

/**
 * 会不停旋转的progress，可设置动画速度
 */
public interface Indeterminate {
    void setAnimationSpeed(float xPerSecond);
}
