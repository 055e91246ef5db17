/*
 * Lets the user pick a city and returns it to the host activity. On view setup it requests the
 * city list and builds a list view. The list's header holds an "all cities" entry, the located
 * city and two grids of domestic and international cities, and a letter-sorted list with a side
 * index bar sits below it. When the tagged JSON array arrives, the parsed cities fill
 * provinceList. That list is re-sorted into sourceDateList and split by national type into the two
 * grid lists, and the stored location is matched to one city. A tap on any selectable entry goes
 * through onSelectedCity, which sets result code 5 with the chosen model and finishes the
 * activity.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CityModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.modules.cityselecter.adapter.MyBaseAdapter;
import com.tordabex.sandbox.modules.cityselecter.adapter.SortAdapter;
import com.tordabex.sandbox.modules.cityselecter.bean.SortModel;
import com.tordabex.sandbox.modules.cityselecter.utils.CharacterParser;
import com.tordabex.sandbox.modules.cityselecter.utils.PinyinComparator;
import com.tordabex.sandbox.modules.cityselecter.widget.SideBar;
import com.tordabex.sandbox.modules.location.models.LocationModel;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSelectCitites extends BaseFragment {

    /**
     * Tag sent with the city request; onSuccess checks it to know the JSON array holds the city
     * list.
     */
    public static final String TAG_GET_CITIES = "TAG_GET_CITIES";
	protected static final String CURRENT_CITY_MODLE = "CURRENT_CITY_MODLE";

    private GridView mInternelCitysGridView;
    private GridView mInternationalCitysGridView;

    private TextView tv_all_cities;
    private View relative_current;
    private TextView tv_curernt_city;
    private TextView tv_no_city;

    /**
     * provinceList holds every parsed city and feeds both the sorted list and the two grid lists.
     * The adapters keep references to these list objects, so they are filled in place rather than
     * replaced.
     */
    private List<CityModel> provinceList = new ArrayList<CityModel>();
    private List<CityModel> mInternalCitys = new ArrayList<CityModel>();
    private List<CityModel> mInternationalCitys = new ArrayList<CityModel>();

    private MyGridViewAdapter gvInternalCitysAdapter;
    private MyGridViewAdapter gvInternationalCitysAdapter;

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;

    /**
     * The SortAdapter holds this same list object; filledData clears and refills it instead of
     * creating a new one.
     */
    private List<SortModel> sourceDateList = new ArrayList<SortModel>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * Stays null until setCurrentCityShow finds a city whose Baidu name matches the stored
     * location; while null, the current-city row is disabled.
     */
    private CityModel currentCityModel = null;
    private CityModel defaultAllCityModel = null;

    /**
     * Returns an empty Bundle.
     */
    public static Bundle makeArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_selecter;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Synthetic "all cities" entry with id 0 and internal type, named from a string resource;
        // it is returned when the all-cities row is tapped.
        defaultAllCityModel = new CityModel(0, "", GetResourceUtil.getString(activity, R.string.sb_option_default_china), CityModel.CityNationalType.internal);
    }

	@Override
    protected void findViews(View view) {
        // The response comes back through onSuccess(String, Object, JSONArray) with this tag,
        // which fills the lists that initViews binds.
        LocationsRequests.getCities(context, this, TAG_GET_CITIES);

        setTitle(R.string.str_option_city);
        initViews(view);
    }


    /**
     * 初始化城市列表视图
     *
     */
    private void initViews(View layoutView) {
        // Inflated without a parent and added below as the list's header view, so it scrolls with
        // the list and shifts every list position by one.
        View view = View.inflate(activity,R.layout.head_city_list,null);
        tv_all_cities = (TextView) view.findViewById(R.id.tv_all_cities);
        tv_curernt_city = (TextView) view.findViewById(R.id.tv_curernt_city);
        tv_no_city = (TextView) view.findViewById(R.id.tv_no_city);
        relative_current = view.findViewById(R.id.relative_current);

        //set text of all cities
        if(defaultAllCityModel != null) {
            tv_all_cities.setText(String.valueOf(defaultAllCityModel.getName()));
        }

        /**
         * internel hot citys
         */
        mInternelCitysGridView = (GridView) view.findViewById(R.id.id_gv_internel_hot_citys);
        // Each grid adapter gets the very list that onSuccess appends to, so notifyDataSetChanged
        // is enough to show new cities.
        gvInternalCitysAdapter = new MyGridViewAdapter(activity, mInternalCitys, true);
        mInternelCitysGridView.setAdapter(gvInternalCitysAdapter);
        //International HotCitys
        mInternationalCitysGridView = (GridView) view.findViewById(R.id.id_gv_international_hot_citys);
        gvInternationalCitysAdapter = new MyGridViewAdapter(activity, mInternationalCitys, false);
        mInternationalCitysGridView.setAdapter(gvInternationalCitysAdapter);


        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar)layoutView.findViewById(R.id.sidrbar);
        dialog = (TextView)layoutView.findViewById(R.id.dialog);
        // While a letter is touched, the side bar shows it in this dialog TextView.
        sideBar.setTextView(dialog);

        sortListView = (ListView)layoutView.findViewById(R.id.country_lvcountry);
        sortListView.addHeaderView(view);

        adapter = new SortAdapter(activity, sourceDateList);
        sortListView.setAdapter(adapter);

        // Builds the sorted list from whatever provinceList holds now; onSuccess runs it again
        // once the cities arrive.
        refreshMainCityList();

    }

	@Override
    protected void setListeners() {
        super.setListeners();

        // These listeners use views assigned in initViews, so they need findViews to have run
        // first.
        tv_all_cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket each handler so the click is recorded for
                // event tracing.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onSelectedCity(defaultAllCityModel);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        relative_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // currentCityModel can be null here only if the row were enabled;
                // setCurrentCityShow disables the row in that case.
                onSelectedCity(currentCityModel);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mInternelCitysGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                CityModel cityModel = (CityModel) gvInternalCitysAdapter.getItem(position);
                onSelectedCity(cityModel);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mInternationalCitysGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                CityModel cityModel = (CityModel) gvInternationalCitysAdapter.getItem(position);
                onSelectedCity(cityModel);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        //点击城市列表item
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position 0 is the header view
                if (position > 0) {
                    // Subtracts one because position 0 is the header; for example, tapping list
                    // position 3 selects sorted item 2.
                    CityModel cityModel = ((SortModel)adapter.getItem(position-1)).getCityModel();
                    onSelectedCity(cityModel);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        //滚动操作
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // "#" or "!" first scrolls to the top, where the header is. The section lookup
                // still runs afterwards, and it moves the list again only if some city sits under
                // that letter.
                if(s.equals("#")||s.equals("!")){
                    sortListView.setSelection(0);
                }
                int position = adapter.getPositionForSection(s.charAt(0));

                // -1 means no city starts with the touched letter, so the list stays where it is.
                if(position != -1){
                    sortListView.setSelection(position);
                }
            }

        });

    }

    /**
     * 更新
     */
    private void refreshMainCityList(){
        // 根据a-z进行排序源数据
        sourceDateList = filledData(provinceList);
        // filledData refills the shared list, and pinyinComparator then orders it in place.
        Collections.sort(sourceDateList, pinyinComparator);

        // 获得SideBar的高度
        int height = sideBar.getMeasuredHeight();
        List<String>  list = new ArrayList<String>();
        // The measured height is 0 before layout, and then the side bar keeps all its letters and
        // its size.
        if (height > 0) {
            // The map drops repeated letters while the list keeps first-seen order. Because the
            // data is already sorted, the letters come out in index order, for example A, B, B, C
            // gives A, B, C.
            HashMap<String, String> showQMap = new HashMap<String, String>();
            for (int i = 0; i < sourceDateList.size(); i++) {
                String name = sourceDateList.get(i).getSortLetters();
                if (showQMap.get(name) == null) {
                    showQMap.put(name, name);
                    list.add(name);
                }
            }
            // With no cities there are no letters; returning here also skips notifyDataSetChanged.
            if (list == null || list.size() <= 0) {
                return;
            }
            sideBar.addNeedShowQ(list);
            // 设置侧边字母索引栏的高度，根据有多少需要显示的字母,
            int signleHeight = height / SideBar.orgial.length;
            sideBar.getLayoutParams().height = sideBar.showQsize() * signleHeight;
        }

        // 根据a-z进行排序后，更新数据
        adapter.notifyDataSetChanged();
    }

    private void refreshHotCityList(){
        //Hot Cities
        gvInternalCitysAdapter.notifyDataSetChanged();
        gvInternationalCitysAdapter.notifyDataSetChanged();
    }

    private List<SortModel> filledData(List<CityModel> date) {
        // Clearing and refilling keeps the adapter's list object; null input leaves it empty.
        sourceDateList.clear();
        if (date == null) {
            return sourceDateList;
        }
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setCityModel(date.get(i));
            sortModel.setName(date.get(i).getName());
            //用首字母
            String pinyin = characterParser.getSelling(date.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sourceDateList.add(sortModel);
        }
        return sourceDateList;
    }

    private class MyGridViewAdapter extends MyBaseAdapter<CityModel, GridView> {
        private LayoutInflater inflater;
        /**
         * Chooses which of the fragment's two lists getView reads from.
         */
        private boolean isInternalCity = true;

        public MyGridViewAdapter(Context ct, List<CityModel> models, boolean isInternalCity) {
            super(ct, models);
            inflater = LayoutInflater.from(ct);
            this.isInternalCity = isInternalCity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when there is no recycled view, and caches its TextView in a
            // ViewHolder tag so reused cells skip findViewById.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_remen_city, null);
                holder.id_tv_cityname = (TextView) convertView.findViewById(R.id.id_tv_cityname);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();

            }

            CityModel info = null;

            // Reads from the fragment's own list, which is the same object this adapter was built
            // with, so positions line up.
            if(isInternalCity){
                info = (CityModel) mInternalCitys.get(position);
                holder.id_tv_cityname.setText(info.getName());
            } else {
                info = (CityModel) mInternationalCitys.get(position);
                holder.id_tv_cityname.setText(info.getName());
            }

            return convertView;
        }

        class ViewHolder{
            TextView id_tv_cityname;
        }

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (TAG_GET_CITIES.equals(tag)) {
            // The parser also receives the default "China" name string. provinceList is cleared
            // and refilled rather than replaced, so references to it stay valid.
            List<CityModel> cities = LocationsParser.parseCityArray(GetResourceUtil.getString(activity, R.string.sb_option_default_china), response);
            provinceList.clear();
            provinceList.addAll(cities);
            refreshMainCityList();

            //International cities and Domastic cities
            for (CityModel cityModel : provinceList) {
                // A city of any other national type appears only in the sorted list, not in either
                // grid.
                if (CityModel.CityNationalType.internal == cityModel.getCityNationalType()) {
                    //Domastic
                    mInternalCitys.add(cityModel);
                } else if (CityModel.CityNationalType.international == cityModel.getCityNationalType()) {
                    //International
                    mInternationalCitys.add(cityModel);
                }

                refreshHotCityList();
            }
        }

        // Runs for any JSON array response, whatever its tag, and reads provinceList as it stands.
        setCurrentCityShow();
    }

    //Location City Show
    private void setCurrentCityShow(){
		String currentCityName =
                SandboxSharedPreferences.getInstance(activity).getLocationModel().getCityName();
        SandboxSharedPreferences sharedPreferences = SandboxSharedPreferences.getInstance(activity);
        LocationModel locationModel = sharedPreferences.getLocationModel();
        for (int i = 0; i < provinceList.size(); i++) {
            // Compares the stored location's city name with each city's Baidu name; the first
            // match wins.
            boolean equals = locationModel.getCityName().equals(provinceList.get(i).getBaiduCityName());
            if (equals) {
                currentCityModel = provinceList.get(i);
                break;
            }

        }

        // Without a match, the stored city name is still shown, but the row is disabled and the
        // no-city hint appears.
        if (currentCityModel != null) {
            ViewController.setVisible(false, tv_no_city);
            tv_curernt_city.setText(String.valueOf(currentCityModel.getName()));
            relative_current.setEnabled(true);
        } else {
            ViewController.setVisible(true, tv_no_city);
            relative_current.setEnabled(false);
            tv_curernt_city.setText(String.valueOf(currentCityName));
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    private void onSelectedCity(CityModel cityMode) {
        Intent mIntent = new Intent();
        // The caller reads the chosen CityModel from the "city" extra.
        mIntent.putExtra("city", cityMode);
        // 设置结果，并进行传送
        activity.setResult(5, mIntent);
        activity.finish();
    }
}
