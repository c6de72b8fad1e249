/*
 * Holds one page of circles as parsed data. GroupListAdapter binds each ListBean's title,
 * introduction, post count and photo, and sends its id when the row is tapped.
 */
package com.teldavo.ioutside.circle.model;

import java.util.List;

/** The data of a circle list: {list:[circle]}. */
public class CircleType {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * id is the value a tap on the circle's row passes on as circleId.
         */
        private int id;
        private String title;
        private String introduction;
        private String photo;
        private int postNum;
        private String ownerUserName;
        private String ownerUserPhoto;
        /**
         * ownerUserTags and createTime are single strings, kept as received with no splitting or
         * date parsing.
         */
        private String ownerUserTags;
        private String createTime;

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

        public int getPostNum() {
            return postNum;
        }

        public String getOwnerUserName() {
            return ownerUserName;
        }

        public String getOwnerUserPhoto() {
            return ownerUserPhoto;
        }

        public String getOwnerUserTags() {
            return ownerUserTags;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
