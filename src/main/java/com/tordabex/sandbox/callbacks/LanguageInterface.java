package com.tordabex.sandbox.callbacks;

/**
 * Callback is called when user chooses another application language
 */

public interface LanguageInterface {
    /**
     * Called after the user picks a different application language.
     */
    void onLanguageChanged();
}
