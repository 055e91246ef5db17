/*
 * Registers this device with the push service under an alias and a tag built from the app
 * language, so pushes can target one user or one language group; the callback only logs the result
 * code.
 */
package com.tordabex.sandbox.modules.jpush.controllers;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.caltevan.utils.BstXMPPPreferences;
import com.tordabex.sandbox.network.networkUtils.LanguageController;

import java.util.HashSet;
import java.util.Set;

public class JPushController {

  public static void updateAliasAndTags(Context context) {
    int iUserId = (BstXMPPPreferences.getInstance(context).getRestUserId());
    // A positive user id becomes the alias (id 42 gives "42"); zero or a negative id gives an
    // empty alias.
    String alias = iUserId > 0 ? String.valueOf(iUserId) : "";
    updateAliasAndTags(context, alias);
  }

  public static void updateAliasAndTags(Context context, String alias) {
    Set<String> tags = new HashSet<>();
    tags.add("lang_" + LanguageController.getStrLanguage(context));

    JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
      @Override
      public void gotResult(int i, String s, Set<String> set) {
        Log.d("djh", "setAliasAndTags:" + i);
      }
    });
  }

}
