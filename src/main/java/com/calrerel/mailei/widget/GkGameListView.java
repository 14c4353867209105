/*
 * Shows a paged list of games fetched from a remote endpoint in a pull-up-to-load-more list.
 * refreshDataList resets to page 1 and calls loadDataList. A page-1 response builds a new adapter
 * and installs a load-more listener that advances mPageNum and loads again, and later pages are
 * handed to onFinishLoading. mPageNum is shared between requests and their callbacks, so each
 * request captures its own page number to drop stale replies and roll back failed pages.
 * jsonToGameBean turns each JSON item into a GameBean and tolerates missing fields.
 */
package com.calrerel.mailei.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrerel.mailei.adapter.GameListAdapter;
import com.calrerel.mailei.bean.GameBean;
import com.calrerel.mailei.utils.DensityUtils;
import com.calrerel.mailei.utils.GKConst;
import com.calrerel.mailei.utils.network.CallBackUtil;
import com.calrerel.mailei.utils.network.UrlHttpUtil;
import com.calrerel.mailei.widget.pulmListView.PulmListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GkGameListView extends LinearLayout {

    /**
     * Public list-type names, and the one-argument constructor passes GAME_LIST_TYPE_WEEK.
     */
    public static final String GAME_LIST_TYPE_WEEK = "week_comment_leaderboard";
    public static final String GAME_LIST_TYPE_MONTH = "month_comment_leaderboard";
    public static final String GAME_LIST_TYPE_NEW = "new_game_leaderboard";

    private Context mContext;
    private final int dp0_5;
    private PulmListView mListView;
    private GameListAdapter mAdapter;
    /**
     * Used both as the request size and as the end-of-data test, so a page of fewer than 10 items
     * counts as the last one.
     */
    private int mPageSize = 10;
    /**
     * One-based page counter: load-more raises it, refreshDataList resets it, and a failed later
     * page lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Sent as dataId on every request, and it stays 0 until refreshDataList supplies a value.
     */
    private long mDataId = 0;

    public GkGameListView(Context context) {
        this(context, GAME_LIST_TYPE_WEEK);
    }

    /**
     * Builds only the views; nothing is fetched until the caller invokes refreshDataList.
     */
    public GkGameListView(Context context, String type) {
        super(context);
        mContext = context;
        dp0_5 = DensityUtils.dp2px(context, 0.5f);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor(GKConst.color.COLOR_36393F));
        addView(initListView(context));
    }

    private ListView initListView(Context context) {
        mListView = new PulmListView(context);
        ViewGroup.LayoutParams lpListView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(lpListView);
        mListView.setDividerHeight(dp0_5);
        return mListView;
    }

    /**
     * Resetting to page 1 sends the reply through the first-page branch, which replaces the
     * adapter instead of appending.
     */
    public void refreshDataList(long dataId) {
        mDataId = dataId;
        mPageNum = 1;
        loadDataList();
    }

    private void loadDataList() {
        // The three paging keys are added on top of the common request parameters.
        Map<String, String> map = GKConst.getPublicParams();
        map.put("dataId", String.valueOf(mDataId));
        map.put("pageNum", String.valueOf(mPageNum));
        map.put("pageSize", String.valueOf(mPageSize));
        // Captured so the callbacks can spot a change made meanwhile: if page 3 is in flight and
        // the user refreshes, mPageNum becomes 1, so the page-3 reply (3 ≠ 1) is dropped.
        final int pageNum = mPageNum;

        UrlHttpUtil.get(UrlHttpUtil.BASE_URL_OVERSEAS + "api/overseas/v1/data/app/list", map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int responseCode, String errorMessage) {
                // A failed first page changes nothing, because the condition below skips it and
                // the list keeps whatever adapter it had.
                Log.i("GameKiller", responseCode + "::" + errorMessage);
                // A later page that failed is asked for again when the user next scrolls to the end.
                if (pageNum > 1 && pageNum == mPageNum && mListView != null) {
                    // Example: page 2 fails, so mPageNum goes back to 1 and the next pull-up asks
                    // for page 2 again; false is passed as the flag a short page sets, so loading
                    // is not ended.
                    mPageNum = pageNum - 1;
                    mListView.onFinishLoading(false, new ArrayList<GameBean>(), false);
                }
            }

            @Override
            public void onResponse(String response) {
                Log.i("GameKiller", response);
                if (pageNum != mPageNum) {
                    // refreshDataList came after this request, and its own page 1 is on the way.
                    return;
                }
                try {
                    List<GameBean> games = new ArrayList<>();
                    // This expects {"content":{"content":[...]}}. A parse error is taken as a failed
                    // request, and the list stays as it was.
                    JSONObject jsonObjectRoot = new JSONObject(response);
                    JSONObject jsonObjectContent = jsonObjectRoot.getJSONObject("content");
                    JSONArray jsonArray = jsonObjectContent.getJSONArray("content");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object entry throws ClassCastException, which the catch below
                        // turns into a failure of the whole page.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        games.add(jsonToGameBean(jsonObject));
                    }

                    // Equal to the captured pageNum at this point, because of the early return
                    // above.
                    if (mPageNum == 1) {
                        if (mListView != null) {
                            // Each first page gets a new adapter, which discards rows loaded
                            // before a refresh.
                            mAdapter = new GameListAdapter(mContext, games);
                            mListView.setAdapter(mAdapter);

                            //加载更多
                            mListView.setOnPullUpLoadMoreListener(new PulmListView.OnPullUpLoadMoreListener() {

                                @Override
                                public void onPullUpLoadMore() {
                                    // Incremented before loading so loadDataList requests and
                                    // captures the next page.
                                    mPageNum = mPageNum + 1;
                                    loadDataList();
                                }
                            });
                        }
                    } else {
                        if (mListView != null) {
                            // Example: a reply of 7 items is fewer than 10, so the flag is true
                            // and the list is told this was the final page.
                            mListView.onFinishLoading(games.size() < mPageSize, games, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routing parse errors through onFailure applies the same rollback, so a
                    // malformed later page is requested again on the next pull-up.
                    onFailure(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Each field is read in its own try, so a missing key leaves only that field unset; null input
     * yields an empty GameBean rather than null.
     */
    private GameBean jsonToGameBean(JSONObject jsonObject) {
        GameBean gameBean = new GameBean();
        try {
            if (jsonObject != null) {
                try {
                    String iconUrl = jsonObject.getString("icon");
                    gameBean.setIconUrl(iconUrl);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                try {
                    String detailUrl = jsonObject.getString("detailUrl");
                    gameBean.setDetailUrl(detailUrl);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                try {
                    String name = jsonObject.getString("name");
                    gameBean.setName(name);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                try {
                    JSONObject androidPackage = jsonObject.getJSONObject("androidPackage");
                    String version = androidPackage.getString("version");
                    gameBean.setVersion(version);
                    long size = androidPackage.getLong("size");
                    // Integer division by 1,048,576 truncates: 52,428,800 bytes gives "50", and
                    // anything under 1 MiB gives "0". The version is set first, so it survives a
                    // missing size.
                    size = size / (1024 * 1024);
                    gameBean.setSize(String.valueOf(size));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                try {
                    JSONArray keywordJA = jsonObject.getJSONArray("keywords");
                    StringBuilder sb = new StringBuilder();
                    // Joins words with " / ", so [RPG, Offline] becomes "RPG / Offline"; the text
                    // is set only after the loop, so one bad entry drops every keyword.
                    for (int j = 0; j < keywordJA.length(); j++) {
                        JSONObject keywordObj = (JSONObject) keywordJA.get(j);
                        sb.append(keywordObj.getString("word"));
                        if (j != keywordJA.length() - 1) {
                            sb.append(" / ");
                        }
                    }
                    gameBean.setKeywords(sb.toString());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gameBean;
    }
}
