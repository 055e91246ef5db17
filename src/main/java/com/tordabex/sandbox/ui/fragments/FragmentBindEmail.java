/*
 * Drives a two-step email binding form: the user types an address and asks for a verification
 * code, then sends the address together with the code. Each button press checks its fields, locks
 * the form through disableViews and starts a UserAccountRequests call with this fragment as the
 * callback. Replies come back through onSuccess or onError and are matched by tag string. Each
 * handled branch unlocks the form with enableViews before it shows a dialog or snack, or leaves
 * the screen. email and captcha keep the values read from the fields at the last button press.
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

public class FragmentBindEmail extends BaseFragment
        implements View.OnClickListener, NetworkResponseInterface
{

    /* View Objects */
    private View cl_main;

    /**
     * These fields are filled in findViews. setListeners, disableViews and enableViews all
     * dereference them, so findViews has to run before any of those.
     */
    private TextInputLayout til_email;
    private EditText et_email;
    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;
    private Button bt_submit;


    /* Values */
    private String email, captcha;


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_bind_email ;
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

        this.til_email = ( TextInputLayout ) v.findViewById( R.id.til_email ) ;
        // et_email is searched only inside til_email's subtree, while the captcha views below are
        // searched from the root view v.
        this.et_email = ( EditText ) til_email.findViewById( R.id.et_email ) ;

        this.til_captcha = ( TextInputLayout ) v.findViewById( R.id.til_capache ) ;
        this.et_captcha = ( EditText ) v.findViewById( R.id.et_capache ) ;

        this.bt_get_captcha = ( Button ) v.findViewById( R.id.bt_get_capache ) ;
        this.bt_submit = ( Button ) v.findViewById( R.id.bt_submit ) ;
    }


    @Override
    public void onResume()
    {
        super.onResume() ;
        setTitle( R.string.str_bind_email ) ;
    }


    @Override
    protected void setListeners()
    {
        super.setListeners() ;
        // Both buttons go to onClick, which tells them apart by view id.
        ViewController.setListener( this.bt_get_captcha, this ) ;
        ViewController.setListener( this.bt_submit, this ) ;
    }


    @Override
    public void handleMessage( Message msg ) { }

    @Override
    public void onClick( View v )
    {
        // When a field is empty, a warning is shown on its TextInputLayout and the inner break
        // leaves the switch. No request is sent and the form stays enabled. TextUtils.isEmpty is
        // true only for null or zero length, so an address of spaces such as " " passes and is
        // sent.
        switch ( v.getId() )
        {
            case R.id.bt_get_capache :
            {
                email = et_email.getText().toString() ;

                if ( TextUtils.isEmpty( email ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_email, R.string.str_email ) ;
                    break ;
                }

                // call the submit api
                disableViews() ;
                // The form is locked before the call so that a second press cannot start another
                // request while this one is pending. The callbacks unlock it when the reply is
                // handled.
                UserAccountRequests.submitEmailBind( context, this, email ) ;

            }
            break ;


            case R.id.bt_submit :
            {
                email = et_email.getText().toString() ;

                if ( TextUtils.isEmpty( email ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_email, R.string.str_email ) ;
                    break ;
                }

                // The captcha is read only after the email check passes. If both fields are empty,
                // only the email warning appears.
                captcha = et_captcha.getText().toString() ;

                if ( TextUtils.isEmpty( captcha ) )
                {
                    ViewsController.showEmptyFieldWarning( context, til_captcha, R.string.str_captcha ) ;
                    break ;
                }

                // call api
                disableViews() ;
                // Sends the address and the code in one request. The reply is matched against
                // "TAG_VERIFY_EMAIL_BIND" in the callbacks.
                UserAccountRequests.verifyEmailBind( context, this, email, captcha ) ;
            }
            break ;
        }
    }


    /**
     * Array and string replies are ignored. Only the JSONObject overload reacts to this screen's
     * requests.
     */
    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONArray response )
    {

    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, JSONObject response )
    {
        if ( "TAG_SUBMIT_EMAIL_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            // The dialog takes the current text of et_email rather than the stored email field,
            // and 0 is passed as its second argument.
            showCodeSentToEmailDialog( et_email.getText().toString(), 0 ) ;
            // This runs after enableViews, so the get-code button ends up disabled even though
            // enableViews has just turned it on. In the reverse order, enableViews would make the
            // button clickable again at once.
            ViewsController.disbaleForOneMin( context, bt_get_captcha ) ;
        }

        else if ( "TAG_VERIFY_EMAIL_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            // On a confirmed binding, the dialog's button handler calls activity.onBackPressed, so
            // dismissing it leaves this screen.
            showMessageDialog( activity, R.string.title_bind_email_popup,  R.string.str_bind_email_success, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    activity.onBackPressed();
                }
            });
        }

        // Enables views for any tag not matched above.
        else
        {
            enableViews();
        }
    }


    @Override
    public void onSuccess( String tag_json_obj, Object data, String response )
    {

    }


    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isTagNull)
    {
        // Only isTagNull reaches the base class's no-network handling. tag and object are unused
        // here.
        super.initNoNetworkSequence( isTagNull ) ;
    }


    @Override
    public void onError( String tag_json_obj, Object data, int request_code, VolleyError volleyError )
    {
        // A failed code request shows the error parsed from volleyError as a snack on the base
        // activity's main layout. A failed verification shows a fixed failure dialog with no click
        // handler, so the user stays on the form and can try again.
        if ( "TAG_SUBMIT_EMAIL_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            VolleyUtils.showErrorSnack( VolleyUtils.getErrorObject( volleyError ), baseActivity.getMain_layout() );
        }

        else if ( "TAG_VERIFY_EMAIL_BIND".equals( tag_json_obj ) )
        {
            enableViews();
            showMessageDialog( activity, R.string.title_bind_email_popup, R.string.str_bind_email_failure, null );
        }
    }


    /**
     * Locks the base views first, then the six inputs and buttons from findViews. enableViews
     * mirrors this list, so a view added to one must be added to the other.
     */
    @Override
    protected void disableViews()
    {
        super.disableViews() ;
        ViewsController.disableView( this.til_email ) ;
        ViewsController.disableView( this.et_email ) ;
        ViewsController.disableView( this.til_captcha ) ;
        ViewsController.disableView( this.et_captcha ) ;
        ViewsController.disableView( this.bt_get_captcha ) ;
        ViewsController.disableView( this.bt_submit ) ;
    }


    @Override
    protected void enableViews()
    {
        super.enableViews() ;
        ViewsController.enableView( this.til_email ) ;
        ViewsController.enableView( this.et_email ) ;
        ViewsController.enableView( this.til_captcha ) ;
        ViewsController.enableView( this.et_captcha ) ;
        ViewsController.enableView( this.bt_get_captcha ) ;
        ViewsController.enableView( this.bt_submit ) ;
    }


}
