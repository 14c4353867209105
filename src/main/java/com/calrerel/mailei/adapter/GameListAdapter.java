/*
 * Shows a list of GameBean items, building each row in code as a RelativeLayout with an icon,
 * name, a version and size line, a keywords line and a Download button. A row built once is reused
 * through a ViewHolder kept in the view's tag. Each bind resets the text and icon for the current
 * position. Icons load asynchronously once and are cached on the bean. The icon view's tag holds
 * the requested URL, so a late callback only paints a row that still expects that URL. Tapping
 * Download opens the item's detail URL with ACTION_VIEW.
 */
package com.calrerel.mailei.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerel.mailei.R;
import com.calrerel.mailei.bean.GameBean;
import com.calrerel.mailei.utils.DensityUtils;
import com.calrerel.mailei.utils.DrawableUtils;
import com.calrerel.mailei.utils.GKConst;
import com.calrerel.mailei.utils.network.CallBackUtil;
import com.calrerel.mailei.utils.network.UrlHttpUtil;
import com.calrerel.mailei.widget.pulmListView.PulmBaseAdapter;

import java.util.List;

public class GameListAdapter extends PulmBaseAdapter<GameBean> {

    /**
     * Builds every row view and starts the detail-page activity from the Download click.
     */
    private final Context mContext;
    /**
     * Pixel sizes are converted from dp once per adapter, so getView does no density math per row.
     */
    private final int dp3;
    private final int dp4;
    private final int dp5;
    private final int dp10;
    private final int dp12;
    private final int dp16;
    private final int dp24;
    private final int dp52;
    private final int dp64;
    private final int dp68;

    public GameListAdapter(Context context, List<GameBean> list) {
        super(list);
        mContext = context;
        dp3 = DensityUtils.dp2px(context, 3);
        dp4 = DensityUtils.dp2px(context, 4);
        dp5 = DensityUtils.dp2px(context, 5);
        dp10 = DensityUtils.dp2px(context, 10);
        dp12 = DensityUtils.dp2px(context, 12);
        dp16 = DensityUtils.dp2px(context, 16);
        dp24 = DensityUtils.dp2px(context, 24);
        dp52 = DensityUtils.dp2px(context, 52);
        dp64 = DensityUtils.dp2px(context, 64);
        dp68 = DensityUtils.dp2px(context, 68);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; with a list, an out-of-range position throws from
        // List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A full view tree is built only when the list offers no recycled row; otherwise the
        // holder from the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            RelativeLayout container = new RelativeLayout(mContext);
            ViewGroup.LayoutParams lpContainer = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp68);
            container.setLayoutParams(lpContainer);
            container.setBackgroundColor(Color.parseColor(GKConst.color.COLOR_42464D));

            // Icon Bg
            ImageView ivIconBg = new ImageView(mContext);
            // Generated ids are needed because the RelativeLayout rules below place siblings by
            // id. This grey square sits in the same spot and size as the icon, so it shows while
            // the icon bitmap is null.
            ivIconBg.setId(View.generateViewId());
            RelativeLayout.LayoutParams lpIconBg = new RelativeLayout.LayoutParams(dp52, dp52);
            lpIconBg.leftMargin = dp16;
            lpIconBg.addRule(RelativeLayout.CENTER_VERTICAL);
            ivIconBg.setLayoutParams(lpIconBg);
            ivIconBg.setImageDrawable(new ColorDrawable(Color.parseColor(GKConst.color.COLOR_C8CDD2)));

            // Icon
            ImageView ivIcon = new ImageView(mContext);
            ivIcon.setId(View.generateViewId());
            RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(dp52, dp52);
            lpIcon.leftMargin = dp16;
            lpIcon.addRule(RelativeLayout.CENTER_VERTICAL);
            ivIcon.setLayoutParams(lpIcon);

            // Name
            TextView tvName = new TextView(mContext);
            tvName.setId(View.generateViewId());
            RelativeLayout.LayoutParams lptvName = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The name starts at the icon's top edge and to its end, 12dp away, and spans the
            // remaining width.
            lptvName.addRule(RelativeLayout.ALIGN_TOP, ivIcon.getId());
            lptvName.addRule(RelativeLayout.END_OF, ivIcon.getId());
            lptvName.setMarginStart(dp12);
            tvName.setLayoutParams(lptvName);
            tvName.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));
            tvName.setMaxLines(1);
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // Version Icon
            ImageView ivVersion = new ImageView(mContext);
            ivVersion.setId(View.generateViewId());
            // A 10dp glyph under the start of the name, 3dp down, with 4dp before the version
            // text.
            RelativeLayout.LayoutParams lpIconVersion = new RelativeLayout.LayoutParams(dp10, dp10);
            lpIconVersion.addRule(RelativeLayout.ALIGN_START, tvName.getId());
            lpIconVersion.addRule(RelativeLayout.BELOW, tvName.getId());
            lpIconVersion.topMargin = dp3;
            lpIconVersion.setMarginEnd(dp4);
            ivVersion.setLayoutParams(lpIconVersion);
            ivVersion.setImageResource(R.drawable.gk_ic_google_play);

            // Version
            TextView tvVersion = new TextView(mContext);
            tvVersion.setId(View.generateViewId());
            RelativeLayout.LayoutParams lptvVersion = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lptvVersion.addRule(RelativeLayout.END_OF, ivVersion.getId());
            lptvVersion.addRule(RelativeLayout.BELOW, tvName.getId());
            tvVersion.setLayoutParams(lptvVersion);
            tvVersion.setTextColor(Color.parseColor(GKConst.color.COLOR_8A9197));
            tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // Keywords Icon
            ImageView ivKeywords = new ImageView(mContext);
            ivKeywords.setId(View.generateViewId());
            // The keywords glyph lines up under the version glyph and sits below the version text.
            RelativeLayout.LayoutParams lpIconTags = new RelativeLayout.LayoutParams(dp10, dp10);
            lpIconTags.addRule(RelativeLayout.ALIGN_START, ivVersion.getId());
            lpIconTags.addRule(RelativeLayout.BELOW, tvVersion.getId());
            lpIconTags.topMargin = dp3;
            lpIconTags.setMarginEnd(dp4);
            ivKeywords.setLayoutParams(lpIconTags);
            ivKeywords.setImageResource(R.drawable.gk_ic_tags);

            // Keywords
            TextView tvKeywords = new TextView(mContext);
            // No id is generated here or for the Download button, because no other view's rule
            // refers to either of them.
            RelativeLayout.LayoutParams lptvKeywords = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lptvKeywords.addRule(RelativeLayout.ALIGN_START, tvVersion.getId());
            lptvKeywords.addRule(RelativeLayout.BELOW, tvVersion.getId());
            tvKeywords.setLayoutParams(lptvKeywords);
            tvKeywords.setTextColor(Color.parseColor(GKConst.color.COLOR_8A9197));
            tvKeywords.setMaxLines(1);
            tvKeywords.setEllipsize(TextUtils.TruncateAt.END);
            tvKeywords.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // Download
            TextView tvDownload = new TextView(mContext);
            // A 64x24dp button pinned to the row's end, 16dp from the edge, just below the name
            // line.
            RelativeLayout.LayoutParams lptvDownload = new RelativeLayout.LayoutParams(dp64, dp24);
            lptvDownload.topMargin = dp5;
            lptvDownload.setMarginEnd(dp16);
            lptvDownload.addRule(RelativeLayout.ALIGN_PARENT_END);
            lptvDownload.addRule(RelativeLayout.BELOW, tvName.getId());
            tvDownload.setLayoutParams(lptvDownload);
            tvDownload.setGravity(Gravity.CENTER);
            tvDownload.setTextColor(Color.parseColor(GKConst.color.COLOR_202225));
            tvDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvDownload.setBackground(DrawableUtils.getRoundDrawableByColor(mContext, GKConst.color.COLOR_03DAC5));

            // Children are drawn in the order they are added, so the icon added after its grey
            // background covers it.
            container.addView(ivIconBg);
            container.addView(ivIcon);
            container.addView(tvName);
            container.addView(ivVersion);
            container.addView(tvVersion);
            container.addView(ivKeywords);
            container.addView(tvKeywords);
            container.addView(tvDownload);

            viewHolder.ivIcon = ivIcon;
            viewHolder.tvName = tvName;
            viewHolder.tvVersion = tvVersion;
            viewHolder.tvKeywords = tvKeywords;
            viewHolder.tvDownload = tvDownload;
            viewHolder.ivVersion = ivVersion;
            viewHolder.ivKeywords = ivKeywords;

            convertView = container;

            // The holder stored in the tag is what the else branch reads back when this row is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every bind, because a recycled row still holds the previous item's
        // values.
        viewHolder.tvName.setText(items.get(position).getName());
        viewHolder.tvKeywords.setText(items.get(position).getKeywords());
        viewHolder.tvDownload.setText("Download");
        // Joins version and size, e.g. "1.2" and "30MB" give "1.2 + 30MB".
        viewHolder.tvVersion.setText(String.format("%s + %s",items.get(position).getVersion(), items.get(position).getSize()));

        // Clearing first stops a recycled row from showing the previous item's icon while the new
        // one loads.
        viewHolder.ivIcon.setImageBitmap(null);
        final String iconUrl = items.get(position).getIconUrl();
        // The tag marks which URL this row now expects; the callback compares it by reference
        // (==), so it matches only while the tag is still this same String object.
        viewHolder.ivIcon.setTag(iconUrl);
        // A bitmap cached on the bean is shown at once, with no network request.
        if (items.get(position).getIconBitmap() != null) {
            viewHolder.ivIcon.setImageBitmap(items.get(position).getIconBitmap());
        } else {
            if (!TextUtils.isEmpty(iconUrl)) {
                final ViewHolder holder = viewHolder;
                // Failures are ignored, so the row keeps the grey placeholder and will request the
                // icon again on its next bind.
                UrlHttpUtil.getBitmap(iconUrl, new CallBackUtil.CallBackBitmap() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onResponse(Bitmap response) {
                        if(holder.ivIcon.getTag() == iconUrl) {
                            holder.ivIcon.setImageBitmap(response);
                            // The bitmap is cached on the bean only when the row still matches, so
                            // later binds of this item skip the download.
                            items.get(position).setIconBitmap(response);
                        }
                    }
                });
            }
        }

        // A new listener is set on every bind so that it captures the current position, not the
        // one the row was first built for.
        viewHolder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The detail URL is parsed as-is and handed to whatever app handles ACTION_VIEW
                // for it.
                intent.setData(Uri.parse(items.get(position).getDetailUrl()));
                if (mContext != null) {
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Keeps direct references to each row's children so rebinding needs no view lookups.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvVersion;
        ImageView ivVersion;
        TextView tvKeywords;
        ImageView ivKeywords;
        TextView tvDownload;
    }
}
