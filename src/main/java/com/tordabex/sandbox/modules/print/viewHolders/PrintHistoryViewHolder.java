/*
 * Binds one print-history record to a list row, showing a type label and icon with the
 * description, the record's time, and the points it needed. `updateView` reads the model held by
 * the base holder and fills the two views that `findViews` looked up. `findViews` must therefore
 * have run before `updateView`.
 */
package com.tordabex.sandbox.modules.print.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;

import com.caltevan.models.PrintHistoryModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.views.TextWithDescAccountProperty;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;

public class PrintHistoryViewHolder extends BaseViewHolder<PrintHistoryModel> {
    private TextWithDescAccountProperty twdap_prints;
    private AppCompatTextView tv_points;

    /**
     * Kept so that string resources can be read when the row is filled.
     */
    private Activity activity;

    public PrintHistoryViewHolder(View view, Activity activity) {
        super(view, activity);
        this.activity = activity;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        twdap_prints = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_prints);
        tv_points = (AppCompatTextView) view.findViewById(R.id.tv_points);
    }

    @Override
    public void updateView() {
        super.updateView();
        PrintHistoryModel entity = getModel();
        // A null model leaves both views as they were.
        if (entity != null) {

            String desc = entity.getDescription();

            int type = entity.getType();
            // 1 = print, 2 = scan, anything else = copy
            if (type == 1) {
                // One format string takes the type label and the description in turn, and
                // `Html.fromHtml` renders any markup the result contains. The three branches
                // differ only in the label and the icon.
                twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_print), desc)));
                twdap_prints.setIcon(R.drawable.ic_type_print);
            } else if (type == 2) {
                twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_scan), desc)));
                twdap_prints.setIcon(R.drawable.ic_type_scan);
            } else {
                twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_copy), desc)));
                twdap_prints.setIcon(R.drawable.ic_type_copy);
            }

            // The time goes into the description slot under the name.
            twdap_prints.setDesc(entity.getTime());

            // The points are passed as a format argument, so the resource decides how they are
            // worded and styled.
            tv_points.setText(Html.fromHtml(activity.getString(R.string.str_required_points, entity.getPoints())));
        }
    }

}
