/*
 * Base for Robolectric app tests that run against a local GuideServer. Before each test it loads
 * the stub data and starts the server on the port of the server_endpoint setting; after each test
 * it destroys any started activity, stops the server and clears App's EventBus registration and
 * sticky events. Helpers start MainActivity and poll the main looper until list conditions hold.
 */
package com.brilalor.gameguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalor.gameguide.model.GuideCategory;
import com.brilalor.gameguide.ui.activity.MainActivity;
import com.brilalor.gameguide.utils.App;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import guideserver.GuideServer;

/**
 * Serves stubs/server/data.json, which a test may change, on the endpoint setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected JsonObject mData;
    protected GuideServer mServer;
    protected ActivityController<MainActivity> mController;

    @Before
    public void startServer() throws Exception {
        mData = GuideServer.readData(new File("stubs/server/data.json"));
        mServer = new GuideServer(mData, new File("stubs/server/images"), endpointPort());
    }

    @After
    public void stopAll() {
        // Null when the test started no activity or already destroyed it.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
        EventBus.getDefault().unregister(App.getInstance());
        // Without this, sticky settings or connectivity events from one test would reach the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    protected static int endpointPort() {
        // Port parsed from the endpoint URL, e.g. 8080 for an endpoint on port 8080, and -1 when
        // the URL names none.
        return URI.create(App.getInstance().getString(R.string.server_endpoint)).getPort();
    }

    protected MainActivity startApp() {
        // setup runs create, start and resume, so the tabs exist and the settings request is under
        // way on return.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    // idles the main looper until the condition holds
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second cap; each round idles 100 ms of looper time, then sleeps 10 ms of real time
        // so the server and background threads can answer, and the condition is first checked only
        // after the first round.
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        } while (!condition.call());
    }

    // the list of the current tab, or of the fragment shown over the tabs
    protected static ListView shownList(MainActivity activity) {
        // A screen pushed by navigateTo sits in fragment_container and takes precedence over the
        // tab's list.
        ListView over = (ListView) activity.findViewById(R.id.fragment_container).findViewById(R.id.lv_content);
        return over != null ? over : (ListView) activity.findViewById(R.id.lv_content);
    }

    // waits until the shown list has rows, the first with that title unless it is null
    protected static void waitForRows(final MainActivity activity, final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = shownList(activity);
                // More than one item plus at least one laid-out row; the title check reads the
                // first visible row.
                return list.getCount() > 1 && list.getChildCount() > 0 && (title == null || title.equals(firstTitle(list)));
            }
        });
    }

    private static String firstTitle(ListView list) {
        View row = list.getChildAt(0);
        TextView title = (TextView) row.findViewById(R.id.item_guide_text_title);
        // Text rows carry item_guide_text_title, and video rows carry item_guide_video_title.
        return (title != null ? title : (TextView) row.findViewById(R.id.item_guide_video_title)).getText().toString();
    }

    protected static void waitForCategories(final MainActivity activity, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int shown = 0;
                for (int i = 0; i < shownList(activity).getCount(); i++) {
                    shown += shownList(activity).getItemAtPosition(i) instanceof GuideCategory ? 1 : 0;
                }
                // Exactly count categories, ignoring ad and other rows.
                return shown == count;
            }
        });
    }
}
