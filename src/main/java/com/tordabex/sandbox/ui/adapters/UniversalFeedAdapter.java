/*
 * Backs a RecyclerView list of feed posts and their comments, and also serves as the network
 * callback that updates that same list when like, unlike, delete-comment and delete-feed requests
 * succeed. Each position's model picks a view type, the type picks a view holder, and binding
 * hands the model to that holder. Every holder is given this adapter, so its requests can report
 * back here. The callbacks find the affected model by the id passed along as the response object,
 * change or remove it in the shared list, and redraw everything with notifyDataSetChanged.
 */
package com.tordabex.sandbox.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedModel;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.CommentsInterface;
import com.tordabex.sandbox.callbacks.KeyboardInterface;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.ui.viewHolders.CommentViewHolder;
import com.tordabex.sandbox.ui.viewHolders.FeedHeaderViewHolder;
import com.tordabex.sandbox.ui.viewHolders.FeedViewHolder;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversalFeedAdapter extends RecyclerView.Adapter<BaseViewHolder> implements NetworkResponseInterface {
    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder; any
     * other value falls through to a plain FeedViewHolder.
     */
    public static final int FEED_COMMENT_VIEW = 1;
    public static final int FEED_ITEM_VIEW = 2;
    /**
     * Shared with the caller and changed in place: the delete callbacks remove entries from it, so
     * the list passed in has to support remove.
     */
    private final List<? extends Serializable> items;
    protected LayoutInflater inflater;
    protected BaseActivity baseActivity;
    protected KeyboardInterface keyboardInterface;
    /**
     * Holds the type of the most recently created holder and is overwritten on every
     * onCreateViewHolder call.
     */
    public int viewType;
    /**
     * Set only by the three-argument constructor; otherwise it stays null, and comment holders
     * receive null.
     */
    private CommentsInterface commentsInterface;

    public UniversalFeedAdapter(BaseActivity activity, List<? extends FeedModel> items) {
        baseActivity = activity;
        inflater = LayoutInflater.from(baseActivity);
        this.items = items;
    }

    public UniversalFeedAdapter(BaseActivity activity, List<? extends FeedModel> items, CommentsInterface commentsInterface) {
        baseActivity = activity;
        inflater = LayoutInflater.from(baseActivity);
        this.items = items;
        this.commentsInterface = commentsInterface;
    }

    public KeyboardInterface getKeyboardInterface() {
        return keyboardInterface;
    }

    public void setKeyboardInterface(KeyboardInterface keyboardInterface) {
        this.keyboardInterface = keyboardInterface;
    }

    @Override
    public int getItemViewType(int position) {
        Serializable object = getItem(position);
        // The comment check runs first, so a model that is both a FeedCommentModel and a FeedModel
        // gets the comment layout. Anything else, including a null from getItem, gets the
        // superclass default of 0.
        return object instanceof FeedCommentModel ? FEED_COMMENT_VIEW : (object instanceof FeedModel ? FEED_ITEM_VIEW : super.getItemViewType(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        // Both feed holder kinds inflate item_feed and differ only in their holder class. All
        // three kinds receive this adapter, so their network requests reach the callbacks below.
        return FEED_COMMENT_VIEW == viewType ? new CommentViewHolder(inflater.inflate(R.layout.item_feed_comment, parent, false), baseActivity, this, commentsInterface) : FEED_ITEM_VIEW == viewType ? new FeedHeaderViewHolder(inflater.inflate(R.layout.item_feed, parent, false), baseActivity, this) : new FeedViewHolder(inflater.inflate(R.layout.item_feed, parent, false), baseActivity, this);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
        // The last row hides its divider only when it is a comment, so the list does not end on a
        // trailing line.
        if (position == getItemCount() - 1 && holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).hideVerticalDivider();
        }

        // The keyboard interface is handed over at bind time, so a setKeyboardInterface call made
        // after binding reaches only rows that are bound later.
        if (holder instanceof FeedViewHolder) {
            ((FeedViewHolder) holder).setKeyboardInterface(keyboardInterface);
        }

    }

    protected Serializable getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onSuccess(String path, Object responseObject, JSONArray response) {

    }

    @Override
    public synchronized void onSuccess(String path, Object responseObject, JSONObject response) {
        // A like succeeded: responseObject carries the liked post's id, and response holds the new
        // like record.
        if ("like_feed".equals(path)) {
            if (responseObject instanceof Integer) {
                Integer viewId = (Integer) responseObject;
                FeedModel temp = null;
                for (Serializable item : items) {
                    if (item instanceof FeedModel) {
                        FeedModel model = (FeedModel) item;
                        // Only the first model with this id is touched; the loop stops there
                        // whether or not the count changed.
                        if (viewId.equals(model.getId())) {
                            temp = model;
                            // A like id of zero or less means the post is not liked yet, so a
                            // repeated success for a post that is already liked changes nothing.
                            // For example, likes_count 4 with my_like_id -1 becomes 5, and
                            // my_like_id takes the response's id field.
                            if (temp.getMy_like_id() <= 0) {
                                //add like
                                temp.setLikes_count(temp.getLikes_count() + 1);
                                temp.setMy_like_id(JsonUtils.getInt(response, "id"));
                                temp.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        } else if ("unlike_feed".equals(path)) {
            if (responseObject instanceof Integer) {
                Integer viewId = (Integer) responseObject;
                FeedModel temp = null;
                for (Serializable item : items) {
                    if (item instanceof FeedModel) {
                        FeedModel model = (FeedModel) item;
                        if (viewId.equals(model.getId())) {
                            temp = model;
                            // Any like id of zero or more counts as liked here. The count drops by
                            // one and -1 marks the post as not liked, so a second unlike success
                            // is ignored.
                            if (temp.getMy_like_id() >= 0) {
                                //subtract like
                                temp.setLikes_count(temp.getLikes_count() - 1);
                                temp.setMy_like_id(-1);
                                temp.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                            break;
                        }
                    }

                }
            }
        } else if ("delete_comment".equals(path)) {
            if (responseObject instanceof Integer) {
                Integer deletedCommentId = (Integer) responseObject;
                FeedCommentModel temp = null;
                // The match is found first and removed after the loop, because removing inside a
                // for-each over the same list would throw ConcurrentModificationException.
                for (Serializable item : items) {
                    if (item instanceof FeedCommentModel) {
                        FeedCommentModel model = (FeedCommentModel) item;
                        if (deletedCommentId.equals(model.getId())) {
                            temp = model;
                            break;
                        }
                    }
                }
                if (temp != null) {
                    items.remove(temp);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public synchronized void onSuccess(String path, Object responseObject, String response) {
        if ("delete_feed".equals(path)) {
            if (responseObject instanceof Integer) {
                Integer deletedFeedId = (Integer) responseObject;
                // The stored feed data is updated before the in-memory list, and this happens even
                // when this adapter does not hold the post.
                baseActivity.updateFeedDBonDeleteFeed(deletedFeedId);
                FeedModel temp = null;
                for (Serializable item : items) {
                    if (item instanceof FeedModel) {
                        FeedModel model = (FeedModel) item;
                        if (deletedFeedId.equals(model.getId())) {
                            temp = model;
                            break;
                        }
                    }
                }
                if (temp != null) {
                    items.remove(temp);
                    notifyDataSetChanged();
                }
                // Runs whenever the id is an Integer, whether or not the post was found in the
                // list.
                deleteFeedSuccessAction();
            }
        }
    }

    /**
     * By default a deleted post closes the screen through the activity's back handling; subclasses
     * can override this.
     */
    protected void deleteFeedSuccessAction() {
        baseActivity.onBackPressed();
    }

    @Override
    public void onError(String path, Object responseObject, int statusCode, VolleyError error) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean show) {

    }
}
