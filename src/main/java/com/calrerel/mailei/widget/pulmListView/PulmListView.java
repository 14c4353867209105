package com.calrerel.mailei.widget.pulmListView;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView that loads more when the user has scrolled to its last row: it shows LoadMoreView as
 * a footer and asks its listener for the next page, one request at a time, until a caller reports
 * that no more pages are left.
 */
public class PulmListView extends ListView {
    private final LoadMoreView mLoadMoreView;
    private OnPullUpLoadMoreListener mOnPullUpLoadMoreListener;
    private PulmBaseAdapter mAdapter;
    private boolean mIsLoading = false;
    private boolean mIsPageFinished = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public PulmListView(Context context) {
        super(context);
        mLoadMoreView = new LoadMoreView(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The user is scrolling, has left the top, and the last row is now in view. A layout
                // (after a failed page, say) calls this too, but must not ask again by itself.
                if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !mIsLoading && !mIsPageFinished && mOnPullUpLoadMoreListener != null) {
                    mIsLoading = true;
                    addFooterView(mLoadMoreView);
                    mOnPullUpLoadMoreListener.onPullUpLoadMore();
                }
            }
        });
    }

    /**
     * A new adapter starts a new list, so loading more is allowed again.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = (PulmBaseAdapter) adapter;
        mIsLoading = false;
        mIsPageFinished = false;
        super.setAdapter(adapter);
    }

    public void setOnPullUpLoadMoreListener(OnPullUpLoadMoreListener listener) {
        mOnPullUpLoadMoreListener = listener;
    }

    /**
     * Hands the loaded rows to the adapter and takes the footer away; noMore ends the loading.
     */
    @SuppressWarnings("unchecked")
    public void onFinishLoading(boolean noMore, List newItems, boolean isFirstLoad) {
        mIsLoading = false;
        mIsPageFinished = noMore;
        removeFooterView(mLoadMoreView);
        if (mAdapter != null) {
            mAdapter.addMoreItems(newItems, isFirstLoad);
        }
    }

    public interface OnPullUpLoadMoreListener {
        void onPullUpLoadMore();
    }
}
