/*
 * Maps login kinds to the text "email" or "number" and back.
 */
package com.caltevan.akario.model.contentdata;

public enum LoginType {
    EMAIL("email"), PHONE_NUMBER("number");

    private final String text;

    LoginType(final String text) {
        this.text = text;
    }

    /**
     * Any other value, including null, falls back to PHONE_NUMBER rather than null.
     */
    public static LoginType getType(String value) {
        if (EMAIL.equals(value)) {
            return EMAIL;
        } else if (PHONE_NUMBER.equals(value)) {
            return PHONE_NUMBER;
        } else {
            return PHONE_NUMBER;
        }
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Overload that compares the text case-sensitively; it does not override Object.equals.
     */
    public boolean equals(String value) {
        return (text == null) ? false : text.equals(value);
    }
}
