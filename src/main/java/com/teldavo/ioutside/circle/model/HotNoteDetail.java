package com.teldavo.ioutside.circle.model;

import com.teldavo.ioutside.network.response.BaseResponse;

/** One post: {success, errorMessage, data:{communityPost:{...}}}. */
public class HotNoteDetail extends BaseResponse<HotNoteDetail.DataEntity> {

    public static class DataEntity {
        private CommunityPostEntity communityPost;

        public CommunityPostEntity getCommunityPost() {
            return communityPost;
        }

        /** The post, with the fields of a post in a list. */
        public static class CommunityPostEntity extends HotNotes.Notes {
        }
    }
}
