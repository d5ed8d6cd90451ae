/*
 * Builds the list screen for subclasses. The view holds a ListView with an empty view, a loading
 * footer and an optional SwipeRefreshLayout, and the subclass supplies the adapter and the paging
 * callbacks. When the activity is created, an empty adapter triggers a load, and scrolling near
 * the end loads more. Both paths go through internalLoadMoreItems, which checks canLoadMoreItems.
 * Subclasses call onItemsLoaded or forceShowListLoading to switch between the progress state and
 * the content or empty image.
 */
package com.brilalor.gameguide.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brilalor.gameguide.R;
import com.brilalor.gameguide.model.ContentBanner;

/**
 * Base Fragment class with ListView and handled empty view functionality. Subclasses of this Fragment can either
 * just load items without showing the progress bar or show the refreshing progress bar (via SwipeRefreshLayout).
 */
public abstract class BaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Spinner inside the empty view; only showProgressEmptyView changes it.
     */
    private ProgressBar mEmptyProgressView;
    private ImageView mEmptyImageView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Footer spinner, shown only while more items load into a list that already has rows.
     */
    private ProgressBar mLoadingProgressView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentContent = inflater.inflate(getLayoutResourceId(), null);

        mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentContent.findViewById(R.id.swipe_refresh_layout);
        if (mSwipeRefreshLayout != null) {
            // Pull-to-refresh is enabled only for subclasses that report they support reloading.
            mSwipeRefreshLayout.setEnabled(supportsItemsReload());
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorScheme(R.color.config_swipe_layout_color1,
                    R.color.config_swipe_layout_color2,
                    R.color.config_swipe_layout_color3,
                    R.color.config_swipe_layout_color4);

        }

        // The list and the empty view must exist in the layout from getLayoutResourceId.
        ListView lv = (ListView) fragmentContent.findViewById(R.id.lv_content);
        lv.setOnItemClickListener(this);
        setScrollListener(lv);

        View emptyView = fragmentContent.findViewById(R.id.lv_empty_view);
        mEmptyProgressView = (ProgressBar) emptyView.findViewById(R.id.pb_list_empty);
        mEmptyImageView = (ImageView) emptyView.findViewById(R.id.iv_list_empty);
        setupEmptyViewClickListener();

        lv.setEmptyView(emptyView);

        // The footer is added as non-selectable, so it does not act as an item. It is added before
        // setAdapter, the order older ListView versions require for footers.
        View footer = inflater.inflate(R.layout.list_footer_loading, lv, false);
        mLoadingProgressView = (ProgressBar) footer.findViewById(R.id.pb_list_loading);
        mLoadingProgressView.setVisibility(View.GONE);
        lv.addFooterView(footer, null, false);

        lv.setAdapter(getListAdapter());

        return fragmentContent;
    }

    private void setupEmptyViewClickListener() {
        mEmptyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEmptyViewClicked();
            }
        });
    }

    protected void onEmptyViewClicked() {}

    private void setScrollListener(ListView lv) {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly, so without this check one position could start
                // several loads.
                if (!isLoadingItems() && getView() != null) {
                    // Loads when fewer than two rows remain below the visible ones. For example,
                    // with 20 rows, first 10 and 9 visible, 10 + 9 + 2 = 21 > 20. The footer
                    // counts as a row.
                    if ((firstVisibleItem + visibleItemCount + 2) > totalItemCount) {
                        internalLoadMoreItems();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // if an adapter is already set and it's not empty, set the list as loaded
        if (!getListAdapter().isEmpty() || !internalLoadMoreItems()) {
            showProgressEmptyView(false);
        }
    }

    protected void setEmptyImage(int imgRes) {
        if (mEmptyImageView != null) {
            mEmptyImageView.setImageResource(imgRes);
        }
    }

    private boolean internalLoadMoreItems() {
        boolean result = false;
        if (canLoadMoreItems()) {
            // the footer progress is shown only when the list already has items
            mLoadingProgressView.setVisibility(getListAdapter().isEmpty() ? View.GONE : View.VISIBLE);
            loadMoreItems();
            // True tells onActivityCreated a request began, so it keeps the progress showing.
            result = true;
        }
        return result;
    }

    protected void openBanner(ContentBanner banner) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(banner.clickUrl));
        // The intent starts only when some activity resolves it, which avoids
        // ActivityNotFoundException for URLs no installed app handles.
        if (getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
            getActivity().startActivity(intent);
        }
    }

    protected int getLayoutResourceId() {
        return R.layout.fragment_list;
    }

    /**
     * Ends the progress state; the empty image then appears only if the adapter is still empty.
     */
    protected final void onItemsLoaded() {
        showProgressEmptyView(false);
    }

    /**
     * Returns to the progress state, hiding the footer and the empty image.
     */
    protected final void forceShowListLoading() {
        showProgressEmptyView(true);
    }

    private void showProgressEmptyView(boolean show) {
        mEmptyProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoadingProgressView.setVisibility(View.GONE);
        if (mEmptyImageView != null) {
            // The image is hidden while loading or when items exist, so it appears only after a
            // load leaves the list empty.
            mEmptyImageView.setVisibility(show || !getListAdapter().isEmpty() ? View.GONE : View.VISIBLE);
        }
        setRefreshing(show);
    }

    @Override
    public void onRefresh() {
        reloadItems();
    }

    private void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            // Only ever stops the swipe spinner; SwipeRefreshLayout starts it itself on a pull
            // gesture.
            if (!refreshing) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // While refreshing, asks the layout and its ancestors not to intercept touches, and
            // releases that request afterward.
            mSwipeRefreshLayout.requestDisallowInterceptTouchEvent(refreshing);
        }
    }

    /**
     * Read again by several methods to test emptiness, which drives the empty image and the
     * footer.
     */
    protected abstract BaseAdapter getListAdapter();

    protected abstract boolean supportsItemsReload();

    protected abstract void reloadItems();

    protected abstract void loadMoreItems();

    /**
     * internalLoadMoreItems checks this before every load start.
     */
    protected abstract boolean canLoadMoreItems();

    /**
     * Only the scroll listener checks this; the first load in onActivityCreated does not.
     */
    protected abstract boolean isLoadingItems();
}
