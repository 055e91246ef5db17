/*
 * Holds string names for the kinds of target an item can point at. They are plain String
 * constants, not an enum, so callers compare them as strings.
 */
package com.caltevan.akario.model.contentdata;

public class TargetType {

    public static final String Generic = "generic";
    public static final String Team = "team";
    public static final String Person = "person";
    public static final String Company = "company";
    public static final String Background = "background";
    public static final String Service = "service";
    public static final String ChatGroup = "chatgroup";
    public static final String Fapiao = "fapiao";
    public static final String Authentication = "authentication";
}
