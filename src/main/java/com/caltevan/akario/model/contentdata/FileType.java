/*
 * Holds six public static string constants, each a fixed lowercase value such as "image", "file"
 * or "avatar", for use as type labels.
 */
package com.caltevan.akario.model.contentdata;

public class FileType {

    public final static String Image = "image";
    public final static String File = "file";
    public final static String Base64 = "base64";
    public final static String Avatar = "avatar";
    public final static String Background = "background";
    public final static String Fapiao = "fapiao";
}
