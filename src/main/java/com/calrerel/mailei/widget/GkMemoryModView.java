/*
 * Builds a floating overlay that switches between a small logo and an expanded panel. The panel
 * has an action bar, a two-tab bar and a fixed-height content area. One tab shows an image that
 * opens a download prompt; the other shows three stacked game lists chosen by sub-tabs. The
 * constructor converts every dp size first, then builds the view tree, selects the first tab and
 * collapses to the logo. It then starts two requests: one stores a download address in
 * mDownloadUrl for the prompt's confirm action, the other hands list ids to the three list views
 * by their rule string.
 */
package com.calrerel.mailei.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerel.mailei.utils.DensityUtils;
import com.calrerel.mailei.utils.DrawableUtils;
import com.calrerel.mailei.utils.GKConst;
import com.calrerel.mailei.utils.network.CallBackUtil;
import com.calrerel.mailei.utils.network.UrlHttpUtil;
import com.calrerel.mailei.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GkMemoryModView extends FrameLayout {
    /**
     * Held as volatile so the double-checked locking in getInstance never sees a partly built view
     * from another thread.
     */
    private static volatile GkMemoryModView mInstance = null;
    /**
     * Mirrors the argument of the last toggleFloat call, so outside code can read the current
     * state without checking child visibility.
     */
    public boolean isFloatExpand = false;

    /**
     * UI
     */
    // 根view
    public LinearLayout mIvLogo;            // 游戏浮窗logo根view
    /**
     * Fixed at 298dp wide with wrap-content height; it is hidden with GONE whenever the overlay is
     * collapsed.
     */
    private LinearLayout mFloatExpandLayout; // 游戏浮窗内容根view
    public GkModActionBar mActionBar;           // 游戏浮窗内容actionbar
    // tab bar
    private TextView mTabTvMemoryEdit;

    private TextView mTabTvGameList;

    // content
    private View mContentMemoryEditContainer;// 内存编辑tab根view
    private View mContentGameListContainer; // Editor's Choice tab根view

    /**
     * Stays null until initConfig's response parses. It is read only when the download prompt is
     * confirmed, so a slow or failed request just means the fallback address is opened.
     */
    private String mDownloadUrl;

    /**
     * Opened by the download prompt when mDownloadUrl is null or empty, and always by the "View
     * More >" button.
     */
    private String GK_WEB_URL = "https://www.floattool.example/";

    // EditorsChoice tab 布局
    private TextView mSubTabWeek;
    private TextView mSubTabMonth;
    private TextView mSubTabNew;
    /**
     * All three lists sit in the same FrameLayout at the same size; the sub-tab selectors keep
     * exactly one VISIBLE and the other two INVISIBLE.
     */
    private GkGameListView mWeekGameListLayout;
    private GkGameListView mMonthGameListLayout;
    private GkGameListView mNewGameListLayout;
    // 通用
    private final int dp0_5;
    private final int dp1;
    private final int dp2;
    private final int dp6;
    private final int dp10;
    private final int dp11;
    private final int dp12;
    private final int dp16;
    private final int dp17;
    private final int dp20;
    private final int dp32;
    private final int dp36;
    private final int dp40;
    private final int dp48;
    private final int dp60;
    private final int dp69;
    private final int dp130;
    private final int dp151;
    private final int dp232;
    private final int dp298;

    /**
     * Only the first call builds the view, so only its context is used; contexts passed on later
     * calls are ignored. The inner null check stops two threads that both passed the outer check
     * from building two instances.
     */
    public static GkMemoryModView getInstance(Context context) {
        if (mInstance == null) {
            synchronized (GkMemoryModView.class) {
                if (mInstance == null) {
                    mInstance = new GkMemoryModView(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the same container as the public mIvLogo field, so outside code can attach drag or
     * position handling to the collapsed state.
     */
    public LinearLayout getLogoView() {
        return mIvLogo;
    }


    /**
     * All dp conversions must finish before initView, because every child layout in the tree takes
     * its size from these fields.
     */
    public GkMemoryModView(Context context) {
        super(context);
        dp0_5 = DensityUtils.dp2px(context, 0.5f);
        dp1 = DensityUtils.dp2px(context, 1f);
        dp2 = DensityUtils.dp2px(context, 2);
        dp6 = DensityUtils.dp2px(context, 6);
        dp10 = DensityUtils.dp2px(context, 10);
        dp11 = DensityUtils.dp2px(context, 11);
        dp12 = DensityUtils.dp2px(context, 12);
        dp16 = DensityUtils.dp2px(context, 16);
        dp17 = DensityUtils.dp2px(context, 17);
        dp20 = DensityUtils.dp2px(context, 20);
        dp32 = DensityUtils.dp2px(context, 32);
        dp36 = DensityUtils.dp2px(context, 36);
        dp40 = DensityUtils.dp2px(context, 40);
        dp48 = DensityUtils.dp2px(context, 48);
        dp60 = DensityUtils.dp2px(context, 60);
        dp69 = DensityUtils.dp2px(context, 69);
        dp130 = DensityUtils.dp2px(context, 130);
        dp151 = DensityUtils.dp2px(context, 151);
        dp232 = DensityUtils.dp2px(context, 232);
        dp298 = DensityUtils.dp2px(context, 298);
        initView(context);
    }

    private void initView(Context context) {
        // Wrap-content on the root lets the overlay shrink to the logo when collapsed and grow to
        // the panel when expanded; updateRootLayout relies on these params being present.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // 展开layout
        mFloatExpandLayout = new LinearLayout(context);
        ViewGroup.LayoutParams expandLayoutParams = new ViewGroup.LayoutParams(dp298, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFloatExpandLayout.setLayoutParams(expandLayoutParams);
        mFloatExpandLayout.setOrientation(LinearLayout.VERTICAL);
        mFloatExpandLayout.setBackground(DrawableUtils.getRoundDrawableByColor(context, GKConst.color.COLOR_42464D));
        // actionbar布局
        mActionBar = new GkModActionBar(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp48);
        mActionBar.setId(View.generateViewId());
        mActionBar.setLayoutParams(relativeLayoutParams);
        // Tapping back has no effect in this view; only minimize changes the overlay state.
        mActionBar.setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mActionBar.setOnMinimizeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minimize collapses the panel and shows the logo again.
                toggleFloat(false);
            }
        });
        // The add order fixes the vertical stack of the panel: action bar on top, then the tab
        // bar, then the 232dp content area.
        mFloatExpandLayout.addView(mActionBar);
        mFloatExpandLayout.addView(initTabBar(context));
        mFloatExpandLayout.addView(initTabContentView(context));
        // logo
        mIvLogo = initLogo(context);
        mIvLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logo expands the panel and hides the logo.
                toggleFloat(true);
            }
        });
        // Logo and panel both sit at the root's top-left corner; toggleFloat keeps only one of
        // them visible at a time.
        addView(mIvLogo);
        addView(mFloatExpandLayout);
        // Runs after the tab bar and content exist, so its null checks pass. The overlay opens on
        // the first tab, collapsed to the logo.
        selectTabMemoryEdit();
        toggleFloat(false);

        // Requests start after the list views exist, so the data-list callback can reach all
        // three. The callbacks still null-check them.
        initConfig();
        initDataId();
    }

    /**
     * Asks the server for the "gk_download_url" setting. The expected response is
     * {"content":{"value":...}}. On failure, a malformed body or a missing key, mDownloadUrl
     * stays unset, and the download popup then falls back to GK_WEB_URL.
     */
    public void initConfig() {
        // Shared request parameters, plus the key naming the setting to fetch.
        Map<String, String> params = GKConst.getPublicParams();
        params.put("key", "gk_download_url");
        String configUrl = UrlHttpUtil.BASE_URL_OVERSEAS + "api/overseas/v1/configuration/key";
        UrlHttpUtil.get(configUrl, params, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(int code, String errorMessage) {

            }

            @Override
            public void onResponse(String response) {
                // A missing "content" or "value" key, or a body that is not JSON, throws here and
                // is caught below, leaving mDownloadUrl as it was.
                try {
                    Log.i("GameKiller", "config=" + response);
                    JSONObject jsonObjectRoot = new JSONObject(response);
                    JSONObject jsonObjectContent = jsonObjectRoot.getJSONObject("content");
                    String downloadUrl = jsonObjectContent.getString("value");
                    Log.i("GameKiller", "downloadUrl = " + downloadUrl);
                    mDownloadUrl = downloadUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the category 2 data list, with a page size of 9999 so every entry comes back in one
     * page. Each entry's "rule" picks a list view, which is refreshed with the entry's "id". For
     * example, an entry with rule "month_comment_leaderboard" and id 7 leads to
     * mMonthGameListLayout.refreshDataList(7). Unknown rules are skipped. If a rule appears twice,
     * that list is refreshed twice, and the later id is the last one applied.
     */
    public void initDataId() {
        Map<String, String> params = GKConst.getPublicParams();
        params.put("targetType", "category");
        params.put("targetId", "2");
        params.put("pageSize", "9999");
        String dataListUrl = UrlHttpUtil.BASE_URL_OVERSEAS + "api/overseas/v1/data/list";
        UrlHttpUtil.get(dataListUrl, params, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.i("GameKiller", code + "::" + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                Log.i("GameKiller", response);
                try {
                    JSONObject jsonObjectRoot = new JSONObject(response);
                    // If "content" is missing or not an array, the exception is caught below and
                    // no list is refreshed.
                    JSONArray jsonArray = jsonObjectRoot.getJSONArray("content");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The cast, getString or getLong throws on a malformed entry. Entries
                        // before it have already been dispatched; the loop stops there, so entries
                        // after it are skipped.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String rule = jsonObject.getString("rule");
                        long id = jsonObject.getLong("id");
                        Log.i("GameKiller", "rule=" + rule + ",id=" + id);
                        // These rule strings match the ones passed to the GkGameListView
                        // constructors in initGameListViewContainer.
                        if (TextUtils.equals(rule, "week_comment_leaderboard")) {
                            if (mWeekGameListLayout != null) {
                                mWeekGameListLayout.refreshDataList(id);
                            }
                        } else if (TextUtils.equals(rule, "month_comment_leaderboard")) {
                            if (mMonthGameListLayout != null) {
                                mMonthGameListLayout.refreshDataList(id);
                            }
                        } else if (TextUtils.equals(rule, "new_game_leaderboard")) {
                            if (mNewGameListLayout != null) {
                                mNewGameListLayout.refreshDataList(id);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展开/隐藏游戏浮窗
     */
    public void toggleFloat(boolean expand) {
        isFloatExpand = expand;
        // GONE rather than INVISIBLE takes the hidden child out of layout, so the wrap-content
        // root measures only the visible one. Expanding gives panel VISIBLE and logo GONE;
        // collapsing gives the reverse.
        int floatExpandVisibility = expand ? VISIBLE : GONE;
        int floatLogoVisibility = expand ? GONE : VISIBLE;
        // The checks let this public method be called before initView has assigned both views.
        if (mFloatExpandLayout != null) {
            mFloatExpandLayout.setVisibility(floatExpandVisibility);
        }
        if (mIvLogo != null) {
            mIvLogo.setVisibility(floatLogoVisibility);
        }
    }

    /**
     * 创建logo
     */
    private LinearLayout initLogo(Context context) {
        // A 48dp square vertical container holding one 48dp image. It gets a generated id so it
        // can be told apart from its siblings.
        LinearLayout logoContainer = new LinearLayout(context);
        logoContainer.setId(generateViewId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp48, dp48);
        logoContainer.setOrientation(LinearLayout.VERTICAL);
        logoContainer.setLayoutParams(layoutParams);
        ImageView ivLogo = new ImageView(context);
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(dp48, dp48);
        ivLogo.setImageResource(R.drawable.gk_ic_float);
        ivLogo.setLayoutParams(logoLayoutParams);
        logoContainer.addView(ivLogo);
        return logoContainer;
    }

    /**
     * 创建tab bar
     */
    private View initTabBar(Context context) {
        LinearLayout container = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(layoutParams);
        container.setBackground(DrawableUtils.getRoundDrawableByColor(context, GKConst.color.COLOR_42464D));
        // tab memory edit
        LinearLayout tabGkContainer = createTabMemoryEditView(context);
        tabGkContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabMemoryEdit();
            }
        });
        LinearLayout tabGameListContainer = createTabGameListView(context);
        tabGameListContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabGameList();
            }
        });
        View ivLine = new View(context);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(dp1, dp20);
        lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        ivLine.setLayoutParams(lineLayoutParams);
        ivLine.setBackgroundColor(Color.parseColor(GKConst.color.COLOR_36393F));
        container.addView(tabGkContainer);
        container.addView(ivLine);
        container.addView(tabGameListContainer);
        return container;
    }

    private LinearLayout createTabMemoryEditView(Context context) {
        LinearLayout container = new LinearLayout(context);
        // Zero width with weight 1 lets LinearLayout give this tab half of the width left after
        // fixed-width siblings.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(layoutParams);
        mTabTvMemoryEdit = new TextView(context);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 11dp top margin places the 14sp label inside the 40dp bar; the container itself fills
        // the full bar height so the whole half is tappable.
        tvLayoutParams.topMargin = dp11;
        tvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTabTvMemoryEdit.setLayoutParams(tvLayoutParams);
        mTabTvMemoryEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTabTvMemoryEdit.setText("GameKiller");
        mTabTvMemoryEdit.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));
        container.addView(mTabTvMemoryEdit);
        return container;
    }

    private LinearLayout createTabGameListView(Context context) {
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(layoutParams);
        // Kept in a field so selectTabMemoryEdit and selectTabGameList can swap its color between
        // normal and highlighted.
        mTabTvGameList = new TextView(context);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvLayoutParams.topMargin = dp11;
        mTabTvGameList.setLayoutParams(tvLayoutParams);
        mTabTvGameList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTabTvGameList.setText("Editor's Choices");
        mTabTvGameList.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));
        container.addView(mTabTvGameList);
        return container;
    }

    /**
     * 创建游戏浮窗内容布局
     */
    private View initTabContentView(Context context) {
        // Fixed 232dp height, so switching tabs never changes the panel's size. Both tab contents
        // fill this frame and are stacked on top of each other.
        FrameLayout tabContentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp232);
        tabContentLayout.setLayoutParams(layoutParams);

        // memory edit
        mContentMemoryEditContainer = initMemoryEditView(context);
        tabContentLayout.addView(mContentMemoryEditContainer);
        // game list
        mContentGameListContainer = initGameListViewContainer(context);
        // Starts hidden to match the first-tab selection that initView applies right after.
        mContentGameListContainer.setVisibility(INVISIBLE);
        tabContentLayout.addView(mContentGameListContainer);
        return tabContentLayout;
    }

    private View initMemoryEditView(Context context) {
        LinearLayout container = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);


        // A 0.5dp divider that also serves as the anchor for the download popup.
        View ivLine = new View(context);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp0_5);
        ivLine.setLayoutParams(lineLayoutParams);
        ivLine.setBackgroundColor(Color.parseColor(GKConst.color.COLOR_36393F));

        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams ivParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(ivParams);
        imageView.setImageResource(R.drawable.gk_ic_page_memory_edit);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap of the image, each with its own listener.
                GkDownloadPopup downloadPopup = new GkDownloadPopup(context);
                downloadPopup.setOnItemClickListener(new GkDownloadPopup.onItemClickListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The stored address is used only if initConfig has already filled it with
                        // a non-empty string; otherwise the fallback address is opened.
                        if (!TextUtils.isEmpty(mDownloadUrl)) {
                            intent.setData(Uri.parse(mDownloadUrl));
                        } else {
                            intent.setData(Uri.parse(GK_WEB_URL));
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Drops the popup below the divider, shifted 16dp right and 16dp down.
                downloadPopup.showAsDropDown(ivLine, dp16, dp16);
            }
        });
        container.addView(ivLine);
        container.addView(imageView);
        return container;
    }

    private View initGameListViewContainer(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        LinearLayout subTabContainer = new LinearLayout(context);
        // The generated id is what the RelativeLayout.BELOW rule on the list frame refers to, so
        // it must be set before that rule is added.
        subTabContainer.setId(generateViewId());
        subTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A 32dp strip holding three fixed 60dp sub-tabs from the left edge; any spare width stays
        // empty.
        ViewGroup.LayoutParams subliParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp32);
        subTabContainer.setLayoutParams(subliParams);
        subTabContainer.setBackgroundColor(Color.parseColor(GKConst.color.COLOR_36393F));
        mSubTabWeek = createSubTabTextView(context, "Week");
        mSubTabWeek.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubTabWeek();
            }
        });
        mSubTabMonth = createSubTabTextView(context, "Month");
        mSubTabMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubTabMonth();
            }
        });
        mSubTabNew = createSubTabTextView(context, "New");
        mSubTabNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubTabNew();
            }
        });
        subTabContainer.addView(mSubTabWeek);
        subTabContainer.addView(mSubTabMonth);
        subTabContainer.addView(mSubTabNew);
        container.addView(subTabContainer);

        FrameLayout subContentGameListContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams subflParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the list frame directly under the sub-tab strip and lets it fill the rest of the
        // container's height.
        subflParams.addRule(RelativeLayout.BELOW, subTabContainer.getId());
        subContentGameListContainer.setLayoutParams(subflParams);
        // Each list view takes the rule string that initDataId later matches to pass it an id.
        // Month and New start hidden, so Week is the first list shown.
        mWeekGameListLayout = new GkGameListView(context, "week_comment_leaderboard");
        mMonthGameListLayout = new GkGameListView(context, "month_comment_leaderboard");
        mMonthGameListLayout.setVisibility(INVISIBLE);
        mNewGameListLayout = new GkGameListView(context, "new_game_leaderboard");
        mNewGameListLayout.setVisibility(INVISIBLE);
        subContentGameListContainer.addView(mWeekGameListLayout);
        subContentGameListContainer.addView(mMonthGameListLayout);
        subContentGameListContainer.addView(mNewGameListLayout);
        container.addView(subContentGameListContainer);

        // Called once the three sub-tabs and three lists exist, so every null check inside passes
        // and Week starts highlighted.
        selectSubTabWeek();

        TextView tvMore = new TextView(context);
        // A 130x36dp button pinned to bottom center with a 12dp margin. It is added after the list
        // frame, so it is drawn over the bottom of the list.
        RelativeLayout.LayoutParams liParams = new RelativeLayout.LayoutParams(dp130, dp36);
        liParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        liParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        liParams.bottomMargin = dp12;
        tvMore.setLayoutParams(liParams);
        tvMore.setText("View More >");
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMore.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setBackground(DrawableUtils.getRoundDrawableByColor(context, GKConst.color.COLOR_202225));
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(GK_WEB_URL));
                context.startActivity(intent);
            }
        });
        container.addView(tvMore);
        return container;
    }

    /**
     * Each sub-tab gets a fixed 60dp width and full strip height, with centered 12sp text in the
     * normal (non-selected) color until a selector highlights it.
     */
    private TextView createSubTabTextView(Context context, String text) {
        TextView tvTab = new TextView(context);
        ViewGroup.LayoutParams tvLayoutParams = new ViewGroup.LayoutParams(dp60, ViewGroup.LayoutParams.MATCH_PARENT);
        tvTab.setLayoutParams(tvLayoutParams);
        tvTab.setGravity(Gravity.CENTER);
        tvTab.setTextColor(Color.parseColor(GKConst.color.COLOR_62696F));
        tvTab.setText(text);
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return tvTab;
    }

    /**
     * Highlights the first tab label and dims the second, then shows the image content and hides
     * the game list. INVISIBLE keeps the hidden content laid out in the shared frame.
     */
    private void selectTabMemoryEdit() {
        if (mTabTvMemoryEdit != null) {
            mTabTvMemoryEdit.setTextColor(Color.parseColor(GKConst.color.COLOR_03DAC5));
        }
        if (mTabTvGameList != null) {
            mTabTvGameList.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));
        }
        if (mContentMemoryEditContainer != null) {
            mContentMemoryEditContainer.setVisibility(VISIBLE);
        }
        if (mContentGameListContainer != null) {
            mContentGameListContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * The mirror of selectTabMemoryEdit: the second label is highlighted and the game list
     * container is shown.
     */
    private void selectTabGameList() {
        if (mTabTvMemoryEdit != null) {
            mTabTvMemoryEdit.setTextColor(Color.parseColor(GKConst.color.COLOR_C8CDD2));
        }
        if (mTabTvGameList != null) {
            mTabTvGameList.setTextColor(Color.parseColor(GKConst.color.COLOR_03DAC5));
        }
        if (mContentMemoryEditContainer != null) {
            mContentMemoryEditContainer.setVisibility(INVISIBLE);
        }
        if (mContentGameListContainer != null) {
            mContentGameListContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Each of the three sub-tab selectors highlights one label, dims the other two, and shows only
     * the list at the same position.
     */
    private void selectSubTabWeek() {
        if (mSubTabWeek != null) {
            mSubTabWeek.setTextColor(Color.parseColor(GKConst.color.COLOR_03DAC5));
        }
        if (mSubTabMonth != null) {
            mSubTabMonth.setTextColor(Color.parseColor(GKConst.color.COLOR_62696F));
        }
        if (mSubTabNew != null) {
            mSubTabNew.setTextColor(Color.parseColor(GKConst.color.COLOR_62696F));
        }
        if (mWeekGameListLayout != null) {
            mWeekGameListLayout.setVisibility(VISIBLE);
        }
        if (mMonthGameListLayout != null) {
            mMonthGameListLayout.setVisibility(INVISIBLE);
        }
        if (mNewGameListLayout != null) {
            mNewGameListLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Month keeps the same pattern: second label highlighted, only the month list visible.
     */
    private void selectSubTabMonth() {
        if (mSubTabWeek != null) {
            mSubTabWeek.setTextColor(Color.parseColor(GKConst.color.COLOR_62696F));
        }
        if (mSubTabMonth != null) {
            mSubTabMonth.setTextColor(Color.parseColor(GKConst.color.COLOR_03DAC5));
        }
        if (mSubTabNew != null) {
            mSubTabNew.setTextColor(Color.parseColor(GKConst.color.COLOR_62696F));
        }
        if (mWeekGameListLayout != null) {
            mWeekGameListLayout.setVisibility(INVISIBLE);
        }
        if (mMonthGameListLayout != null) {
            mMonthGameListLayout.setVisibility(VISIBLE);
        }
        if (mNewGameListLayout != null) {
            mNewGameListLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * New: third label highlighted, only the new-games list visible.
     */
    private void selectSubTabNew() {
        if (mSubTabWeek != null) {
            mSubTabWeek.setTextColor(Color.parseColor(GKConst.color.COLOR_62696F));
        }
        if (mSubTabMonth != null) {
            mSubTabMonth.setTextColor(Color.parseColor(GKConst.color.COLOR_62696F));
        }
        if (mSubTabNew != null) {
            mSubTabNew.setTextColor(Color.parseColor(GKConst.color.COLOR_03DAC5));
        }
        if (mWeekGameListLayout != null) {
            mWeekGameListLayout.setVisibility(INVISIBLE);
        }
        if (mMonthGameListLayout != null) {
            mMonthGameListLayout.setVisibility(INVISIBLE);
        }
        if (mNewGameListLayout != null) {
            mNewGameListLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Exposes the expanded panel so outside code can read or adjust it, for example while
     * positioning the overlay.
     */
    public ViewGroup getFloatExpandLayout() {
        return mFloatExpandLayout;
    }

    public GkModActionBar getActionBar() {
        return mActionBar;
    }

    /**
     * Resets the root height to wrap-content and passes the params back through setLayoutParams,
     * which asks for a new layout. This relies on the params set in initView still being attached;
     * getLayoutParams returning null would throw here.
     */
    public void updateRootLayout() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }
}
