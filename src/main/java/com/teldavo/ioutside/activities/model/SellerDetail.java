/*
 * Parsed answer of the seller info request: BaseResponse wraps DataBean, which holds one
 * SellerInfoBean with the seller's name, description and photo.
 */
package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.network.response.BaseResponse;

/**
 * Answer of the seller info request.
 */
public class SellerDetail extends BaseResponse<SellerDetail.DataBean> {

    public static class DataBean {
        private SellerInfoBean sellerInfo;

        public SellerInfoBean getSellerInfo() {
            return sellerInfo;
        }

        /**
         * description is HTML.
         */
        public static class SellerInfoBean {
            private String name;
            /**
             * The markup arrives as one string, so setting it as plain text would show the tags;
             * it has to go through an HTML-aware view or parser.
             */
            private String description;
            private String photo;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
