/*
 * Formats task fields for display: bracketed task ids, due dates in a fixed MM/dd/yyyy English
 * pattern, and status values mapped to string resources. The TextView variants wrap these builders
 * and skip a null view.
 */
package com.caltevan.akario.controller.contentdata;

import android.widget.TextView;

import com.caltevan.R;
import com.caltevan.akario.model.contentdata.StatusType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TaskModelController {
    /**
     * One shared formatter serves both format and parse, so text written by getDueDateString reads
     * back through getDueDate.
     */
    private final static SimpleDateFormat taskDueDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    public static void createTaskIdText(TextView textView, Integer taskId) {
        setText(textView,createTaskId(taskId));
    }

    /**
     * Example: 42 gives "[42]", and null gives "[]".
     */
    public static String createTaskId(Integer taskId) {
        StringBuffer text = new StringBuffer();
        if(taskId == null){
            text.append("[]");
        }else {
            text.append("[");
            text.append(taskId);
            text.append("]");
        }
        return text.toString();
    }


    public static String getDueDateString(Date dueDate) {
        return (dueDate == null) ? "" : taskDueDateFormatter.format(dueDate);
    }

    public static String getDueDateString(Long dueDateSecond) {
        // Null or 0 yields an empty string; any other value goes straight to new Date(long), which
        // reads it as milliseconds since the epoch.
        return (dueDateSecond == null || dueDateSecond == 0) ? "" : getDueDateString(new Date(dueDateSecond));
    }

    public static Date getDueDate(String dueDateString) throws ParseException {
        // Null input returns null; text that does not match the pattern throws ParseException to
        // the caller.
        return (dueDateString == null) ? null : taskDueDateFormatter.parse(dueDateString);
    }

    public static void createStatusTypeText(TextView textView, StatusType statusType) {
        int textid = getStatusStringId(statusType);
        setText(textView,textid);
    }

    public static void createStatusTypeText(TextView textView, String statusType) {
        StatusType type = StatusType.getType(statusType);
        // A string that StatusType.getType cannot resolve leaves the view untouched, whereas a
        // null StatusType in the other overload shows the pending text.
        if(type != null){
            createStatusTypeText(textView,type);
        }
    }

    public static int getStatusStringId(StatusType statusType) {
        int str_pending;
        // Null and any status not listed below both map to str_pending; for example, Closed shows
        // str_done and Rejected shows str_reject.
        if(statusType == null){
            str_pending = R.string.str_pending;
        }else {
            switch (statusType){
                case Cancelled:
                    str_pending = R.string.str_cancelled;
                    break;
                case Closed:
                    str_pending = R.string.str_done;
                    break;
                case In_Progress:
                    str_pending = R.string.str_inprogress;
                    break;

                case New:
                    str_pending = R.string.str_new;
                    break;
                case Approved:
                    str_pending = R.string.str_approved;
                    break;
                case Rejected:
                    str_pending = R.string.str_reject;
                    break;
                default:
                    str_pending = R.string.str_pending;
            }
        }
        return str_pending;
    }

    private static void setText(TextView textView, String text) {
        if(textView != null){
            textView.setText(text);
        }
    }
    /**
     * Unlike ViewController.setText, this helper makes no zero or empty check and passes the id
     * straight to the view.
     */
    private static void setText(TextView textView, int textid) {
        if(textView != null){
            textView.setText(textid);
        }
    }
}
