/*
 * Lists the workflow states a content item can be in, each tied to a lowercase wire string.
 * getType maps an incoming string to a constant, falling back to New, and toString gives the
 * string back.
 */
package com.caltevan.akario.model.contentdata;

public enum StatusType {

    New("new"),
    Approved("approved"),
    Rejected("rejected"),
    In_Progress("inprogress"),
    Closed("closed"),
    Cancelled("cancelled"),
    Pending("pending"),
    Accepted("accepted"),
    TimeOut("timeout"),
    Declined("declined");

    private final String text;
    StatusType(String text) {
        this.text = text;
    }

    /**
     * Each test goes through equals(String), so the match ignores case: "APPROVED" returns
     * Approved. A null, empty or unknown string falls through every branch and returns New.
     */
    public static StatusType getType(String status) {
        if(New.equals(status))
            return New;
        else if(In_Progress.equals(status))
            return In_Progress;
        else if(Closed.equals(status))
            return Closed;
        else if(Cancelled.equals(status))
            return Cancelled;
        else if(Approved.equals(status))
            return Approved;
        else if(Rejected.equals(status))
            return Rejected;
        else if(Pending.equals(status))
            return Pending;
        else if(Accepted.equals(status))
            return Accepted;
        else if(TimeOut.equals(status))
            return TimeOut;
        else if(Declined.equals(status))
            return Declined;
        return New;
    }


    /**
     * This is an overload, not an override of equals(Object). A null argument gives false, because
     * equalsIgnoreCase returns false for null.
     */
    public boolean equals(String status) {
        return toString().equalsIgnoreCase(status);
    }

    @Override
    public String toString() {
        // Each case returns the same string as the constant's text field. Every constant has a
        // case, so default is reached only if a constant is added without one.
        switch (this) {
            case New:
                return "new";
            case In_Progress:
                return "inprogress";
            case Closed:
                return "closed";
            case Cancelled:
                return "cancelled";
            case Approved:
                return "approved";
            case Rejected:
                return "rejected";
            case Pending:
                return "pending";
            case Accepted:
                return "accepted";
            case TimeOut:
                return "timeout";
            case Declined:
                return "declined";
            default:
                return super.toString();
        }
    }

    public String getText() {
        return text;
    }

}
