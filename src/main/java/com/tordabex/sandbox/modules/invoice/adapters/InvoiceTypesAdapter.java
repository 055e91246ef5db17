/*
 * Feeds InvoiceTypeModel entries to a Spinner. The closed field and the drop-down rows use the
 * platform's two simple spinner layouts. Both go through one helper, which inflates a view only
 * when none is recycled and sets text1 to the type's name.
 */
package com.tordabex.sandbox.modules.invoice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.models.InvoiceTypeModel;

import java.util.List;

/**
 * The invoice categories for the spinner; an item's id is the category id sent with the invoice.
 */
public class InvoiceTypesAdapter extends BaseAdapter {

    private final Context context;
    private final List<InvoiceTypeModel> invoiceTypes;

    public InvoiceTypesAdapter(Context context, List<InvoiceTypeModel> invoiceTypes) {
        this.context = context;
        this.invoiceTypes = invoiceTypes;
    }

    @Override
    public int getCount() {
        return invoiceTypes.size();
    }

    @Override
    public InvoiceTypeModel getItem(int position) {
        return invoiceTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's id, not the position, so the spinner's selected item id is the
        // category id itself.
        return invoiceTypes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Both platform layouts carry a TextView with id android.R.id.text1, which lets one helper
     * fill either.
     */
    private View makeView(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
