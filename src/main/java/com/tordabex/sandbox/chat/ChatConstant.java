package com.tordabex.sandbox.chat;

/**
 * Shared chat state: the status of the JMessage (IM) connection, read by the conversation list and
 * the chat screen and set when the IM login starts, succeeds or ends.
 */
public class ChatConstant {

    /**
     * Success and failure both end loading; a new IM login sets loading again.
     */
    public enum JMESSAGE_CONNECT_STATUS {
        JMESSAGE_LOADING_CONNECT,
        JMESSAGE_SUCCESS_CONNECT,
        JMESSAGE_FAIL_CONNECT
    }

    /** Loading until the first IM login answers. */
    public static JMESSAGE_CONNECT_STATUS jmessage_connect_status = JMESSAGE_CONNECT_STATUS.JMESSAGE_LOADING_CONNECT;
}
