package com.teldavo.ioutside.activities.adapter;

import android.content.Context;

/**
 * Kept by SubjectAdapter beside its article adapter; the subject's activities are its own rows.
 */
public class SubjectActivitiesAdapter {

    private final Context context;
    private final String token;

    public SubjectActivitiesAdapter(Context context, String token) {
        this.context = context;
        this.token = token;
    }
}
