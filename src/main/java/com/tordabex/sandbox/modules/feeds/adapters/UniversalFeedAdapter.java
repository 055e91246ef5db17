/*
 * Backs a RecyclerView over one list that mixes feeds and feed comments, and also listens for
 * network responses. Comments get a CommentViewHolder, feeds a FeedHeaderViewHolder, and any other
 * item a FeedViewHolder. The like, unlike, delete_comment and delete_feed responses find the item
 * whose id matches the Integer in params, then change or remove it in the shared list and redraw
 * the whole list. After a delete_feed response the activity's stored feeds are updated and
 * deleteFeedSuccessAction runs; subclasses can override that hook.
 */
package com.tordabex.sandbox.modules.feeds.adapters;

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
import com.tordabex.sandbox.modules.feeds.viewHolders.CommentViewHolder;
import com.tordabex.sandbox.modules.feeds.viewHolders.FeedHeaderViewHolder;
import com.tordabex.sandbox.modules.feeds.viewHolders.FeedViewHolder;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversalFeedAdapter extends RecyclerView.Adapter<BaseViewHolder> implements NetworkResponseInterface {

    public static final int FEED_COMMENT_VIEW = 1;
    public static final int FEED_ITEM_VIEW = 2;
    /**
     * Public record of the last type passed to onCreateViewHolder; each new holder overwrites it.
     */
    public int viewType;
    protected BaseActivity baseActivity;
    protected LayoutInflater inflater;
    /**
     * The wildcard lets one list hold both feeds and comments. It is the caller's list, shared,
     * and the delete handlers remove entries from it.
     */
    private final List<? extends Serializable> items;
    private CommentsInterface commentsInterface;
    private KeyboardInterface keyboardInterface;

    /**
     * This constructor leaves commentsInterface null, and that null is what comment holders
     * receive.
     */
    public UniversalFeedAdapter(BaseActivity baseActivity, List<? extends FeedModel> items) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
    }

    public UniversalFeedAdapter(BaseActivity baseActivity, List<? extends FeedModel> items,
                                CommentsInterface commentsInterface) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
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
        // Comments are checked before feeds. Any other object, including the null returned for an
        // out-of-range position, gets RecyclerView's default type 0, which onCreateViewHolder
        // turns into a FeedViewHolder.
        return object instanceof FeedCommentModel ? FEED_COMMENT_VIEW :
                object instanceof FeedModel ? FEED_ITEM_VIEW : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        return FEED_COMMENT_VIEW == viewType
                ? new CommentViewHolder(inflater.inflate(R.layout.item_feed_comment, parent, false), baseActivity, this,
                commentsInterface)
                : FEED_ITEM_VIEW == viewType
                ? new FeedHeaderViewHolder(inflater.inflate(R.layout.item_feed, parent, false), baseActivity, this)
                : new FeedViewHolder(inflater.inflate(R.layout.item_feed, parent, false), baseActivity, this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
        // Only a comment in the very last position has its vertical divider hidden.
        if (position == getItemCount() - 1 && holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).hideVerticalDivider();
        }
        // Set on every bind, so a recycled FeedViewHolder always holds the current keyboard
        // listener, which may be null.
        if (holder instanceof FeedViewHolder) {
            ((FeedViewHolder) holder).setKeyboardInterface(keyboardInterface);
        }
    }


    protected Serializable getItem(int position) {
        // A null list or a position at or past the end gives null.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onSuccess(String tag, Object params, JSONArray response) {

    }

    @Override
    public synchronized void onSuccess(String tag, Object params, JSONObject response) {
        // params carries the feed id. Only the first matching feed is updated, and only when it is
        // not liked yet (my_like_id <= 0). For example, 4 likes with my_like_id -1 become 5 likes
        // and store the "id" from the response. A repeated response for a feed already liked
        // changes nothing.
        if ("like_feed".equals(tag)) {
            if (params instanceof Integer) {
                Integer feedIdFromParams = (Integer) params;
                for (Serializable serializable : items) {
                    if (serializable instanceof FeedModel) {
                        FeedModel feedModel = (FeedModel) serializable;
                        if (feedIdFromParams.equals(feedModel.getId())) {
                            if (feedModel.getMy_like_id() <= 0) {
                                feedModel.setLikes_count(feedModel.getLikes_count() + 1);
                                feedModel.setMy_like_id(JsonUtils.getInt(response, "id"));
                                feedModel.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        } else if ("unlike_feed".equals(tag)) {
            if (params instanceof Integer) {
                Integer feedIdFromParams = (Integer) params;
                for (Serializable serializable : items) {
                    if (serializable instanceof FeedModel) {
                        FeedModel feedModel = (FeedModel) serializable;
                        if (feedIdFromParams.equals(feedModel.getId())) {
                            // The count drops by one and my_like_id is reset to -1, which the like
                            // branch treats as not liked.
                            if (feedModel.getMy_like_id() >= 0) {
                                feedModel.setLikes_count(feedModel.getLikes_count() - 1);
                                feedModel.setMy_like_id(-1);
                                feedModel.setLikeInitiated(false);
                                notifyDataSetChanged();
                            }
                            break;
                        }

                    }
                }
            }
        } else if ("delete_comment".equals(tag)) {
            if (params instanceof Integer) {
                // params carries the comment id. The match is removed only after the loop ends,
                // because removing inside the for-each would break the iteration.
                FeedCommentModel toBeDeleted = null;
                Integer feedIdFromParams = (Integer) params;
                for (Serializable serializable : items) {
                    if (!(serializable instanceof FeedCommentModel)) {
                        continue;
                    }
                    FeedCommentModel feedModel = (FeedCommentModel) serializable;
                    if (feedIdFromParams.equals(feedModel.getId())) {
                        toBeDeleted = feedModel;
                        break;
                    }
                }
                if (toBeDeleted != null) {
                    items.remove(toBeDeleted);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public synchronized void onSuccess(String tag, Object params, String response) {
        if ("delete_feed".equals(tag)) {
            FeedModel toBeDeleted = null;
            if (params instanceof Integer) {
                Integer feedIdFromParams = (Integer) params;
                // The activity's stored copy is updated first, even when this list does not hold
                // the feed.
                baseActivity.updateFeedDBonDeleteFeed(feedIdFromParams);
                for (Serializable serializable : items) {
                    if (!(serializable instanceof FeedModel)) {
                        continue;
                    }
                    FeedModel feedModel = (FeedModel) serializable;
                    if (feedIdFromParams.equals(feedModel.getId())) {
                        toBeDeleted = feedModel;
                        break;
                    }
                }
                if (toBeDeleted != null) {
                    items.remove(toBeDeleted);
                    notifyDataSetChanged();
                }
                // Runs whenever params is an Integer, whether or not a feed was removed; by
                // default it leaves the screen through onBackPressed.
                deleteFeedSuccessAction();
            }
        }
    }

    protected void deleteFeedSuccessAction() {
        baseActivity.onBackPressed();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object params, boolean onCreate) {

    }

    @Override
    public void onError(String tag, Object params, int statusCode, VolleyError error) {
        // Every failed request, whatever its tag, is logged and shown as a snackbar on the
        // activity's main layout.
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, baseActivity.getMain_layout(), error);
    }
}
