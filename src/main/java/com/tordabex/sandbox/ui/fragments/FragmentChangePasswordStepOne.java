/*
 * First step of a password change: a user id, prefilled from the stored username when one exists,
 * is sent to request a code, then sent with that code for verification. Each button press checks
 * the fields, locks the form and calls ResetPasswordRequest. Replies are matched by tag in
 * onSuccess and onError, which unlock the form. A verified code produces a token from the
 * response, which is passed in a Bundle under "token" when navigating to the RESET_PASSWORD
 * fragment in the detail activity. preference is read by findViews and enableViews, so it must be
 * set before the view is built.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.network.parsers.ResetPasswordParser;
import com.caltevan.utils.MyPreference;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.ResetPasswordRequest;
import com.tordabex.sandbox.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentChangePasswordStepOne extends BaseFragment implements View.OnClickListener, NetworkResponseInterface
{
    /* View Objects */
    private View cl_main;

    private TextInputLayout til_userid;
    private EditText et_userid;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_next;


    /* Data Objects */
    private MyPreference preference;
    private String userid, captcha;


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_change_password_step_one ;
    }


    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Both findViews and enableViews read the username through this preference, so it is
        // fetched here, before the view exists.
        preference = MyPreference.getInstance( context );
    }


    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
                              final Bundle savedInstanceState )
    {
        return super.onCreateView( inflater, container, savedInstanceState );
    }


    @Override
    protected void findViews(View v)
    {
        super.findViews( v ) ;

        this.cl_main = v.findViewById( R.id.cl_main ) ;

        this.til_userid = ( TextInputLayout ) v.findViewById( R.id.til_userid ) ;
        this.et_userid = ( EditText ) til_userid.findViewById( R.id.et_userid ) ;
        // A stored username fills in the id and locks the field; enableViews re-enables
        // et_userid only when no username is stored, so it stays locked after a request.
        String userid = preference.getUsername();
        // The local userid here shadows the field of the same name. The field is assigned only in
        // onClick.
        if( !TextUtils.isEmpty( userid ) )
        {
            et_userid.setText( userid );
            et_userid.setEnabled( false );
        }


        this.til_captcha = ( TextInputLayout ) v.findViewById( R.id.til_capache ) ;
        this.et_captcha = ( EditText ) v.findViewById( R.id.et_capache ) ;

        this.bt_get_captcha = ( Button ) v.findViewById( R.id.bt_get_capache ) ;
        this.bt_next = ( Button ) v.findViewById( R.id.bt_next ) ;
    }


    @Override
    public void onResume()
    {
        super.onResume() ;
        setTitle( R.string.str_change_password ) ;
    }


    @Override
    protected void setListeners()
    {
        super.setListeners() ;
        ViewController.setListener( this.bt_get_captcha, this ) ;
        // Both buttons are dispatched by view id in onClick.
        ViewController.setListener( this.bt_next, this ) ;
    }


    @Override
    public void handleMessage( Message msg )
    {

    }


    @Override
    public void onClick( View v )
    {
        // An empty field puts a warning on its layout, and the break inside the block leaves the
        // switch without a request. A prefilled, locked id is still read from et_userid like a
        // typed one.
        switch ( v.getId() )
        {
            case R.id.bt_get_capache :
            {
                userid = et_userid.getText().toString() ;

                if ( TextUtils.isEmpty( userid ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_userid, R.string.str_userid ) ;
                    break ;
                }

                // call the submit api
                disableViews() ;
                // The form is locked before the request so the buttons cannot start another one
                // until a callback unlocks it.
                ResetPasswordRequest.submit( context, this, userid ) ;
            }
            break ;


            case R.id.bt_next :
            {
                userid = et_userid.getText().toString() ;

                if ( TextUtils.isEmpty( userid ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_userid, R.string.str_userid ) ;
                    break ;
                }

                // The captcha is checked only after the user id passes, so an empty id is reported
                // first.
                captcha = et_captcha.getText().toString() ;

                if ( TextUtils.isEmpty( captcha ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_captcha, R.string.str_captcha ) ;
                    break ;
                }

                // call api
                disableViews() ;
                ResetPasswordRequest.verify( context, this, userid, captcha ) ;

            }
            break ;
        }
    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONArray response )
    {

    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONObject response )
    {
        if ( "submit_reset_password".equals( tag_json_obj ) )
        {
            enableViews();
            // The code-sent dialog shows the current id text under the change-password title.
            showCodeSentDialog( et_userid.getText().toString(), R.string.title_change_password_popup ) ;
            // This follows enableViews, so the get-code button stays disabled rather than being
            // re-enabled at once.
            ViewsController.disbaleForOneMin( context, bt_get_captcha ) ;
        }

        else if ( "verify_reset_password".equals( tag_json_obj ) )
        {
            enableViews();
            // The token parsed from the verify reply is the only value handed on to the next
            // screen, stored under the key "token".
            String token = ResetPasswordParser.getToken( response );
            Bundle bundle = new Bundle();
            bundle.putString( "token", token );
            // The next step opens in the detail activity without collapsing, and this fragment
            // stays behind it.
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(
                    activity, FragmentType.RESET_PASSWORD, bundle );
        }
    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, String response )
    {

    }


    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isTagNull)
    {
        super.initNoNetworkSequence( isTagNull ) ;
    }


    @Override
    public void onError( String tag_json_obj, Object data, int request_code, VolleyError volleyError )
    {
        // A failed code request shows the parsed volleyError as a snack on the base activity's
        // main layout. A failed verification shows a fixed failure dialog with no click handler,
        // so the user can retry.
        if ( "submit_reset_password".equals( tag_json_obj ) )
        {
            enableViews();
            VolleyUtils.showErrorSnack( VolleyUtils.getErrorObject( volleyError ), baseActivity.getMain_layout() );
        }


        else if ( "verify_reset_password".equals( tag_json_obj ) )
        {
            enableViews();
            showMessageDialog( activity, R.string.title_change_password_popup, R.string.str_change_password_failure, null );
        }
    }


    @Override
    protected void disableViews()
    {
        // Locks the base views and every input and button, including a prefilled user id. The id
        // is not always unlocked again afterwards.
        super.disableViews() ;
        ViewsController.disableView( this.til_userid ) ;
        ViewsController.disableView( this.et_userid ) ;
        ViewsController.disableView( this.til_captcha ) ;
        ViewsController.disableView( this.et_captcha ) ;
        ViewsController.disableView( this.bt_get_captcha ) ;
        ViewsController.disableView( this.bt_next ) ;
    }


    /**
     * et_userid and til_userid are re-enabled only when no username is stored, so a prefilled id stays locked.
     */
    @Override
    protected void enableViews()
    {
        super.enableViews() ;
        if ( TextUtils.isEmpty( preference.getUsername() ) )
        {
            ViewsController.enableView( this.til_userid ) ;
            ViewsController.enableView( this.et_userid ) ;
        }
        ViewsController.enableView( this.til_captcha ) ;
        ViewsController.enableView( this.et_captcha ) ;
        ViewsController.enableView( this.bt_get_captcha ) ;
        ViewsController.enableView( this.bt_next ) ;
    }
}
