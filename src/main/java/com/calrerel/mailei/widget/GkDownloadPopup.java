/*
 * Builds a fixed-size dark popup entirely in code, with two hint lines above a right-aligned
 * Cancel and Download Now row. The constructor turns the dp sizes into pixel fields first, because
 * initView reads them for margins and heights while it builds the content view. Every tappable
 * text dismisses the popup before it calls the optional listener. The second hint line and
 * Download Now both call onConfirm, and Cancel calls onCancel. Touching outside the window closes
 * it without calling either.
 */
package com.calrerel.mailei.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrerel.mailei.utils.DensityUtils;
import com.calrerel.mailei.utils.GKConst;

public class GkDownloadPopup extends PopupWindow {
    private Context mContext;
    /**
     * Pixel sizes for the current display density, computed once in the constructor and shared by
     * initView.
     */
    private final int dp8;
    private final int dp12;
    private final int dp16;
    private final int dp24;
    private final int dp52;
    private final int dp168;

    public GkDownloadPopup(Context context) {
        super(context);

        mContext = context;
        // These must be assigned before initView runs below, since a final int field read before
        // its assignment is still 0, which would collapse every margin and the 168dp layout
        // height.
        dp8 = DensityUtils.dp2px(context, 8f);
        dp12 = DensityUtils.dp2px(context, 12f);
        dp16 = DensityUtils.dp2px(context, 16f);
        dp24 = DensityUtils.dp2px(context, 24f);
        dp52 = DensityUtils.dp2px(context, 52f);
        dp168 = DensityUtils.dp2px(context, 168f);

        // PopupWindow relies on a background drawable for outside-touch dismissal on older
        // platform versions, so this goes together with setOutsideTouchable below.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor(GKConst.color.COLOR_36393F)));
        setContentView(initView(context));
        // The height matches the root layout's 168dp: 24 top margin + 8 gap + 24 row margin + 52
        // row height = 108dp, which leaves 60dp for the two 14sp text lines.
        setWidth(DensityUtils.dp2px(context, 264));
        setHeight(dp168);
        setOutsideTouchable(true);
    }

    /**
     * Returns a vertical LinearLayout holding the two hint lines and then the bottom button row,
     * which the constructor sets as the content view.
     */
    private View initView(Context context) {
        LinearLayout popLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lpPopLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp168);
        popLayout.setLayoutParams(lpPopLayout);
        popLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvHint1 = new TextView(context);
        LinearLayout.LayoutParams lpHint1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpHint1.topMargin = dp24;
        lpHint1.setMargins(dp16, dp24, dp16, 0);
        tvHint1.setLayoutParams(lpHint1);
        tvHint1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvHint1.setText("This just a presentation of Game Killer");
        tvHint1.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));

        TextView tvHint2 = new TextView(context);
        LinearLayout.LayoutParams lpHint2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpHint2.setMargins(dp16, dp8, dp16, 0);
        tvHint2.setLayoutParams(lpHint2);
        tvHint2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvHint2.setText("Download our latest full build of Game Killer");
        tvHint2.setTextColor(Color.parseColor(GKConst.color.COLOR_8A9197));
        // Tapping this hint behaves exactly like Download Now, so it works as a second confirm
        // target.
        tvHint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener already sees the popup closed
                // and can open other UI right away.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onConfirm();
                }
            }
        });

        popLayout.addView(tvHint1);
        popLayout.addView(tvHint2);

        LinearLayout lytBottomContainer = new LinearLayout(context);
        LinearLayout.LayoutParams lpBottomContainer = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp52);
        lpBottomContainer.topMargin = dp24;
        lytBottomContainer.setLayoutParams(lpBottomContainer);
        lytBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        // With zero width and weight 1, this spacer takes all spare width in the row, which pushes
        // Cancel and Download Now to the right edge.
        View viewEmpty = new View(context);
        LinearLayout.LayoutParams lpEmpty = new LinearLayout.LayoutParams(
                0, dp12);
        lpEmpty.weight = 1f;
        viewEmpty.setLayoutParams(lpEmpty);

        TextView tvCancel = new TextView(context);
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel has 16dp on both sides and Download Now only a right margin, so there is a 16dp
        // gap between them and 16dp from the edge.
        lpCancel.leftMargin = dp16;
        lpCancel.rightMargin = dp16;
        tvCancel.setLayoutParams(lpCancel);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCancel.setText("Cancel");
        tvCancel.setGravity(Gravity.CENTER_VERTICAL);
        tvCancel.setTextColor(Color.parseColor(GKConst.color.COLOR_8A9197));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (onItemClickListener != null) {
                    onItemClickListener.onCancel();
                }
            }
        });

        TextView tvConfirm = new TextView(context);
        LinearLayout.LayoutParams lpConfirm = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpConfirm.rightMargin = dp16;
        tvConfirm.setLayoutParams(lpConfirm);
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvConfirm.setText("Download Now");
        tvConfirm.setGravity(Gravity.CENTER_VERTICAL);
        tvConfirm.setTextColor(Color.parseColor(GKConst.color.COLOR_03DAC5));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onConfirm();
                }
            }
        });

        lytBottomContainer.addView(viewEmpty);
        lytBottomContainer.addView(tvCancel);
        lytBottomContainer.addView(tvConfirm);

        popLayout.addView(lytBottomContainer);

        return popLayout;
    }

    /**
     * Stays null until setOnItemClickListener is called, and each click handler checks for null,
     * so without a listener taps only dismiss.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Declared without public, so only code in this package can implement it.
     */
    interface onItemClickListener {
        /**
         * Called from both the second hint line and Download Now, while onCancel comes only from
         * Cancel.
         */
        void onConfirm();
        void onCancel();
    }
}
