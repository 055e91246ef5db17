/*
 * Builds a home screen with an auto-advancing, looping banner pager, up to four news rows, and
 * grids of up to five members and five companies. On every resume it sends four server requests
 * and starts a repeating timer. The replies handled here arrive in the JSONArray onSuccess, which
 * picks a branch by request tag, refills the matching list in place and refreshes the view bound
 * to it. The banner list is padded with a copy of the last banner in front and of the first banner
 * at the end, and onPageScrollStateChanged jumps from those copies to the real pages so the pager
 * seems to wrap. onPause cancels the timer and the next resume creates a new one.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.models.BannerModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.NewsAttachmentModel;
import com.caltevan.models.NewsModel;
import com.caltevan.network.parsers.BannerParser;
import com.caltevan.network.parsers.CompanyParser;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.network.parsers.NewsParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.BannerRequest;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.network.serverRequests.NewsRequests;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.adapters.BannersViewPagerAdapter;
import com.tordabex.sandbox.ui.views.BuddiesGridView;
import com.tordabex.sandbox.ui.views.CompaniesGridView;
import com.tordabex.sandbox.ui.views.NewsView;
import com.tordabex.sandbox.modules.dashboard.views.SandboxViewPager;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class FragmentHome extends BaseFragment implements NetworkResponseInterface, View.OnClickListener, ViewPager.OnPageChangeListener {

	private SandboxViewPager vp_main;
	private ScrollView sv_main;
	private BannersViewPagerAdapter bannersAdapter;

	/* news */
	private TextView tv_showMoreNews;
	private LinearLayout ll_news_container;
	/**
	 * Upper bound on news rows drawn by populateNewsViews; it is static and not final, so it is
	 * shared by every instance.
	 */
	private static int VISIBLE_NEWS_COUNT = 4;

	/* member */
	private TextView tv_showMoreMembers;
	private BuddiesGridView bgv_members;

	/* companies */
	private TextView tv_showMoreCompanies;
	private CompaniesGridView bgv_companies;

	/**
	 * These lists are cleared and refilled in place by onSuccess; banners is the list given to the
	 * banner adapter, and members and companies are the lists given to the two grids.
	 */
	private List<BannerModel> banners = new ArrayList<>();
	private List<NewsModel> news = new ArrayList<>();
	private List<MemberModel> members = new ArrayList<>();
	private List<CompaniesModel> companies = new ArrayList<>();
	private Timer timer;
	float threshold = (float) 0.5;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		sv_main = (ScrollView) view.findViewById(R.id.sv_main);
		OverScrollDecoratorHelper.setUpOverScroll(sv_main);

		vp_main = (SandboxViewPager) view.findViewById(R.id.vp_main);
		// The adapter is built over banners while it is still empty; rows only appear after the
		// banner reply fills the list and refreshBannersAdapater notifies it.
		bannersAdapter = new BannersViewPagerAdapter(this.context, banners, sandboxPreferences);
		vp_main.setAdapter(bannersAdapter);

		// To scroll viewpager firstTime
		vp_main.setCurrentItem(1, false);

		tv_showMoreNews = (TextView) view.findViewById(R.id.tv_showMoreNews);
		ll_news_container = (LinearLayout) view.findViewById(R.id.ll_news_container);

		tv_showMoreMembers = (TextView) view.findViewById(R.id.tv_showMoreMembers);
		bgv_members = (BuddiesGridView) view.findViewById(R.id.bgv_members);
		bgv_members.showMemebersNames(true);
		// Five columns match the at most five items that onSuccess keeps for each grid.
		bgv_members.setColumnCount(5);
		bgv_members.hideLeftSide(true);
		bgv_members.setBuddies(members);
		bgv_members.setMaxLines(1);

		tv_showMoreCompanies = (TextView) view.findViewById(R.id.tv_showMoreCompanies);
		bgv_companies = (CompaniesGridView) view.findViewById(R.id.bgv_companies);
		bgv_companies.showMemebersNames(true);
		bgv_companies.setColumnCount(5);
		bgv_companies.hideLeftSide(true);
		bgv_companies.setCompanies(companies);
		bgv_companies.setMaxLines(1);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		ViewsController.setClickListener(tv_showMoreMembers, this);
		ViewsController.setClickListener(tv_showMoreCompanies, this);
		ViewsController.setClickListener(tv_showMoreNews, this);
		vp_main.setOnPageChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requests go out on every resume, so returning to the screen refetches everything; the
		// replies replace list contents rather than append to them.
		invokeAPIs();
		setTitle(R.string.title_home);
		// Starts the banner timer with a five-second period; it must be balanced by the cancel in
		// onPause, or a second timer would also advance the pager.
		pageSwitcher(5);
		((NewMainActivity) activity).setIsMainActionBar(true);
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer is null only if the fragment is paused before its first resume.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void invokeAPIs() {
		BannerRequest.getAllBanners(this.context, this);
		MemberRequests.getRecommendedMembers(context, this, 0);
		// The tag passed here must match the "get_companies" branch in onSuccess, or the reply is
		// ignored.
		CompanyRequests.getRecommendedCompanies(context, this, "get_companies", 0);
		NewsRequests.getAllNews(context, this,0);
	}

	private void refreshBannersAdapater() {
		if (vp_main != null) {
			// getAdapter is not null here because findViews set the adapter before any reply can
			// arrive.
			vp_main.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		if ("TAG_GET_ALL_BANNER".equals(tag)) {
			List<BannerModel> freshBanners = BannerParser.parseBanners(response);
			// A null or empty reply keeps the previous banners on screen.
			if (freshBanners != null && !freshBanners.isEmpty()) {
				banners.clear();
				// For a reply [A, B, C] the list becomes [C, A, B, C, A]: positions 0 and 4 are
				// copies, and the real pages are 1 to 3.
				banners.add(0, freshBanners.get(freshBanners.size() - 1));
				banners.addAll(freshBanners);
				banners.add(freshBanners.get(0));
				refreshBannersAdapater();
			}
		} else if ("get_members".equals(tag)) {
			List<MemberModel> all_memebers = MemberParser.parseMembers(context, response);
			if (all_memebers != null && !all_memebers.isEmpty()) {
				members.clear();
				// Stops at the end of the reply or after five items; for a reply of 12 members,
				// only indices 0 to 4 are kept.
				for (int i = 0; i < all_memebers.size() && i != 5; i++) {
					members.add(all_memebers.get(i));
				}
				bgv_members.setBuddies(members);
				bgv_members.notifyAdapter();
			}
		} else if ("get_companies".equals(tag)) {
			List<CompaniesModel> all_comapnies = CompanyParser.getParsedCompanies(context, response);
			if (all_comapnies != null && !all_comapnies.isEmpty()) {
				companies.clear();
				for (int i = 0; i < all_comapnies.size() && i != 5; i++) {
					companies.add(all_comapnies.get(i));
				}
				bgv_companies.setCompanies(companies);
				bgv_companies.notifyAdapter();
			}
		}
		else if ("TAG_GET_ALL_NEWS".equals(tag)) {
			List<NewsModel> new_news = NewsParser.parseNewsList(response);
			if (new_news != null && !new_news.isEmpty()) {
				news.clear();
				news.addAll(new_news);
				// The full list is stored, but only the first VISIBLE_NEWS_COUNT entries get rows.
				populateNewsViews(news);
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {

	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

	@Override
	public void onError(String tag, Object object, int responseCode, VolleyError error) {
		// Every failing request is reported the same way, whatever its tag.
		VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_showMoreNews:
			String url = sandboxPreferences.getNewsUrl();
			// TextUtils.isEmpty is true for both null and "", so either one falls back to the
			// fixed news URL.
			if (TextUtils.isEmpty(url)) {
				url = ServerRequest.URL_NEWS;
			}
			NavigationController.goToWebView(context, R.string.str_latest_news, url);
			break;

		case R.id.tv_showMoreCompanies:
			goTo(FragmentType.COMPANY_DIRECTORY, null);
			break;

		case R.id.tv_showMoreMembers:
			goTo(FragmentType.MEMBERS_DIRECTORY, null);
			break;

		default:
			break;
		}
	}

	private void populateNewsViews(List<NewsModel> news) {
		if (news != null && !news.isEmpty()) {
			int listSize = news.size();
			int visibleCount = VISIBLE_NEWS_COUNT;
			// For 2 news items, 2 rows are drawn; for 10, only 4.
			if (visibleCount > listSize) {
				visibleCount = listSize;
			}
			// Old rows are removed first, so a repeated reply replaces the rows instead of
			// stacking them.
			ll_news_container.removeAllViews();
			for (int i = 0; i < visibleCount; i++) {
				final NewsModel newsItem = news.get(i);
				// Null entries are skipped but still count toward visibleCount, so fewer rows may
				// appear.
				if (newsItem != null) {
					final NewsView nv = (NewsView) View.inflate(context, R.layout.item_news, null);
					ll_news_container.addView(nv);
					nv.setTitle(newsItem.getTitle());
					nv.setDate(newsItem.getCreation_date());
					List<NewsAttachmentModel> attachmentModel = newsItem.getAttachmends();
					if (attachmentModel != null && !attachmentModel.isEmpty()) {
						// The first attachment's content is used as the row avatar; rows without
						// attachments keep the layout's default.
						nv.setAvatar(attachmentModel.get(0).getContent());
					}
					nv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The id is formatted with Locale.ENGLISH so it is written with ASCII
							// digits in whatever locale the device uses.
							NavigationController.goToWebView(context, newsItem.getTitle(),
									String.format(Locale.ENGLISH, ServerRequest.URL_NEWS_DETAIL, newsItem.getId()));
						}
					});
				}
			}
		}
	}

	private void goTo(int fragmentType, Bundle childBundle) {
		NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, fragmentType, childBundle);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// With banners [C, A, B, C, A], the count is 5 and lastPosition is 4: landing on 4
			// (the copy of A) jumps to 1 (the real A), and landing on 0 (the copy of C) jumps to 3
			// (the real C), with no animation so the jump is not seen.
			int lastPosition = vp_main.getAdapter().getCount() - 1;
			int currentPosition = vp_main.getCurrentItem();
			if (currentPosition == lastPosition) {
				vp_main.setCurrentItem(1, false);
			} else if (currentPosition == 0) {
				vp_main.setCurrentItem(lastPosition - 1, false);
			}
		}
	}

	// to schedule banners
	public void pageSwitcher(int seconds) {
		this.timer = new Timer(); // At this line a new Thread will be created
		// The initial delay of 0 fires the first tick at once; the period is seconds times 1000,
		// so 5 gives 5000 ms.
		this.timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds
	}

	class RemindTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the timer's background thread, and the pager may only be changed
			// on the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Moves one page forward; on reaching the trailing copy, the idle-state
					// handler jumps back to the real first page.
					vp_main.setCurrentItem(vp_main.getCurrentItem() + 1, true);
					vp_main.setScrollDurationFactor(5);

				}
			});
		}
	}
}
