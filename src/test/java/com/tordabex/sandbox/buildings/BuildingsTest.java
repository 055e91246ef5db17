package com.tordabex.sandbox.buildings;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.caltevan.utils.MyPreference;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxTestSupport;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentSandboxLocation;
import com.tordabex.sandbox.modules.location.activities.SandboxLocationActivity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.LoadingActivity;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The buildings jobs, from where a user starts them on the home. */
@RunWith(RobolectricTestRunner.class)
public class BuildingsTest {

    @Test
    public void theDashboardsBookARoomItemListsFiltersAndOpensACommunityToFavouriteWithItsRoomsAndEvaluations() throws Exception {
        NewMainActivity home = home("13800000001", "alice123");
        MenuActivityNoCollapsing list = bookARoom(home);
        // The list loads asynchronously, so this polls until both communities are shown and
        // Chaoyang Space is not.
        waitFor(() -> shows(list, "Jing'an Hub") && shows(list, "Pudong Tower") && !shows(list, "Chaoyang Space"));
        // a community's page: its rooms with their prices, and its evaluations
        waitFor(() -> click(root(list), "Jing'an Hub"));
        DetailActivityNoCollapsing detail = next(DetailActivityNoCollapsing.class);
        see(detail, "A coworking hub by the metro.", "Meeting room A", "Type: Meeting room", "¥100.0", "/hour");
        waitFor(() -> click(root(detail), "Evaluations"));
        see(detail, "Quiet and bright.", "The coffee ran out.");
        // favourite it from the page's menu; my favourites (the home's menu) list it
        shadowOf(detail).clickMenuItem(R.id.action_add_favorite);
        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        // The remove item becomes visible only once the add has gone through.
        waitFor(() -> menu.findItem(R.id.action_remove_favorite).isVisible());
        assertTrue(click(home.findViewById(R.id.rv_left_menu), "My favourites"));
        see(next(DetailActivityNoCollapsing.class), "Jing'an Hub");
        // my evaluations, from the profile tab
        home.selectTab(3);
        waitFor(() -> click(root(home), "My evaluations"));
        see(next(DetailActivityNoCollapsing.class), "The coffee ran out.");
        // the Tags filter, then Parking: only the community with parking stays
        waitFor(() -> click(root(list), "Tags"));
        waitFor(() -> click(list.findViewById(R.id.recyclerView), "Parking"));
        waitFor(() -> !shows(list, "Jing'an Hub") && shows(list, "Pudong Tower"));
    }

    @Test
    public void aRoomOfACommunityOpensItsBookPageWhichTheWebServes() throws Exception {
        NewMainActivity home = home("13800000001", "alice123");
        MenuActivityNoCollapsing list = bookARoom(home);
        waitFor(() -> click(root(list), "Jing'an Hub"));
        DetailActivityNoCollapsing detail = next(DetailActivityNoCollapsing.class);
        waitFor(() -> click(root(detail), "Meeting room A"));
        // The page address reaches the web fragment in its arguments. Only the prefix is checked,
        // because the lang value follows it.
        String url = next(DetailActivityNoCollapsing.class).getFragment().getArguments().getString(FragmentWebView.CURRENT_URL);
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/web/book?ptype=detail&productid=1001&lang="));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Book Meeting room A: ¥100/hour"));
    }

    @Test
    public void theListsMapShowsTheCommunitiesAndAMarkersCardOpensItsPageOrNavigatesThere() throws Exception {
        NewMainActivity home = home("13800000001", "alice123");
        MenuActivityNoCollapsing list = bookARoom(home);
        see(list, "Jing'an Hub");
        shadowOf(list).clickMenuItem(R.id.action_map_switch);
        // offline, AMap's location client finds no fix, so the map stays where it starts: the user moves it to Shanghai
        marker(list, 31.2304, 121.4737, "Pudong Tower");
        tap(list, marker(list, 31.2304, 121.4737, "Jing'an Hub"));
        see(list, "Jing'an Hub", "Shanghai Jing'an", "2 evaluations");
        // the card opens the community's page
        list.findViewById(R.id.fl_building_detail).performClick();
        see(next(DetailActivityNoCollapsing.class), "A coworking hub by the metro.");
        // once the location client has a fix (its server's answer, given here), the card's pin routes there: no map app, so AMap's web route
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        ((FragmentSandboxLocation) list.getSupportFragmentManager().findFragmentById(R.id.mapContainer)).onLocationChanged(fix);
        list.findViewById(R.id.fa_navigate).performClick();
        // AMap's web route takes longitude before latitude. from is the fix (121.4737,31.2304) and
        // to is the community (121.448,31.229).
        assertEquals("http://uri.amap.com/navigation?from=121.4737,31.2304,startpoint&to=121.448,31.229,endpoint&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0",
                next(DetailActivityNoCollapsing.class).getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void aCommunitysMapButtonShowsItOnTheMapUnderItsName() throws Exception {
        NewMainActivity home = home("13800000001", "alice123");
        MenuActivityNoCollapsing list = bookARoom(home);
        waitFor(() -> click(root(list), "Jing'an Hub"));
        DetailActivityNoCollapsing detail = next(DetailActivityNoCollapsing.class);
        see(detail, "A coworking hub by the metro.");
        detail.findViewById(R.id.iv_address_map).performClick();
        SandboxLocationActivity location = next(SandboxLocationActivity.class);
        see(location, "Jing'an Hub");
        // The marker sits exactly at the community's stored coordinates.
        assertEquals(new LatLng(31.229, 121.448), marker(location, 31.229, 121.448, "Jing'an Hub").getPosition());
    }

    /** The AMap marker with that title, once the map, moved there as a user does, shows it. */
    static Marker marker(android.app.Activity a, double lat, double lng, String title) throws Exception {
        MapView map = a.findViewById(R.id.gd_map);
        // At zoom 11 the markers in the moved-to area are on screen. getMapScreenMarkers returns
        // only those.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 11));
        // A one-slot array, because the lambda can assign only to an effectively final holder.
        Marker[] found = new Marker[1];
        waitFor(() -> {
            visibleTexts(a);
            // If several markers share the title, the last one listed is kept.
            map.getMap().getMapScreenMarkers().stream().filter(m -> title.equals(m.getTitle())).forEach(m -> found[0] = m);
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger's tap on the marker's pin. */
    static void tap(android.app.Activity a, Marker marker) {
        MapView map = a.findViewById(R.id.gd_map);
        // The pin is drawn above its position, so the tap lands 5 px higher, on the pin itself.
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    }

    /** The home: logged in on the login screen, or from the start when an earlier test of the class left its login stored. */
    static NewMainActivity home(String phone, String password) throws Exception {
        // A stored password means an earlier test of the class is still logged in.
        if (android.text.TextUtils.isEmpty(MyPreference.getInstance(SandboxTestSupport.app()).getPassword())) {
            return loginToHome(phone, password);
        }
        SandboxTestSupport.startStandIns();
        // LoadingActivity is the app's start; with a stored login it goes on to the home.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return next(NewMainActivity.class);
    }

    /** The dashboard's "Book a room" item: the community list. */
    static MenuActivityNoCollapsing bookARoom(NewMainActivity home) throws Exception {
        // Polls because the dashboard's items load asynchronously.
        waitFor(() -> click(home.findViewById(R.id.rv_items), "Book a room"));
        return next(MenuActivityNoCollapsing.class);
    }

    static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until the screen shows all these texts; says what it shows when it doesn't. */
    static void see(android.app.Activity a, String... texts) throws Exception {
        try {
            waitFor(() -> {
                layout(root(a));
                return visibleTexts(a).containsAll(java.util.Arrays.asList(texts));
            });
        } catch (AssertionError e) {
            // Replaces the timeout's message with what the screen actually shows.
            throw new AssertionError("the screen shows " + visibleTexts(a));
        }
    }

    /** Whether the screen, laid out, shows the text. */
    static boolean shows(android.app.Activity a, String text) {
        layout(root(a));
        return visibleTexts(a).contains(text);
    }

    /** Lays the views out on a phone-sized screen (Robolectric gives lists no height of their own). */
    static void layout(View v) {
        // An exact 720×4000 spec. The tall height lets lists lay out all of their rows, since
        // Robolectric gives them none.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 4000);
    }

    /** Clicks the row or item that shows the text, if it is on screen (a list's item as its list does). */
    static boolean click(View root, String text) {
        layout(root);
        View hit = find(root, text);
        // Climbs from the text to the first ancestor with a click listener.
        while (hit != null && !hit.hasOnClickListeners() && hit.getParent() instanceof View) {
            // An AdapterView reached first takes an item click at the row's position, as a tap on
            // a list row does.
            if (hit.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) hit.getParent();
                int position = list.getPositionForView(hit);
                // "|| true" reports a click even when no item listener handled it.
                return list.performItemClick(hit, position, list.getItemIdAtPosition(position)) || true;
            }
            hit = (View) hit.getParent();
        }
        // If no ancestor listens, hit ends at the root and the root is clicked. So false means
        // only that the text was not found.
        if (hit != null) {
            hit.performClick();
        }
        return hit != null;
    }

    static View find(View v, String text) {
        // contentEquals compares the characters, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order: the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
