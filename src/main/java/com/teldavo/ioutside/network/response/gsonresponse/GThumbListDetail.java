/*
 * Response wrapper holding one ThumbListDetail in the field detail, read and replaced through the
 * getter and setter.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.dynamic.model.ThumbListDetail;

public class GThumbListDetail {
    private ThumbListDetail detail;

    public ThumbListDetail getDetail() {
        return detail;
    }

    public void setDetail(ThumbListDetail detail) {
        this.detail = detail;
    }
}
