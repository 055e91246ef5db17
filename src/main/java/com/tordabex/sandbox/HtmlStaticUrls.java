/*
 * Holds page addresses built from a base URL; each stays "" until its Init method runs, e.g. base
 * B gives B + "/beans".
 */
package com.tordabex.sandbox;

public class HtmlStaticUrls {

   public static String WHATH_IS_CHIDOU = ""; // chidou
   public static String QR_SHARE_LINK = ""; //chidou

   public static void InitUrl( String baseUrl) {
      WHATH_IS_CHIDOU = baseUrl + "/beans";
   }

   public static void InitQRShareLink( String baseUrl) {
      QR_SHARE_LINK = baseUrl + "/invite?id=";
   }
}
