package com.caltevan.akario.model.contentdata;

/**
 * Language of the app's texts; stored in the preferences as toString().
 */
public enum LanguageType {

    CHINESE, ENGLISH;

    public boolean equals(String language) {
        // Names the overload deliberately, like GenderType; it does not override Object.equals.
        return language == null ? false : this.toString().equalsIgnoreCase(language);
    }

    @Override public String toString() {
        // ENGLISH gives "en" and every other constant "zh", so a new language needs its own case
        // here.
        switch (this) {
            case ENGLISH:
                return "en";
            default:
                return "zh";
        }
    }
}
