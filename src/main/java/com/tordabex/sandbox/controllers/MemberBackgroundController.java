/*
 * Builds small, medium and large background image URLs for a member by calling the inherited
 * helpers with the fixed kind "person".
 */
package com.tordabex.sandbox.controllers;

public class MemberBackgroundController extends BackgroundController
    {
    public static String smallUrl (int company_id)
        {
        return smallUrl("person", company_id);
        }
        
    public static String mediumUrl (int company_id)
        {
        return mediumUrl("person", company_id);
        }
        
    public static String largeUrl (int company_id)
        {
        return largeUrl("person", company_id);
        }
    }
