/*
 * Base for the app's fragments. On attach it requires the host activity to be a
 * NavigationController and keeps that reference until detach. Once the view exists, it sets up and
 * loads an optional banner ad view, and destroys the ad with the view. It enables the options menu
 * so the framework calls onCreateOptionsMenu, where top-level fragments reset the action bar
 * title. Network events are split into lost and restored hooks for subclasses.
 */
package com.brilalor.gameguide.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.brilalor.gameguide.R;
import com.brilalor.gameguide.model.app.NetworkConnectionEvent;
import com.brilalor.gameguide.ui.interfaces.NavigationController;
import com.brilalor.gameguide.utils.App;
import com.brilalor.gameguide.utils.LogUtil;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * A base Fragment class for all Fragments in the app.
 */
public abstract class BaseFragment extends Fragment implements MoPubView.BannerAdListener{

    private static final String TAG = LogUtil.makeLogTag(BaseFragment.class);

    /**
     * Non-null only between onAttach and onDetach.
     */
    protected NavigationController mNavController;

    private MoPubView mAdView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time instead of with a ClassCastException later, when the controller is
        // first used.
        if (!(activity instanceof NavigationController)) {
            throw new IllegalStateException("All activities using BaseFragment must implement the NavigationController interface");
        }
        mNavController = (NavigationController) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad view is optional, and layouts without R.id.adview skip all ad setup.
        mAdView = (MoPubView) view.findViewById(R.id.adview);
        if( mAdView!=null ){
            mAdView.setTesting(App.DEV_MODE);
            mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            mAdView.setBackgroundColor(getResources().getColor(R.color.ad_background));
            mAdView.loadAd();
            mAdView.setBannerAdListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, so the title reset below
        // would not run.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nested fragments leave the action bar alone, and so does any fragment while the drawer
        // is open.
        if (getParentFragment() == null && !mNavController.isDrawerOpened()) {
            setActionBarTitle(getActionBar());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        if( mAdView!=null) {
            // A recreated view finds and loads a new banner in onViewCreated.
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mNavController = null;
    }

    protected ActionBar getActionBar() {
        // The cast throws if the host is not an ActionBarActivity.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    /**
     * By default this hides the title and clears title and subtitle; subclasses may override it to
     * show their own.
     */
    protected void setActionBarTitle(ActionBar ab){
        ab.setDisplayShowTitleEnabled(false);
        ab.setTitle(null);
        ab.setSubtitle(null);
    }

    /**
     * The event bus calls this on the main thread once a subclass registers. It is final, so
     * subclasses react through the two hooks below.
     */
    public final void onEventMainThread(NetworkConnectionEvent event) {
        if (event.isOnline) {
            onNetworkConnectionRestored();
        } else {
            onNetworkConnectionLost();
        }
    }

    protected void onNetworkConnectionLost() {}

    protected void onNetworkConnectionRestored(){}

    /*####################################################################################
                                    MoPub AD listener
    ###################################################################################*/
    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        // This and the other banner callbacks only log.
        LogUtil.LOGD(TAG, "[onBannerLoaded]");
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        LogUtil.LOGD(TAG, "[onBannerFailed]");
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        LogUtil.LOGD(TAG, "[onBannerClicked]");
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        LogUtil.LOGD(TAG, "[onBannerExpanded]");
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        LogUtil.LOGD(TAG, "[onBannerCollapsed]");
    }
}
