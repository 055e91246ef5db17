package com.tordabex.sandbox.buildings;

import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.buildings.BuildingsTest.bookARoom;
import static com.tordabex.sandbox.buildings.BuildingsTest.click;
import static com.tordabex.sandbox.buildings.BuildingsTest.find;
import static com.tordabex.sandbox.buildings.BuildingsTest.home;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.buildings.BuildingsTest.root;
import static com.tordabex.sandbox.buildings.BuildingsTest.see;
import static com.tordabex.sandbox.buildings.BuildingsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatDialog;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.BaiduMapFramgnet;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Searching the communities and picking the city, from the community list's search box and city button. */
@RunWith(RobolectricTestRunner.class)
public class BuildingsSearchTest {

    @Test
    public void theSearchBoxFindsByHotTagTheCityButtonPicksTheCityAndACommunityIsShared() throws Exception {
        NewMainActivity home = home("13800000002", "bob123");
        MenuActivityNoCollapsing list = bookARoom(home);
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

    @Test
    public void theMapTabCountsTheOfficesAroundAMarkerShowsItsRoomsAndTheFilterNarrowsThem() throws Exception {
        NewMainActivity home = home("13800000002", "bob123");
        home.selectTab(1);
        waitFor(() -> counts(home, "1 offices within "));
        // Pudong Tower's marker: a tap zooms in on it, a second tap shows its offices below the map
        BaiduMap map = ((MapView) home.findViewById(R.id.map_baidu)).getMap();
        waitFor(() -> marker(map, "DETAIL_MARKER_OBJECT") != null);
        map.getOnMarkerClickListener().onMarkerClick(marker(map, "DETAIL_MARKER_OBJECT"));
        waitFor(() -> marker(map, "DETAIL_OBJECT") != null);
        map.getOnMarkerClickListener().onMarkerClick(marker(map, "DETAIL_OBJECT"));
        see(home, "Pudong Tower", "Office 1808");
        // a room there opens its book page
        waitFor(() -> click(root(home), "Office 1808"));
        String book = next(DetailActivityNoCollapsing.class).getFragment().getArguments().getString(FragmentWebView.CURRENT_URL);
        assertTrue(book, book.startsWith("http://127.0.0.1:8089/web/book?ptype=detail&productid=1003&lang="));
        // the list button lists the rooms found
        home.findViewById(R.id.relative_list).performClick();
        see(next(DetailActivityNoCollapsing.class), "Office 1808");
        // a range drawn round Pudong Tower shows its marker; a pan away asks for the range again, and it goes
        LatLng tower = map.getMapStatus().target;
        home.findViewById(R.id.btn_canvas).performClick();
        View paint = ((ViewGroup) home.findViewById(R.id.frame_canvas)).getChildAt(0);
        int x = home.getResources().getDisplayMetrics().widthPixels / 2, y = home.getResources().getDisplayMetrics().heightPixels / 2, d = x / 2;
        int[][] stroke = {{x - d, y - d}, {x + d, y - d}, {x + d, y + d}, {x - d, y + d}, {x - d, y - d}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            paint.dispatchTouchEvent(MotionEvent.obtain(0, i, action, stroke[i][0], stroke[i][1], 0));
        }
        waitFor(() -> marker(map, "DETAIL_OBJECT") != null);
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(tower.latitude + 0.2, tower.longitude), map.getMapStatus().zoom));
        waitFor(() -> marker(map, "DETAIL_OBJECT") == null);
        home.findViewById(R.id.btn_canvas).performClick();
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(tower, map.getMapStatus().zoom));
        // the filter: Pudong Tower is not near the metro, so no office is left
        home.findViewById(R.id.view_filter_dialog).performClick();
        AppCompatDialog filter = (AppCompatDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> click(filter.getWindow().getDecorView(), "Near metro"));
        filter.findViewById(R.id.tv_select_close).performClick();
        waitFor(() -> shows(home, "Near metro") && counts(home, "0 offices within "));
        // the home's menu on the map tab picks the room type that the map counts: meeting rooms
        Menu types = shadowOf(home).getOptionsMenu();
        for (int i = 0; i < types.size(); i++) {
            if ("Meeting room".contentEquals(types.getItem(i).getTitle())) {
                shadowOf(home).clickMenuItem(types.getItem(i).getItemId());
            }
        }
        // none near Pudong Tower, where the map stands
        waitFor(() -> counts(home, "0 meeting rooms within "));
        // desks: the filter's "Within one week" searches up to a week from today
        for (int i = 0; i < types.size(); i++) {
            if ("Desk".contentEquals(types.getItem(i).getTitle())) {
                shadowOf(home).clickMenuItem(types.getItem(i).getItemId());
            }
        }
        home.findViewById(R.id.view_filter_dialog).performClick();
        AppCompatDialog deskFilter = (AppCompatDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> find(deskFilter.getWindow().getDecorView(), "Within one week") != null);
        find(deskFilter.getWindow().getDecorView(), "Within one week").performClick();
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DATE, 8);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(week.getTime()), BaiduMapFramgnet.filterResultModel.getEnd());
    }

    /** Whether the map's count, laid out, starts so (the km depend on the map view's size). */
    private static boolean counts(NewMainActivity home, String start) {
        return shows(home, "Map") && visibleTexts(home).stream().anyMatch(t -> t.startsWith(start));
    }

    /** The marker on the map that carries a community under this key. */
    private static Marker marker(BaiduMap map, String key) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null && ((Marker) o).getExtraInfo().containsKey(key)) {
                return (Marker) o;
            }
        }
        return null;
    }
}
