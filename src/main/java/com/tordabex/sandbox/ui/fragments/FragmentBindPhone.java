/*
 * Drives a two-step phone binding form: a phone number is sent to request a verification code,
 * then sent again together with that code. Button presses check the fields, lock the form with
 * disableViews and call UserAccountRequests with this fragment as the callback. onSuccess and
 * onError pick their branch by comparing the reply tag against the two phone-bind tags, and unlock
 * the form in each branch they handle. phone_number and captcha hold the field contents read at
 * the last press.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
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
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBindPhone extends BaseFragment
        implements View.OnClickListener, NetworkResponseInterface
{


    /* View Objects */
    private View cl_main;

    /**
     * Assigned in findViews. The listener setup and both enable/disable methods rely on these
     * being non-null, so findViews must come first.
     */
    private TextInputLayout til_phone_number;
    private EditText et_phone_number;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_submit;


    /* Values */
    private String phone_number, captcha;


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_bind_phone ;
    }


    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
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
        super.findViews( v );

        this.cl_main = v.findViewById( R.id.cl_main ) ;

        this.til_phone_number = ( TextInputLayout ) v.findViewById( R.id.til_phone_number ) ;
        // et_phone_number is looked up only within til_phone_number, while the captcha views are
        // looked up from the root view.
        this.et_phone_number = ( EditText ) til_phone_number.findViewById( R.id.et_phone_number ) ;

        this.til_captcha = ( TextInputLayout ) v.findViewById( R.id.til_capache ) ;
        this.et_captcha = ( EditText ) v.findViewById( R.id.et_capache ) ;

        this.bt_get_captcha = ( Button ) v.findViewById( R.id.bt_get_capache ) ;
        this.bt_submit = ( Button ) v.findViewById( R.id.bt_submit ) ;
    }


    @Override
    public void onResume()
    {
        super.onResume() ;
        setTitle( R.string.str_bind_phone ) ;
    }


    @Override
    protected void setListeners()
    {
        super.setListeners() ;
        ViewController.setListener( this.bt_get_captcha, this ) ;
        // Both buttons are handled by onClick, which branches on the view id.
        ViewController.setListener( this.bt_submit, this ) ;
    }


    @Override
    public void handleMessage( Message msg ) { }

    @Override
    public void onClick( View v )
    {
        // An empty field gets a warning on its layout, and the inner break exits the switch before
        // any request, leaving the form enabled. Text that is only spaces is not empty for
        // TextUtils.isEmpty and is sent unchanged.
        switch ( v.getId() )
        {
            case R.id.bt_get_capache :
            {
                phone_number = et_phone_number.getText().toString() ;

                if ( TextUtils.isEmpty( phone_number ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_phone_number, R.string.str_phone ) ;
                    break ;
                }

                // call the submit api
                disableViews() ;
                // Locking the form first stops a repeated press from sending a second code request
                // while this one is outstanding.
                UserAccountRequests.submitPhoneBind( context, this, phone_number ) ;

            }
            break ;


            case R.id.bt_submit :
            {
                phone_number = et_phone_number.getText().toString() ;

                if ( TextUtils.isEmpty( phone_number ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_phone_number, R.string.str_phone ) ;
                    break ;
                }

                // The captcha is checked only once the number passes. With both fields blank, only
                // the phone warning is shown.
                captcha = et_captcha.getText().toString() ;

                if ( TextUtils.isEmpty( captcha ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_captcha, R.string.str_captcha ) ;
                    break ;
                }

                // call api
                disableViews() ;
                // Number and code travel in one request, and its reply is matched against
                // "TAG_VERIFY_PHONE_BIND".
                UserAccountRequests.verifyPhoneBind( context, this, phone_number, captcha ) ;
            }
            break ;
        }
    }


    /**
     * Only JSONObject replies are acted on; this overload and the String one do nothing.
     */
    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONArray response )
    {

    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONObject response )
    {
        // Replies with any tag other than the two phone-bind tags fall through both branches and
        // change nothing here.
        if ( "TAG_SUBMIT_PHONE_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            showCodeSentToPhoneDialog( et_phone_number.getText().toString(), 0 ) ;
            // This comes after enableViews, so the get-code button stays disabled. Swapping the
            // two calls would re-enable it immediately.
            ViewsController.disbaleForOneMin( context, bt_get_captcha ) ;
        }

        else if ( "TAG_VERIFY_PHONE_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            // When the binding succeeds, the dialog button calls activity.onBackPressed and
            // returns from this screen.
            showMessageDialog( activity, R.string.title_bind_phone_popup,  R.string.str_bind_phone_success, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    activity.onBackPressed();
                }
            });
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
        // main layout. A failed verification shows a fixed failure dialog without a click handler,
        // keeping the form open for another try.
        if ( "TAG_SUBMIT_PHONE_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            VolleyUtils.showErrorSnack( VolleyUtils.getErrorObject( volleyError ), baseActivity.getMain_layout() );
        }

        else if ( "TAG_VERIFY_PHONE_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            showMessageDialog( activity, R.string.title_bind_phone_popup, R.string.str_bind_phone_failure, null );
        }
    }


    /**
     * Disables the base views, then every input and button found in findViews. enableViews must
     * list the same views.
     */
    @Override
    protected void disableViews()
    {
        super.disableViews() ;
        ViewsController.disableView( this.til_phone_number ) ;
        ViewsController.disableView( this.et_phone_number ) ;
        ViewsController.disableView( this.til_captcha ) ;
        ViewsController.disableView( this.et_captcha ) ;
        ViewsController.disableView( this.bt_get_captcha ) ;
        ViewsController.disableView( this.bt_submit ) ;
    }


    @Override
    protected void enableViews()
    {
        super.enableViews() ;
        ViewsController.enableView( this.til_phone_number ) ;
        ViewsController.enableView( this.et_phone_number ) ;
        ViewsController.enableView( this.til_captcha ) ;
        ViewsController.enableView( this.et_captcha ) ;
        ViewsController.enableView( this.bt_get_captcha ) ;
        ViewsController.enableView( this.bt_submit ) ;
    }


}
