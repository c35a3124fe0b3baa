package com.galnovel.drawables;

import android.app.Activity;

/**
 * The view the Protocol fragment shows: an AgreementView whose mode is the "protocol" extra of
 * the activity's intent, so "1" shows the user agreement and anything else the privacy policy,
 * just as ProtocolView does.
 */
public class ProtocolContentView extends AgreementView {

    public ProtocolContentView(Activity activity) {
        // Null when the intent has no "protocol" extra, which counts as "anything else" here.
        super(activity, activity.getIntent().getStringExtra("protocol"));
    }
}
