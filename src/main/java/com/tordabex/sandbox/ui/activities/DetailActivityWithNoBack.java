/*
 * Extends DetailActivity into a screen the user cannot leave by back navigation: the back key does
 * nothing and the toolbar's up arrow is hidden on every resume. A static builder packs the
 * fragment class name, its argument bundle and a memory flag into the launch intent. The other
 * lifecycle overrides report create, resume, start and stop events to a tracing agent and
 * otherwise delegate to the parent.
 */
package com.tordabex.sandbox.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class DetailActivityWithNoBack extends DetailActivity implements TraceFieldInterface {

    /**
     * Uses the same three extra keys as makeIntentWithMenuId in this package, minus menu_id; a
     * null child bundle is stored as is.
     */
    public static Intent makeIntent(Context context, String clz, Bundle child, boolean withMemory) {
        Intent intent = new Intent(context, DetailActivityWithNoBack.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_class_name", clz);
        bundle.putParcelable("child_bundle", child);
        bundle.putBoolean("with_memory", withMemory);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Done after super.onResume, so this is the last up-arrow setting applied in the resume
        // step; skipped when the theme provides no support action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the parent has finished creating the activity, while the later
        // hooks report before delegating.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
