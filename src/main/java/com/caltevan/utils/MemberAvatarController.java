/*
 * Builds small, medium and large avatar URLs for a member ID by passing "person" as the first
 * argument to the inherited AvatarURLController builders.
 */
package com.caltevan.utils;

import com.caltevan.akario.controller.AvatarURLController;

public class MemberAvatarController extends AvatarURLController {

    public static String smallUrl(int user_id) {
        return smallUrl("person", user_id);
    }

    public static String mediumUrl(int user_id) {
        return mediumUrl("person", user_id);
    }

    public static String largeUrl(int user_id) {
        return largeUrl("person", user_id);
    }
}
