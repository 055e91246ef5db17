/*
 * Lets the user edit a FilterResultModel for a space search: two switches, date and time choices,
 * head count, a price ruler and four multi-select tag grids. It hands the model back through
 * OnFilterListener when the dialog is closed. The caller must pass a model with
 * setFilterResultModel and then call changeUi. changeUi starts the tag requests, shows the
 * sections for the model's type and copies the model's saved state into the widgets. Widget
 * listeners write each change straight into that shared model, and tag responses arrive in
 * onSuccess, which merges server tags with saved selections through setSelectUi. Closing builds a
 * text summary with setFilterTip before delivering the model, while reset restores defaults
 * without notifying anyone.
 */
package com.tordabex.sandbox.modules.main.view;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.main.model.FilterResultModel;
import com.tordabex.sandbox.modules.main.model.MutiTagModel;
import com.tordabex.sandbox.modules.main.net.FilterSearchParse;
import com.tordabex.sandbox.modules.main.net.FilterSearchRequest;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.widget.view.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页多选Dialog
 */
@NBSInstrumented
public class FilterViewSelectDialog extends AppCompatDialog implements View.OnClickListener, TimePickerView.OnTimeSelectListener,
    CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, RangeSeekBar.OnRangeChangedListener, NetworkResponseInterface {
    /**
     * Column count used by each of the four tag grids' GridLayoutManager.
     */
    private static final int GRID_COUNT = 5;
    /**
     * Public and static, so it is shared by every instance; calculateSize overwrites it with a
     * quarter of the building-type grid's width on each layout change, and it stays 0 until the
     * first such layout.
     */
    public static int rectangle = 0;
    private Activity activity;
    /**
     * Only the two-argument constructor sets this; while it is null, filterSearch sends nothing.
     */
    private OnFilterListener onFilterListener;
    private NestedScrollView scrollview;
    private TextView tv_select_reset, tv_select_result, tv_price, tv_date, tv_month_min, tv_month_max;
    private TextView tv_category_building_type;//分类标签
    private SwitchButton switch_watch_positon, switch_watch_favorite;
    private RecyclerView recycle_building_type, recycle_tags, recycle_service, recycle_property;
    private ImageView tv_select_close;
    private RangeSeekBar rangeSeekbar;
    private SegmentedGroup begin_rent_date_time, begin_rent_date_day, man_count_date, begin_rent_date_time_desk_daily;
    private RadioButton rent_time_unlimit, rent_day_unlimit, rent_day_week, rb_man_unlimit, rent_desk_time_unlimit;
    private View relative_date_select;
    private TimePickerView pvTime = null;
    /**
     * textTipStr holds the last summary built by setFilterTip; when it is null or empty,
     * getTextTipStr falls back to a default string resource.
     */
    private String beginTime, endTime, rentDay, textTipStr;
    /**
     * Number of ruler steps across the seekbar's 0–100 range. initRangeRule sets it to 34 for
     * month pricing and 31 otherwise, and setPriceRange converts slider positions to steps with
     * it, so it must agree with the band table in use.
     */
    private int partCount = 34;//分割数
    private FilterCategoryAdapter buildingTypeAdapter = null;
    private FilterCategoryAdapter tagsAdapter = null;
    private FilterCategoryAdapter buildingServiceAdapter = null;
    private FilterCategoryAdapter propertyAdapter = null;
    /**
     * Section containers whose visibility showFilterMeetingAndOhters, showFilterDesk and
     * showOffice switch per model type.
     */
    private View linear_sort_view, linear_rent_desk, linear_my_favorite, linear_rent_date, linear_man_capacity, lienar_rent_price,
        linear_building_type;
    /**
     * Shared model that every listener writes into. reset, the checked-change callbacks, the range
     * callback and changeUi's branches dereference it without a null check, so it must be set
     * first.
     */
    private FilterResultModel filterResultModel;
    private Date date;
    /**
     * Gates filterSearch; it starts true and no shown code changes it.
     */
    private boolean isRightNowFilter = true;
    /**
     * Chooses which price band table setPriceRange applies; only initRangeRule assigns it, always
     * together with partCount.
     */
    private boolean isMonthPrice = false;

    /**
     * The four listeners differ only in the model selection list and adapter they pass; each
     * rebuilds that list from the grid's tick state whenever the user toggles a tag.
     */
    FilterCategoryAdapter.OnCategoryListener buildingTypeListener = new FilterCategoryAdapter.OnCategoryListener() {
        @Override
        public void onChangeCategory(List<MutiTagModel> categoryModelList, boolean isAll) {
            setNewAdapterValue(categoryModelList, isAll, filterResultModel.getBuildingTypeSelectList(), buildingTypeAdapter);
        }
    };
    FilterCategoryAdapter.OnCategoryListener buildingTagsListener = new FilterCategoryAdapter.OnCategoryListener() {
        @Override
        public void onChangeCategory(List<MutiTagModel> categoryModelList, boolean isAll) {
            setNewAdapterValue(categoryModelList, isAll, filterResultModel.getBuildingTagSelectList(), tagsAdapter);
        }
    };
    FilterCategoryAdapter.OnCategoryListener buildingServiceListener = new FilterCategoryAdapter.OnCategoryListener() {
        @Override
        public void onChangeCategory(List<MutiTagModel> categoryModelList, boolean isAll) {
            setNewAdapterValue(categoryModelList, isAll, filterResultModel.getBuildingServiceList(), buildingServiceAdapter);
        }
    };
    FilterCategoryAdapter.OnCategoryListener propertyListener = new FilterCategoryAdapter.OnCategoryListener() {
        @Override
        public void onChangeCategory(List<MutiTagModel> categoryModelList, boolean isAll) {
            setNewAdapterValue(categoryModelList, isAll, filterResultModel.getPropertySelectList(), propertyAdapter);
        }
    };

    /**
     * setContentView must come before findView, which looks views up in that layout. findView
     * itself also calls initData and setListener, so both run twice here: the second pass rebuilds
     * the picker and reattaches the same listeners. filterResultModel is still null at this point,
     * which setRentDate tolerates.
     */
    public FilterViewSelectDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        setContentView(R.layout.view_filter_dialog);
        findView();
        setListener();
        initData();
    }

    /**
     * The delegated constructor finishes building every view before the listener is stored, so
     * nothing during construction reaches onFilterListener.
     */
    public FilterViewSelectDialog(Activity activity, OnFilterListener onFilterListener) {
        this(activity, R.style.ShopOrderDialog);
        this.onFilterListener = onFilterListener;
    }

    /**
     * Must be called before reset, changeUi or any user interaction. The dialog then changes this
     * object through its setters as the user edits.
     */
    public void setFilterResultModel(FilterResultModel filterResultModel) {
        this.filterResultModel = filterResultModel;
    }

    /**
     * 恢复(原始)默认筛选条件
     */
    public void reset() {
        // Unchecking the desk-daily switch fires onCheckedChanged if it was on, which restores the
        // normal date row. Checking the "unlimited" radio buttons fires the group handler, which
        // writes the matching model fields. The slider returns to 0–100, which setPriceRange turns
        // into minPrice 0 and maxPrice Integer.MAX_VALUE, and each grid gets only its sentinel
        // ticked. The caller is not notified; results reach it only on close.
        switch_watch_positon.setChecked(false);
        filterResultModel.setDeskDaily(false);
        switch_watch_favorite.setChecked(false);
        filterResultModel.setFavorite(false);
        setRentDate(new Date());
        rent_time_unlimit.setChecked(true);
        rent_day_unlimit.setChecked(true);
        filterResultModel.setStart("");
        filterResultModel.setEnd("");
        rb_man_unlimit.setChecked(true);
        filterResultModel.setMinAllowedPeople(0);
        filterResultModel.setMaxAllowedPeople(0);
        filterResultModel.setRangeMin(0);
        filterResultModel.setRangeMax(100);
        setPriceRange((int) filterResultModel.getRangeMin(), (int) filterResultModel.getRangeMax());
        setNewAdapterValue(buildingTypeAdapter.getCategoryModelList(), true, filterResultModel.getBuildingTypeSelectList(), buildingTypeAdapter);
        setNewAdapterValue(tagsAdapter.getCategoryModelList(), true, filterResultModel.getBuildingTagSelectList(), tagsAdapter);
        setNewAdapterValue(buildingServiceAdapter.getCategoryModelList(), true, filterResultModel.getBuildingServiceList(), buildingServiceAdapter);
        setNewAdapterValue(propertyAdapter.getCategoryModelList(), true, filterResultModel.getPropertySelectList(), propertyAdapter);
    }

    /**
     * The string resource is a format pattern that receives count as its only argument; only the
     * label changes, not the model.
     */
    public void setFilterResultCount(int count) {
        String strValue = String.format(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_result_count), count);
        tv_select_result.setText(String.valueOf(strValue));
    }

    /**
     * Besides caching views, this builds four identical grid setups, each with GRID_COUNT columns,
     * a divider decoration and its own FilterCategoryAdapter. It also starts the ruler in
     * non-month mode; initUI later picks the ruler for the model's type.
     */
    public void findView() {
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        tv_select_reset = (TextView) findViewById(R.id.tv_select_reset);
        tv_select_result = (TextView) findViewById(R.id.tv_select_result);
        tv_select_close = (ImageView) findViewById(R.id.tv_select_close);
        switch_watch_positon = (SwitchButton) findViewById(R.id.switch_watch_positon);
        switch_watch_favorite = (SwitchButton) findViewById(R.id.switch_watch_favorite);
        relative_date_select = findViewById(R.id.relative_date_select);
        tv_date = (TextView) findViewById(R.id.tv_date);
        begin_rent_date_time = (SegmentedGroup) findViewById(R.id.begin_rent_date_time);//上午/下午/晚上/全天
        rent_time_unlimit = (RadioButton) findViewById(R.id.rent_time_unlimit);//时间不限
        begin_rent_date_day = (SegmentedGroup) findViewById(R.id.begin_rent_date_day);
        rent_day_unlimit = (RadioButton) findViewById(R.id.rent_day_unlimit);//日期不限
        rent_day_week = (RadioButton) findViewById(R.id.rent_day_week);//一周内/二周内
        man_count_date = (SegmentedGroup) findViewById(R.id.man_count_date);
        rb_man_unlimit = (RadioButton) findViewById(R.id.rb_man_unlimit);
        begin_rent_date_time_desk_daily = (SegmentedGroup) findViewById(R.id.begin_rent_date_time_desk_daily);//日租-今天/三天内/七天内
        rent_desk_time_unlimit = (RadioButton) findViewById(R.id.rent_desk_time_unlimit);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_month_min = (TextView) findViewById(R.id.tv_month_min);
        tv_month_max = (TextView) findViewById(R.id.tv_month_max);
        rangeSeekbar = (RangeSeekBar) findViewById(R.id.range_seekbar);
        // Needs rangeSeekbar assigned on the line above.
        initRangeRule(false);

        tv_price.setText(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_unlime_price));

        //标签相关初始化
        recycle_building_type = (RecyclerView) findViewById(R.id.recycle_building_type);
        recycle_building_type.setLayoutManager(new GridLayoutManager(activity, GRID_COUNT));
        buildingTypeAdapter = new FilterCategoryAdapter(activity);
        recycle_building_type.setAdapter(buildingTypeAdapter);
        recycle_building_type.addItemDecoration(new DividerGridItemDecoration(activity));

        recycle_tags = (RecyclerView) findViewById(R.id.recycle_building_tag);
        recycle_tags.setLayoutManager(new GridLayoutManager(activity, GRID_COUNT));
        tagsAdapter = new FilterCategoryAdapter(activity);
        recycle_tags.setAdapter(tagsAdapter);
        recycle_tags.addItemDecoration(new DividerGridItemDecoration(activity));

        recycle_service = (RecyclerView) findViewById(R.id.recycle_config);
        recycle_service.setLayoutManager(new GridLayoutManager(activity, GRID_COUNT));
        buildingServiceAdapter = new FilterCategoryAdapter(activity);
        recycle_service.setAdapter(buildingServiceAdapter);
        recycle_service.addItemDecoration(new DividerGridItemDecoration(activity));

        recycle_property = (RecyclerView) findViewById(R.id.recycle_estate);
        recycle_property.setLayoutManager(new GridLayoutManager(activity, GRID_COUNT));
        propertyAdapter = new FilterCategoryAdapter(activity);
        recycle_property.setAdapter(propertyAdapter);
        recycle_property.addItemDecoration(new DividerGridItemDecoration(activity));

        linear_sort_view = findViewById(R.id.linear_sort_view);
        linear_rent_desk = findViewById(R.id.linear_rent_desk);
        linear_my_favorite = findViewById(R.id.linear_my_favorite);
        linear_rent_date = findViewById(R.id.linear_rent_date);
        linear_man_capacity = findViewById(R.id.linear_man_capacity);
        lienar_rent_price = findViewById(R.id.lienar_rent_price);
        linear_building_type = findViewById(R.id.linear_building_type);
        tv_category_building_type = (TextView) findViewById(R.id.tv_category_building_type);
        // Both calls must follow all the lookups above: setListener dereferences every view and
        // adapter, and initData writes tv_date.
        initData();
        setListener();
    }

    /**
     * 价格标尺
     */
    private void initRangeRule(boolean isMonthPrice) {
        // Both branches give the seekbar the same 0–100 range with step 1; only the part count
        // differs (34 or 31), and it must match the band table setPriceRange uses for the same
        // isMonthPrice.
        if (isMonthPrice) {
            partCount = 34;
            rangeSeekbar.setRules(0, 100, 1, partCount);
        } else {
            partCount = 31;
            rangeSeekbar.setRules(0, 100, 1, partCount);
        }
        this.isMonthPrice = isMonthPrice;
    }

    /**
     * The dialog itself handles clicks, switch toggles, the four radio groups and the seekbar,
     * while each tag adapter gets its own listener so selections land in the right model list.
     * Calling this again only replaces the same listeners.
     */
    private void setListener() {
        tv_select_reset.setOnClickListener(this);
        tv_select_close.setOnClickListener(this);
        relative_date_select.setOnClickListener(this);
        switch_watch_positon.setOnCheckedChangeListener(this);
        switch_watch_favorite.setOnCheckedChangeListener(this);
        begin_rent_date_time.setOnCheckedChangeListener(this);
        begin_rent_date_day.setOnCheckedChangeListener(this);
        begin_rent_date_time_desk_daily.setOnCheckedChangeListener(this);
        man_count_date.setOnCheckedChangeListener(this);
        rangeSeekbar.setOnRangeChangedListener(this);
        buildingTypeAdapter.setOnCategoryListener(buildingTypeListener);
        tagsAdapter.setOnCategoryListener(buildingTagsListener);
        buildingServiceAdapter.setOnCategoryListener(buildingServiceListener);
        propertyAdapter.setOnCategoryListener(propertyListener);
    }

    /**
     * The trace engine's enter and exit calls bracket the switch so each click is recorded. Close
     * runs filterSearch before dismiss so the caller receives the model and a freshly built tip;
     * reset keeps the dialog open and sends nothing.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_select_reset:// 恢复
                reset();
                break;
            case R.id.tv_select_close:// 关闭
                filterSearch();
                dismiss();
                break;
            case R.id.relative_date_select:// 选择日期
                showTimeDialog();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Receives the picked day from pvTime, stores it and refreshes the label and the model's
     * select date; the start and end strings are not touched here.
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        this.date = date;
        setRentDate(date);
    }

    /**
     * Turning the desk-daily switch on enables the seekbar's close mode, forces the full slider
     * range and widens the model price to 0..Integer.MAX_VALUE. When
     * NewMainActivity.currentStatusString is "desk", it also swaps the date row for the daily
     * choices and hides the month price labels. Turning it off reverts only the close mode and, in
     * "desk" status, the rows and price label; the price range stays as set. The favorite switch
     * just mirrors its state into the model.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_watch_positon:
                filterResultModel.setDeskDaily(isChecked);
                if (filterResultModel.isDeskDaily()) {
                    rangeSeekbar.setEnableClose(true);
                    rangeSeekbar.setValue(0, 100);
                    filterResultModel.setRangeMin(0);
                    filterResultModel.setRangeMax(100);
                    filterResultModel.setMinBasePrice(0);
                    filterResultModel.setMaxBasePrice(Integer.MAX_VALUE);
                    if ("desk".equals(NewMainActivity.currentStatusString)) {
                        ViewController.setVisible(true, begin_rent_date_time_desk_daily);
                        ViewController.setVisible(false, begin_rent_date_day);
                        tv_price.setText(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_have_not_use_price));
                        ViewController.setVisible(false, tv_month_min);
                        ViewController.setVisible(false, tv_month_max);
                    }
                } else {
                    rangeSeekbar.setEnableClose(false);
                    if ("desk".equals(NewMainActivity.currentStatusString)) {
                        ViewController.setVisible(false, begin_rent_date_time_desk_daily);
                        ViewController.setVisible(true, begin_rent_date_day);
                        tv_price.setText(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_unlime_price));
                    }
                }
                break;
            case R.id.switch_watch_favorite:
                filterResultModel.setFavorite(isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Each group stores the checked button's id, or 0 for its "unlimited" button, so initUI and
     * setFilterTip can find that button again with findViewById. All groups share the model's
     * start and end fields, so the group changed last wins. Dates are "yyyy-MM-dd" strings from
     * getDateFormat, counted from now.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        if (R.id.begin_rent_date_time_desk_daily == radioGroup.getId()) {
            if (id == R.id.rent_desk_time_unlimit) {// 不限
                filterResultModel.setStart("");
                filterResultModel.setEnd("");
                filterResultModel.setRentDeskResTime(0);
            } else {
                // Ends lie one day past the span: today gives +1, "3 days" gives +4 and "7 days"
                // gives +8. For a start on day D, "3 days" therefore covers D to D+4. An id
                // outside these cases still has its id stored but leaves start and end as they
                // were.
                if (id == R.id.rent_desk_time_today) {// 日租今天
                    filterResultModel.setStart(getDateFormat(new Date(), 0));
                    filterResultModel.setEnd(getDateFormat(new Date(), 1));
                } else if (id == R.id.rent_desk_time_3) {// 日租3天内
                    filterResultModel.setStart(getDateFormat(new Date(), 0));
                    filterResultModel.setEnd(getDateFormat(new Date(), 4));
                } else if (id == R.id.rent_desk_time_7) {// 日租7天内
                    filterResultModel.setStart(getDateFormat(new Date(), 0));
                    filterResultModel.setEnd(getDateFormat(new Date(), 8));
                }
                filterResultModel.setRentDeskResTime(id);
            }
        } else if (R.id.begin_rent_date_time == radioGroup.getId()) {
            if (id == R.id.rent_time_unlimit) {//时间不限
                filterResultModel.setStart("");
                filterResultModel.setEnd("");
                filterResultModel.setRentResTime(0);
            } else {
                // Slot times are appended as text to today's date, e.g. "<today> 12:00" to
                // "<today> 18:00", and the night slot ends with the literal "24:00". "All day"
                // spans today to tomorrow with no time part.
                if (id == R.id.rent_time_am) {//上午
                    filterResultModel.setStart(getDateFormat(new Date(), 0) + " 8:00");
                    filterResultModel.setEnd(getDateFormat(new Date(), 0) + " 12:00");
                } else if (id == R.id.rent_time_pm) {//下午
                    filterResultModel.setStart(getDateFormat(new Date(), 0) + " 12:00");
                    filterResultModel.setEnd(getDateFormat(new Date(), 0) + " 18:00");
                } else if (id == R.id.rent_time_night) {//晚上
                    filterResultModel.setStart(getDateFormat(new Date(), 0) + " 18:00");
                    filterResultModel.setEnd(getDateFormat(new Date(), 0) + " 24:00");
                } else if (id == R.id.rent_time_all) {//全天
                    filterResultModel.setStart(getDateFormat(new Date(), 0));
                    filterResultModel.setEnd(getDateFormat(new Date(), 1));
                }
                filterResultModel.setRentResTime(id);
            }
        } else if (R.id.begin_rent_date_day == radioGroup.getId()) {
            if (id == R.id.rent_day_unlimit) {//日期不限
                filterResultModel.setStart("");
                filterResultModel.setEnd("");
                filterResultModel.setRentResDate(0);
            } else {
                // "Right now" spans today to tomorrow.
                if (R.id.rent_day_rightnow == id) {//立即
                    filterResultModel.setStart(getDateFormat(new Date(), 0));
                    filterResultModel.setEnd(getDateFormat(new Date(), 1));
                } else if (R.id.rent_day_week == id) {//一周内/二周内
                    // For a type other than desk or office, the end string is left as it was.
                    filterResultModel.setStart(getDateFormat(new Date(), 0));
                    // The "week" button means one week for desks and two weeks for offices, as its
                    // label in showFilterDesk and showOffice shows. The end offsets are 8 and 15
                    // days.
                    if (filterResultModel.getType().equals("desk")) {
                        filterResultModel.setEnd(getDateFormat(new Date(), 8));
                    } else if (filterResultModel.getType().equals("office")) {
                        filterResultModel.setEnd(getDateFormat(new Date(), 15));
                    }
                } else if (R.id.rent_day_month == id) {//一个月内
                    // "Within a month" ends 34 days after today.
                    filterResultModel.setStart(getDateFormat(new Date(), 0));
                    filterResultModel.setEnd(getDateFormat(new Date(), 34));
                }
                filterResultModel.setRentResDate(id);
            }
        } else if (R.id.man_count_date == radioGroup.getId()) {
            // 0 for both bounds means no head-count filter; the top bucket runs from 31 to
            // Integer.MAX_VALUE, i.e. open-ended.
            if (id == R.id.rb_man_unlimit) {//人数不限
                filterResultModel.setMinAllowedPeople(0);
                filterResultModel.setMaxAllowedPeople(0);
                filterResultModel.setUseCount(0);
            } else {
                if (id == R.id.rb_man_1_5) {
                    filterResultModel.setMinAllowedPeople(1);
                    filterResultModel.setMaxAllowedPeople(5);
                } else if (id == R.id.rb_man_6_12) {
                    filterResultModel.setMinAllowedPeople(6);
                    filterResultModel.setMaxAllowedPeople(12);
                } else if (id == R.id.rb_man_13_20) {
                    filterResultModel.setMinAllowedPeople(13);
                    filterResultModel.setMaxAllowedPeople(20);
                } else if (id == R.id.rb_man_21_30) {
                    filterResultModel.setMinAllowedPeople(21);
                    filterResultModel.setMaxAllowedPeople(30);
                } else if (id == R.id.rb_man_30_plus) {
                    filterResultModel.setMinAllowedPeople(31);
                    filterResultModel.setMaxAllowedPeople(Integer.MAX_VALUE);
                }
                filterResultModel.setUseCount(id);
            }
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float min, float max) {
        // Only the ruler seekbar is handled; its min and max arrive as floats in 0–100.
        if (R.id.range_seekbar == view.getId()) {
            setPriceRange(min, max);
        }
    }

    /**
     * 设置价格范围和标准
     *
     * @param min 左滑块位置(0-100)
     * @param max 右滑块位置(0-100)
     */
    private void setPriceRange(float min, float max) {
        ViewController.setVisible(true, tv_month_min);
        ViewController.setVisible(true, tv_month_max);
        rangeSeekbar.setValue(min, max);
        // Steps are the slider position scaled to partCount and rounded. In month mode (34 parts),
        // min=50 gives step 17 and price 850, and max=70 gives 23.8, then step 24, then
        // (24−20)·1000+1000 = 5000. Steps 0–20 cost 50 each, 21–29 run 2000–10000 by 1000, and
        // 30–33 run 20000–50000 by 10000. A max step of 34 means no upper bound, and a min step
        // beyond the last band matches no rule, so minPrice stays 0.
        int currentMinStep = Math.round(partCount * min / 100);
        int currentMaxStep = Math.round(partCount * max / 100);
        int minPrice = 0;
        int maxPrice = Integer.MAX_VALUE;
        if (isMonthPrice) {
            if (currentMinStep >= 0 && currentMinStep <= 20) minPrice = currentMinStep * 50;
            if (currentMaxStep >= 0 && currentMaxStep <= 20) maxPrice = currentMaxStep * 50;
            if (currentMinStep > 20 && currentMinStep <= 29) minPrice = (currentMinStep - 20) * 1000 + 1000;
            if (currentMaxStep > 20 && currentMaxStep <= 29) maxPrice = (currentMaxStep - 20) * 1000 + 1000;
            if (currentMinStep > 29 && currentMinStep <= 33) minPrice = (currentMinStep - 29) * 10000 + 10000;
            if (currentMaxStep > 29 && currentMaxStep <= 33) maxPrice = (currentMaxStep - 29) * 10000 + 10000;
            if (currentMaxStep >= 34) maxPrice = Integer.MAX_VALUE;
        } else {
            // Daily mode (31 parts): steps 0–20 give 0–1000 by 50 and steps 21–30 give 1100–2000
            // by 100, while max step 31 means no upper bound. For example, max=80 gives 24.8, then
            // step 25, then 1500.
            if (currentMinStep >= 0 && currentMinStep <= 20) minPrice = currentMinStep * 50;
            if (currentMaxStep >= 0 && currentMaxStep <= 20) maxPrice = currentMaxStep * 50;
            if (currentMinStep > 20 && currentMinStep <= 30) minPrice = (currentMinStep - 20) * 100 + 1000;
            if (currentMaxStep > 20 && currentMaxStep <= 30) maxPrice = (currentMaxStep - 20) * 100 + 1000;
            if (currentMaxStep >= 31) maxPrice = Integer.MAX_VALUE;
        }

        // 0 with Integer.MAX_VALUE is the "no price filter" pair, the same pair reset and the
        // desk-daily switch produce, and setFilterTip adds no price text for it.
        if (minPrice == 0 && maxPrice == Integer.MAX_VALUE) {
            ViewController.setVisible(false, tv_month_min);
            ViewController.setVisible(false, tv_month_max);
            tv_price.setText(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_unlime_price));
        } else {
            tv_price.setText(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_to));
            ViewController.setVisible(true, tv_month_min);
            ViewController.setVisible(true, tv_month_max);
            // Office and desk prices use the month format string and every other type the hour
            // one; the upper label shows the "unlimited" text when maxPrice is open.
            if ("office".equals(filterResultModel.getType()) || "desk".equals(filterResultModel.getType())) {
                tv_month_min.setText(String.format(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_month), minPrice));
            } else {
                tv_month_min.setText(String.format(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_hour), minPrice));
            }
            if (maxPrice == Integer.MAX_VALUE) {
                tv_month_max.setText(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_unlime));
            } else {
                if ("office".equals(filterResultModel.getType()) || "desk".equals(filterResultModel.getType())) {
                    tv_month_max.setText(String.format(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_month), maxPrice));
                } else {
                    tv_month_max.setText(String.format(GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_hour), maxPrice));
                }
            }
        }
        // The model keeps both the computed prices and the raw slider positions; initUI passes the
        // positions back through this method to redraw the same range.
        filterResultModel.setMinBasePrice(minPrice);
        filterResultModel.setMaxBasePrice(maxPrice);
        filterResultModel.setRangeMin(min);
        filterResultModel.setRangeMax(max);
    }

    /**
     * 更改筛选条件
     */
    private void setNewAdapterValue(List<MutiTagModel> allValue, boolean isAll, List<MutiTagModel> selectValue, RecyclerView.Adapter adapter) {
        // The "unlimited" sentinel is the item whose id is Integer.MAX_VALUE (see
        // initDefaultUnlimit). When isAll is false, the sentinel is unticked, every ticked real
        // tag is collected and, if none is ticked, the sentinel is ticked again. When isAll is
        // true, only the sentinel stays ticked and selectValue stays empty, which the rest of the
        // dialog reads as no tag filter. For example, ticks on ids 3 and 5 give selectValue [3, 5]
        // and an unticked sentinel.
        selectValue.clear();
        if (!isAll) {
            boolean isHaveSelect = false;
            MutiTagModel mutiTagModelDefautl = null;
            for (MutiTagModel searchConditionModel : allValue) {
                if (Integer.MAX_VALUE == searchConditionModel.getId()) {
                    searchConditionModel.setSelected(false);
                    mutiTagModelDefautl = searchConditionModel;
                } else if (searchConditionModel.isSelected()) {
                    selectValue.add(searchConditionModel);
                    isHaveSelect = true;
                } else {
                    selectValue.remove(searchConditionModel);
                }
            }
            if (!isHaveSelect) {
                mutiTagModelDefautl.setSelected(true);
            }
        } else {
            for (MutiTagModel searchConditionModel : allValue) {
                if (Integer.MAX_VALUE == searchConditionModel.getId()) {
                    searchConditionModel.setSelected(true);
                } else {
                    searchConditionModel.setSelected(false);
                }
            }
        }
        // Redraws the grid so the changed ticks show.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void filterSearch() {
        // Sends nothing without a listener. The tip is rebuilt first so that getTextTipStr matches
        // the model being delivered, and the second argument is always true here.
        if (onFilterListener != null) {
            if (isRightNowFilter) {
                setFilterTip(filterResultModel);
                onFilterListener.onFilterResult(filterResultModel, true);
            }
        }
    }

    /**
     * 初始化DataPicker
     */
    private void initData() {
        // The picker shows year, month and day only, with blank unit labels, runs as a dialog, and
        // gets a range starting at today's calendar with no end calendar. The label starts at
        // today.
        Calendar startCalendar = new GregorianCalendar();
        Date trialTime = new Date();
        startCalendar.setTime(trialTime);
        pvTime = new TimePickerView.Builder(activity, this)
            .setType(new boolean[]{true, true, true, false, false, false})
            .setLabel("", "", "", "", "", "")
            .isDialog(true)
            .setRangDate(startCalendar, null)
            .build();
        pvTime.setDate(Calendar.getInstance());
        date = new Date();
        setRentDate(date);
    }

    /**
     * The model is updated only when already set, which lets the constructor call this before
     * setFilterResultModel; rentDay ends up the same "yyyy-MM-dd" text as the label.
     */
    private void setRentDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        tv_date.setText(String.valueOf(dateString));
        if (filterResultModel != null) {
            filterResultModel.setSelectDate(date);
        }
        rentDay = getDateFormat(date, 0);
    }

    /**
     * 格式化时间
     *
     * @param date Date
     * @param day  天数
     */
    private String getDateFormat(Date date, int day) {
        // Calendar.add rolls over month and year ends, so adding 34 days near a month end still
        // gives a real date. The formatter is built from the pattern alone, so it uses the default
        // locale and time zone.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        Date d2 = calendar.getTime();
        SimpleDateFormat formatterValue = new SimpleDateFormat("yyyy-MM-dd");
        return formatterValue.format(d2);
    }

    private void showTimeDialog() {
        // Shows the date picker; the chosen day comes back through onTimeSelect.
        if (pvTime != null) {
            pvTime.show();
        }
    }

    private void calculateSize() {
        // Each call adds another layout listener. rectangle becomes the integer quarter of the
        // grid width, e.g. a width of 1080 gives 270, and because the field is static, the latest
        // layout of any instance wins.
        recycle_building_type.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = recycle_building_type.getWidth();
                rectangle = width / 4;
            }
        });
    }

    /**
     * 根据不同的type加载不同的布局
     */
    public void changeUi() {
        // Without a model, only calculateSize runs. The four tag requests are asynchronous: the
        // room-tag request, keyed by the model's type id, fills the building-type grid, and the
        // other three fill tags, services and properties via onSuccess. Sections are chosen by the
        // type string ("meeting"/"others", "desk", "office"), so the type must be non-null; any
        // other type leaves the section visibility unchanged, and initUI still copies the model
        // into the widgets.
        calculateSize();
        if (filterResultModel != null) {
            FilterSearchRequest.getRoomTags(activity, this, filterResultModel.getTypeID());
            requestBuildCategoryTags();
            if (filterResultModel.getType().equals("meeting") || filterResultModel.getType().equals("others")) {
                showFilterMeetingAndOhters();
            } else if (filterResultModel.getType().equals("desk")) {
                showFilterDesk();
            } else if (filterResultModel.getType().equals("office")) {
                showOffice();
            }
            initUI();
        }
    }

    public String getTextTipStr() {
        // Falls back to the default tip text when no summary has been built or the last one came
        // out empty.
        return TextUtils.isEmpty(textTipStr) ? GetResourceUtil.getString(activity, R.string.sb_sandbox_filter_tip_content) : textTipStr;
    }

    public void setFilterTip(FilterResultModel filterResultModel) {
        // Builds a summary joined with full-width commas in a fixed order: favorites, desk-daily,
        // time slot, date range, head count, price, then tags, types, services and properties.
        // Radio labels are read by looking up the stored ids in this dialog, so those ids must
        // belong to its layout. The last trailing comma is cut off, and with nothing chosen the
        // result is empty.
        textTipStr = null;
        StringBuffer buffer = new StringBuffer();
        if (filterResultModel.isFavorite()) {
            buffer.append(GetResourceUtil.getString(activity, R.string.sb_sandbox_just_watch_favorite) + "，");
        }
        if (filterResultModel.isDeskDaily()) {
            buffer.append(GetResourceUtil.getString(activity, R.string.sb_sandbox_just_watch_desk) + "，");
        }
        if (filterResultModel.getRentResTime() != 0) {
            RadioButton radioButton = (RadioButton) findViewById(filterResultModel.getRentResTime());
            buffer.append(radioButton.getText().toString());
            buffer.append("，");
        }
        if (filterResultModel.getRentResDate() != 0) {
            RadioButton radioButton = (RadioButton) findViewById(filterResultModel.getRentResDate());
            buffer.append(radioButton.getText().toString());
            buffer.append("，");
        }
        if (filterResultModel.getUseCount() != 0) {
            RadioButton radioButton = (RadioButton) findViewById(filterResultModel.getUseCount());
            buffer.append(radioButton.getText().toString());
            buffer.append("，");
        }
        // With min 850 and max 5000, this adds "￥850 <to> ￥5000". A nonzero min with an open max
        // ends in the "unlimited" text, and a min of 0 with a bounded max starts at "￥0". Prices
        // are cast to int for display.
        if (filterResultModel.getMinBasePrice() != 0) {
            buffer.append("￥" + (int) filterResultModel.getMinBasePrice());
            buffer.append(" " + GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_to) + " ");
            if (filterResultModel.getMaxBasePrice() == Integer.MAX_VALUE) {
                buffer.append(GetResourceUtil.getString(activity, R.string.sb_sandbox_unlimit));
            } else {
                buffer.append("￥" + (int) filterResultModel.getMaxBasePrice());
            }
            buffer.append("，");
        } else if (filterResultModel.getMinBasePrice() == 0 && filterResultModel.getMaxBasePrice() != Integer.MAX_VALUE) {
            buffer.append("￥" + (int) filterResultModel.getMinBasePrice());
            buffer.append(" " + GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_filter_price_to) + " ");
            buffer.append("￥" + (int) filterResultModel.getMaxBasePrice());
            buffer.append("，");
        }
        for (MutiTagModel mutiTagModel : filterResultModel.getBuildingTagSelectList()) {
            buffer.append(mutiTagModel.getName());
            buffer.append("，");
        }
        for (MutiTagModel mutiTagModel : filterResultModel.getBuildingTypeSelectList()) {
            buffer.append(mutiTagModel.getName());
            buffer.append("，");
        }
        for (MutiTagModel mutiTagModel : filterResultModel.getBuildingServiceList()) {
            buffer.append(mutiTagModel.getName());
            buffer.append("，");
        }
        for (MutiTagModel mutiTagModel : filterResultModel.getPropertySelectList()) {
            buffer.append(mutiTagModel.getName());
            buffer.append("，");
        }
        textTipStr = buffer.toString();
        if (!TextUtils.isEmpty(textTipStr)) {
            textTipStr = textTipStr.substring(0, textTipStr.length() - 1);
        }
    }

    /**
     * 把选择的Id赋值到页面上去
     */
    private void initUI() {
        //收藏
        switch_watch_favorite.setChecked(filterResultModel.isFavorite());
        //工位日租
        switch_watch_positon.setChecked(filterResultModel.isDeskDaily());
        // The switch updates above fire onCheckedChanged when their state changes; turning
        // desk-daily on this way also resets the model's slider range to 0–100 before the final
        // setPriceRange reads it. Each radio check below that changes a group's selection fires
        // the group handler, which recomputes start and end from today instead of keeping the
        // stored strings.
        if (filterResultModel.getSelectDate() != null) {
            setRentDate(filterResultModel.getSelectDate());
        }
        if (filterResultModel.getRentResTime() != 0) {
            RadioButton radioButton = (RadioButton) findViewById(filterResultModel.getRentResTime());
            radioButton.setChecked(true);
        } else {
            rent_time_unlimit.setChecked(true);
        }
        if (filterResultModel.getRentResDate() != 0) {
            RadioButton radioButton = (RadioButton) findViewById(filterResultModel.getRentResDate());
            radioButton.setChecked(true);
        } else {
            rent_day_unlimit.setChecked(true);
        }
        if (filterResultModel.getUseCount() != 0) {
            RadioButton radioButton = (RadioButton) findViewById(filterResultModel.getUseCount());
            radioButton.setChecked(true);
        } else {
            rb_man_unlimit.setChecked(true);
        }
        // Only meeting and others use the 31-part ruler; every other type, desk and office
        // included, gets the 34-part month ruler. This must happen before setPriceRange below so
        // the right band table applies.
        if (filterResultModel.getType().equals("meeting") || filterResultModel.getType().equals("others")) {
            initRangeRule(false);
        } else {
            initRangeRule(true);
        }
        // The daily desk choice is restored only for the desk type with the switch on and a stored
        // id.
        if (filterResultModel.getType().equals("desk") && filterResultModel.isDeskDaily() && filterResultModel.getRentDeskResTime() != 0) {
            RadioButton radioButton = (RadioButton) findViewById(filterResultModel.getRentDeskResTime());
            radioButton.setChecked(true);
        }
        // Redraws the slider from the stored positions and recomputes the price pair under the
        // ruler just chosen.
        setPriceRange(filterResultModel.getRangeMin(), filterResultModel.getRangeMax());
    }

    /**
     * 请求所有的标签
     */
    private void requestBuildCategoryTags() {
        // Each request reports back to this dialog, and onSuccess routes the result to a grid by
        // its tag.
        FilterSearchRequest.getBuildingTags(activity, this);
        FilterSearchRequest.getBuildingServiceTag(activity, this);
        FilterSearchRequest.getBuildingPropertys(activity, this);
    }

    private void showFilterMeetingAndOhters() {
        // Meeting and others show the time-of-day row instead of day ranges, show head count and
        // hide the desk-daily row. Users for whom BaseActivity reports guest mode lose the
        // favorites row, and the grid heading depends on which of the two types is set.
        ViewController.setVisible(false, linear_sort_view);
        ViewController.setVisible(false, linear_rent_desk);
        ViewController.setVisible(true, linear_my_favorite);
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isGuestUser()) {//游客模式隐藏收藏
            ViewController.setVisible(false, linear_my_favorite);
        }
        ViewController.setVisible(true, linear_rent_date);
        ViewController.setVisible(true, linear_man_capacity);
        ViewController.setVisible(true, lienar_rent_price);
        ViewController.setVisible(false, begin_rent_date_time_desk_daily);
        ViewController.setVisible(true, linear_building_type);
        ViewController.setVisible(true, begin_rent_date_time);
        ViewController.setVisible(false, begin_rent_date_day);
        if (filterResultModel.getType().equals("meeting")) {
            tv_category_building_type.setText(GetResourceUtil.getString(activity, R.string.sb_sandbox_building_meeting_multi_select));
        } else if (filterResultModel.getType().equals("others")) {
            tv_category_building_type.setText(GetResourceUtil.getString(activity, R.string.sb_sandbox_building_other_multi_select));
        }
    }

    private void showFilterDesk() {
        // Desk hides head count, shows the desk-daily switch row and labels the week button as one
        // week. Whether the daily choices or the day-range row is visible follows isDeskDaily.
        ViewController.setVisible(false, linear_sort_view);
        ViewController.setVisible(true, linear_rent_desk);
        ViewController.setVisible(true, linear_my_favorite);
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isGuestUser()) {//游客模式隐藏收藏
            ViewController.setVisible(false, linear_my_favorite);
        }
        ViewController.setVisible(true, linear_rent_date);
        ViewController.setVisible(false, linear_man_capacity);
        ViewController.setVisible(true, lienar_rent_price);
        ViewController.setVisible(true, linear_building_type);
        tv_category_building_type.setText(GetResourceUtil.getString(activity, R.string.sb_sandbox_building_desk_multi_select));
        ViewController.setVisible(false, begin_rent_date_time);
        ViewController.setVisible(true, begin_rent_date_day);
        rent_day_week.setText(GetResourceUtil.getString(activity, R.string.sb_sandbox_one_week_inner));
        //如果当前switch是开启状态为当前页面添加内容
        if ("desk".equals(filterResultModel.getType())) {
            if (filterResultModel.isDeskDaily()) {
                ViewController.setVisible(true, begin_rent_date_time_desk_daily);
                ViewController.setVisible(false, begin_rent_date_day);
            } else {
                ViewController.setVisible(false, begin_rent_date_time_desk_daily);
                ViewController.setVisible(true, begin_rent_date_day);
            }
        }
    }

    private void showOffice() {
        // Office shows head count, hides the desk-daily row and labels the week button as two
        // weeks, matching the 15-day end in the radio handler.
        ViewController.setVisible(false, linear_sort_view);
        ViewController.setVisible(false, linear_rent_desk);
        ViewController.setVisible(true, linear_my_favorite);
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isGuestUser()) {//游客模式隐藏收藏
            ViewController.setVisible(false, linear_my_favorite);
        }
        ViewController.setVisible(true, linear_rent_date);
        ViewController.setVisible(true, linear_man_capacity);
        ViewController.setVisible(true, lienar_rent_price);
        ViewController.setVisible(true, linear_building_type);
        ViewController.setVisible(false, begin_rent_date_time);
        tv_category_building_type.setText(GetResourceUtil.getString(activity, R.string.sb_sandbox_building_office_multi_select));
        ViewController.setVisible(false, begin_rent_date_time_desk_daily);
        ViewController.setVisible(true, begin_rent_date_day);
        rent_day_week.setText(GetResourceUtil.getString(activity, R.string.sb_sandbox_two_week_inner));
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // Tags are compared exactly and unmatched tags are ignored. Room tags, building services
        // and building tags share the room-tag parser, while properties use their own. Room tags
        // feed the building-type grid, and each list goes to the process method for its grid.
        if (tag.equals("ROOMTAGS")) {
            List<MutiTagModel> roomTagsList = FilterSearchParse.parseRoomTagModelArray(response);
            processRoomTags(roomTagsList);
        } else if (tag.equals("BUILDINGSERVICETAG")) {
            List<MutiTagModel> buildingTagList = FilterSearchParse.parseRoomTagModelArray(response);
            processBuildingService(buildingTagList);
        } else if (tag.equals("BUILDINGTAG")) {
            List<MutiTagModel> buildingTagList = FilterSearchParse.parseRoomTagModelArray(response);
            processBuildingTags(buildingTagList);
        } else if (tag.equals("BUILDINGPROPERTYS")) {
            List<MutiTagModel> propertyList = FilterSearchParse.parsePropertyeModelArray(response);
            processPropertyTags(propertyList);
        }
    }

    /**
     * This callback and the error and offline ones below are empty, so a failed or non-array
     * response leaves that grid unchanged.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }

    /**
     * 默认不限
     */
    private MutiTagModel initDefaultUnlimit(boolean isSelected) {
        // setNewAdapterValue tells the sentinel from real tags by the id Integer.MAX_VALUE alone,
        // so no real tag may use that id. isSelected decides whether it starts ticked.
        MutiTagModel categoryModel = new MutiTagModel();
        categoryModel.setId(Integer.MAX_VALUE);
        categoryModel.setName(GetResourceUtil.getString(activity, R.string.sb_sandbox_unlimit));
        categoryModel.setKey("unlimit");
        categoryModel.setSelected(isSelected);
        return categoryModel;
    }

    /**
     * 设置UI显示
     *
     * @param allTags       所有标签
     * @param selectTagList 选择标签
     * @param adapter       适配器
     */
    private void setSelectUi(List<MutiTagModel> allTags, List<MutiTagModel> selectTagList, FilterCategoryAdapter adapter) {
        // Ticks each server tag whose id appears in the saved selection, then inserts the sentinel
        // at index 0, ticked only when nothing matched. For example, saved ids [3] with server ids
        // [1, 3, 5] give 3 ticked and an unticked sentinel first. The incoming list itself is
        // changed and handed to the adapter, and nothing happens without a model.
        boolean isSelected = false;
        if (filterResultModel != null) {
            for (MutiTagModel mtm : selectTagList) {
                for (MutiTagModel mutiTagModel : allTags) {
                    if (mtm.getId() == mutiTagModel.getId()) {
                        mutiTagModel.setSelected(true);
                        //标记默认为有一项已经被选择
                        isSelected = true;
                    }
                }
            }
            allTags.add(0, initDefaultUnlimit(isSelected ? false : true));
            if (adapter != null) {
                adapter.setList(allTags);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void processRoomTags(List<MutiTagModel> mutiTagModelList) {
        // Room tags populate the building-type grid against the model's building-type selection;
        // the three process methods below pair their own grid and list the same way.
        if (filterResultModel != null) {
            setSelectUi(mutiTagModelList, filterResultModel.getBuildingTypeSelectList(), buildingTypeAdapter);
        }
    }

    private void processBuildingTags(List<MutiTagModel> mutiTagModelList) {
        if (filterResultModel != null) {
            setSelectUi(mutiTagModelList, filterResultModel.getBuildingTagSelectList(), tagsAdapter);
        }
    }

    private void processBuildingService(List<MutiTagModel> mutiTagModelList) {
        if (filterResultModel != null) {
            setSelectUi(mutiTagModelList, filterResultModel.getBuildingServiceList(), buildingServiceAdapter);
        }
    }

    private void processPropertyTags(List<MutiTagModel> mutiTagModelList) {
        if (filterResultModel != null) {
            setSelectUi(mutiTagModelList, filterResultModel.getPropertySelectList(), propertyAdapter);
        }
    }
}
