/*
 * Shows a pull-to-refresh list of buildings loaded through LocationsRequests.getBuildings. A
 * boolean read from the arguments in onCreate is handed to the adapter, which is built over the
 * fragment's items list. A successful reply with the buildings tag is parsed, refills that list in
 * place and notifies the adapter. The list is requested on every onResume and every swipe. A
 * buildings reply, an error or a missing network each stop the refresh spinner. A done menu item
 * opens a cancellable progress dialog that onDestroyView dismisses.
 */
package com.tordabex.sandbox.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.models.BuildingModel;
import com.caltevan.network.parsers.LocationsParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.tordabex.sandbox.ui.adapters.BuildingsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBuildings extends BaseFragment
        implements NetworkResponseInterface, SwipeRefreshLayout.OnRefreshListener
{

    /* Data Objects */
    private Bundle bundle ;
    /**
     * Set from "IS_COMPANY_BUILDING" in onCreate. It stays false when there are no arguments,
     * because getBoolean returns false for an absent key.
     */
    private boolean isCompanyBuilding ;
    /**
     * This is the list given to the adapter. onSuccess refills it in place and never reassigns it.
     */
    private List< BuildingModel > items = new ArrayList<>() ;
    private ProgressDialog progressDialog;


    /* View Objects */
    private SwipeRefreshLayout srl_refresh_layout ;
    private RecyclerView rv_items ;
    private LinearLayoutManager layoutManager ;
    private BuildingsAdapter adapter ;


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_list_selector ;
    }


    @Override
    public void handleMessage( Message msg ) { }

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState ) ;

        this.bundle = getArguments() ;

        if ( this.bundle != null )
        {
            this.isCompanyBuilding = bundle.getBoolean( "IS_COMPANY_BUILDING" ) ;
        }
    }


    @Override
    protected void findViews(View v)
    {
        super.findViews( v ) ;

        this.srl_refresh_layout = ( SwipeRefreshLayout ) v.findViewById( R.id.srl_refresh_layout ) ;
        this.rv_items = ( RecyclerView ) v.findViewById( R.id.rv_items ) ;
        this.layoutManager = new LinearLayoutManager( activity ) ;
        this.rv_items.setLayoutManager( this.layoutManager ) ;
        // isCompanyBuilding is read here, so onCreate must have run first for the argument to take
        // effect.
        this.adapter = new BuildingsAdapter( activity, items ) ;

        if( this.isCompanyBuilding )
        {
            this.adapter.isCompanyBuilding( true ) ;
        } else {
            this.adapter.isCompanyBuilding( false ) ;
        }

        // RecyclerView allows setHasStableIds only while the adapter has no observers, so this
        // call has to come before setAdapter.
        this.adapter.setHasStableIds( true ) ;
        this.rv_items.setAdapter( this.adapter ) ;
        this.srl_refresh_layout.setColorSchemeColors(
                this.resources.getColor( R.color.sandbox_theme_red ),
                this.resources.getColor( R.color.sandbox_theme_red_70pc ) ) ;
    }


    @Override
    protected void setListeners()
    {
        super.setListeners() ;
        // A swipe calls onRefresh, which sends the same request as onResume.
        this.srl_refresh_layout.setOnRefreshListener( this ) ;
    }


    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        inflater.inflate( R.menu.list_selector_menu, menu ) ;
    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // item_done is consumed by returning true. Every other item is passed to the superclass
        // and its result is returned.
        boolean result = false ;
        switch ( item.getItemId() )
        {
            case R.id.item_done:
            {
                // The progress dialog can be cancelled and is dismissed when the view is destroyed.
                this.progressDialog = ProgressDialog.show( activity,
                        getString( R.string.str_wait ), null, false, true );
                result = true;
            }
            break ;

            default:
                result = super.onOptionsItemSelected( item );
        }

        return result;
    }


    @Override
    public void onResume()
    {
        super.onResume() ;
        setTitle( R.string.title_edit_buildings ) ;
        // Fetching on each resume reloads the list whenever the screen comes back into view.
        requestBuildings();
    }


    @Override
    public void onDestroyView()
    {
        // The dialog is dismissed before the view is torn down, so it is not left showing after
        // its window goes away.
        if ( this.progressDialog != null && this.progressDialog.isShowing() )
            this.progressDialog.dismiss() ;
        super.onDestroyView() ;
    }


    private void requestBuildings()
    {
        LocationsRequests.getBuildings( context, this, LocationsRequests.TAG_BUILDINGS ) ;
    }


    protected void notifyAdapter()
    {
        // The adapter is null until findViews runs, so a reply before that only updates items.
        if ( this.adapter != null )
            this.adapter.notifyDataSetChanged() ;
    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONArray response )
    {
        // Only the buildings tag is handled. For example, if items holds 5 entries and the
        // response parses to 3, clear followed by addAll leaves exactly 3.
        if ( LocationsRequests.TAG_BUILDINGS.equals( tag_json_obj ) )
        {
            List< BuildingModel > accounts = LocationsParser.parseBuilding( response ) ;
            this.srl_refresh_layout.setRefreshing( false ) ;
            items.clear() ;
            items.addAll( accounts ) ;
            notifyAdapter();
        }
    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONObject response )
    {

    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, String response )
    {

    }


    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isTagNull)
    {
        super.initNoNetworkSequence( isTagNull ) ;
        this.srl_refresh_layout.setRefreshing( false ) ;
    }


    @Override
    public void onError( String tag_json_obj, Object data, int request_code, VolleyError volleyError )
    {
        // The spinner is stopped and items keeps its previous contents, so a failed refresh still
        // shows the last loaded list.
        this.srl_refresh_layout.setRefreshing( false ) ;
    }


    @Override
    public void onRefresh()
    {
        requestBuildings();
    }

}
