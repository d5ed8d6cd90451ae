/*
 * Lists the guides of the category passed in EXTRA_CATEGORY, choosing plain or video guides from
 * its server type number. Its overrides hand the base list fragment a lazily built adapter, start
 * one request for the whole category, and report loading state; the callback replaces the adapter
 * data on success and calls onItemsLoaded either way. Once loading starts, canLoadMoreItems
 * returns false, so no further request follows.
 */
package com.brilalor.gameguide.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.brilalor.gameguide.model.AppSettings;
import com.brilalor.gameguide.model.ContentBanner;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.model.GuideCategory;
import com.brilalor.gameguide.model.IGuide;
import com.brilalor.gameguide.model.ServerConsts;
import com.brilalor.gameguide.model.VideoGuide;
import com.brilalor.gameguide.net.RestUtil;
import com.brilalor.gameguide.net.requests.CategoriesService;
import com.brilalor.gameguide.ui.adapter.IGuidesAdapter;
import com.brilalor.gameguide.utils.App;
import com.brilalor.gameguide.utils.LogUtil;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A fragment showing the guides of one category, loaded in one request.
 */
public class GuidesFragment extends BaseListFragment {

    private static final String TAG = LogUtil.makeLogTag(GuidesFragment.class);

    public static final String EXTRA_CATEGORY = TAG + ".extra.CATEGORY";

    private GuideCategory mCategory;
    private Guide.GuideType mGuidesType;
    private IGuidesAdapter mAdapter;
    // set by the one request and never cleared
    private boolean mIsLoadingItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing category leaves mCategory null, and the next statement then throws.
        mCategory = getArguments().getParcelable(EXTRA_CATEGORY);
        // E.g. type 2 equals the VIDEO number and yields VIDEO; 1 or any other value yields TEXT.
        mGuidesType = ServerConsts.guideTypeToInt(Guide.GuideType.VIDEO) == mCategory.type
                ? Guide.GuideType.VIDEO : Guide.GuideType.TEXT;
    }

    @Override
    protected BaseAdapter getListAdapter() {
        if (mAdapter == null) {
            mAdapter = new IGuidesAdapter(getActivity(), IGuide.Type.GUIDE, mGuidesType);
            // Ads come from whatever settings App holds when the adapter is first built; with none
            // yet, no banners are set.
            AppSettings settings = App.getInstance().getSettings();
            mAdapter.setAds(settings != null ? settings.contentBanners : null);
        }
        return mAdapter;
    }

    @Override
    protected void loadMoreItems() {
        mIsLoadingItems = true;
        CategoriesService service = RestUtil.createService(CategoriesService.class);
        // The callback's element type makes Gson parse VideoGuide with its duration, or plain
        // Guide.
        if (Guide.GuideType.VIDEO == mGuidesType) {
            service.getVideoGuides(mCategory.id, new GuidesCallback<VideoGuide>());
        } else {
            service.getGuides(mCategory.id, new GuidesCallback<Guide>());
        }
    }

    @Override
    protected void reloadItems() {
        loadMoreItems();
    }

    @Override
    protected boolean canLoadMoreItems() {
        return !mIsLoadingItems;
    }

    @Override
    protected boolean supportsItemsReload() {
        return false;
    }

    @Override
    protected boolean isLoadingItems() {
        return mIsLoadingItems;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        IGuide item = mAdapter.getItem(position);
        // Only ad rows respond to taps here; tapping a guide does nothing.
        if (mAdapter.isAd(item)) {
            openBanner((ContentBanner) item);
        }
    }

    private class GuidesCallback<T extends Guide> implements Callback<ArrayList<T>> {

        @Override
        public void success(ArrayList<T> guides, Response response) {
            // Copied into an IGuide list to fit the adapter's type; setData replaces any earlier
            // rows.
            mAdapter.setData(new ArrayList<IGuide>(guides));
            onItemsLoaded();
        }

        @Override
        public void failure(RetrofitError error) {
            // Failure also ends loading, but leaves the adapter's rows as they were.
            onItemsLoaded();
        }
    }
}
