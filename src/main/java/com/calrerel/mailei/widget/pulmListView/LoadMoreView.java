/*
 * Builds a full-width list row in code that shows a small spinner beside a grey "loading" label.
 * The one- and two-argument constructors pass down to the three-argument one. That constructor
 * converts 4dp and 16dp to pixels before calling init, which uses those sizes to lay out both
 * children.
 */
package com.calrerel.mailei.widget.pulmListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrerel.mailei.utils.DensityUtils;
import com.calrerel.mailei.utils.GKConst;

/**
 * 上拉加载控件
 */

public class LoadMoreView extends LinearLayout {
    private final int dp4;
    private final int dp16;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These must be set before init runs, because init reads both sizes for the spinner and
        // the margins.
        dp4 = DensityUtils.dp2px(context, 4.0F);
        dp16 = DensityUtils.dp2px(context, 16.0F);
        init(context);
    }

    private void init(Context context) {
        //初始化视图
        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is a fixed 16dp square, and its 4dp end margin separates it from the label.
        LayoutParams lpProgress = new LayoutParams(dp16, dp16);
        lpProgress.setMarginEnd(dp4);
        progressBar.setLayoutParams(lpProgress);
        TextView tvStatus = new TextView(context);
        LayoutParams lpStatus = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpStatus.setMargins(dp4, dp4, dp4, dp4);
        tvStatus.setLayoutParams(lpStatus);
        tvStatus.setTextColor(Color.parseColor(GKConst.color.COLOR_8A9197));
        tvStatus.setText("loading");
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // 视图模式
        AbsListView.LayoutParams lpRoot = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lpRoot);
        setOrientation(LinearLayout.HORIZONTAL);
        // CENTER gravity centres the spinner-and-label pair as one group in the strip.
        setGravity(Gravity.CENTER);

        // add to root
        addView(progressBar);
        addView(tvStatus);
    }
}
