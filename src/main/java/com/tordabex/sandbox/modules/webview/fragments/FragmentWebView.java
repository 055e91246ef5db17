/*
 * Shows a web page from the instance's web app inside a WebView, adding the app's language,
 * request headers and session cookies, and gives the page a JavaScript bridge so it can start
 * payments, sharing, favorites, picture uploads and native navigation. Arguments built by
 * makeArguments are read in onCreate, which resolves defaultUrl. onActivityCreated then loads that
 * url through updateURLContent into the wb_main that findViews configured and gave the bridge
 * objects. Loads reported through onWebViewLoad re-sync cookies, and page titles are read back
 * from the DOM. Payment calls from the page go through PaymentRequest, come back to onSuccess,
 * launch a charge activity and end in onActivityResult, where the shared current_payment_code
 * picks the success message or page.
 */
package com.tordabex.sandbox.modules.webview.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.ShareModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MLog;
import com.caltevan.utils.RequestHeaderUtils;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxApp;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.callbacks.DownloadInterface;
import com.tordabex.sandbox.callbacks.LoginInterface;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.controllers.WechatController;
import com.tordabex.sandbox.modules.accountManager.handlers.SandboxPaymentHandler;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingDetail;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingsHome;
import com.tordabex.sandbox.modules.buildings.requests.GetBuildingCustomerServiceRequest;
import com.tordabex.sandbox.modules.chat.bean.TypePaymentAgent;
import com.tordabex.sandbox.modules.chat.bean.TypeRoomProduct;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.favorites.FavoriteView;
import com.tordabex.sandbox.modules.favorites.presenters.BasicFavoritePresenter;
import com.tordabex.sandbox.modules.favorites.presenters.FavoritePresenter;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.media.fragments.FragmentMedia;
import com.tordabex.sandbox.modules.menus.models.CookieInfo;
import com.tordabex.sandbox.modules.paycode.requests.PayCodeRequest;
import com.tordabex.sandbox.modules.paymentagent.fragment.FragmentPaymentAgentUserList;
import com.tordabex.sandbox.modules.redBeans.fragment.FragmentBeansRecordList;
import com.tordabex.sandbox.modules.share.adapters.ShareGridAdapter;
import com.tordabex.sandbox.modules.webview.model.PayInfoModel;
import com.tordabex.sandbox.modules.webview.views.KeyboardLayout;
import com.tordabex.sandbox.modules.webview.views.SandboxWebView;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.PaymentRequest;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;
import com.tordabex.sandbox.utils.ActivityUtils;
import com.tordabex.sandbox.utils.AppUtils;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.SandboxToastUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PingppOne;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.Base64;

/**
 * The fragment is the listener for keyboard visibility, web load events, WeChat API callbacks,
 * payment results and favorite checks. Its state fields are therefore written from the JavaScript
 * bridge, from the UI thread and from these callbacks.
 */
@NBSInstrumented
public class FragmentWebView extends FragmentMedia
		implements KeyboardLayout.SoftKeyboardVisibilityChangeListener,
		SandboxWebView.WebLoadCallBackLisnter, IWXAPIEventHandler, SandboxPaymentHandler.OnPaymentSuccess,
		FavoriteView, View.OnClickListener {
	private static final String TAG = FragmentWebView.class.getSimpleName();

	// Keys to save into Arguments
	public static final String CURRENT_URL = "current_url";
	/**
	 * Argument key for the notification flag. The same text is also the cookie name written in
	 * setEventsCookies, so renaming it changes what the page receives.
	 */
	private static final String MSGFLAG = "msgflag";
	public static final String DEFAULT_TITLE = "default_title";
	public static final String DEFAULT_COOKIES = "default_cookies";
	/**
	 * When this text is passed as the default title, setURLContent skips adding the lang query
	 * parameter. It is compared against defaultTitle and is not read from its own argument key.
	 */
	public static final String DONOT_USE_LANGUAGE = "DONOT_USE_LANGUAGE";

	/**
	 * Payment type codes. The active one is kept in current_payment_code, used as the request code
	 * of the charge activity in goToPaymentPage, and selects the success behaviour in
	 * showPaymentSuccessMessageByType.
	 */
	private static final int VIP_PAYMENT_CODE = 1;
	private static final int ORDER_PAYMENT_CODE = 2;
	private static final int RECHARGE_PAYMENT_CODE = 3;
	private static final int FOOD_PAYMENT_CODE = 4;
	private static final int NEW_FOOD_PAYMENT_CODE = 5;
	private static final int GLOBAL_PAYMENT_CODE = 6;

	/**
	 * Target page and text for a successful global, quick or password payment. The JavaScript
	 * bridge sets them before the request, and they are read when the result comes back.
	 */
	private String success_url = "";
	private String success_message = "";

	/**
	 * Zero means no payment type is known yet. parsePaymentTypeByUrl only changes it when the url
	 * is non-empty.
	 */
	private int current_payment_code = 0;
	private Button test_btn;
	/**
	 * Channel names and result values, matched with contains or equals against the pay_result and
	 * error_msg extras returned by the charge activity.
	 */
	private static final String WECHAT = "wx_app";
	private static final String ALIPAY = "alipay";
	private static final String UNION_PAY = "union";
	private static final String NOT_INSTALLED = "not_installed";
	private static final String NOT_FOUND = "not_found";
	private static final String CANCEL = "cancel";
	private static final String FAIL = "fail";
	private static final String SUCCESS = "success";
	private static final String INVALID = "invalid";
	private static final String PAY_RESULT = "pay_result";
	private static final String ERROR_MSG = "error_msg";
	private static final String FOOD = "food";
	private static final String LANG = "lang";
	private static final String LATITUDE = "lat";
	private static final String LONGITUDE = "long";
	private static final String COORD_TYPE = "coord_type";
	private static final String SANDBOX_OBJECT = "sandboxObject";
	/**
	 * Built once when the class loads, from the instance's mobile web address at that time. The %d
	 * is filled with order_id, so order 42 gives the mobile web base followed by
	 * /order?orderid=42&ptype=success.
	 */
	private static final String ORDER_SUCCESS_URL = InstanceModel.getMobileWeb()
			+ "/order?orderid=%d&ptype=success";
	/**
	 * Share target ids. compileSharePlatformsList puts the first two into sharePlatforms, and the
	 * share dialog's click switch only handles the chat and moments ids.
	 */
	private static final int SHARE_TO_CHAT = 1;
	private static final int SHARE_TO_MOMENTS = 2;
	private static final int SHARE_TO_WEIBO = 3;

	/**
	 * order_id and price are written by the bridge payment calls. After payment they are read to
	 * build the order success url or the recharge message.
	 */
	private int order_id = 0;
	private int price = 0;
	/**
	 * mURL is the current page and is what onSaveInstanceState stores. defaultUrl is the starting
	 * page with lang applied; navigateToHomePage, backToMain and the login prompt use it again.
	 */
	private String mURL = "";
	private String defaultUrl = "";
	private String defaultTitle = null;
	private boolean isGuestUser = false;
	/**
	 * While haveNotification is set, event pages get the msgflag cookie; the page clears it
	 * through onHideNotificationFlag. navigateToHome tells onPageFinished to clear history and
	 * cache once the home page has loaded.
	 */
	private boolean haveNotification = false;
	private boolean navigateToHome = false;

	/**
	 * Default request headers from the last updateURLContent call, reused when MyWebViewClient
	 * loads links in this view. The map starts empty, so links followed before any
	 * updateURLContent load carry no extra headers.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private static final String APP_VERSION = "APP_VERSION";
	private static final String HTTP_HEADERS = "http_headers";
	/**
	 * Cached app version, filled on first use by getVersion.
	 */
	private String version = "";

	/**
	 * Both are created lazily by the cookie sync methods. cookieSyncManager is only synced below
	 * Lollipop; from Lollipop on, flush is used instead.
	 */
	private CookieSyncManager cookieSyncManager = null;
	private CookieManager cookieManager = null;

	private SandboxWebView wb_main;
	private KeyboardLayout kl_main;
	private SandboxPaymentHandler sandboxPaymentHandler;
	/**
	 * Kept in a field so the test button can call the bridge directly.
	 */
	private IJavascriptHandler iJavascriptHandler;

	/**
	 * Set in onPause and cleared in onResume. While it is set, a title arriving from an
	 * asynchronous script evaluation is ignored.
	 */
	private boolean isPause = false;
	/**
	 * needShare mirrors the page's request to show the share menu item. The share fields hold the
	 * last share object read from the page, and shareImageUrl together with bm caches the
	 * downloaded image so the same image is not fetched twice.
	 */
	private List<ShareModel> sharePlatforms = new ArrayList<ShareModel>();
	private boolean needShare = false;
	private String shareUrl;
	private String shareImageUrl = "";
	private Bitmap bm = null;
	private String shareTitle;
	private String description;
	private String targetType;

	private static final String ISO8859_1 = "ISO8859_1";
	private static final String UTF_8 = "UTF-8";

	/**
	 * Extra cookies from the arguments, written on every default cookie sync.
	 */
	private List<CookieInfo> cookies;

	/**
	 * The menu and inflater are kept so the menu can be rebuilt outside the normal callback, from
	 * needShare and onBackPressed.
	 */
	private Menu menu;

	private MenuInflater menuInflater;

	/**
	 * When true, back closes the activity instead of walking the WebView history. Only the page
	 * sets it, through the bridge.
	 */
	private boolean backToClose = false;

	/**
	 * Menu items from onCreateOptionsMenu. They stay null unless the host is a DetailActivity,
	 * which is why they are null-checked wherever they are shown or hidden.
	 */
	private MenuItem addFavorite;
	private MenuItem removeFavorite;
	private MenuItem shareMenu;
	private FavoritePresenter favoritePresenter;
	private MenuItem closeMenu;

	/**
	 * Product from openCustomerService, kept until the service info response arrives and the chat
	 * can be opened.
	 */
	TypeRoomProduct typeRoomProduct = null;

	/**
	 * Request object of the last global payment, parsed in onSuccess. When it is set, a successful
	 * payment also opens the agent payment chat, and the object is then cleared.
	 */
	private JSONObject payAgentJsonObject = null;
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_IMAGE_URL = "imgurl";
	private static final String KEY_URL = "url";

	/**
	 * Pending password payment. passwordPayment sets it, and it is cleared once a balance payment
	 * succeeds.
	 */
	private PayInfoModel payInfoModel = null;
	/**
	 * Name of the page's JavaScript function that receives the uploaded picture url;
	 * onUploadFinished consumes it.
	 */
	private String pictureCallback;

	/**
	 * Set after a WeChat share so that onWebViewResume reloads the page when the user comes back.
	 */
	private boolean isNeedRefreshWeb = false;

	/**
	 * Builds a fragment whose arguments come from makeArguments. The url is not yet given the lang
	 * parameter; that happens in onCreate.
	 */
	public static FragmentWebView makeFragment(String defaultUrl,
                                               String defaultTitle, Boolean haveNotification,
                                               ArrayList<CookieInfo> cookies) {
		FragmentWebView fragment = new FragmentWebView();
		fragment.setArguments(makeArguments(defaultUrl, defaultTitle,
				haveNotification, cookies));

		return fragment;
	}

	/**
	 * Packs the start url, title, notification flag and cookie list. A null notification flag is
	 * stored as false; the cookie list is stored as given, and may be null.
	 */
	public static Bundle makeArguments(String defaultUrl, String defaultTitle,
			Boolean haveNotification, ArrayList<CookieInfo> cookies) {
		Bundle bundle = new Bundle();
		bundle.putString(CURRENT_URL, defaultUrl);
		bundle.putString(DEFAULT_TITLE, defaultTitle);
		bundle.putBoolean(MSGFLAG,
				haveNotification != null ? haveNotification : false);
		bundle.putSerializable(DEFAULT_COOKIES, cookies);

		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview;
	}

	@Override
	public void handleMessage(Message msg) {

	}
	/**
	 * Reads the arguments in an order that matters: defaultTitle must be set before setURLContent
	 * runs, because that method checks it for DONOT_USE_LANGUAGE. Without arguments, mURL and
	 * defaultUrl stay empty and onActivityCreated loads nothing. The payment handler is created
	 * here with this fragment as its success listener; it gets onCreate here and onResume from
	 * onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Computed again in onResume, because the user may log in while this screen is in the
		// background.
		isGuestUser = isGuestUser();
		Bundle args = getArguments();
		favoritePresenter = new BasicFavoritePresenter(context, this);
		if (args != null) {
			cookies = (List<CookieInfo>) args.getSerializable(DEFAULT_COOKIES);
			defaultTitle = args.getString(DEFAULT_TITLE);
			defaultUrl = setURLContent(args.getString(CURRENT_URL));
			mURL = defaultUrl;
			haveNotification = args.getBoolean(MSGFLAG, false);
		}

		MLog.d(TAG, mURL);
        sandboxPaymentHandler = new SandboxPaymentHandler(activity);
        sandboxPaymentHandler.setOnPaymentSuccess(this);
        sandboxPaymentHandler.onCreate();
	}

	/**
	 * Infers the payment type from the starting url. The VIP page gives VIP, the balance page
	 * gives recharge, any url containing food gives food, and every other non-empty url gives
	 * order; an empty url leaves the code unchanged. onResume calls this with defaultUrl, so a
	 * code set by the bridge for a global or shop payment is replaced on the next resume. Android
	 * delivers onActivityResult before onResume, so the result handler still sees the bridge's
	 * code.
	 */
	private void parsePaymentTypeByUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (UserAccountRequests.getVipWebPageUrl().equals(url)) {
				current_payment_code = VIP_PAYMENT_CODE;
			} else if (UserAccountRequests.getUserBalanceWebPageUrl().equals(
					url)) {
				current_payment_code = RECHARGE_PAYMENT_CODE;
			} else if (url.contains(FOOD)) {
				current_payment_code = FOOD_PAYMENT_CODE;
			} else {
				current_payment_code = ORDER_PAYMENT_CODE;
			}
		}
	}

	/**
	 * The menu is built only when the host is a DetailActivity. It is cleared and re-inflated on
	 * every call, so calling this again, as needShare and onBackPressed do, refreshes the share
	 * item's visibility from needShare. In other hosts the menu item fields keep their previous
	 * values, which are null at first.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		this.menuInflater = inflater;

		if (activity instanceof DetailActivity) {
			if (menu != null) {
				menu.clear();
			}
			inflater.inflate(R.menu.webview_with_share_detail, menu);
			addFavorite = menu != null ? menu
					.findItem(R.id.action_add_favorite) : null;
			removeFavorite = menu != null ? menu
					.findItem(R.id.action_remove_favorite) : null;
			shareMenu = menu != null ? menu.findItem(R.id.action_share) : null;

			if (shareMenu != null) {
				shareMenu.setVisible(needShare);
			}

			closeMenu = menu != null ? menu
					.findItem(R.id.action_close_webview) : null;

		}
	}

	/**
	 * Finishes the whole host activity, not just this fragment.
	 */
	private void closeWebView() {
		activity.finish();
	}

	/**
	 * Returns true for the four web view actions. Any other item goes to the parent's handling,
	 * and the parent's answer is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.action_add_favorite:
			addFavorite();
			break;
		case R.id.action_remove_favorite:
			removeFavorite();
			break;
		case R.id.action_share:
			getShareObject();
			break;
		case R.id.action_close_webview:
			closeWebView();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	/**
	 * Restores the page that was open before recreation, falling back to the argument url, and an
	 * empty url loads nothing. updateURLContent dereferences wb_main, so this depends on findViews
	 * having set it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			mURL = savedInstanceState.getString(CURRENT_URL, "");
		}
		if (!TextUtils.isEmpty(mURL)) {
			updateURLContent(mURL);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(CURRENT_URL, mURL);
	}

	/**
	 * 设置url内容
	 */
	public String setURLContent(final String URL) {
		// Returns the url with a lang query parameter taken from the app's language, unless the
		// url already has a non-empty lang or defaultTitle is DONOT_USE_LANGUAGE. For example, if
		// the language string were en, page?x=1 becomes page?x=1&lang=en, while page?lang=fr is
		// returned unchanged.
		String returnURL = URL;
		if (!DONOT_USE_LANGUAGE.equals(defaultTitle)) {
			final Uri uri = Uri.parse(URL);
			String userLang = uri.getQueryParameter(LANG);
			if (TextUtils.isEmpty(userLang)) {
				/* no language in the url: attach the app's language */
				Uri.Builder builder = uri.buildUpon();
				String lang = LanguageController.getStrLanguage(context);
				builder.appendQueryParameter(LANG, lang);
				Uri urlBuilder = builder.build();
				returnURL = urlBuilder.toString();
			}
		}
		return returnURL;
	}

	/**
	 * Every explicit load goes through here. The url gets lang, the header map is rebuilt from the
	 * current session and stored for later link loads, and both are sent with the request.
	 */
	public void updateURLContent(final String URL) {
		mURL = setURLContent(URL);
		map = RequestHeaderUtils.createDefaultHeaders(activity);
		wb_main.loadUrl(mURL, map);
	}

	/**
	 * Exposes a getHeader function under the name http_headers so page scripts can read a default
	 * request header. The header map is rebuilt on each call, so it follows login changes, and an
	 * unknown header name returns null. onResume registers it again when the guest state changes.
	 */
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	private void addHeaders() {
		if (wb_main != null) {
			wb_main.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public String getHeader(String header_name) {
					final Map<String, String> map = RequestHeaderUtils
							.createDefaultHeaders(FragmentWebView.this.context);
					return map.get(header_name);
				}
			}, HTTP_HEADERS);
		}
	}

	/**
	 * Refreshes the title, payment type and guest status on every return. When the user is no
	 * longer a guest and the session's guest login state reads 2, the current page gets fresh
	 * cookies, a reload and the header bridge again, and the state is cleared so this happens
	 * once. A guest instead gets the guest flag cookie and a reload. Finally the payment handler
	 * resumes and any pending post-share refresh runs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isPause = false;
		setTitle(defaultTitle);
		parsePaymentTypeByUrl(defaultUrl);
		isGuestUser = isGuestUser();
		if (!isGuestUser
				&& CurrentSession.getGuestUUserLoginState() == 2) {
			// getUrl can be null before the first page loads; synCookies ignores an empty url.
			String url = wb_main.getUrl();
			synCookies(url);
			wb_main.loadUrl(url);
			addHeaders();
			CurrentSession.clearGuestUserLoginState();
		} else if (isGuestUser) {
			String url = wb_main.getUrl();
			synGuestUserCookies(url);
			wb_main.loadUrl(url);
		}
        sandboxPaymentHandler.onResume();
		onWebViewResume();
	}

	/**
	 * Configures wb_main. JavaScript, DOM storage, geolocation and script-opened windows are
	 * enabled, text defaults to UTF-8, and link handling goes to MyWebViewClient. The page gets
	 * two bridge objects: sandboxObject for IJavascriptHandler, and http_headers from addHeaders.
	 * The test button is hidden at once but is still wired in setListeners.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViews(View view) {
		kl_main = (KeyboardLayout) view.findViewById(R.id.kl_main);
		wb_main = (SandboxWebView) view.findViewById(R.id.wb_main);
		wb_main.setWebLoadCallBackLister(this);
		compileSharePlatformsList();
		final WebSettings webSettings = wb_main.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName(UTF_8);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		wb_main.setWebViewClient(new MyWebViewClient());
		wb_main.setWebChromeClient(new WebChromeClient());

		iJavascriptHandler = new IJavascriptHandler();
		wb_main.addJavascriptInterface(iJavascriptHandler,
				SANDBOX_OBJECT);
		// Add headers for the webview request
		addHeaders();
		test_btn = (Button) view.findViewById(R.id.test_btn);
		ViewController.setVisible(false, test_btn);
	}

	/**
	 * The list order is the grid order in the share dialog, and each id must match a case in that
	 * dialog's click switch.
	 */
	private void compileSharePlatformsList() {
		ShareModel weChat = new ShareModel(SHARE_TO_CHAT, R.drawable.ic_wechat,
				R.string.str_wechat);
		sharePlatforms.add(weChat);
		ShareModel moments = new ShareModel(SHARE_TO_MOMENTS,
				R.drawable.ic_moments, R.string.str_moments);
		sharePlatforms.add(moments);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		// kl_main and test_btn are set in findViews, so findViews must run before this.
		kl_main.setOnSoftKeyboardVisibilityChangeListener(this);
		test_btn.setOnClickListener(this);
	}

	/**
	 * 
	 * 线程同步设置Cookie; only for a page of this instance, so a third-party site gets no session.
	 */
	private void synCookies(String url) {
		// Cookies are accepted, and from Lollipop on third-party cookies are allowed for wb_main.
		// Urls containing event also get the notification flag. The store is then written out with
		// flush on Lollipop and later, or with sync on older releases.
		if (!TextUtils.isEmpty(url) && isInstancePage(url)) {
			if (cookieSyncManager == null) {
				cookieSyncManager = getCookieSyncManager();
			}
			if (cookieManager == null) {
				cookieManager = getCookieManager();
			}
			cookieManager.setAcceptCookie(true);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.setAcceptThirdPartyCookies(wb_main, true);
			}

			if (url.contains("event")) {
				setEventsCookies(url, cookieManager);
			} else {
				setDefaultCookies(url, cookieManager);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.flush();
			} else {
				cookieSyncManager.sync();
			}
		}
	}
	
	/** True when the url's host is the host of the instance's mobile web, CRM or REST API. */
	private static boolean isInstancePage(String url) {
		// Only the host part is compared, so scheme, port and path do not matter. A url with no
		// host, such as about:blank, gives false.
		String host = Uri.parse(url).getHost();
		return host != null && (host.equals(Uri.parse(InstanceModel.getMobileWeb()).getHost())
				|| host.equals(Uri.parse(InstanceModel.getCrm()).getHost())
				|| host.equals(Uri.parse(InstanceModel.getRESTApiUrl()).getHost()));
	}

	/**
	 * Unlike synCookies there is no host check: any non-empty url gets the guest flag cookie, and
	 * no auth token or version cookie is written.
	 */
	private void synGuestUserCookies(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (cookieSyncManager == null) {
				cookieSyncManager = getCookieSyncManager();
			}
			if (cookieManager == null) {
				cookieManager = getCookieManager();
			}
			cookieManager.setAcceptCookie(true);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.setAcceptThirdPartyCookies(wb_main, true);
			}

			setGuestUserFlagCookie(cookieManager, url);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.flush();
			} else {
				cookieSyncManager.sync();
			}
		}
	}

	/**
	 * Adds msgflag="true" after the default cookies while haveNotification is set. This code never
	 * removes a msgflag cookie written earlier.
	 */
	private void setEventsCookies(String url, CookieManager cookieManager) {
		setDefaultCookies(url, cookieManager);
		if (!TextUtils.isEmpty(url) && cookieManager != null && haveNotification) {
			cookieManager.setCookie(url, MSGFLAG + "=\""
					+ Boolean.TRUE + "\"");
		}
	}
	
	/**
	 * Writes isGuestUser as a quoted true or false, so the page always gets the current state
	 * rather than a missing cookie.
	 */
	private void setGuestUserFlagCookie(CookieManager cookieManager, String url) {
		if(!TextUtils.isEmpty(url) && cookieManager != null) {
			String IS_GUEST_USER = "isGuestUser";

			if (isGuestUser) {
				cookieManager.setCookie(url, IS_GUEST_USER
						+ "=\"" + Boolean.TRUE + "\"");
			} else {
				cookieManager.setCookie(url, IS_GUEST_USER
						+ "=\"" + Boolean.FALSE + "\"");
			}
		}
	}

	/**
	 * Writes, in this order, the auth token, the guest flag, APP_VERSION and every argument
	 * cookie. Each value is wrapped in double quotes, so a CookieInfo with key k and value v is
	 * sent as k="v", and all of them are scoped to the given url.
	 */
	private void setDefaultCookies(String url, CookieManager cookieManager) {
		if (!TextUtils.isEmpty(url) && cookieManager != null) {
			// set auth_cookie for current logged in user authentication
			setAuthCookie(cookieManager, url);

			setGuestUserFlagCookie(cookieManager, url);

			// Set version for the app
			cookieManager.setCookie(url, APP_VERSION + "=" + "\""
					+ getVersion() + "\"");

			// Set default cookies for webview
			if (!CollectionUtils.isEmpty(cookies)) {
				for (int i = 0; i < cookies.size(); i++) {
					CookieInfo cookie = cookies.get(i);
					cookieManager.setCookie(url, cookie.getKey() + "="
							+ "\"" + cookie.getValue() + "\"");
				}
			}
		}
	}

	/**
	 * A guest gets sb_token set to an empty quoted value, which replaces any token stored under
	 * that name for the url. Otherwise the value comes from AuthController.getBasicAuth.
	 */
	private void setAuthCookie(CookieManager cookieManager, String url) {
		if (cookieManager != null) {
			String SB_TOKEN = "sb_token";
			if (isGuestUser) {
				cookieManager.setCookie(url, SB_TOKEN
						+ "=" + "\"" + "" + "\"");
			} else {
				cookieManager.setCookie(url, SB_TOKEN
						+ "=" + "\"" + AuthController.getBasicAuth(activity)
						+ "\"");
			}
		}
	}

	/**
	 * Reads the version once and caches it; an empty result is looked up again on the next call.
	 * The version is logged on every call.
	 */
	private String getVersion() {
		if (TextUtils.isEmpty(version)) {
			version = AppUtils.getAppCanonicalVersionName();
		}
		MLog.e(TAG, "App Version: " + version);
		return version;
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {

	}

	/**
	 * Dispatches server responses by request tag. A global payment response holds the charge and
	 * starts the payment activity; the request object, when it is a string, is kept as JSON for
	 * the agent chat. A balance payment success opens success_url in a new web screen and shows
	 * the object as a toast when present. The password status response opens the fingerprint or
	 * passcode popup, and any other tag is treated as a charge for goToPaymentPage.
	 */
	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		if (GetBuildingCustomerServiceRequest.TAG_GET_SERVICE_INFO.equals(tag)) {
			getCustomerServiceChatMode(response);
		} else if (PaymentRequest.TAG_GLOBAL_PAYMENT.equals(tag)) {
			goToPaymentPage(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response)
					: response.toString(), current_payment_code);

			if (object != null && object instanceof String) {
				try {
					// A string that is not valid JSON leaves payAgentJsonObject null, so no agent
					// chat opens after the payment.
					payAgentJsonObject = NBSJSONObjectInstrumentation.init((String) object);
				} catch (JSONException e) {
					e.printStackTrace();
					payAgentJsonObject = null;
				}
			}

		} else if (PaymentRequest.TAG_BALANCE_PAYMENT.equals(tag)) {
			hideWaitDialog();
			DetailActivityNoCollapsing.openWithFragment(activity,
					FragmentWebView.class.getName(),
					makeArguments(success_url, null, false, null), true);
            if (object != null) {
                ToastUtil.showToastShort(activity, (String) object);
            }
            // The pending password payment is finished, so it is dropped.
            payInfoModel = null;
		} else if ("TAG_CHECK_CODE_MY_PASSOWRD_STATUS".equals(tag)) {
			boolean isSetPassword = JsonUtils.getBoolean(response,
					"has_payment_password");
			// Only a correct validation continues. It rebuilds the payload from the pending
			// payInfoModel and sends the balance payment behind a wait dialog; a payload that
			// fails to parse is sent as null. An incorrect validation does nothing here.
			SandboxFingerPrintAndPassCodeAlertPopup.OnPayValidResultLitener onPayValidResultLitener = new SandboxFingerPrintAndPassCodeAlertPopup.OnPayValidResultLitener() {
				@Override
				public void validIncorrect() {

				}

				@Override
				public void validCorrect() {
					if (payInfoModel != null) {
						JSONObject jsonObject = null;
						try {
							jsonObject = NBSJSONObjectInstrumentation.init(payInfoModel.getPayloadJsonContent());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						showWaitDialog(R.string.sb_pay_code_set_passcode_paying);
						PaymentRequest.balancePayment(context, FragmentWebView.this,
								payInfoModel.getApiPath(), jsonObject, null);
					}
				}
			};
			// isSetPassword tells the popup whether a payment password already exists.
			showFingerPrintAndPassCodeAlertPopup(onPayValidResultLitener,
					isSetPassword);

		} else {
			goToPaymentPage(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response)
					: response.toString(), current_payment_code);
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

	@Override
	public void onError(String tag, Object object, int responseCode,
			VolleyError error) {
		// The wait dialog is hidden after the parent's error handling, so a failed request does
		// not leave it showing.
		super.onError(tag, object, responseCode, error);
		hideWaitDialog();
	}

	private void getCustomerServiceChatMode(JSONObject response) {
		String name = null;
		long gid = 0;
		try {
			if (response.has("id")) {
				response.getInt("id");
			}
			if (response.has("name")) {
				name = response.getString("name");
			}
			if (response.has("gid")) {
				gid = response.getLong("gid");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (gid != 0 && typeRoomProduct != null){
			ChatController.openJMessageChatFromBuild(activity, null, gid, name + "@customer",
					Integer.parseInt(typeRoomProduct.getBuildingId()), typeRoomProduct);
		}
	}

	/**
	 * Starts the charge screen by explicit component, whose class name is the package name plus
	 * .wxapi.WXPayEntryActivity, so package p gives p.wxapi.WXPayEntryActivity. The payment type
	 * code becomes the request code. An empty json starts nothing.
	 */
	private void goToPaymentPage(String json, int type_code) {
		if (!TextUtils.isEmpty(json)) {
			SnackUtils.showSnackToast(parentView,
					R.string.str_loading_payment, true);

			Intent intent = new Intent();
			String packageName = activity.getPackageName();
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);

			startActivityForResult(intent, type_code);
		}
	}

	/**
	 * A RESULT_OK result carries pay_result and error_msg extras. Success shows the type's message
	 * and then opens the agent chat if a global payment object is held; fail and cancel show a
	 * snack; a result containing invalid with an error text shows a readable error. This branch
	 * does not check requestCode. Otherwise, coming back from setting a payment password with its
	 * result code sends the pending balance payment, passing a success text where validCorrect
	 * passes null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				final String result = data.getStringExtra(PAY_RESULT);
				final String error = data.getStringExtra(ERROR_MSG);
				if (SUCCESS.equals(result)) {
					showPaymentSuccessMessageByType();
					if (payAgentJsonObject != null) {
						gotoAgentPayChat();
					}
				} else if (FAIL.equals(result)) {
					SnackUtils.showSnackToast(parentView,
							R.string.str_payment_failed, true);
				} else if (CANCEL.equals(result)) {
					SnackUtils.showSnackToast(parentView,
							R.string.str_payment_cancelled, true);
				} else if (!TextUtils.isEmpty(result)
						&& result.contains(INVALID)
						&& !TextUtils.isEmpty(error)) {
					SnackUtils.showSnackToast(parentView,
							constructErrorMessage(error), true);
				}
			}
		} else if (requestCode == SandboxFingerPrintAndPassCodeAlertPopup.REQUEST_CODE_SET_PASSWORD
				&& resultCode == SandboxFingerPrintAndPassCodeAlertPopup.RESULT_CODE_SET_PASSWORD) {
			if (payInfoModel != null) {
				JSONObject jsonObject = null;
				try {
					jsonObject = NBSJSONObjectInstrumentation.init(payInfoModel.getPayloadJsonContent());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PaymentRequest.balancePayment(context, this,
						payInfoModel.getApiPath(), jsonObject, GetResourceUtil
								.getString(activity,
										R.string.sb_pay_code_set_passcode_success_and_pay_success));
			}
		}
	}

	/**
	 * Reads the owner's username, price and url from the saved global payment object, then clears
	 * the object so a later payment does not reopen this chat. The chat receives a payment agent
	 * item whose pay status is the text true.
	 */
	private void gotoAgentPayChat() {
		JsonUtils.getString(payAgentJsonObject, "owner_id");
		String xmpp_name = JsonUtils.getString(payAgentJsonObject, "owner_username");

		String price = JsonUtils.getString(payAgentJsonObject, "price");
		String url = JsonUtils.getString(payAgentJsonObject, "url");
		payAgentJsonObject = null;

		TypePaymentAgent typePaymentAgent = new TypePaymentAgent();
		typePaymentAgent.setPay_status(String.valueOf(true));
		typePaymentAgent.setUrl(url);
		typePaymentAgent.setPrice(price);

		ChatController.openJMessageChat(activity, xmpp_name, 0l,
				"",
				typePaymentAgent);
	}

	/**
	 * Only plugin errors are rewritten. When the text contains not_installed or not_found, the
	 * plugin name is chosen by the first of wx_app, union or alipay found in it, or a generic
	 * plugin name, and placed into the not-installed template. For example, an error holding both
	 * not_found and alipay becomes that template with the Alipay string. Any other error text is
	 * returned unchanged, and an empty one becomes an empty string.
	 */
	private String constructErrorMessage(String error) {
		if (TextUtils.isEmpty(error)) {
			error = "";
		} else {
			if (error.contains(NOT_INSTALLED) || error.contains(NOT_FOUND)) {
				String base_error = getString(R.string.str_payment_plugin_not_installed);
				if (error.contains(WECHAT)) {
					error = String.format(base_error,
							getString(R.string.str_wechat));
				} else if (error.contains(UNION_PAY)) {
					error = String.format(base_error,
							getString(R.string.str_union_pay));
				} else if (error.contains(ALIPAY)) {
					error = String.format(base_error,
							getString(R.string.str_alipay));
				} else {
					error = String.format(base_error,
							getString(R.string.str_plugin));
				}
			}
		}

		return error;
	}

	/**
	 * Acts on the shared current_payment_code. VIP only shows a message. Recharge reloads the
	 * start page and shows the message with price. Order loads the order success url for order_id.
	 * Food and new food load success urls built from the stored food url. Global loads success_url
	 * or, when it is empty, shows success_message; code 0 does nothing.
	 */
	private void showPaymentSuccessMessageByType() {
		if (VIP_PAYMENT_CODE == current_payment_code) {
			SnackUtils.showSnackToast(parentView,
					R.string.str_vip_payment_success, true);
		} else if (RECHARGE_PAYMENT_CODE == current_payment_code) {
			navigateToHomePage();
			SnackUtils.showSnackToast(parentView, getString(
					R.string.str_recharge_payment_success, price), true);
		} else if (ORDER_PAYMENT_CODE == current_payment_code) {
			SnackUtils.showSnackToast(parentView,
					R.string.str_order_payment_success, true);
			String url = String.format(Locale.ENGLISH, ORDER_SUCCESS_URL,
					order_id);
			updateURLContent(url);
		} else if (FOOD_PAYMENT_CODE == current_payment_code) {
			SnackUtils.showSnackToast(parentView,
					R.string.str_order_payment_success, true);
			final String successURL = ServerRequest
					.getFoodPaymentSuccessUrl(sandboxPreferences.getFoodURL());
			updateURLContent(successURL);
		} else if (NEW_FOOD_PAYMENT_CODE == current_payment_code) {
			SnackUtils.showSnackToast(parentView,
					R.string.str_order_payment_success, true);
			final String successURL = ServerRequest.getNewFoodPaymentSuccessUrl(
					sandboxPreferences.getFoodURL(), order_id);
			updateURLContent(successURL);

		} else if (GLOBAL_PAYMENT_CODE == current_payment_code) {
			if (TextUtils.isEmpty(success_url)) {
				SnackUtils.showSnackToast(parentView, success_message, true);
			} else {
				updateURLContent(success_url);
			}
		}
	}

	/**
	 * Loads defaultUrl without the header map and sets navigateToHome, so onPageFinished clears
	 * history and cache and hides the wait dialog shown here.
	 */
	private void navigateToHomePage() {
		showWaitDialog();
		navigateToHome = true;
		wb_main.loadUrl(defaultUrl);
		setTitle(defaultTitle);
	}

	/**
	 * Returns the stored location as a JSON string with the keys lat, long and coord_type. If a
	 * put fails, the partial object is returned. The location model is read from preferences; no
	 * fresh fix is requested.
	 */
	private String locationJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences
					.getInstance(activity);
			jsonObject.put(LATITUDE, sandboxSharedPreferences
					.getLocationModel().getLatitude());
			jsonObject.put(LONGITUDE, sandboxSharedPreferences
					.getLocationModel().getLongitude());
			jsonObject.put(COORD_TYPE, sandboxSharedPreferences
					.getLocationModel().getLocationType());
		} catch (JSONException e) {
			MLog.e(TAG, e);
		}
		return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
	}

	/**
	 * Handler of Javascript methods
	 * 
	 * 
	 */
	final class IJavascriptHandler {

		/**
		 * Page scripts call this handler through the sandboxObject name, on a WebView background
		 * thread rather than the UI thread, which is why some methods post their work elsewhere.
		 * enterFullScreen hides or shows the action bar 300 ms later through the fragment's
		 * handler.
		 */
		@JavascriptInterface
		public void enterFullScreen(final boolean isFullScreen) {
			if (isFullScreen) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						actionBar.hide();
					}
				}, 300);
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						actionBar.show();
					}
				}, 300);
			}

		}

		/**
		 * Shows a dialog with the page's message and a done button. An empty message gives a
		 * dialog with only the button.
		 */
		@JavascriptInterface
		public void showMessage(final String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context,
					R.style.SandboxDialogBox);
			if (!TextUtils.isEmpty(message)) {
				builder.setMessage(message);
			}

			builder.setPositiveButton(R.string.str_done,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}

					});
			builder.show();
		}

		/**
		 * Lets the page read the last stored location synchronously, as a JSON string.
		 */
		@JavascriptInterface
		public String getCurrentLocationOfUser() {
			return locationJson();
		}

		@JavascriptInterface
		public void goBackToOrderList() {
			ActivityUtils.getInstance().backToMainActivityOrderListFragment(getActivity());
		}

		/**
		 * Page-started payments send the matching PaymentRequest with this fragment as the
		 * callback, and the response returns to onSuccess, which opens the charge screen. For VIP,
		 * order and recharge, the payment type comes from parsePaymentTypeByUrl on the start url,
		 * not from these methods.
		 */
		@JavascriptInterface
		public void onVipPayment(String channel, int price, int product_id) {
			PaymentRequest.vip(context, FragmentWebView.this, channel,
					price, product_id);
		}

		@JavascriptInterface
		public void onOrderPayment(String channel, int order_id) {
			// Stored first so that the order success url can be built after payment.
			FragmentWebView.this.order_id = order_id;
			PaymentRequest.order(context, FragmentWebView.this, channel,
					order_id);
		}

		@JavascriptInterface
		public void onRechargePayment(String channel, int price) {
			// Stored for the recharge success message.
			FragmentWebView.this.price = price;
			PaymentRequest.recharge(context, FragmentWebView.this, channel,
					price);
		}

		/**
		 * order_no must be a decimal integer. It is parsed into order_id before the request, and
		 * text such as A12 throws NumberFormatException.
		 */
		@JavascriptInterface
		public void onCoffeePayment(String subject, String order_no,
				String amount, String channel) {
			FragmentWebView.this.order_id = Integer.valueOf(order_no);
			PaymentRequest.food(context, FragmentWebView.this,
					subject, order_no, channel, amount);
		}

		/**
		 * Sets the global type and the success target before the request, so the result handler
		 * finds them. The six-argument overload also forwards jsonStr with the request.
		 */
		@JavascriptInterface
		public void onGlobalPayment(final int order_id, String channel,
				String api_url, String success_url, String success_message) {
			current_payment_code = GLOBAL_PAYMENT_CODE;
			FragmentWebView.this.success_url = success_url;
			FragmentWebView.this.success_message = success_message;
			PaymentRequest.globalPayment(context, FragmentWebView.this, api_url,
					channel, null);
		}

		@JavascriptInterface
		public void onGlobalPayment(int order_id, String channel,
				String api_url, String success_url, String success_message,
				String jsonStr) {
			current_payment_code = GLOBAL_PAYMENT_CODE;
			FragmentWebView.this.success_url = success_url;
			FragmentWebView.this.success_message = success_message;
			PaymentRequest.globalPayment(context, FragmentWebView.this, api_url,
					channel, jsonStr);
		}

		/**
		 * Records the password payment in payInfoModel and asks the server whether a payment
		 * password is set. The answer, handled in onSuccess, opens the validation popup, which
		 * finally sends the balance payment.
		 */
		@JavascriptInterface
		public void passwordPayment(String payloadJsonContent,
				String apiPath, String successUrl, String message) {
			FragmentWebView.this.success_url = successUrl;
			FragmentWebView.this.success_message = message;

			payInfoModel = new PayInfoModel();
			payInfoModel.setPayloadJsonContent(payloadJsonContent);
			payInfoModel.setApiPath(apiPath);
			payInfoModel.setSuccessUrl(successUrl);
			payInfoModel.setMessage(message);

			PayCodeRequest.checkCodeMyPayCodeStatus(activity, FragmentWebView.this, payInfoModel);
		}

		/**
		 * A non-empty success_message is only shown as a dialog, and no payment starts. Otherwise
		 * a bill is built with amount parsed as a number, multiplied by 100 and truncated to int,
		 * so 12.5 gives 1250. The channel picker then opens with the payment handler as listener;
		 * this fragment hears that handler's result through onPaymentSuccess. An amount that is
		 * not a number throws before the picker opens.
		 */
		@JavascriptInterface
		public void onQuickPayment(String order_no, String amount,
				String channel, String api_url, String success_url,
				String success_message) {
			Log.i(TAG, "OnQuickPayment, params are:\nOrderNo: " + order_no
					+ ",\nAmount: " + amount + ",\nChannel: " + channel
					+ ",\nApi Url: " + api_url + ",\nSuccess Url: "
					+ success_url + ",\nSuccess Message: " + success_message
					+ ",\n");
			FragmentWebView.this.success_url = success_url;
			if (!TextUtils.isEmpty(success_message)) {
				showMessage(success_message);
			} else {
				JSONObject bill = new JSONObject();
				try {
					bill.put("order_no", order_no);
					bill.put("amount",
							(int) (Float.valueOf(amount) * 100));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PingppOne.showPaymentChannels(getFragmentManager(), bill instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(bill) : bill.toString(),
                        sandboxPaymentHandler.getCustomerJson(), api_url,
                        sandboxPaymentHandler);
			}
		}

		/**
		 * The url given here is replaced when onReceiveShareJson reads the page's share object.
		 */
		@JavascriptInterface
		public void onShare(String url) {
			shareUrl = url;
			getShareObject();
		}

		/**
		 * Uses the new food type, whose success url is built from the stored food url and
		 * order_id. order_id must be a decimal integer, or Integer.valueOf throws.
		 */
		@JavascriptInterface
		public void onShopOrderPayment(String order_id, String channel) {
			FragmentWebView.this.order_id = Integer.valueOf(order_id);
			current_payment_code = NEW_FOOD_PAYMENT_CODE;
			PaymentRequest.shopOrder(context, FragmentWebView.this,
					order_id, channel);
		}

		/**
		 * run is called directly, on the bridge thread; optionsMenuTask then posts the menu
		 * rebuild to the UI thread.
		 */
		@JavascriptInterface
		public void needShare(boolean show) {
			needShare = show;

			new optionsMenuTask(needShare).run();
		}

		@JavascriptInterface
		public void openAgentPay(String url, String price) {
			DetailActivityNoCollapsing.openWithFragment(activity, FragmentPaymentAgentUserList.class.getName(), FragmentPaymentAgentUserList.makeArguments(url, String.valueOf(price)), true);

		}

		/**
		 * Clears stored event notifications and stops adding the msgflag cookie. Without a
		 * notification store nothing changes, including the flag.
		 */
		@JavascriptInterface
		public void onHideNotificationFlag() {
			if (eventsNotificationDB != null) {
				eventsNotificationDB.clearDB();
				haveNotification = false;
			}
		}

		/**
		 * Shows the host's login prompt with defaultUrl. loginInterface records the user's choice
		 * in the session state that onResume checks before reloading.
		 */
		@JavascriptInterface
		public void showLoginDialog() {
			baseActivity.showLoginAlert(context, loginInterface,
					defaultUrl);
		}

		/**
		 * The no-argument form always turns close-on-back on; the boolean form can also turn it
		 * off.
		 */
		@JavascriptInterface
		public void backToClose() {
			backToClose = true;
		}

		@JavascriptInterface
		public void backToClose(boolean backToClose) {
			FragmentWebView.this.backToClose = backToClose;
		}

		/**
		 * Opens url in a new web screen with title as its title and no extra cookies. With
		 * closeCurrent, the current activity is finished after the new one is started.
		 */
		@JavascriptInterface
		public void openURL(String url, String id, String type, String title,
				String description, String headerImage,
				boolean closeCurrent) {
			Intent intent = DetailActivityNoCollapsing.makeIntent(activity,
					FragmentWebView.class.getName(),
					makeArguments(url, title, false, null), true);
			startActivity(intent);
			if (closeCurrent) {
				closeWebView();
			}
		}

		/**
		 * Guests get a login prompt. Otherwise the JSON is parsed into a TypeRoomProduct, kept in
		 * typeRoomProduct, and the building's customer service info is requested; the building id
		 * must be an integer string. The answer arrives in onSuccess and opens the chat in
		 * getCustomerServiceChatMode.
		 */
		@JavascriptInterface
		public void openCustomerService(String json) {
			if (isGuestUser()) {
				showLoginAlert();
			} else {
				Gson gson = new Gson();
				typeRoomProduct = gson.fromJson(json, TypeRoomProduct.class);
                if (typeRoomProduct != null && !TextUtils.isEmpty(typeRoomProduct.getBuildingId())) {
                    GetBuildingCustomerServiceRequest
                            .getGetBuildingCustomerServiceInfo(activity,
                                    FragmentWebView.this, Integer
                                            .parseInt(typeRoomProduct
                                                    .getBuildingId()),
                                    typeRoomProduct.getTag());
                }
			}
		}

		/**
		 * Stores the page's callback name and target type, then shows the picture source picker.
		 * The chosen file is uploaded in addNewFileAttachment, and the callback is invoked from
		 * onUploadFinished.
		 */
		@JavascriptInterface
		public void getPicture(String callbackName, String targetType) {
			FragmentWebView.this.targetType = targetType;
			FragmentWebView.this.pictureCallback = callbackName;
			pictureSourcePickerDialog().show();
		}

		/**
		 * In the main activity, the start page is reloaded and history is cleared on the UI
		 * thread. In any other host, the activity is closed.
		 */
		@JavascriptInterface
		public void backToMain() {
			if (activity instanceof NewMainActivity) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wb_main.loadUrl(defaultUrl);
						wb_main.clearHistory();
					}
				});

			} else {
				closeWebView();
			}
		}

		
		/**
		 * Decodes the base64 image into a bitmap and shows the share dialog directly with the
		 * page's values, skipping getShareObject and the image download.
		 */
		@JavascriptInterface
		public void showShareDialog(String shareUrl, String shareTitle, String description,
				String imageBase64) {
			byte[] imageData = Base64.decode(imageBase64);
			Bitmap bm = NBSBitmapFactoryInstrumentation.decodeByteArray(imageData, 0, imageData.length);
			FragmentWebView.this.showShareDialog(shareUrl, shareTitle, description, bm);
		}

		/**
		 * Showing the items starts a favorite check for the object and id, and onFavoriteChecked
		 * then sets the menu. Hiding them only changes visibility and leaves the presenter's
		 * object in place.
		 */
		@JavascriptInterface
		public void showFavorite(boolean visible, String object, int objectId) {
			if (visible) {
				checkFavoriteStatus(object, objectId);
			} else {
				if (addFavorite != null) {
					addFavorite.setVisible(false);
				}

				if (removeFavorite != null) {
					removeFavorite.setVisible(false);
				}
			}
		}

		/**
		 * The same id is set as both id and user_id on the profile model.
		 */
		@JavascriptInterface
		public void openMemberProfile(int userId) {

			UserProfileModel userProfileModel = new UserProfileModel();
			userProfileModel.setId(userId);
			userProfileModel.setUser_id(userId);
			MemberController.openMemberProfile(activity,
					userProfileModel, null);
		}

		@JavascriptInterface
		public void openBuildingDetail(final int buildingId) {
			BuildingModel buildingModel = new BuildingModel();
			buildingModel.setId(buildingId);

			Intent intent = DetailActivityNoCollapsing.makeIntent(activity,
					FragmentBuildingDetail.class.getName(),
					FragmentBuildingDetail.makeArguments(buildingModel), true);
			startActivity(intent);
		}

		/**
		 * Copies the JavaScript array into a list of boxed ints for the buildings list arguments,
		 * which opens with the map-only menu.
		 */
		@JavascriptInterface
		public void openBuildingList(int[] data) {
			ArrayList<Integer> list = new ArrayList<>();
			for (int i = 0; i < data.length; i++) {
				list.add(data[i]);
			}

			MenuActivityNoCollapsing.openWithFragmentWithNewMenu(activity,
					FragmentBuildingsHome.class.getName(),
					FragmentBuildingsHome.makeArguments(list), true, R.menu.main_with_just_map);
		}

		@JavascriptInterface
		public void openBeanRecord() {
			DetailActivityNoCollapsing.openWithFragment(activity, FragmentBeansRecordList.class.getName(), null, true);
		}

	}

	/**
	 * Login prompt callbacks. Choosing login increments the session's guest login state, and
	 * cancelling clears it; onResume acts when that state reads 2 and the user is no longer a
	 * guest.
	 */
	LoginInterface loginInterface = new LoginInterface() {

		@Override
		public void onRedirectToLogin() {
			CurrentSession.incrementGuestUUserLoginState();
		}

		@Override
		public void onCancelLogin() {
			CurrentSession.clearGuestUserLoginState();
		}

	};

	@Override
	public void onSoftKeyboardShow() {
	}

	@Override
	public void onSoftKeyboardHide() {
	}

	/**
	 * Handles navigation inside wb_main. Certificate errors cancel the load, and link clicks are
	 * routed to the dialer, the current view or a new screen.
	 */
	private class MyWebViewClient extends WebViewClient {

		/**
		 * Every SSL error cancels the request, so nothing from that load is shown and the user is
		 * not asked.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		/**
		 * Each navigation first clears the favorite menu, since favorites belong to one page. tel
		 * links open the dialer, and a url equal to the current one takes the default path. Inside
		 * the main activity, any other link opens in a new web screen and the main page stays.
		 * Elsewhere, the link is loaded here with the header map from the last updateURLContent.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String currentUrl = wb_main.getUrl();
			final Uri uri = Uri.parse(url);
			clearFavoriteData();
			if (TextUtils.equals(uri.getScheme(), "tel")) {
				// tel links open the dialer
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(uri);
				startActivity(intent);
				return true;
			} else {
				if (TextUtils.equals(currentUrl, url)) {
					return super.shouldOverrideUrlLoading(view, url);
				} else {
					if (activity instanceof NewMainActivity) {
						DetailActivityNoCollapsing.openWithFragment(activity,
								FragmentWebView.class.getName(),
								makeArguments(url, null, false, null), true);
						return true;
					} else {
						view.loadUrl(url, map);
					}
				}
			}

			return false;
		}

		/**
		 * After the home page requested by navigateToHomePage has loaded, history and cache are
		 * cleared so back has no earlier page, and the wait dialog closes. The title is refreshed
		 * after every page.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (navigateToHome) {
				wb_main.clearHistory();
				wb_main.clearCache(true);
				navigateToHome = false;
				hideWaitDialog();
			}
			refreshTitle(view);
		}

	}

	/**
	 * Calls the page's callback with the url as a single-quoted string; for example, callback done
	 * and url u give javascript:done('u').
	 */
	private void onImageSelected(String callbackName, String uri) {
		wb_main.loadUrl("javascript:" + callbackName + "('" + uri + "')");
	}

	/**
	 * Runs once after a WeChat share: it calls the page's window.refresh, then reloads the page,
	 * then clears the flag.
	 */
	private void onWebViewResume() {
		if (isNeedRefreshWeb) {
			wb_main.loadUrl("javascript:window.refresh()");
			wb_main.loadUrl("javascript:window.location.reload();");
			isNeedRefreshWeb = false;
		}
	}
	
	/**
	 * Returns true when the back press was used here. With backToClose the activity finishes.
	 * Otherwise a shown share item is hidden by rebuilding the menu, and the WebView goes back
	 * when its current history index is above 0. At index 0, or without wb_main, false is returned
	 * and the host handles back.
	 */
	@Override
	public boolean onBackPressed() {
		boolean ret = false;
		if (wb_main != null) {
			if (backToClose) {
				closeWebView();
				ret = true;
			} else {
				if (needShare) {
					needShare = false;
					onCreateOptionsMenu(menu, menuInflater);
				}

				WebBackForwardList webBackForwardList = wb_main
						.copyBackForwardList();
				int count = webBackForwardList.getCurrentIndex();
				if (count > 0) {
					wb_main.goBack();
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Called for loads that SandboxWebView reports. It refreshes the title and writes cookies for
	 * that url.
	 */
	@Override
	public void onWebViewLoad(String loadUrl) {
		refreshTitle(wb_main);
		synCookies(loadUrl);
	}

	/**
	 * Stores the new intent on the activity and passes it to the WeChat API with this fragment as
	 * handler, when both the application and the API exist.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (activity != null) {
			activity.setIntent(intent);
		}
		SandboxApp msApplication = SandboxApp.getInstance();
		if (msApplication != null) {
			IWXAPI api = msApplication.getWeChatAPI();
			if (api != null) {
				api.handleIntent(intent, this);
			}
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
	}

	/**
	 * Handles the result of the quick payment channel picker, and only code 2 is parsed. A result
	 * JSON with an error object shows the error message. One with a success object shows its
	 * message, if any, and loads success_url. One with paid set to true also loads success_url. A
	 * result that is not JSON is only printed, and other codes are logged.
	 */
	@Override
	public void onPaymentSuccess(Intent data) {
		if (data != null) {
			String result = "";
			Bundle bundle = data.getExtras();
			int resultCode = bundle.getInt("code");
			switch (resultCode) {
			case 2:
				result = bundle.getString("result");
				try {
					final JSONObject resultJson = NBSJSONObjectInstrumentation.init(result);
					JSONObject error = JsonUtils.getJsonObject(resultJson, "error");
					JSONObject success = JsonUtils.getJsonObject(resultJson, "success");
					if (error != null) {
						String message = JsonUtils.getString(error, "message");
						if (rootView != null) {
							SnackUtils.showErrorSnackBar(activity, rootView, message, R.string.str_network_error);
						}
					} else if (success != null) {
						String message = JsonUtils.getString(success, "message");
						if (!TextUtils.isEmpty(message)) {
							SnackUtils.showSnackToast(rootView, message, false);
						}
						wb_main.loadUrl(success_url);
					} else if (resultJson.optBoolean("paid", false)) {
						wb_main.loadUrl(success_url);
					}
					PingppLog.d("result::" + result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				PingppLog.d(bundle.getString("result") + "  " + resultCode);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The test button puts the page into full screen, as if the page had asked for it.
		switch (view.getId()) {
		case R.id.test_btn:
			iJavascriptHandler.enterFullScreen(true);
			break;
		}
	}

	/**
	 * Uploads the picked file for the page's target type and then clears the type, so each
	 * getPicture call covers one upload.
	 */
	@Override
	protected void addNewFileAttachment(String path, String relativePath) {
		showWaitDialog();
		sendFile(path, relativePath, targetType, null, null);
		targetType = null;
	}

	@Override
	protected void handleMediaUploadProgress(FileModel fileModel) {
	}

	/**
	 * Hides the wait dialog, returns the download url to the page's callback once, then forgets
	 * the callback.
	 */
	@Override
	protected void onUploadFinished(FileModel fileModel) {
		hideWaitDialog();
		if (pictureCallback != null) {
			onImageSelected(pictureCallback, fileModel.getDownloadUrl());
			pictureCallback = null;
		}
	}

	@Override
	protected void onUploadFailed(String opponentRelativePathString, FileModel fileModel) {
		super.onUploadFailed(opponentRelativePathString, fileModel);
		hideWaitDialog();
	}

	@Override
	protected void audioRecordTaskFinished() {
	}

	/**
	 * Asks the page for its share object by evaluating window.getShareObject(). evaluateJavascript
	 * needs KitKat, so older devices do nothing. The value comes back JSON-encoded, so backslashes
	 * are removed and the outer quotes cut off before parsing; for example, a quoted
	 * {\"url\":\"u\"} becomes {"url":"u"}.
	 */
	private void getShareObject() {
		final String javascript = "(function() { "
				+ "return " + "window.getShareObject()" + "; })();";

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			wb_main.evaluateJavascript(javascript, new ValueCallback<String>() {

				@Override
				public void onReceiveValue(String value) {
					// A null result arrives as the text null, which these steps turn into ul;
					// onReceiveShareJson then logs a format error.
					value = value.replace("\\", "");
					value = value.substring(1, value.length() - 1);
					if (!TextUtils.isEmpty(value)) {
						onReceiveShareJson(value);
					} else {
						SnackUtils.showSnackToast(parentView,
								R.string.str_network_error, false);
					}
				}

			});
		}
	}

	/**
	 * Reads url, title, description and imgurl from the share JSON. If the image url equals the
	 * cached one and bm is held, the dialog opens at once. Otherwise the image is downloaded as
	 * shareImage.jpg, and shareImageDownloadInterface opens the dialog when the bitmap arrives.
	 * Malformed JSON is only logged.
	 */
	private void onReceiveShareJson(String value) {
		if (TextUtils.isEmpty(value)) {
			SnackUtils.showSnackToast(parentView, R.string.str_network_error,
					true);
		} else {
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(value);
				shareUrl = JsonUtils.getString(jsonObject, KEY_URL);
				shareTitle = JsonUtils.getString(jsonObject, KEY_TITLE);
				description = JsonUtils.getString(jsonObject, KEY_DESCRIPTION);
				final String imageUrl = JsonUtils.getString(jsonObject,
						KEY_IMAGE_URL);
				if (!TextUtils.isEmpty(shareImageUrl)
						&& shareImageUrl.equals(imageUrl) && bm != null) {
					hideWaitDialog();
					showShareDialog();
				} else {
					shareImageUrl = imageUrl;
					final String fileName = "shareImage";
					final DownloadInterface shareImageDownloadInterface = this.shareImageDownloadInterface;
					new DownloadController.DownloadFileFromURL(shareImageDownloadInterface,
							fileName, ".jpg").execute(imageUrl);
				}

			} catch (JSONException e) {
				MLog.d(TAG, "Share json format is incorrect");
			}
		}
	}

	/**
	 * Shows the wait dialog while the download runs. When the bitmap arrives, it is cached in bm
	 * and the share dialog opens.
	 */
	DownloadInterface shareImageDownloadInterface = new DownloadInterface() {

		@Override
		public void onDownloadStarted() {
			showWaitDialog();
		}

		@Override
		public void onDownloading(int percentage) {

		}

		@Override
		public void onDownloadFinish(String fullImageFileName) {

		}

		@Override
		public void onDownloadFinish(Bitmap downloadedBitmap) {
			bm = downloadedBitmap;
			hideWaitDialog();
			showShareDialog();
		}

	};

	/**
	 * Rebuilds the options menu on the UI thread; onCreateOptionsMenu reads needShare and the
	 * stored menu fields there.
	 */
	class optionsMenuTask implements Runnable {
		boolean show = false;

		optionsMenuTask(boolean show) {
			this.show = show;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onCreateOptionsMenu(menu, menuInflater);
				}
			});
		}
	}

	protected void showShareDialog() {
		showShareDialog(shareUrl, shareTitle, description, bm);
	}

	/**
	 * Shows the share grid dialog. Its views are looked up after show, once the layout is in
	 * place; if either view is missing, the dialog stays up without handlers. Choosing WeChat chat
	 * or moments shares the link with the title, description and bitmap, and marks the page for a
	 * refresh on return. Any choice, or cancel, dismisses the dialog.
	 */
	protected void showShareDialog(final String shareUrl, final String shareTitle, final String description,
			final Bitmap bm) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context,
				R.style.SandboxDialogBox);
		dialog.setView(R.layout.layout_share_grid);
		final AlertDialog popup = dialog.create();
		popup.show();

		GridView gv_share = (GridView) popup.findViewById(R.id.gv_share);
		TextView tv_cancel = (TextView) popup
				.findViewById(R.id.tv_cancel);
		if (gv_share != null && tv_cancel != null) {
			ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context,
					sharePlatforms);
			gv_share.setAdapter(shareGridAdapter);
			gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    if (position < sharePlatforms.size()) {
                        ShareModel model = sharePlatforms.get(position);
                        if (model == null) {
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        } else {
                            int id1 = model.getId();
                            switch (id1) {
                                case SHARE_TO_CHAT:
                                    WechatController.shareLinkToWeChatContacts(shareUrl,
                                            shareTitle, description, bm);
                                    isNeedRefreshWeb = true;
                                    break;
                                case SHARE_TO_MOMENTS:
                                    WechatController.shareLinkToWeChatMoments(shareUrl,
                                            shareTitle, description, bm);
                                    isNeedRefreshWeb = true;
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                    popup.dismiss();
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
			tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    popup.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
		}

	}
	
	/**
	 * On KitKat and later, reads the title from the DOM. The script returns the text of the single
	 * title element, or an empty string when there is none or more than one. The result is dropped
	 * while paused; otherwise quotes are removed and escapes decoded by convert before setTitle.
	 * Older releases use WebView.getTitle, and an empty title keeps the old one.
	 */
	private void refreshTitle(WebView view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final String javascript = "(function() { "
				+ "var titles = document.getElementsByTagName(\"title\");"
				+ "if (titles == null || titles.length != 1) return \"\";"
				+ "return titles[0].textContent; })();";
			wb_main.evaluateJavascript(javascript,
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							if (!isPause) {
								String htmlTitleString = value.replace("\"",
										"");
								if (htmlTitleString != null
										&& htmlTitleString.length() > 0) {
									htmlTitleString = convert(htmlTitleString);
									setTitle(htmlTitleString);
								}
							}
						}
					});
		} else {
			String titleString = view == null ? "" : view.getTitle();
			if (titleString != null && titleString.length() > 0) {
				setTitle(titleString);
			}
		}
	}

	/**
	 * Turns each backslash-u escape with four hex digits into its character and copies other text
	 * as is. For example, A, backslash-u 0042, C gives ABC: A is copied, 0042 becomes B, and the C
	 * after the last escape is appended at the end. An escape too short to hold four digits stops
	 * the loop, and the rest is copied unchanged. A malformed hex group throws
	 * NumberFormatException, and an empty result returns the input.
	 */
	public String convert(String utfString) {
		StringBuilder sb = new StringBuilder();
		int i = -1;
		int pos = 0;

		while ((i = utfString.indexOf("\\u", pos)) != -1) {
			sb.append(utfString.substring(pos, i));
			if (i + 5 < utfString.length()) {
				pos = i + 6;
				sb.append((char) Integer.parseInt(
						utfString.substring(i + 2, i + 6), 16));
			} else {
				break;
			}
		}
		// keep the text after the last escape
		sb.append(utfString.substring(pos));
		String string = sb.toString();

		if (!StringUtil.isNull(string)) {
			return sb.toString();
		} else {
			return utfString;
		}
	}

	/**
	 * Marks the fragment paused, so late title results are ignored until onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}

	/**
	 * After a removal the menu switches at once and is then rechecked with the presenter, whose
	 * answer arrives in onFavoriteChecked; onFavoriteAdded works the same way.
	 */
	@Override
	public void onFavoriteDeleted() {
		updateFavoriteMenu(false);
		favoritePresenter.checkFavorite();
		
		SandboxToastUtil
		.getInstance(activity)
		.showSandboxSimpleToast(
				GetResourceUtil.getString(activity,
						R.string.sb_user_favorites_remove_success), null);
	}

	@Override
	public void onFavoriteAdded() {
		updateFavoriteMenu(true);
		favoritePresenter.checkFavorite();
		SandboxToastUtil
				.getInstance(activity)
				.showSandboxSimpleToast(
						GetResourceUtil.getString(activity,
								R.string.sb_user_favorites_add_success),
						GetResourceUtil.getString(activity,
								R.string.sb_user_favorites_add_success_tip));
	}

	@Override
	public void onFavoriteChecked(boolean isFavorite) {
		updateFavoriteMenu(isFavorite);
	}

	/**
	 * Forgets the page's favorite object, setting the presenter id to -1, and hides both items.
	 * Every link navigation calls this.
	 */
	private void clearFavoriteData() {
		favoritePresenter.setObject(null);
		favoritePresenter.setObjectId(-1);

		if (addFavorite != null) {
			addFavorite.setVisible(false);
		}

		if (removeFavorite != null) {
			removeFavorite.setVisible(false);
		}
	}

	private void addFavorite() {
		favoritePresenter.addFavorite();
	}

	private void removeFavorite() {
		favoritePresenter.removeFavorite();
	}

	private void checkFavoriteStatus(String object, int objectId) {
		favoritePresenter.setObject(object);
		favoritePresenter.setObjectId(objectId);
		favoritePresenter.checkFavorite();
	}

	/**
	 * Shows exactly one of the two items: add when the page is not a favorite, remove when it is.
	 */
	private void updateFavoriteMenu(boolean isFavorite) {
		if (addFavorite != null) {
			addFavorite.setVisible(!isFavorite);
		}

		if (removeFavorite != null) {
			removeFavorite.setVisible(isFavorite);
		}
	}
}
