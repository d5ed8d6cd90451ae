/*
 * Shows one guide type's categories, paged from a Retrofit service, with ad banners from the
 * adapter. loadMoreItems requests the next page and records it as in flight. success and failure
 * first drop responses made stale by a reload, then either replace or append adapter data.
 * mIsLoadingItems stays set after the last page or a failure, which stops scroll loads until a
 * reload. Loaded categories, page count and last response survive instance state. While resumed,
 * the fragment receives sticky AppSettings and connection events.
 */
package com.brilalor.gameguide.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.brilalor.gameguide.R;
import com.brilalor.gameguide.model.AppSettings;
import com.brilalor.gameguide.model.CategoriesList;
import com.brilalor.gameguide.model.ContentBanner;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.model.GuideCategory;
import com.brilalor.gameguide.model.IGuide;
import com.brilalor.gameguide.model.ServerConsts;
import com.brilalor.gameguide.model.app.FragmentTab;
import com.brilalor.gameguide.net.RestUtil;
import com.brilalor.gameguide.net.requests.CategoriesService;
import com.brilalor.gameguide.ui.adapter.IGuidesAdapter;
import com.brilalor.gameguide.utils.App;
import com.brilalor.gameguide.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A fragment showing the list of categories.
 */
public class CategoriesFragment extends BaseListFragment implements Callback<CategoriesList> {

    private static final String TAG = LogUtil.makeLogTag(CategoriesFragment.class);

    public static final String EXTRA_CATEGORY_TYPE = TAG + ".extra.CATEGORY_TYPE";
    private static final String STATE_CATEGORIES_LIST_OBJECT = TAG + ".state.CATEGORIES_LIST";
    private static final String STATE_LOADED_CATEGORIES = TAG + ".state.LOADED_CATEGORIES";
    private static final String STATE_LOADED_PAGES_COUNT = TAG + ".state.LOADED_PAGES_COUNT";

    /**
     * Required; onCreate throws if the arguments lack it.
     */
    private Guide.GuideType mCategoryType;
    private CategoriesService mCategoriesService;
    private IGuidesAdapter mAdapter;
    /**
     * True while a request runs. It is also left true after a failure or an empty last page, to
     * stop loads triggered by scrolling.
     */
    private boolean mIsLoadingItems;
    /**
     * Null until the first response, which lets canLoadMoreItems allow the first request.
     */
    private CategoriesList mCategoriesListObject;
    private ArrayList<GuideCategory> mLoadedCategories;
    /**
     * Pages applied since the last reload; the next request asks for this count plus one.
     */
    private int mLoadedPagesCount = 0;
    /** The page of the request in flight, 0 if none. */
    private int mPageInFlight;

    public static FragmentTab createTabWithType(Guide.GuideType type, int tabTitleStringId) {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_CATEGORY_TYPE, type);
        return new FragmentTab(CategoriesFragment.class, extras, tabTitleStringId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryType = (Guide.GuideType) getArguments().getSerializable(EXTRA_CATEGORY_TYPE);
        }
        if (mCategoryType == null) {
            throw new IllegalArgumentException("GuideType extra must be set in the fragment arguments");
        }
        if (savedInstanceState != null) {
            mCategoriesListObject = savedInstanceState.getParcelable(STATE_CATEGORIES_LIST_OBJECT);
            mLoadedCategories = savedInstanceState.getParcelableArrayList(STATE_LOADED_CATEGORIES);
            mLoadedPagesCount = savedInstanceState.getInt(STATE_LOADED_PAGES_COUNT);
        }
        if (mLoadedCategories == null) {
            // reloadItems clears this list and success appends to it, so it must not be null.
            mLoadedCategories = new ArrayList<>(20);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The service must exist before onActivityCreated starts the first load.
        mCategoriesService = RestUtil.createService(CategoriesService.class);
        super.onViewCreated(view, savedInstanceState);
        setEmptyImage(R.drawable.noconnection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration delivers the latest AppSettings and connection event at once, not
        // only later posts.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CATEGORIES_LIST_OBJECT, mCategoriesListObject);
        outState.putParcelableArrayList(STATE_LOADED_CATEGORIES, mLoadedCategories);
        outState.putInt(STATE_LOADED_PAGES_COUNT, mLoadedPagesCount);
    }

    public void onEventMainThread(AppSettings settings) {
        if (settings != null) {
            mAdapter.setAds(settings.contentBanners);
        }
    }

    @Override
    protected boolean canLoadMoreItems() {
        // For example, with totalPages 3, counts 0 to 2 allow a request and 3 stops it.
        return mCategoriesListObject == null || mCategoriesListObject.totalPages > mLoadedPagesCount;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        if (mAdapter == null) {
            // Created on the first call from onCreateView. Restored categories seed it, so a
            // recreated view shows them without a request and onActivityCreated skips the load.
            mAdapter = new IGuidesAdapter(getActivity(), IGuide.Type.CATEGORY, null);
            AppSettings settings = App.getInstance().getSettings();
            mAdapter.setAds(settings != null ? settings.contentBanners : null);

            if (mLoadedCategories != null && !mLoadedCategories.isEmpty()) {
                mAdapter.setData(new ArrayList<IGuide>(mLoadedCategories));
            }
        }
        return mAdapter;
    }

    @Override
    protected void onEmptyViewClicked() {
        // Offline taps are ignored.
        if (App.isDeviceOnline()) {
            // Clears the flag a failure left set; otherwise loadMoreItems would ignore the reload.
            mIsLoadingItems = false;
            forceShowListLoading();
            reloadItems();
        }
    }

    @Override
    protected void loadMoreItems() {
        if (!isLoadingItems()) {
            mIsLoadingItems = true;
            int guideTypeInt = ServerConsts.guideTypeToInt(mCategoryType);
            // Pages are 1-based; after 2 loaded pages this asks for page 3.
            int pageToLoad = mLoadedPagesCount + 1;
            mPageInFlight = pageToLoad;
            mCategoriesService.getCategories(guideTypeInt, pageToLoad, this);
        }
    }

    @Override
    protected void reloadItems() {
        // Resets paging so the next success counts as page 1 and replaces the adapter data. A page
        // still in flight is dropped, then page 1 asked for.
        mLoadedPagesCount = 0;
        mCategoriesListObject = null;
        mLoadedCategories.clear();
        // With page 3 in flight, the flag stays true so no second request starts. When page 3
        // returns it is stale, and page 1 is requested. If page 1 was in flight, its response is
        // kept as the new page 1.
        mIsLoadingItems = mPageInFlight > 0;
        loadMoreItems();
    }

    private boolean dropStaleResponse() {
        // A response is stale only when it is for a page past the next expected one, which happens
        // after reloadItems resets the count.
        boolean stale = mPageInFlight > mLoadedPagesCount + 1;
        // Cleared for every response, so a later reload sees no request in flight.
        mPageInFlight = 0;
        if (stale) {
            mIsLoadingItems = false;
            loadMoreItems();
        }
        return stale;
    }

    @Override
    protected boolean supportsItemsReload() {
        return true;
    }

    @Override
    protected boolean isLoadingItems() {
        return mIsLoadingItems;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        IGuide item = mAdapter.getItem(position);
        if (mAdapter.isAd(item)) { // open web page
            openBanner((ContentBanner) item);
        } else {
            Bundle extras = new Bundle();
            extras.putParcelable(GuidesFragment.EXTRA_CATEGORY, (GuideCategory) item);
            mNavController.navigateTo(GuidesFragment.class, extras, false, null);
        }
    }

    @Override
    public void success(CategoriesList categories, Response response) {
        if (dropStaleResponse()) {
            return;
        }
        mCategoriesListObject = categories;
        // A null list ends paging. The flag stays set so scrolling stops asking, while a reload or
        // an empty-view tap can start over.
        if (categories.categories == null) { // no more items
            onItemsLoaded();
            mIsLoadingItems = true;
        } else {
            mLoadedPagesCount++;
            // Page 1 replaces what the adapter shows, including rows from before a reload; later
            // pages append.
            if (mAdapter.isEmpty() || mLoadedPagesCount == 1) {
                mAdapter.setData(new ArrayList<IGuide>(categories.categories));
            } else {
                mAdapter.addItems(new ArrayList<IGuide>(categories.categories));
            }
            // Mirrors the adapter's category rows for onSaveInstanceState.
            mLoadedCategories.addAll(categories.categories);
            mCategoriesListObject = categories;
            onItemsLoaded();
            mIsLoadingItems = false;
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (dropStaleResponse()) {
            return;
        }
        // The flag stays set after a failure, so scrolling does not retry.
        onItemsLoaded();
        mIsLoadingItems = true;
    }
}
