/*
 * Priority levels with lowercase text forms; toString and getText both return that text.
 */
package com.caltevan.akario.model.contentdata;

public enum PriorityType {
    High("high"),Normal("normal"), Low("low");

    private final String text;

    PriorityType(String text){
        this.text=text;
    }

    /**
     * Matching ignores case and falls back to Normal, so "HIGH" gives High, while "urgent" or null
     * gives Normal.
     */
    public static PriorityType getType(String priority){
        return High.equals(priority)? High: Normal.equals(priority)? Normal: Low.equals(priority)?Low: Normal;
    }

    /**
     * Overloads equals with a String parameter rather than overriding equals(Object);
     * equalsIgnoreCase returns false for null.
     */
    public boolean equals(String priority){
        return this.toString().equalsIgnoreCase(priority);
    }

    @Override
    public String toString() {
        switch(this){
            case High: return "high";
            case Normal: return "normal";
            case Low: return "low";
            default : return super.toString();
        }
    }

    public String getText() {
        return text;
    }
}
