/*
 * The response envelope for one category's subjects: BaseResponse typed with a DataBean whose list
 * holds ListBean entries. Each entry has an id, title, introduction, photo and the observed
 * subscription flag, all read-only.
 */
package com.teldavo.ioutside.homepage.model;

import com.teldavo.ioutside.network.response.BaseResponse;

import java.util.List;

/**
 * The envelope of one category's subjects; data holds the list.
 */
public class ChildSubjectModel extends BaseResponse<ChildSubjectModel.DataBean> {

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String introduction;
            private String photo;
            /**
             * Whether the current user subscribes to this subject; there is no setter, so it
             * reflects the server's answer.
             */
            private boolean observed;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getPhoto() {
                return photo;
            }

            public boolean isObserved() {
                return observed;
            }
        }
    }
}
