/*
 * Robolectric tests of the app's wiring against the stub server from AppTestBase: settings
 * fetched, saved and reused on restart, connectivity broadcasts reaching App and fragment hooks,
 * the banner ad lifecycle, analytics hits, GCM registration, the action bar title, null settings,
 * and the NavigationController requirement. Several of them start MainActivity and idle the main
 * looper until list rows appear before asserting.
 */
package com.brilalor.gameguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;

import com.brilalor.gameguide.data.prefs.Preferences;
import com.brilalor.gameguide.model.AppSettings;
import com.brilalor.gameguide.model.ContentBanner;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.ui.activity.MainActivity;
import com.brilalor.gameguide.ui.fragment.CategoriesFragment;
import com.brilalor.gameguide.utils.Analytics;
import com.brilalor.gameguide.utils.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

public class AppTest extends AppTestBase {

    /**
     * Records each connectivity hook together with App's online flag at call time, so the test
     * sees both order and state.
     */
    public static class HookFragment extends CategoriesFragment {
        final List<String> mHooks = new ArrayList<>();

        @Override
        protected void onNetworkConnectionLost() {
            mHooks.add("lost " + App.isDeviceOnline());
        }

        @Override
        protected void onNetworkConnectionRestored() {
            mHooks.add("restored " + App.isDeviceOnline());
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void settingsAreFetchedSavedAndGivenToTheListsOnTheNextStart() throws Exception {
        startApp();
        // Waits until the fetched settings are readable from Preferences.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Preferences.readSettings() != null;
            }
        });
        // Ends the first run and drops the sticky settings and the server's settings data, so the
        // second start can only show ads from the saved copy.
        mController.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
        mData.remove("settings");

        // App is unregistered first, so calling its onCreate again, as a fresh start does, does
        // not register it twice.
        EventBus.getDefault().unregister(App.getInstance());
        App.getInstance().onCreate();
        MainActivity activity = startApp();
        waitForRows(activity, null);
        // Row 10 is where the adapter puts its first ad.
        assertTrue(shownList(activity).getItemAtPosition(10) instanceof ContentBanner);
    }

    @Test
    public void connectivityChangesReachAppAndTheFragmentHooks() throws Exception {
        MainActivity activity = startApp();
        Bundle extras = new Bundle();
        extras.putSerializable(CategoriesFragment.EXTRA_CATEGORY_TYPE, Guide.GuideType.TEXT);
        activity.navigateTo(HookFragment.class, extras, false, "hooks");
        waitForRows(activity, null);
        HookFragment fragment = (HookFragment) activity.getSupportFragmentManager().findFragmentByTag("hooks");
        // Hooks fired while the screen was set up are discarded; only the two broadcasts below
        // count.
        fragment.mHooks.clear();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the looper here gives the broadcast and its event time to be delivered.
        waitForRows(activity, null);
        assertFalse(App.isDeviceOnline());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForRows(activity, null);
        assertTrue(App.isDeviceOnline());
        // Each hook sees App's flag already updated: false when lost, true when restored.
        assertEquals("[lost false, restored true]", fragment.mHooks.toString());
    }

    @Test
    public void theBannerIsSetUpLoadedAndDestroyedWithTheView() throws Exception {
        MainActivity activity = startApp();
        waitForRows(activity, null);
        assertEquals(activity.getResources().getColor(R.color.ad_background),
                ((ColorDrawable) activity.findViewById(R.id.adview).getBackground()).getColor());
        // The logged loadAd call carries the testing flag that follows App.DEV_MODE, and the
        // fragment's failure log shows that the banner listener is attached.
        assertTrue(logs("MoPubView").contains("loadAd YOUR_MOPUB_AD_UNIT_ID testing=" + App.DEV_MODE));
        assertTrue(logs("gg_BaseFragment").contains("[onBannerFailed]"));

        mController.pause().stop().destroy();
        // Cleared so stopAll does not destroy the same activity a second time.
        mController = null;
        assertTrue(logs("MoPubView").contains("destroy YOUR_MOPUB_AD_UNIT_ID"));
    }

    @Test
    public void analyticsSendsAHitForEachCall() {
        Analytics.startNewSession("Main");
        Analytics.trackPageViewed("Guides");
        Analytics.startNewSession("");
        Analytics.trackVideoFavourited();
        Analytics.trackTextFavourited();
        String hit = "hit tid=UA-00000000-0 cd=";
        // Each hit names the screen in cd; startNewSession with an empty name keeps Guides, as the
        // third hit shows, and the events reuse it too.
        assertEquals("[" + hit + "Main {t=screenview, sc=start}, " + hit + "Guides {t=screenview}, "
                + hit + "Guides {t=screenview, sc=start}, " + hit + "Guides {t=event, ec=FAVOURITE, ea=FAVOURITE_VIDEO_ADDED}, "
                + hit + "Guides {t=event, ec=FAVOURITE, ea=FAVOURITE_TEXT_ADDED}]", logs("Tracker").toString());
    }

    @Test
    public void theStartRegistersWithGcm() throws Exception {
        // No activity is started; creating the application is enough, and the logged id must be 36
        // hex digits and dashes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logs("gg_GcmHelper").toString().matches("\\[\\[init\\] registration id: [0-9a-f-]{36}\\]");
            }
        });
    }

    @Test
    public void aTopLevelListHidesTheActionBarTitle() throws Exception {
        MainActivity activity = startApp();
        waitForRows(activity, null);
        ActionBar bar = activity.getSupportActionBar();
        // The AND is 0 only when the show-title flag is cleared.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertNull(bar.getTitle());
        assertNull(bar.getSubtitle());
    }

    @Test
    public void nullSettingsAreIgnoredAndNothingSavedReadsAsNull() {
        // A null settings event must neither become App's settings nor be written to Preferences.
        App.getInstance().onEventMainThread((AppSettings) null);
        assertNull(App.getInstance().getSettings());
        assertNull(Preferences.readSettings());
    }

    @Test(expected = IllegalStateException.class)
    public void aHostThatIsNoNavigationControllerIsRefused() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the expected exception is thrown
        // inside this method.
        host.getSupportFragmentManager().beginTransaction().add(new CategoriesFragment(), null).commitNow();
    }
}
