package com.brilalor.gameguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.brilalor.gameguide.ui.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsATabPerGuideTypeAndTheFirstPageOfCategories() throws Exception {
        MainActivity activity = startApp();

        waitForRows(activity, "Walkthrough");
        assertEquals(10, categoriesShown(activity));
        assertTrue(mServer.requests.contains("/categories?type=1&page=1"));

        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitForRows(activity, "Boss videos");
        assertTrue(mServer.requests.contains("/categories?type=2&page=1"));
    }
}
