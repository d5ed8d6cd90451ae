/*
 * Checks the first screen: the first tab shows page one of type 1 categories with no ad rows, and
 * the second tab requests type 2.
 */
package com.brilalor.gameguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.brilalor.gameguide.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsATabPerGuideTypeAndTheFirstPageOfCategories() throws Exception {
        mData.add("settings", new JsonObject());
        MainActivity activity = startApp();

        waitForRows(activity, "Walkthrough");
        // ten categories and the footer: no ad rows without banners
        assertEquals(11, shownList(activity).getCount());
        assertTrue(mServer.requests.contains("/categories?type=1&page=1"));

        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitForRows(activity, "Boss videos");
        assertTrue(mServer.requests.contains("/categories?type=2&page=1"));
    }
}
