package com.tordabex.sandbox.callbacks;

/**
 * Answers of the guest login alert (BaseActivity.showLoginAlert).
 */
public interface LoginInterface {
    /**
     * The guest chose to log in; the login screen is opening.
     */
    void onRedirectToLogin();

    /**
     * The guest closed the alert without logging in.
     */
    void onCancelLogin();
}
