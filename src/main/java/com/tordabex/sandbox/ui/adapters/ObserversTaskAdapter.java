/*
 * Shows a task's observers in a list, each row giving the observer's display name and a delete
 * button. The adapter works directly on the list passed to its constructor: addItems appends to it
 * and clearItems empties it, and both refresh the view. Binding sets each row's observer and
 * attaches a fresh DeleteImage listener. When the button is pressed, that listener reports the
 * row's index and observer to RemoveObserverCallBack.
 */
package com.tordabex.sandbox.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.xmpp.custompackets.ItemActions;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.feeds.adapters.DetailActionViewAdapter;

import java.util.Collection;
import java.util.List;

/**
 * Lists the observers of a task, each with a delete button.
 */
public class ObserversTaskAdapter extends DetailActionViewAdapter {

	private List<JIDObject> items;
	private LayoutInflater inflater;
    protected Context mContext;

    public ObserversTaskAdapter(Context mContext,List<JIDObject> observers, RemoveObserverCallBack removeObserverCallBack){
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.removeObserverCallBack = removeObserverCallBack;
        // The caller's list is stored, not copied, so addItems and clearItems change that same
        // list.
        items = observers;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public JIDObject getItem(int index) {
		if (items==null){
			return null;
		}
		return items.get(index);
	}

    public Collection<JIDObject> getItems(){
        return items;
    }

    public void addItems(Collection<JIDObject> models){
        if (models!=null){
            for (JIDObject com:models){
                ItemActions tmp = com.getItemActions();
                // Observers marked with the REMOVE action are skipped rather than added.
                if (!ItemActions.REMOVE.equals(tmp)){
                    items.add(com);
                }
            }
            // Sends one refresh after the whole batch. A null collection changes nothing and sends
            // no refresh.
            notifyDataSetChanged();
        }
    }

    public void clearItems(){
        if (items!=null){
            items.clear();
            notifyDataSetChanged();
        }
    }
	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_createtask, parent,
					false);
			holder = new ViewHolder(convertView);
			// The button is hidden here only when the row is first inflated. setData then calls
			// setDeleteBtnVisible on every bind.
			if (!needBtn()) {
				holder.deleteBtn.setVisibility(View.GONE);
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		setData(holder, index);

		return convertView;
	}

	private boolean needBtn() {
		return createTastDeleteImageCallBack != null;
	}

    public void setData(ViewHolder holder, int index){
        // Storing the observer on the holder lets the click listener read the model currently
        // bound to this row.
        holder.observer=getItem(index);
        holder.itemName.setText(holder.observer.getDisplayName());

		// A new listener on each bind captures this row's index, so a recycled view does not
		// report the position it showed before.
		holder.deleteBtn.setOnClickListener(new DeleteImage(holder,index,removeObserverCallBack));
		setDeleteBtnVisible(holder.deleteBtn);

    }



	class ViewHolder {
		private ImageView iv_photo_box;
		private Button deleteBtn;
		private TextView itemName;
        private JIDObject observer;

		public ViewHolder(View view) {
			iv_photo_box = (ImageView) view
					.findViewById(R.id.iv_createtask_photo);
			deleteBtn = (Button) view.findViewById(R.id.btn_delete_image);
            itemName = (TextView) view.findViewById(R.id.tv_item_name);

		}
	}

	class DeleteImage implements View.OnClickListener {

		private ViewHolder holder;
		private int index;
        private RemoveObserverCallBack callBack;
		public DeleteImage(ViewHolder holder, int index, RemoveObserverCallBack callBack) {
			super();
			this.holder = holder;
			this.index = index;
            this.callBack = callBack;
		}

		@Override
		public void onClick(View v) {
			// Reacts only to the button this listener was built for.
			if (v.equals(holder.deleteBtn)) {
				callBack.observerRemoved(index,holder.observer);
			}

		}

	}
    /**
     * Receives the row index and the observer of the row whose delete button was pressed.
     */
    public interface RemoveObserverCallBack {

        void observerRemoved(int index, JIDObject model);

    }

}
