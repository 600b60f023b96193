/*
 * Contract for a progress bar that takes a maximum and a current value.
 */
package com.bj.syy.view.progress;

/**
 * 可设置最大值和当前进度的 progressBar
 */
public interface Determinate {
    void setMax(int num);
    void setProgress(int num);
}
