/*
 * Maps gender strings to three values. getType compares case-insensitively with the lowercase
 * names, so "MALE" gives Male; getTypeByInt maps "1" to Male and "2" to Female. Any other input,
 * null included, gives Other.
 */
package com.caltevan.akario.model.contentdata;

/**
 * Gender of contact.
 */
public enum GenderType {

    Female ,Male ,Other;

    public static GenderType getType(String contentType) {
        return (GenderType.Female.equals(contentType) ? Female :
                (GenderType.Male.equals(contentType) ? Male : Other));
    }

    public static GenderType getTypeByInt(String contentType) {
        return ("1".equals(contentType) ? Male :
                ("2".equals(contentType) ? Female : Other));
    }

    public boolean equals(String gender) {
        return gender == null ? false : this.toString().equalsIgnoreCase(gender);
    }

    /**
     * This lowercase text is what getType and the String equals overload compare against.
     */
    @Override public String toString() {
        switch (this) {
            case Female:
                return "female";
            case Male:
                return "male";
            default:
                return "other";
        }
    }
}
