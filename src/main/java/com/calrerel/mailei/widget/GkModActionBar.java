package com.calrerel.mailei.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerel.mailei.utils.DensityUtils;
import com.calrerel.mailei.utils.GKConst;

/**
 * The expanded window's top bar: back button at the start, the app's title, minimize button at the
 * end. Its host sizes it and gives it the two click listeners.
 */
public class GkModActionBar extends RelativeLayout {
    private final int dp12;
    private final int dp48;
    private ImageView mIvBack;
    private ImageView mIvMinimize;

    public GkModActionBar(Context context) {
        super(context);
        dp12 = DensityUtils.dp2px(context, 12);
        dp48 = DensityUtils.dp2px(context, 48);
        initView(context);
    }

    private void initView(Context context) {
        mIvBack = createButton(context, GKConst.drawable.gk_ic_back, RelativeLayout.ALIGN_PARENT_START);

        TextView tvTitle = new TextView(context);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpTitle.addRule(RelativeLayout.END_OF, mIvBack.getId());
        tvTitle.setLayoutParams(lpTitle);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setText(GKConst.string.GAME_KILLER);
        tvTitle.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        mIvMinimize = createButton(context, GKConst.drawable.gk_ic_minimize, RelativeLayout.ALIGN_PARENT_END);

        addView(mIvBack);
        addView(tvTitle);
        addView(mIvMinimize);
    }

    /**
     * A 48dp square button with its icon inset by 12dp, pinned to one end of the bar.
     */
    private ImageView createButton(Context context, int iconId, int alignRule) {
        ImageView button = new ImageView(context);
        button.setId(View.generateViewId());
        RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(dp48, dp48);
        lpButton.addRule(alignRule);
        button.setLayoutParams(lpButton);
        button.setPadding(dp12, dp12, dp12, dp12);
        button.setImageResource(iconId);
        return button;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mIvBack.setOnClickListener(listener);
    }

    public void setOnMinimizeClickListener(OnClickListener listener) {
        mIvMinimize.setOnClickListener(listener);
    }
}
