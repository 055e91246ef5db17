/*
 * Names the single history field, status, and matches it against text without regard to case.
 */
package com.caltevan.akario.model.contentdata;

public enum HistoryFieldType {
     Status;


    /**
     * Status.equals here calls the String overload below. So "STATUS" gives Status, and any other
     * text, including null, gives null.
     */
    public static HistoryFieldType getType(String field){
        return Status.equals(field)? Status:null;
    }

    public boolean equals(String field){
        return this.toString().equalsIgnoreCase(field);
    }

    @Override
    public String toString() {
        switch(this){
            case Status: return "status";
            default : return super.toString();
        }
    }
}
