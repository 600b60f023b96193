/*
 * Shows a modal loading indicator: a rounded dark panel in a Dialog, holding a spinning
 * ProgressBar and an optional label. Callers chain create, the setters and show, then call
 * dismiss. The Dialog is built on the first show from the settings at that moment and reused
 * afterwards, so setters called after the first show do not change it.
 */
package com.bj.syy.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待圈：半透明遮罩上显示转圈和文字
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private Context mContext;
    private Dialog mDialog;
    private Style mStyle = Style.SPIN_INDETERMINATE;
    /**
     * The default of 0 means no visible dimming behind the panel, even though FLAG_DIM_BEHIND is
     * set.
     */
    private float mDimAmount = 0;
    private String mLabel;
    /**
     * When true, the back key dismisses the dialog.
     */
    private boolean mCancellable = true;

    /**
     * The constructor is private, so instances come from create.
     */
    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        mStyle = style;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel = label;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mCancellable = cancellable;
        return this;
    }

    public KProgressHUD show() {
        if (mDialog == null) {
            LinearLayout container = new LinearLayout(mContext);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER);
            // 20dp converted to pixels: at density 2 the panel gets 40px padding and a 20px corner
            // radius.
            int padding = (int) (20 * mContext.getResources().getDisplayMetrics().density);
            container.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(padding / 2);
            container.setBackground(background);
            // SPIN_INDETERMINATE：不确定进度的转圈
            container.addView(new ProgressBar(mContext));
            if (mLabel != null) {
                TextView label = new TextView(mContext);
                label.setText(mLabel);
                label.setTextColor(Color.WHITE);
                container.addView(label);
            }
            // A Dialog window needs an activity's window token, so mContext has to be an Activity
            // for show to work.
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(container);
            mDialog.setCancelable(mCancellable);
            Window window = mDialog.getWindow();
            // A transparent window background lets only the rounded panel show, not the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(mDimAmount);
        }
        mDialog.show();
        return this;
    }

    public void dismiss() {
        // Does nothing when the dialog was never shown or is already dismissed; the same instance
        // can be shown again afterwards.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
