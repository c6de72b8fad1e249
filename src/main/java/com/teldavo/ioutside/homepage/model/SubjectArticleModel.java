/*
 * The response envelope of a home channel's article page, whose DataBean.articleList holds
 * ArticleListBean rows. Besides the article's own id, recommend time, title and photo, each row
 * carries two sources: a subject (name, photo, id) and a columnist subject (name, id), along with
 * the fromCommonSubject flag. The model only holds the values; which source a screen shows is
 * decided by the code that reads it.
 */
package com.teldavo.ioutside.homepage.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/**
 * The envelope of a home channel's article page; data holds the articles.
 */
public class SubjectArticleModel extends BaseResponse<SubjectArticleModel.DataBean> {

    public static class DataBean {

        private List<ArticleListBean> articleList;

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public static class ArticleListBean {

            private int id;
            private String recommendTime;
            private String title;
            private String photo;
            /**
             * A flag sent with each row next to both subject pairs, read through
             * isFromCommonSubject.
             */
            private boolean fromCommonSubject;
            private String subjectName;
            private String subjectPhoto;
            private int subjectID;
            /**
             * The columnist subject has a name and an id but no photo, unlike the subject fields
             * above.
             */
            private String columnistSubjectName;
            private int columnistSubjectID;

            public int getId() {
                return id;
            }

            public String getRecommendTime() {
                return recommendTime;
            }

            public String getTitle() {
                return title;
            }

            public String getPhoto() {
                return photo;
            }

            public boolean isFromCommonSubject() {
                return fromCommonSubject;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getSubjectPhoto() {
                return subjectPhoto;
            }

            public int getSubjectID() {
                return subjectID;
            }

            public String getColumnistSubjectName() {
                return columnistSubjectName;
            }

            public int getColumnistSubjectID() {
                return columnistSubjectID;
            }
        }
    }
}
