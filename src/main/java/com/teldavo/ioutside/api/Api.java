package com.teldavo.ioutside.api;

/** The URLs of the app's server. */
public interface Api {
    String getExperienceEvaluate(int pageNo, int pageSize, int activityId);
}
