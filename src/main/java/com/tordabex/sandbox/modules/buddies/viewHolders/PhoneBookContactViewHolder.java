/*
 * Phone-book variant of the request row that shows the section letter in a separate tv_header
 * TextView instead of in the ContactView's indicator. All binding, action-button, click and
 * long-press behavior is inherited unchanged.
 */
package com.tordabex.sandbox.modules.buddies.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.ui.activities.BaseActivity;

public class PhoneBookContactViewHolder extends ContactRequestViewHolder {

    private TextView tv_header;

    public PhoneBookContactViewHolder(View itemView, BaseActivity context, ContactsAdapter contactsAdapter,
                                      RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        super(itemView, context, contactsAdapter, recyclerViewOnItemClickInterface);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tv_header = (TextView) itemView.findViewById(R.id.tv_header);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView(int position, MemberModel previousModel) {
        super.updateView(position, previousModel);
    }

    /**
     * firstItem is ignored: the header shows at every section start, including the first row, and
     * no divider is toggled. The letter keeps the name's case, for example "b". There is no
     * ContactView check, so the header works whatever type the member view is.
     */
    protected void setIndicator(boolean firstItem, String letterUpper) {
        ViewController.setVisibility(tv_header, View.VISIBLE);
        tv_header.setText(letterUpper);
    }

    protected void hideIndicator() {
        // Hides the header for rows that continue the previous row's section.
        ViewController.setVisibility(tv_header, View.GONE);
    }
}
