package com.tordabex.sandbox.buildings;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.buildings.BuildingsTest.click;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.buildings.BuildingsTest.root;
import static com.tordabex.sandbox.buildings.BuildingsTest.see;
import static com.tordabex.sandbox.buildings.BuildingsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching the communities and picking the city, from the community list's search box and city button. */
@RunWith(RobolectricTestRunner.class)
public class BuildingsSearchTest {

    @Test
    public void theSearchBoxFindsByHotTagTheCityButtonPicksTheCityAndACommunityIsShared() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        waitFor(() -> click(home.findViewById(R.id.rv_items), "Book a room"));
        MenuActivityNoCollapsing list = next(MenuActivityNoCollapsing.class);
        see(list, "Jing'an Hub");
        // search: an empty query is refused, a hot tag searches
        list.findViewById(R.id.tv_search).performClick();
        DetailActivityNoCollapsing search = next(DetailActivityNoCollapsing.class);
        EditText query = search.findViewById(R.id.et_query);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter something to search", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_title)).getText().toString());
        waitFor(() -> click(search.findViewById(R.id.flow_tag_hot_recomment), "Pudong"));
        see(search, "Pudong Tower");
        assertTrue(!shows(search, "Jing'an Hub"));
        // the city button: Beijing lists Beijing's communities
        list.findViewById(R.id.tv_city_selector).performClick();
        DetailActivityNoCollapsing cities = next(DetailActivityNoCollapsing.class);
        waitFor(() -> click(root(cities), "Beijing"));
        assertTrue(cities.isFinishing());
        shadowOf(list).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        see(list, "Beijing", "Chaoyang Space");
        assertTrue(!shows(list, "Jing'an Hub"));
        // share a community: the share dialog hands the link to WeChat, which is not installed here
        waitFor(() -> click(root(list), "Chaoyang Space"));
        DetailActivityNoCollapsing detail = next(DetailActivityNoCollapsing.class);
        see(detail, "Chaoyang Space");
        shadowOf(detail).clickMenuItem(R.id.action_share);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        platforms.performItemClick(null, 0, 0);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }
}
