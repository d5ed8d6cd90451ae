/*
 * Robolectric tests of the list rules without a server: where IGuidesAdapter inserts ad rows, and
 * which item types and row views GuidesViewBuilder picks. The ads come from one empty
 * ContentBanner, and adPositions reports the adapter indexes holding ads as a space-separated
 * string.
 */
package com.brilalor.gameguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brilalor.gameguide.model.ContentBanner;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.model.GuideCategory;
import com.brilalor.gameguide.model.IGuide;
import com.brilalor.gameguide.model.VideoGuide;
import com.brilalor.gameguide.ui.adapter.IGuidesAdapter;
import com.brilalor.gameguide.ui.adapter.builder.GuidesViewBuilder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ArrayList<ContentBanner> mBanners = new ArrayList<>(Collections.singletonList(new ContentBanner()));

    private static ArrayList<IGuide> guides(int count) {
        ArrayList<IGuide> guides = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            guides.add(new Guide());
        }
        return guides;
    }

    private static String adPositions(IGuidesAdapter adapter) {
        String positions = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // E.g. ads at 10 and 20 give "10 20 ", trailing space included.
            positions += adapter.isAd(adapter.getItem(i)) ? i + " " : "";
        }
        return positions;
    }

    @Test
    public void adRowsGoAtEachNextMultipleOfTenAndNotInShortLists() {
        IGuidesAdapter adapter = new IGuidesAdapter(mContext, IGuide.Type.GUIDE, Guide.GuideType.TEXT);
        adapter.setAds(mBanners);
        // Nine guides never reach index 10, so there is no ad row.
        adapter.setData(guides(9));
        assertEquals("", adPositions(adapter));
        adapter.setData(guides(20));
        // 20 guides fill 22 rows: guides 0-9, ad 10, guides 11-19, ad 20, guide 21.
        assertEquals("10 20 ", adPositions(adapter));

        adapter.setAds(null);
        adapter.setData(guides(23));
        adapter.setAds(mBanners);
        // 23 rows exist before the append; the 12 new guides take 23-29 and 31-35, with the ad at
        // 30, the next multiple of ten past the old rows.
        adapter.addItems(guides(12));
        assertEquals("30 ", adPositions(adapter));
        adapter.setAds(null);
        adapter.setData(guides(20));
        adapter.setAds(mBanners);
        // With 20 old rows, the first new row is index 20 but gets no ad; 30 is the first,
        // followed by two more guides.
        adapter.addItems(guides(12));
        assertEquals("30 ", adPositions(adapter));
    }

    @Test
    public void onlyVideoGuidesGetVideoRowsAndHiddenAdRowsHaveNoHeight() {
        // Only the title is set; the type stays 0.
        GuideCategory category = new Gson().fromJson("{\"title\": \"Bosses\"}", GuideCategory.class);
        ListView parent = new ListView(mContext);
        GuidesViewBuilder builder = GuidesViewBuilder.createViewBuilder(mContext, IGuide.Type.CATEGORY, Guide.GuideType.VIDEO);
        assertEquals(GuidesViewBuilder.TYPE_OTHER, builder.getItemType(category));
        assertEquals(GuidesViewBuilder.TYPE_AD, builder.getItemType(mBanners.get(0)));
        // A category row uses the text layout even in a video builder.
        assertNotNull(builder.getView(category, null, parent).findViewById(R.id.item_guide_text_title));
        builder = GuidesViewBuilder.createViewBuilder(mContext, IGuide.Type.GUIDE, Guide.GuideType.VIDEO);
        // A VideoGuide row in a video guide list has no text title view.
        assertNull(builder.getView(new VideoGuide(), null, parent).findViewById(R.id.item_guide_text_title));

        // Ad rows collapse to height 0 until setShowsAds(true) makes them wrap content.
        assertEquals(0, builder.getView(mBanners.get(0), null, parent).getLayoutParams().height);
        builder.setShowsAds(true);
        assertEquals(AbsListView.LayoutParams.WRAP_CONTENT, builder.getView(mBanners.get(0), null, parent).getLayoutParams().height);
    }
}
