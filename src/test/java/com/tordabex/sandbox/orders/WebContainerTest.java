/*
 * Checks the in-app web container and its JavaScript bridge under Robolectric. A logged-in user
 * opens an order page, and the test inspects the loaded URL, the extra headers and the cookies,
 * then calls bridge methods by reflection, as the page's script would, and checks which screen
 * starts next. Another test opens a picture and a video through MediaController and checks which
 * viewer starts. The last one starts paying through a buddy from the page and waits until the
 * payment message appears in the chat.
 */
package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingDetail;
import com.tordabex.sandbox.modules.chat.fragments.FragmentShowImage;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.media.activities.PlayVideoActivity;
import com.tordabex.sandbox.modules.media.fragments.FragmentShowMedia;
import com.tordabex.sandbox.modules.paymentagent.fragment.FragmentPaymentAgentUserList;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** L71 and D32: the web container (cookies, headers, the page's bridge, the media viewers) and paying by a buddy. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    /**
     * The order page on the local test server. At load the app appends a lang parameter, which the
     * first test checks.
     */
    private static final String PAGE = "http://127.0.0.1:8089/web/order?ptype=order&orderid=101";

    /**
     * Looks up the object the WebView registered under the given JavaScript name and invokes the
     * named method. getMethod finds public methods only, and the parameter types must match the
     * declared ones exactly, with primitives given as int.class or boolean.class.
     */
    private static Object bridge(DetailActivityNoCollapsing page, String object, String method, Class<?>[] types, Object... args) throws Exception {
        Object handler = shadowOf((WebView) page.findViewById(R.id.wb_main)).getJavascriptInterface(object);
        Method m = handler.getClass().getMethod(method, types);
        // Lets the call through even when the handler's class itself is not public.
        m.setAccessible(true);
        return m.invoke(handler, args);
    }

    private static String url(DetailActivityNoCollapsing page) {
        // The address handed to FragmentWebView in its arguments. The openURL check compares it
        // with the plain link, without a lang suffix.
        return page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL);
    }

    @Test
    public void aPageLoadsWithTheLoginInItsCookiesAndHeadersAndItsBridgeOpensScreens() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        NavigationController.goToWebView(home, PAGE);
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        WebView web = page.findViewById(R.id.wb_main);
        String auth = AuthController.getBasicAuth(page);
        // The loaded URL is PAGE followed by &lang= and a language value.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PAGE + "&lang="));
        assertEquals(auth, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // The bridge's http_headers object gives the page the same Authorization value that was
        // sent with the load.
        assertEquals(auth, bridge(page, "http_headers", "getHeader", new Class<?>[]{String.class}, "Authorization"));
        web.invalidate(); // the page draws
        // Cookies are read for the exact URL that was loaded; the token appears quoted inside the
        // cookie value.
        String cookies = CookieManager.getInstance().getCookie(shadowOf(web).getLastLoadedUrl());
        assertTrue(cookies, cookies.contains("sb_token=\"" + auth + "\"") && cookies.contains("isGuestUser=\"false\""));
        // a link to another site gets no session cookie
        web.loadUrl("http://example.org/page");
        web.invalidate();
        // Null means the other host got no cookie at all, not just no token.
        assertNull(CookieManager.getInstance().getCookie("http://example.org/page"));

        // showMessage puts its text in a dialog's standard message view. The dialog is dismissed
        // so that it does not stay open during the later bridge calls.
        bridge(page, "sandboxObject", "showMessage", new Class<?>[]{String.class}, "Booked");
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Booked", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        message.dismiss();

        // openURL takes seven arguments; only the first, the address, is checked on the screen it
        // opens.
        bridge(page, "sandboxObject", "openURL", new Class<?>[]{String.class, String.class, String.class, String.class,
                String.class, String.class, boolean.class}, "http://127.0.0.1:8089/web/event?id=1", "1", "event", "Event", "", "", false);
        assertEquals("http://127.0.0.1:8089/web/event?id=1", url(next(DetailActivityNoCollapsing.class)));
        // Building 1 opens a screen whose fragment is FragmentBuildingDetail.
        bridge(page, "sandboxObject", "openBuildingDetail", new Class<?>[]{int.class}, 1);
        assertTrue(next(DetailActivityNoCollapsing.class).getFragment() instanceof FragmentBuildingDetail);
    }

    @Test
    public void aPictureOpensInTheViewersAndAVideoInThePlayer() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        String picture = "http://127.0.0.1:8089/image/card/gold.png";
        // With an image/png type the item opens in FragmentShowMedia.
        MediaController.openFileContentData(new FileContentData("", "", picture, picture, "image/png", false, "1",
                "gold.png", 10, 0, "", "", ""), null, home);
        DetailActivityNoCollapsing media = next(DetailActivityNoCollapsing.class);
        assertTrue(media.getFragment() instanceof FragmentShowMedia);

        // The image viewer is also opened directly, with a null first argument and the picture's
        // address.
        DetailActivityNoCollapsing.openWithFragment(home, FragmentShowImage.class.getName(), FragmentShowImage.makeArguments(null, picture), false);
        assertTrue(next(DetailActivityNoCollapsing.class).getFragment() instanceof FragmentShowImage);

        String video = "http://127.0.0.1:8089/file/video/tour.mp4";
        // With a video/mp4 type the item goes to PlayVideoActivity instead, which receives the
        // address under param_url.
        MediaController.openFileContentData(new FileContentData("", "", video, video, "video/mp4", false, "2",
                "tour.mp4", 10, 5, "", "", ""), null, home);
        PlayVideoActivity player = next(PlayVideoActivity.class);
        assertEquals(video, player.getIntent().getStringExtra("param_url"));
    }

    @Test
    public void askingABuddyToPaySendsHimThePaymentInAChat() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        NavigationController.goToWebView(home, PAGE);
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        // openAgentPay receives the page address and the amount 120, and opens the list of buddies
        // who can pay.
        bridge(page, "sandboxObject", "openAgentPay", new Class<?>[]{String.class, String.class}, PAGE, "120");
        DetailActivityNoCollapsing buddies = next(DetailActivityNoCollapsing.class);
        assertTrue(buddies.getFragment() instanceof FragmentPaymentAgentUserList);
        waitFor(() -> visibleTexts(buddies).contains("Bob Li"));
        RecyclerView list = buddies.findViewById(R.id.rv_items);
        // Taps the pay button of the first row that is laid out in the list.
        list.getChildAt(0).findViewById(R.id.tv_pay).performClick();

        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        // The message is sent asynchronously, so the test polls the single conversation with that
        // user until its latest message's JSON names PaymentAgent.
        waitFor(() -> {
            Conversation c = JMessageClient.getSingleConversation("bob");
            return c != null && c.getLatestMessage() != null && c.getLatestMessage().getContent().toJson().contains("PaymentAgent");
        });
        // The payment message carries the order page's address.
        assertTrue(JMessageClient.getSingleConversation("bob").getLatestMessage().getContent().toJson().contains("127.0.0.1:8089/web/order"));
    }
}
