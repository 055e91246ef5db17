package com.tordabex.sandbox.callbacks;

import com.caltevan.models.FeedCommentModel;

/**
 * Callback is called when user wants to answer a comment
 */

public interface CommentsInterface {
    /**
     * feedCommentModel is the comment being answered, not the reply.
     */
    void onAddComment(FeedCommentModel feedCommentModel);
}
