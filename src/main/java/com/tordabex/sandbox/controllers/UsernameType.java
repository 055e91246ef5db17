/*
 * Classifies a username with the platform Patterns regexes; phone is tested before email, so input
 * matching both gives Phone.
 */
package com.tordabex.sandbox.controllers;

import android.util.Patterns;

public enum UsernameType
{
    Email, Phone, Others;

    public static UsernameType getType(String username)
    {
        return Patterns.PHONE.matcher(username).matches() ? Phone :
                Patterns.EMAIL_ADDRESS.matcher(username).matches() ? Email : Others;
    }
}
