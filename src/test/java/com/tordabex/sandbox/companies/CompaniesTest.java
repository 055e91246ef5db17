/*
 * Drives the company screens end to end under Robolectric. Each test logs a seed user in, opens
 * screens from the left menu and clicks through them, then checks what the views show and what the
 * server returns when queried directly through callAs or CompanyRequests. Helpers find the next
 * started screen (next, nextScreen), wait for a text (showing), read a pager's child fragments
 * (tab, tabTexts) and reach into adapter views (grid). The @Before hook clears the saved login, so
 * each test starts logged out. Company 3 is the one whose edits are checked over the API.
 */
package com.tordabex.sandbox.companies;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.callAs;
import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.SandboxTestSupport.fetch;
import static com.tordabex.sandbox.SandboxTestSupport.find;
import static com.tordabex.sandbox.SandboxTestSupport.forgetLogin;
import static com.tordabex.sandbox.SandboxTestSupport.galleryPicture;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.pickFromGallery;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordabex.sandbox.Answer;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.fragments.FragmentCompanyProfile;
import com.tordabex.sandbox.modules.companies.fragments.FragmentNearbyCompaniesList;
import com.tordabex.sandbox.modules.companies.fragments.FragmentSelectCompany;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.modules.companies.fragments.FragmentSearchCompanyList;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.LoadingActivity;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.ui.fragments.FragmentEditCompany;
import com.tordabex.sandbox.ui.fragments.FragmentIndustryCompaniesList;
import com.tordabex.sandbox.ui.views.EditableInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** F42-F46: the company directory, my companies, a company's profile, editing it, invitations. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

    /**
     * The left menu entry starts a new screen; next returns the DetailActivityNoCollapsing started
     * after the click.
     */
    static DetailActivityNoCollapsing menu(NewMainActivity home, String name) throws Exception {
        openLeftMenu(home, name);
        return next(DetailActivityNoCollapsing.class);
    }

    /**
     * Returns the same screen it was given, so calls chain as showing(menu(home, ...), ...) and
     * the result can be used at once.
     */
    static DetailActivityNoCollapsing showing(DetailActivityNoCollapsing screen, String text) throws Exception {
        try {
            waitFor(() -> visibleTexts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(screen));
        }
        return screen;
    }

    /** The grid under a view. */
    static android.widget.Adapter grid(View view) {
        // Depth-first search. An AdapterView answers with its adapter, so for the profile's member
        // grid getCount gives the number of members shown.
        if (view instanceof android.widget.AdapterView) {
            return ((android.widget.AdapterView<?>) view).getAdapter();
        }
        // The loop condition re-checks instanceof on every pass, so a leaf view that is not a
        // ViewGroup runs no iteration. The first child subtree that holds an adapter wins, even if
        // a later sibling holds another.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.Adapter found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when no AdapterView lies under the view; a caller that calls getCount on it would
        // then throw NullPointerException.
        return null;
    }

    /** No login left from an earlier test of this class. */
    @Before
    public void loggedOut() {
        // Runs before every test, so a login saved by an earlier test in this class cannot carry
        // over into the next one.
        forgetLogin();
    }

    /** GET api/client/{path} as that seed user. */
    static String asUser(String phone, String path) throws Exception {
        // Element 1 of what callAs returns is used as the response text. Callers search it as raw
        // JSON with contains, without parsing it.
        return callAs(phone, "GET", path, null)[1];
    }

    /**
     * The most recently shown dialog, cast to the support AlertDialog. This throws
     * ClassCastException if the latest dialog is of another type.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void myCompaniesInvitationsAndAProfile() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // F44: Alice has none yet; an empty name is not sent
        DetailActivityNoCollapsing mine = showing(menu(home, "My companies"), "Create company");
        clickText(mine, "Create company");
        EditText name = dialog().findViewById(R.id.et_company_name);
        // Confirms with the name field still empty. The check below expects the field's hint to
        // change to a prompt.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Please enter a company name".equals(name.getHint().toString()));
        // The dialog is opened again, so dialog() now returns the new instance and the name is
        // typed into that one.
        clickText(mine, "Create company");
        ((EditText) dialog().findViewById(R.id.et_company_name)).setText("Alice Studio");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        showing(mine, "Alice Studio");

        // F46: the invitation to Harbor Design, accepted, makes her a member
        clickText(mine, "Company invitations");
        DetailActivityNoCollapsing invitations = showing(next(DetailActivityNoCollapsing.class), "Harbor Design");
        clickText(invitations, "Accept");
        showing(invitations, "Accepted");
        clickText(invitations, "Harbor Design");
        DetailActivityNoCollapsing harbor = showing(next(DetailActivityNoCollapsing.class), "Brand and interior design studio");
        assertTrue(harbor.getFragment() instanceof FragmentCompanyProfile);
        assertEquals(2, grid(harbor.findViewById(R.id.bgv_members)).getCount()); // Bob and Alice

        // F43: she leaves it, then deletes her own
        clickText(harbor, "Leave company");
        // Leaving closes the profile screen. Waiting for isFinishing makes sure the list behind it
        // is in front before the next click.
        waitFor(harbor::isFinishing);
        clickText(mine, "Alice Studio");
        DetailActivityNoCollapsing studio = showing(next(DetailActivityNoCollapsing.class), "Delete company");
        clickText(studio, "Delete company");
        // The positive button confirms the deletion prompt shown by the delete click.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(studio::isFinishing);
        // Asks the server directly rather than reading the screen. An empty JSON array means no
        // company remains under the "mine" filter on page 0.
        assertEquals("[]", Answer.send(c -> CompanyRequests.getAllMyCompanies(home, c, "mine", 0)).array.toString());
    }

    /** The texts that one tab of a pager shows. */
    static java.util.List<String> tabTexts(DetailActivityNoCollapsing dir, Class<?> type) {
        // Reads only fragments of the given class that already have a view. A tab the pager has
        // not built yet adds nothing, so an empty list can mean "not loaded yet" rather than "no
        // rows".
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment f : dir.getFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                collect(f.getView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        // Each TextView is kept only if its own visibility is VISIBLE. Children are still walked
        // when a parent is hidden. Buttons count too, since they extend TextView.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void theDirectoryAndEditingACompany() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        // F42: nearby, recommended, then a search
        openLeftMenu(home, "Companies");
        // nextScreen keeps the controller so that the directory can be paused and resumed after
        // the industry picker closes. The industry tab's new content is awaited only after that.
        ActivityController<DetailActivityNoCollapsing> directory = nextScreen(DetailActivityNoCollapsing.class);
        DetailActivityNoCollapsing dir = directory.get();
        waitFor(() -> tabTexts(dir, FragmentNearbyCompaniesList.class).contains("Harbor Design"));
        // The nearby tab's list must hold exactly four companies.
        assertEquals(4, ((RecyclerView) tab(dir, FragmentNearbyCompaniesList.class).getView().findViewById(R.id.rv_items)).getAdapter().getItemCount());
        // by industry: Food lists the lunch boxes and the bakery, not the design studio
        ((ViewPager) dir.findViewById(R.id.vp_companies)).setCurrentItem(1);
        // Tab 1 of the pager is the industry list; its rl_grid click starts the industry picker
        // awaited next.
        tab(dir, FragmentIndustryCompaniesList.class).getView().findViewById(R.id.rl_grid).performClick();
        DetailActivity food = next(DetailActivity.class);
        waitFor(() -> visibleTexts(food).contains("Food"));
        clickText(food, "Food");
        shadowOf(food).clickMenuItem(R.id.item_done);
        // Pausing and resuming brings the directory back to the front, as when the picker closes.
        // The wait below expects the industry tab to have reloaded with the picked industry.
        directory.pause().resume();
        waitFor(() -> visibleTexts(dir).size() > 0 && !tabTexts(dir, FragmentIndustryCompaniesList.class).contains("Harbor Design")
                && tabTexts(dir, FragmentIndustryCompaniesList.class).containsAll(java.util.List.of("Green Leaf Foods", "Old Mill Bakery")));
        ((ViewPager) dir.findViewById(R.id.vp_companies)).setCurrentItem(2);
        waitFor(() -> tab(dir, FragmentSearchCompanyList.class) != null);
        SearchView search = tab(dir, FragmentSearchCompanyList.class).getView().findViewById(R.id.sv_search);
        search.setQuery("", true); // nothing to search for: no request, no rows
        // With submit set to true the query is sent as if the search key were pressed.
        search.setQuery("bread", true);
        waitFor(() -> tabTexts(dir, FragmentSearchCompanyList.class).contains("Old Mill Bakery"));
        assertFalse(tabTexts(dir, FragmentSearchCompanyList.class).contains("Harbor Design"));

        // F45: a blank name is left out of the change, so the name stays
        DetailActivityNoCollapsing mine = showing(menu(home, "My companies"), "Swift Parcel");
        clickText(mine, "Swift Parcel");
        DetailActivityNoCollapsing profile = showing(next(DetailActivityNoCollapsing.class), "Delete company");
        clickText(profile, "Edit");
        DetailActivityNoCollapsing blank = next(DetailActivityNoCollapsing.class);
        EditableInfoView blankName = blank.findViewById(R.id.biv_name);
        waitFor(() -> "Swift Parcel".equals(blankName.getValue()));
        // A lone space rather than an empty string, so whitespace-only input has to count as blank
        // for the stored name to stay unchanged.
        blankName.setValue(" ");
        shadowOf(blank).clickMenuItem(R.id.action_save);
        waitFor(blank::isFinishing);
        // The stored name is checked through the API as the raw JSON field, not on the screen.
        assertTrue(asUser("13800000002", "companies/3").contains("\"name\":\"Swift Parcel\""));

        clickText(profile, "Edit");
        DetailActivityNoCollapsing edit = next(DetailActivityNoCollapsing.class);
        EditableInfoView name = edit.findViewById(R.id.biv_name);
        waitFor(() -> "Swift Parcel".equals(name.getValue()));
        // his members: Alice, his buddy, gets an invitation
        ((FragmentEditCompany) edit.getFragment()).onAddMember(true);
        DetailActivity add = next(DetailActivity.class);
        waitFor(() -> visibleTexts(add).contains("Alice Wang"));
        clickText(add, "Alice Wang");
        shadowOf(add).clickMenuItem(R.id.item_done);
        waitFor(add::isFinishing);
        // The invitation is looked up with the invited user's own login, so it proves the server
        // created it for that user.
        assertTrue(asUser("13800000001", "companies/invitations").contains("Swift Parcel"));

        name.setValue("Swift Parcel Express");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor(edit::isFinishing);
        assertTrue(Answer.send(c -> CompanyRequests.getAllMyCompanies(home, c, "mine", 0)).array.toString().contains("Swift Parcel Express"));

        // his industries: Software ticked beside Logistics is stored and shown
        clickText(profile, "Edit");
        // The controller is kept again so that this edit screen can be resumed after the
        // invitation is accepted over the API.
        ActivityController<DetailActivityNoCollapsing> editing = nextScreen(DetailActivityNoCollapsing.class);
        DetailActivityNoCollapsing again = editing.get();
        waitFor(() -> visibleTexts(again).contains("Logistics"));
        again.findViewById(R.id.ep_industires).findViewById(R.id.bt_add).performClick();
        DetailActivity industries = next(DetailActivity.class);
        waitFor(() -> visibleTexts(industries).contains("Software"));
        clickText(industries, "Software");
        shadowOf(industries).clickMenuItem(R.id.item_done);
        waitFor(industries::isFinishing);
        // Only the API is checked here: the company's JSON must now carry an industry named
        // Software.
        assertTrue(asUser("13800000002", "companies/3").contains("\"name\":\"Software\""));
        // Alice accepts; back on the screen he removes her
        for (com.google.gson.JsonElement i : com.google.gson.JsonParser.parseString(asUser("13800000001", "companies/invitations")).getAsJsonArray()) {
            // Accepts only the invitation for company 3, using a JSON Patch that replaces its
            // status, sent with the invited user's login. Other invitations stay pending.
            if (i.getAsJsonObject().getAsJsonObject("company").get("id").getAsInt() == 3) {
                callAs("13800000001", "PATCH", "companies/invitations/" + i.getAsJsonObject().get("id"), "[{\"op\":\"replace\",\"path\":\"/status\",\"value\":\"accepted\"}]");
            }
        }
        // Resuming reloads the edit screen so that the newly accepted member shows up in its
        // member grid.
        editing.pause().resume();
        waitFor(() -> visibleTexts(again).containsAll(java.util.List.of("Software", "Logistics", "Alice Wang")));
        ((View) find(again.findViewById(R.id.emgv_members), "Alice Wang").getParent()).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> !visibleTexts(again).contains("Alice Wang"));
        assertFalse(asUser("13800000002", "companies/3/members").contains("Alice"));
        // a picture from the gallery joins his portfolio
        galleryPicture("work.png");
        ((FragmentEditCompany) again.getFragment()).onAddNewPortfolio(true);
        // The picture is prepared before onAddNewPortfolio opens the picker, and pickFromGallery
        // answers the picker. Success is judged by a picture attachment in the company's JSON.
        pickFromGallery(again);
        waitFor(() -> asUser("13800000002", "companies/3").contains("\"attachment_type\":\"picture\""));

        // F44: picking one of his companies (as the profile editor asks) hands it back
        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(home, FragmentType.SELECT_COMPANY, FragmentSelectCompany.makeArguments(0));
        DetailActivity pick = next(DetailActivity.class);
        waitFor(() -> visibleTexts(pick).contains("Green Leaf Foods"));
        clickText(pick, "Green Leaf Foods");
        // Result code 2 is expected after a pick, and the chosen company comes back as a
        // Serializable extra under "company".
        assertEquals(2, shadowOf(pick).getResultCode());
        assertEquals("Green Leaf Foods", ((CompaniesModel) shadowOf(pick).getResultIntent().getSerializableExtra("company")).getName());

        // his industries again, but the company is deleted meanwhile: the refused change ends the wait
        again.findViewById(R.id.ep_industires).findViewById(R.id.bt_add).performClick();
        DetailActivity refused = next(DetailActivity.class);
        waitFor(() -> visibleTexts(refused).contains("Software"));
        // The company is deleted over the API while the picker is open, so the done click below
        // asks for a change the server refuses.
        callAs("13800000002", "DELETE", "companies/3", null);
        // Dialogs are counted before the click, so the check and the wait below see only the
        // dialogs that the click shows.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(refused).clickMenuItem(R.id.item_done);
        assertTrue(ShadowDialog.getShownDialogs().size() > shown);
        // skip(shown) drops the older dialogs. The wait ends once none of the new ones is still
        // showing, and the picker itself must stay open, as the next check asserts.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().skip(shown).noneMatch(android.app.Dialog::isShowing));
        assertFalse(refused.isFinishing());
    }

    /** F42 as a guest: a pull on the nearby companies sends nothing and the spinner stops. */
    @Test
    public void aGuestsPullOnTheNearbyCompaniesStops() throws Exception {
        startStandIns();
        // The first-run flag is cleared for the current session's username before LoadingActivity
        // starts. The login screen is then expected as the next screen.
        SandboxPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername()).setIsFirstRun(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Enters as a guest by skipping the login.
        next(LoginV3Activity.class).findViewById(R.id.bt_skip).performClick();
        openLeftMenu(next(NewMainActivity.class), "Companies");
        DetailActivityNoCollapsing dir = next(DetailActivityNoCollapsing.class);
        waitFor(() -> tab(dir, FragmentNearbyCompaniesList.class) != null);
        SwipeRefreshLayout pull = tab(dir, FragmentNearbyCompaniesList.class).getView().findViewById(R.id.srl_refresh_layout);
        // The spinner is switched on by hand because onRefresh is then called directly, not
        // through a swipe.
        pull.setRefreshing(true);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, read here
        // by reflection. A library without that field makes getDeclaredField throw
        // NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The listener must have stopped the spinner by the time onRefresh returns, without
        // waiting for any reply.
        assertFalse(pull.isRefreshing());
    }

    /** F45: the logo picked from the gallery on the edit screen is what the company's avatar address serves. */
    @Test
    public void anUploadedLogoIsTheCompanysAvatar() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        DetailActivityNoCollapsing mine = showing(menu(home, "My companies"), "Old Mill Bakery");
        clickText(mine, "Old Mill Bakery");
        clickText(showing(next(DetailActivityNoCollapsing.class), "Delete company"), "Edit");
        DetailActivityNoCollapsing edit = next(DetailActivityNoCollapsing.class);
        // largeUrl(4) is the avatar address of company 4, the one this test edits.
        String logo = com.tordabex.sandbox.controllers.CompanyAvatarController.largeUrl(4);
        // fetch must return null before the upload, so no logo is served at first.
        assertEquals(null, fetch(logo));
        byte[] picture = java.nio.file.Files.readAllBytes(galleryPicture("logo.png").toPath());
        edit.findViewById(R.id.civ_user_image).performClick();
        pickFromGallery(edit);
        // Compares the served bytes with the picked file byte for byte; the wait covers the time
        // the upload takes.
        waitFor(() -> java.util.Arrays.equals(picture, fetch(logo)));
    }

    /** As next(), keeping the screen's controller so that the test brings it back to the front. */
    static <T extends Activity> ActivityController<T> nextScreen(Class<T> type) throws Exception {
        // A one-element array lets the lambda store the intent, since a local variable captured by
        // a lambda must be effectively final. The assignment inside the condition both stores and
        // tests it.
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // Fails when the next started activity is of another class than the one expected.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The started intent is passed to buildActivity so the new screen sees the same extras.
        // setup drives it through create, start and resume.
        return org.robolectric.Robolectric.buildActivity(type, started[0]).setup();
    }

    /**
     * Same filter as tabTexts: the first fragment of the class that has a view, or null while the
     * pager has not built it. That is why callers wait on it before using it.
     */
    static android.support.v4.app.Fragment tab(DetailActivityNoCollapsing dir, Class<?> type) {
        for (android.support.v4.app.Fragment f : dir.getFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
