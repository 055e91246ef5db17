/*
 * Shows one print-history entry as a row. The row has an icon, a name built from the entry type
 * and description, the entry time beneath it, and the points the entry required. updateView reads
 * the model from getModel and leaves the row untouched if the model is null. findViews looks up
 * its two views without calling the base implementation.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;

import com.caltevan.models.PrintHistoryModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.views.TextWithDescAccountProperty;

public class PrintHistoryViewHolder extends BaseViewHolder {
    private TextWithDescAccountProperty twdap_prints;
    private AppCompatTextView tv_points;
    /**
     * Holds the same activity that the constructor also passes to the base class; every string
     * lookup in updateView goes through this field.
     */
    private Activity activity;

    public PrintHistoryViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
        this.activity = activity;
    }

    @Override
    protected void findViews(View rootView) {
        twdap_prints = (TextWithDescAccountProperty) rootView.findViewById(R.id.twdap_prints);
        tv_points = (AppCompatTextView) rootView.findViewById(R.id.tv_points);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public PrintHistoryModel getModel() {
        return (PrintHistoryModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        PrintHistoryModel model = getModel();
        if(model != null) {
            String desc = model.getDescription();
            int type = model.getType();
            // 1 = print, 2 = scan, anything else = copy
            if (type == 1) {
                // The type label and the description are substituted into one format string, and
                // the result is parsed with Html.fromHtml. Markup in the resource or in the
                // description is therefore rendered rather than shown as text.
                twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_print), desc)));
                twdap_prints.setIcon(R.drawable.ic_type_print);
            } else if (type == 2) {
                twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_scan), desc)));
                twdap_prints.setIcon(R.drawable.ic_type_scan);
            } else {
                twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_copy), desc)));
                twdap_prints.setIcon(R.drawable.ic_type_copy);
            }
            twdap_prints.setDesc(model.getTime());
            // The points value is formatted into the required-points string and also passed
            // through Html.fromHtml.
            tv_points.setText(Html.fromHtml(activity.getString(R.string.str_required_points, model.getPoints())));
        }
    }
}
