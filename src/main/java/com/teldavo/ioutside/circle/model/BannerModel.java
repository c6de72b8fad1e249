/*
 * Parsed community banner answer. Only data is mapped, and getData returns null when the parser
 * sets nothing there.
 */
package com.teldavo.ioutside.circle.model;

/** The community banner: {success, data:{photo}}. */
public class BannerModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }
}
