/*
 * Tests the category and guide lists of MainActivity against the local guide server: paging on
 * scroll, pull to refresh, failure and retry, taps into guides, banner ad rows, recreation and
 * thumbnails. Each test starts the app, waits for rows, then moves the shown list and checks its
 * views and the server's log of requests. Edits to mData before a request show up in the next
 * answer, which is how the refresh tests see a renamed category.
 */
package com.brilalor.gameguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilalor.gameguide.model.AppSettings;
import com.brilalor.gameguide.model.CategoriesList;
import com.brilalor.gameguide.model.app.NetworkConnectionEvent;
import com.brilalor.gameguide.ui.activity.MainActivity;
import com.brilalor.gameguide.ui.fragment.CategoriesFragment;
import com.brilalor.gameguide.utils.App;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;

import java.util.Collections;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

public class ListsTest extends AppTestBase {

    /**
     * Selects the second-to-last item, the last category when the list ends in its footer row. It
     * then measures and lays the list out at its current size so the new position takes effect at
     * once.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        final MainActivity activity = startApp();
        waitForRows(activity, null);
        assertFalse(mServer.requests.contains("/categories?type=1&page=2"));

        scrollToEnd(shownList(activity));
        // The bottom loading bar must show straight after the scroll, before page 2 has answered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_list_loading).getVisibility());
        waitForCategories(activity, 12);

        scrollToEnd(shownList(activity));
        waitForRows(activity, null);
        // Page 2 took the list from 10 to 12 categories, less than a full page of ten, and paging
        // must stop there with no request for page 3.
        assertFalse(mServer.requests.toString().contains("page=3"));
    }

    @Test
    public void anEmptyPageEndsTheListUntilAPull() throws Exception {
        MainActivity activity = startApp();
        waitForRows(activity, null);
        CategoriesFragment fragment = (CategoriesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        // Hands the fragment a page with totalPages 5 and no categories, with null as the second
        // argument.
        fragment.success(new Gson().fromJson("{\"totalPages\": 5}", CategoriesList.class), null);

        scrollToEnd(shownList(activity));
        waitForRows(activity, null);
        // Though totalPages says 5, the empty page stops paging, so the scroll sends no page 2
        // request.
        assertFalse(mServer.requests.toString().contains("page=2"));
        mData.getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("title", "Renamed");
        // The refresh resets paging and reloads page 1, whose answer now carries the new title.
        fragment.onRefresh();
        shownList(activity).setSelection(0);
        waitForRows(activity, "Renamed");
    }

    @Test
    public void aPullWhilePageTwoLoadsReloadsFromPageOne() throws Exception {
        MainActivity activity = startApp();
        waitForRows(activity, null);
        // Starts a page 2 load that the pull below overtakes.
        scrollToEnd(shownList(activity));
        mData.getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("title", "Renamed");

        ((CategoriesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tab_content)).onRefresh();
        shownList(activity).setSelection(0);
        waitForRows(activity, "Renamed");
        // Only page 1's ten categories after the pull: the earlier page 2 answer must not be
        // appended, and the next scroll fetches page 2 afresh to reach 12.
        waitForCategories(activity, 10);
        scrollToEnd(shownList(activity));
        waitForCategories(activity, 12);
    }

    @Test
    public void failureShowsNoConnectionAndATapRetriesOnlyOnline() throws Exception {
        // With the server down from the start, every request fails, including settings, which stay
        // null.
        mServer.stop();
        MainActivity activity = startApp();
        final View image = activity.findViewById(R.id.iv_list_empty);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.pb_list_empty).getVisibility());
        assertNull(App.getInstance().getSettings());
        startServer();

        // While the sticky event says offline, a tap on the empty image does nothing; once online,
        // the same tap reloads the list.
        EventBus.getDefault().postSticky(new NetworkConnectionEvent(false));
        image.performClick();
        assertEquals(View.VISIBLE, image.getVisibility());

        EventBus.getDefault().postSticky(new NetworkConnectionEvent(true));
        image.performClick();
        waitForRows(activity, "Walkthrough");
    }

    @Test
    public void aCategoryTapOpensItsGuidesAndBackReturns() throws Exception {
        MainActivity activity = startApp();
        waitForRows(activity, null);
        shownList(activity).performItemClick(null, 0, 0);
        waitForRows(activity, "Walkthrough 1");
        activity.onBackPressed();
        waitForRows(activity, "Walkthrough");

        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitForRows(activity, null);
        shownList(activity).performItemClick(null, 1, 1);
        waitForRows(activity, "Level videos 1");
        ListView guides = shownList(activity);
        // Lengths read as minutes and seconds, and an hour or more stays in minutes, as 63:10,
        // with no hours field.
        assertEquals("1:35", ((TextView) guides.getChildAt(0).findViewById(R.id.item_guide_video_length)).getText().toString());
        assertEquals("63:10", ((TextView) guides.getChildAt(1).findViewById(R.id.item_guide_video_length)).getText().toString());
    }

    @Test
    public void bannersMakeAdRowsThatOpenTheirPage() throws Exception {
        String settings = "{contentBanners: [{thumbUrl: 'http://localhost:" + endpointPort() + "/images/banner.png', clickUrl: 'http://localhost/promo'}]}";
        // as fetched at an earlier start, and fetched again now
        EventBus.getDefault().postSticky(new Gson().fromJson(settings, AppSettings.class));
        mData.add("settings", new JsonParser().parse(settings));
        MainActivity activity = startApp();
        waitForRows(activity, null);
        final ListView list = shownList(activity);
        // Ten categories, one ad row and the footer make 12 rows, one more than StartTest's count
        // without banners.
        assertEquals(12, list.getCount());
        // The ad row sits at position 10, and the wait ends once that row is an ImageView with its
        // banner drawn.
        list.setSelection(10);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = list.getChildAt(10 - list.getFirstVisiblePosition());
                return row instanceof ImageView && ((ImageView) row).getDrawable() != null;
            }
        });

        list.performItemClick(null, 10, 10);
        // No activity can handle the promo link yet, so the tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/promo"));
        // Once an activity resolves the link, the same tap starts an ACTION_VIEW intent for it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, ShadowResolveInfo.newResolveInfo("", "browser", "browser.Browser"));
        list.performItemClick(null, 10, 10);
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aRecreatedListKeepsItsRowsAndPagesWithoutReloading() throws Exception {
        startApp();
        waitForRows(mController.get(), null);
        // After recreation the kept rows return with page 1 requested once in all, and paging goes
        // on from page 2 to reach 12.
        mController.recreate();
        MainActivity activity = mController.get();
        waitForRows(activity, "Walkthrough");
        assertEquals(1, Collections.frequency(mServer.requests, "/categories?type=1&page=1"));

        scrollToEnd(shownList(activity));
        waitForCategories(activity, 12);
    }

    @Test
    public void thumbnailsLoadBehindTheirProgressViews() throws Exception {
        // With no thumbUrl, the first row hides its progress view from the start, while the second
        // shows progress until Picasso delivers its image.
        mData.getAsJsonArray("categories").get(0).getAsJsonObject().remove("thumbUrl");
        // a thumbnail loaded by an earlier test would come from Picasso's memory cache at once
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate("http://localhost:" + endpointPort() + "/images/text.png");
        MainActivity activity = startApp();
        waitForRows(activity, null);
        ListView list = shownList(activity);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_guide_thumb_progress).getVisibility());
        final View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_guide_thumb_progress).getVisibility());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.findViewById(R.id.item_guide_thumb_progress).getVisibility() == View.GONE;
            }
        });
        assertNotNull(((ImageView) row.findViewById(R.id.item_guide_text_thumb)).getDrawable());
    }
}
