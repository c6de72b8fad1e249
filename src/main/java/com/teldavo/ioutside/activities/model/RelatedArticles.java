/*
 * Parsed answer of a subject's related-article request: BaseResponse wraps DataBean, whose list
 * holds one entry per article with its id, title and photo.
 */
package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/**
 * Answer of the related article request of a subject.
 */
public class RelatedArticles extends BaseResponse<RelatedArticles.DataBean> {

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Getters only; an id the parser does not set reads as 0.
         */
        public static class ListBean {
            private int id;
            private String title;
            private String photo;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
