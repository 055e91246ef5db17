/*
 * Base activity that wraps each screen's layout in a common tab frame holding a back button and a
 * title view. setContentView builds the frame, hides the title and wires the back button.
 * Subclasses then call showTitle, which only works after setContentView because it finds the title
 * in the installed content.
 */
package com.pingplusplus.nocard.activity.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingplusplus.nocard.util.MResource;

public abstract class BaseTabActivity extends Activity {

    protected void showTitle(String titleStr) {
        // A null title leaves the title invisible, as setContentView left it.
        if (titleStr != null) {
            findViewById(MResource.getIdByName(this, "id", "tab_title")).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "tab_title"))).setText(titleStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent so the frame can itself become the activity's root view.
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(
                MResource.getIdByName(this, "layout", "pingpp_common_tab"), null);

        contentView.findViewById(MResource.getIdByName(this, "id", "back"))
                .setOnClickListener(new BackClickListener(BaseTabActivity.this));
        contentView.findViewById(MResource.getIdByName(this, "id", "tab_title")).
                setVisibility(View.INVISIBLE);

        // the given layout is inflated into the common tab frame
        View contentView1 = getLayoutInflater().inflate(layoutResID, contentView);
        // With a non-null root, inflate attaches the layout to contentView and returns contentView
        // itself, so the whole frame is what gets installed.
        super.setContentView(contentView1);
    }
}
