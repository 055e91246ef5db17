/*
 * Turns a login reply's JSON into a live session. It reads the "user", "token" and "client"
 * objects, saves the XMPP user name, REST user id, token or client id in MyPreference, and puts an
 * AuthModel into CurrentSession. setAuthAndLogin and saveStandardLogin then run one sequence:
 * start the XMPP connection, build the current user's RosterModel, preload roster and group chats
 * from the local database, fetch friends in the background, start LoginSuccessTask and sign in to
 * the JMessage IM. Results go back as int codes and through the public static flags.
 */
package com.tordabex.sandbox.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.HttpAuthAsyncTask;
import com.caltevan.akario.asynctasks.LoginSuccessTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.db.controller.GroupDBController;
import com.caltevan.akario.db.controller.RosterDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.http.HttpResult;
import com.caltevan.akario.http.MyHttpRequest;
import com.caltevan.akario.model.AuthModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.CryptoUtils;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.chat.ChatConstant;
import com.tordabex.sandbox.modules.chat.event.CustomEvent;
import com.tordabex.sandbox.ui.activities.BaseActivity;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.model.ImStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

/**
 * Runs the login flows and keeps their result in shared static flags, which
 * StandardLoginSuccessTask reads after logging in. The standard login clears them before it runs.
 */
public class LoginController {
    /**
     * True when the last saveWechatDataAndSetAuth reply had a non-empty "user" object. It picks
     * that method's return code.
     */
    public static boolean wechatUserFount = false;
    public static int errorCode = 0;
    /**
     * Read by standardLoginSuccessScenerio, which returns 401 when this flag is set and the
     * other-device flag is not.
     */
    public static boolean isUnauthorized = false;
    /**
     * Reset by standardLoginSuccessScenerio, and set by both saveCredentials methods from the
     * server's "online" answer. True means the saved token's session reported not online, and the
     * stored password is then blanked.
     */
    public static boolean isLoginOnOtherDevice = false;
    /**
     * Compared with the password in the stored AuthModel. The saved credentials are reused only
     * when the two are equal.
     */
    public static String password;

    /**
     * Order matters here: the XMPP user name must be saved before saveCredentialsWithXmppUserName
     * runs, because that method looks up the stored AuthModel by this preference. The token and
     * client id are stored only when their objects are non-empty; otherwise "" and 0 are still
     * passed to setAuthAndLogin. The guest login state is incremented only when it reads 1.
     */
    public static int saveWechatDataAndSetAuth(Context context, JSONObject respone) {
        MyPreference myPreference = MyPreference.getInstance(context);

        JSONObject userJSONObject = JsonUtils.getJsonObject(respone, "user");

        String xmppUserName = "";

        int client_id = 0;

        String token = "";

        // An empty "user" object blanks the saved XMPP user name, so the credential lookup and the
        // session below run with an empty user name.
        if (userJSONObject.length() == 0) {

            wechatUserFount = false;
            myPreference.setXMPPUserName(xmppUserName);
        } else {
            wechatUserFount = true;
            xmppUserName = JsonUtils.getString(userJSONObject, "xmpp_username");
            myPreference.setXMPPUserName(xmppUserName);
            int restUserId = JsonUtils.getInt(userJSONObject, "id");
            myPreference.setRestUserId(restUserId);
        }

        JSONObject tokenObj = JsonUtils.getJsonObject(respone, "token");
        if (tokenObj.length() > 0) {
            token = JsonUtils.getString(tokenObj, "token");
            myPreference.setToken(token);
        }

        JSONObject clientObj = JsonUtils.getJsonObject(respone, "client");
        if (clientObj.length() > 0) {
            client_id = JsonUtils.getInt(clientObj, "id");
            myPreference.setClient_id(client_id);
        }

        saveCredentialsWithXmppUserName(context);

        setAuthAndLogin(context, xmppUserName, token, client_id);

        if (CurrentSession.getGuestUUserLoginState() == 1)
            CurrentSession.incrementGuestUUserLoginState();

        // 2000: WeChat user found and authorized, 2001: WeChat user not found
        return wechatUserFount ? 2000 : 2001;
    }

    /**
     * Unlike saveWechatDataAndSetAuth, this reads and stores every field unconditionally, with no
     * credential check and no guest-state change. Only a null response returns false; otherwise it
     * returns the result of setAuthAndLogin, which is always true.
     */
    public static boolean setAuthFromWechatRegistration(Context context, JSONObject respone) {

        if (respone == null)
            return false;
        MyPreference myPreference = MyPreference.getInstance(context);

        JSONObject userJSONObject = JsonUtils.getJsonObject(respone, "user");

        String xmppUserName = JsonUtils.getString(userJSONObject, "xmpp_username");
        myPreference.setXMPPUserName(xmppUserName);
        int restUserId = JsonUtils.getInt(userJSONObject, "id");
        myPreference.setRestUserId(restUserId);


        JSONObject tokenObj = JsonUtils.getJsonObject(respone, "token");
        String token = JsonUtils.getString(tokenObj, "token");
        myPreference.setToken(token);

        JSONObject clientObj = JsonUtils.getJsonObject(respone, "client");
        int client_id = JsonUtils.getInt(clientObj, "id");
        myPreference.setClient_id(client_id);

        boolean xmppLoginSuccess = setAuthAndLogin(context, xmppUserName, token, client_id);

        return xmppLoginSuccess;
    }

    /**
     * The AuthModel carries only the token, client id and XMPP user name, with a null user name
     * and password. An XMPP connection failure is logged and the remaining steps still run. The
     * current user is built without a password, and the method always returns true.
     */
    public static boolean setAuthAndLogin(Context context, String xmpUserName, String token, int client_id) {
        CurrentSession.setAuth(context, new AuthModel(token, client_id,null,xmpUserName,null));
        try {
            XMPPServiceController.initConnection();
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
        RosterModel currentUser = setCurrentUser(context, xmpUserName);

        // preloadDB needs the user built just above, because it matches database roster rows
        // against that user's bare JID.
        preloadDB(context, currentUser);

        getFriendsList(context);
        startLoginSuccessTask();
        loginJMessage(context, null);
        return true;
    }

    /**
     * Like setAuthAndLogin, except that the AuthModel also carries the login user name and
     * password. The password is saved to MyPreference and used to build the current user. The
     * token is kept only in the session, not in MyPreference. Only a null response returns false.
     */
    public static boolean saveStandardLogin(Context context, JSONObject response, String userName, String password) {
        if (response == null)
            return false;

        JSONObject userJSONObject = JsonUtils.getJsonObject(response, "user");

        String xmppUserName = JsonUtils.getString(userJSONObject, "xmpp_username");
        int restUserId = JsonUtils.getInt(userJSONObject, "id");

        JSONObject tokenObj = JsonUtils.getJsonObject(response, "token");
        String token = JsonUtils.getString(tokenObj, "token");

        JSONObject clientObj = JsonUtils.getJsonObject(response, "client");
        int client_id = JsonUtils.getInt(clientObj, "id");


        MyPreference myPreference = MyPreference.getInstance(context);
        myPreference.setRestUserId(restUserId);
        myPreference.setXMPPUserName(xmppUserName);
        myPreference.setClient_id(client_id);
        myPreference.setPassword(password);

        CurrentSession.setAuth(context, new AuthModel(token, client_id, userName, xmppUserName,password));
        try {
            XMPPServiceController.initConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RosterModel currentUser = setCurrentUser(context, xmppUserName, password);

        preloadDB(context, currentUser);
        getFriendsList(context);
        startLoginSuccessTask();
        loginJMessage(context, null);
        return true;
    }

    /**
     * Sets up the session without connecting to XMPP, fetching friends or signing in to the IM. A
     * null context, an empty token, user name, XMPP user name or password, or a client id of 0 or
     * below returns 167 with nothing changed. Otherwise it sets the auth, the current user and the
     * preloaded data and returns getSuccessResult().
     */
    public static int setAuthForStandardLogin(Context context, String token, int client_id, String user_name, String xmpp_username, String password) {
        if (context == null
                || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(user_name)
                || TextUtils.isEmpty(xmpp_username)
                || TextUtils.isEmpty(password)
                || client_id <= 0)
            return 167;

        CurrentSession.setAuth(context, new AuthModel(token, client_id, user_name, xmpp_username,password));

        RosterModel currentUser = setCurrentUser(context, xmpp_username, password);
        preloadDB(context, currentUser);
        return getSuccessResult();
    }

    /**
     * Builds the current user's full JID as name@domain/resource, so "u1" on domain "d" becomes
     * "u1@d/" followed by the fixed resource string. The model is stored in CurrentSession and
     * returned. An XMLException is logged and gives null, leaving the session's user unchanged.
     */
    private static RosterModel setCurrentUser(Context context,
                                              String username,
                                              String passwrord) {
        String resource = "sandbox#2015";

        try {
            RosterModel currentUser = generateCurrentUser(context, username, passwrord, resource, MyPreference.getInstance(context).getRestUserId());
            CurrentSession.setCurrentUser(currentUser);
            return currentUser;
        } catch (XMLException e) {
            XMPPServiceController.printStackTrace(e);
            return null;
        }
    }

    private static RosterModel generateCurrentUser(Context context,
                                                   String username,
                                                   String password,
                                                   String resource,
                                                   Integer restUserId) throws XMLException {
        RosterModel currentUser = new RosterModel(username + "@" + XMPPServiceController.getDomainString() + "/" + resource);
        currentUser.setRestUserId(restUserId);
        currentUser.setGetAvatarTimeStamp(MyPreference.getInstance(context).getCurrentUserLastGetAvatarTime());

        // A presence stanza whose "from" is the user's own JID is attached to the new model.
        Presence presence = Presence.create();
        presence.setFrom(currentUser.getJID());
        currentUser.addPresence(presence);
        try {
            // The second argument is the inverse of the instance's hashed-login setting. A failure
            // here is only logged, so the model is still returned even if the password was not
            // set.
            CurrentSession.setCurrentPassword(password, !CurrentSession.getInstanceModel().isHashedLogin());
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
        return currentUser;
    }

    /**
     * Reuses the AuthModel stored under the saved user name only when it has a token and its
     * password equals the static password field. It then copies that password and the model's user
     * id into MyPreference and asks the server whether the token is still online. If it is not,
     * the saved password is cleared, but the method still returns true. Every other case returns
     * false and writes nothing.
     */
    public static boolean saveCredentials(Context context) {
        MyPreference myPreference = MyPreference.getInstance(context);
        AuthModel authModel = CurrentSession.getAuthModelByUserName(context, MyPreference.getInstance(context).getUsername());
        String token = null
                , oldPwd = null;
        if (authModel != null) {
            token = authModel.getToken();
            oldPwd = authModel.getPassWord();
        }

        if (StringUtil.notNull(token) && oldPwd != null && oldPwd.equals(password)) {
            String xmppUserName = authModel.getUserId();
            myPreference.setPassword(authModel.getPassWord());
            myPreference.setXMPPUserName(xmppUserName);
            isLoginOnOtherDevice = isLoginOnOtherDevice(token);
            if (isLoginOnOtherDevice)
                myPreference.setPassword("");
            return true;
        }
        return false;
    }

    /**
     * Same check as saveCredentials, except that the AuthModel is looked up by the saved XMPP user
     * name instead of the plain user name.
     */
    public static boolean saveCredentialsWithXmppUserName(Context context) {
        MyPreference myPreference = MyPreference.getInstance(context);
        AuthModel authModel = CurrentSession.getAuthModelByUserName(context, MyPreference.getInstance(context).getXMPPUserName());
        String token = null
                , oldPwd = null;
        if (authModel != null) {
            token = authModel.getToken();
            oldPwd = authModel.getPassWord();
        }

        if (StringUtil.notNull(token) && oldPwd != null && oldPwd.equals(password)) {
            String xmppUserName = authModel.getUserId();
            myPreference.setPassword(authModel.getPassWord());
            myPreference.setXMPPUserName(xmppUserName);
            isLoginOnOtherDevice = isLoginOnOtherDevice(token);
            if (isLoginOnOtherDevice)
                myPreference.setPassword("");
            return true;
        }
        return false;
    }

    /**
     * Posts {"token": token} through MyHttpRequest.postAuth, waits for the HttpResult and returns
     * the negation of its "online" field, so a reply of {"online": false} gives true. A token that
     * StringUtil.isNull rejects, no result, an empty body, a missing key or unparsable JSON all
     * give false.
     */
    private static boolean isLoginOnOtherDevice(String token) {
        if (!StringUtil.isNull(token)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("token", token);

            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
            HttpResult result = MyHttpRequest.postAuth(obj.toString());
            if (result != null) {
                String response = result.getResult();
                if (!StringUtil.isNull(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("online")) {
                            boolean isOnline = jsonObject.getBoolean("online");
                            return !isOnline;
                        }
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Runs only while the session holds no roster models, so a repeated login does not add the
     * database rows again. The row whose bare JID matches the current user's, ignoring case, is
     * not added; its department, display name, email, phone, picture and title are copied onto the
     * current user instead. Null rows and rows without a bare JID are skipped, and every stored
     * group chat is added.
     */
    private static void preloadDB(Context context, RosterModel currentUser) {
        if (CurrentSession.getRosterModels().size() == 0) {

            List<RosterModel> rosterModelList = RosterDBController.loadRosterModelsFromDB(context);

            for (RosterModel rosterModel : rosterModelList) {
                if (rosterModel != null && !StringUtil.isNull(rosterModel.getBareJID())) {
                    if (rosterModel.getBareJIDString().equalsIgnoreCase(currentUser.getBareJIDString())) {
                        currentUser.setDepartment(rosterModel.getDepartment());
                        currentUser.setDisplayName(rosterModel.getDisplayName());
                        currentUser.setEmail(rosterModel.getEmail());
                        currentUser.setMobilePhone(rosterModel.getMobilePhone());
                        currentUser.setRosterModelPicture(rosterModel.getRosterModelPicture());
                        currentUser.setTitle(rosterModel.getTitle());
                    } else
                        CurrentSession.putRosterModel(context, rosterModel, false);
                }
            }

            List<GroupChatModel> groupChatModelList = GroupDBController.loadRosterModelsFromDB(context);
            for (GroupChatModel groupChatModel : groupChatModelList) {
                CurrentSessionController.putGroupChatModel(context, groupChatModel, false);
            }
        }

    }

    /**
     * Fetches the friend list on an AsyncTask so the caller is not blocked. A null HttpResult
     * leaves the saved friends untouched, and a JSON parse failure is logged and also saves
     * nothing.
     */
    private static void getFriendsList(final Context context) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                HttpResult json = MyHttpRequest.getFriendsList();
                if (json == null) {
                    return -1;
                } else {

                    try {
                        List<MemberModel> friends = MemberParser.parseMembers(context, new JSONArray(json.getResult()));
                        CurrentSession.saveFriends(friends);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                    return 1;
                }
            }
        };
        asyncTask.execute(0);
    }

    private static void startLoginSuccessTask() {
        // LoginSuccessTask is given null and is started through AsyncTaskController rather than
        // executed here.
        AsyncTaskController.startTask(new LoginSuccessTask(null));
    }

    /**
     * Same as the three-argument overload, but with the resource from getUserResource and an empty
     * password. setAuthAndLogin uses it because its AuthModel has no password.
     */
    private static RosterModel setCurrentUser(Context context, String username) {
        String resource = getUserResource();

        try {
            RosterModel currentUser = generateCurrentUser(
                    context,
                    username,
                    "",
                    resource,
                    MyPreference.getInstance(context).getRestUserId());
            CurrentSession.setCurrentUser(currentUser);

            return currentUser;
        } catch (XMLException e) {
            XMPPServiceController.printStackTrace(e);
            return null;
        }
    }

    private static String getUserResource() {
        return "sandbox#2015";
    }

    /**
     * The shared success code returned by setAuthForStandardLogin and
     * standardLoginSuccessScenerio.
     */
    public static int getSuccessResult() {
        return 149;

    }

    /**
     * Returns 169 when the session is live on another device, then 401 when unauthorized,
     * otherwise 149. It clears the static flags before logging in and then reads them.
     */
    public static int standardLoginSuccessScenerio(Context context, JSONObject object, String username, String password) {
        isLoginOnOtherDevice = false;
        isUnauthorized = false;
        saveStandardLogin(context, object, username, password);
        int roomType;
        // When both flags are set, the other-device check takes precedence over the unauthorized
        // one.
        if (isLoginOnOtherDevice) {
            roomType = 169;
        } else if (isUnauthorized) {
            roomType = 401;
        } else
            roomType = getSuccessResult();


        return roomType;
    }

    /** Told when the IM (JMessage) login has succeeded. */
    public interface LoginInterfaceStatus {
        void loginSuccess();
    }

    /**
     * Logs the stored user in to the IM under the XMPP user name, registering the IM account on
     * first use. The result goes to ChatConstant and, on success, to the status and the IM's
     * receivers as a CustomEvent.
     */
    public static void loginJMessage(final Context context, final LoginInterfaceStatus status) {
        // The IM password is derived from the XMPP user name with MD5Util.mmd5, so a given user
        // always signs in with the same IM password.
        final String userName = MyPreference.getInstance(context).getXMPPUserName();
        final String password = MD5Util.mmd5(userName);
        // Marked as loading before the asynchronous call, so readers of ChatConstant see a pending
        // state until gotResult runs.
        ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_LOADING_CONNECT;
        JMessageClient.login(userName, password, new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                // An unknown user is registered with the same name and password. On code 0 this
                // method calls itself to log in again; any other register code marks the
                // connection failed. The status listener is told only of success, never of
                // failure.
                if (code == JMessageClient.ERROR_USER_NOT_EXIST) {
                    JMessageClient.register(userName, password, new BasicCallback() {
                        @Override
                        public void gotResult(int code, String message) {
                            if (code == 0) {
                                loginJMessage(context, status);
                            } else {
                                ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
                            }
                        }
                    });
                } else if (code == 0) {
                    ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT;
                    // Success is also posted to ImStore as an EVENT_Login_SUCCESS CustomEvent, so
                    // receivers other than the status listener learn of it.
                    ImStore.post(new CustomEvent(CustomEvent.MyEvent.EVENT_Login_SUCCESS));
                    if (status != null) {
                        status.loginSuccess();
                    }
                } else {
                    ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
                }
            }
        });
    }

    /**
     * Runs standardLoginSuccessScenerio off the main thread with the activity as its Context, and
     * increments the guest login state when it reads 1. onPostExecute then has the activity check
     * its display name, whatever the result code.
     */
    static public class StandardLoginSuccessTask extends AsyncTask<Object, Void, Integer> {
        private BaseActivity context;
        private JSONObject object;

        private String username, password;


        public StandardLoginSuccessTask(BaseActivity context, JSONObject object, String username, String password) {
            this.context = context;
            this.object = object;
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            context.checkDisplayName();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = standardLoginSuccessScenerio(context, object, username, password);
            if (CurrentSession.getGuestUUserLoginState() == 1)
                CurrentSession.incrementGuestUUserLoginState();
            return result;
        }
    }

    protected static boolean isUserNoName(final Context context, final RosterModel currentUser) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The profile is fetched in the background. The task yields 1 when the parsed
                // profile has an empty name, and -1 when it has a name, the request fails, or
                // parsing fails.
                HttpResult result = MyHttpRequest.getProfile(currentUser.getRestUserId());
                if (HttpAuthAsyncTask.isSuccess(result)) {
                    try {
                        UserProfileModel userProfileModel = UserProfileParser.parseProfile(context, new JSONObject(result.getResult()));
                        if (userProfileModel != null) {
                            return TextUtils.isEmpty(userProfileModel.getName()) ? 1 : -1;
                        } else
                            return -1;
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                        return -1;
                    }
                }
                return -1;
            }
        };
        asyncTask.execute(0);
        return true;
    }

    /**
     * Initializes CryptoUtils' secret key from the device id and the given user id; any exception
     * is only logged.
     */
    private static void initSecretKey(Context context, String userId) {
        try {
            CryptoUtils.initSecretKey(CurrentSession.getDeviceId(context), userId);
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
    }
}
