package com.tordabex.sandbox.network.networkUtils;

import android.os.Message;

/**
 * <h1>FragmentCall</h1>
 * <p/>
 * This class defines two methods:
 * <p/>
 * i) onResume, which is used to decide when to start receiving messages, and
 * ii) onFragmentHandleMessage, which is used to decide what to do with those
 * messages. Use the methods when implementing FragmentCall in a child Class.
 */
public interface FragmentCall
{


    /**
     * Called when the implementing fragment should start receiving messages.
     */
    void onResume();

    /**
     * Handles a message sent to the implementing fragment.
     *
     * @param message The message that is passed on to the receiver.
     */
    void onFragmentHandleMessage(Message message);
}
