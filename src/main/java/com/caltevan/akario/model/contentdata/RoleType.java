/*
 * User roles mapped to and from the lowercase text used in data; GuestUser pairs with "guest".
 */
package com.caltevan.akario.model.contentdata;

public enum RoleType {

    User, Owner, GuestUser, Member, Organizer;

    /**
     * Case-sensitive; unknown text or null returns null, whereas toString always returns a string.
     */
    public static RoleType getType(String role) {
        if ("owner".equals(role)) {
            return Owner;
        } else if ("user".equals(role)) {
            return User;
        } else if ("guest".equals(role)) {
            return GuestUser;
        } else if ("member".equals(role)) {
            return Member;
        } else if ("organizer".equals(role)) {
            return Organizer;
        }
        return null;
    }

    @Override
    public String toString() {
        switch (this) {
            case Owner:
                return "owner";

            case User:
                return "user";

            case GuestUser:
                return "guest";

            case Member:
                return "member";

            case Organizer:
                return "organizer";
        }
        // No current constant reaches this line, since the switch covers all five; the return
        // keeps the method compiling.
        return "user";
    }

}
