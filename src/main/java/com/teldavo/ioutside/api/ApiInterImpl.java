/*
 * Builds the app's server URLs as plain strings and sends nothing itself. The static url holds all
 * the logic and is also called directly by Query. Each instance method just fixes one path and the
 * order of its name, value pairs, and only getExperienceEvaluate is declared by Api. Since int
 * arguments can never be null, only String arguments such as the token can drop out of a URL.
 */
package com.teldavo.ioutside.api;

import android.net.Uri;

/**
 * Builds the URLs of the app's server: BASE_URL + "/module/action", every argument in the query
 * (encoded; a null argument is left out).
 */
public class ApiInterImpl implements Api {

    public static final String BASE_URL = "https://backend.example/app-backend";

    /** BASE_URL + path, then the name, value pairs as the query. */
    public static String url(String path, Object... params) {
        // params must alternate name and value; an odd count makes params[i + 1] run past the end
        // and throw ArrayIndexOutOfBoundsException. Names are appended as given, and only values
        // are encoded. For example, url("/a", "x", 1, "y", null, "z", "p q") yields BASE_URL +
        // "/a?x=1&z=p%20q".
        StringBuilder url = new StringBuilder(BASE_URL).append(path);
        // The separator switches to & only after a pair is written. When the first value is null
        // the next pair still opens with ?, so url("/a", "t", null, "n", 2) gives "/a?n=2".
        char separator = '?';
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.append(separator).append(params[i]).append('=')
                        .append(Uri.encode(String.valueOf(params[i + 1])));
                separator = '&';
            }
        }
        return url.toString();
    }

    public String observeUser(int userId, String token) {
        return url("/user-social/follow-user", "userId", userId, "token", token);
    }

    public String cancelObserveUser(int userId, String token) {
        return url("/user-social/cancel-follow-user", "userId", userId, "token", token);
    }

    /**
     * With a null token this yields the same URL as getOtherPersonIn, because the token pair is
     * dropped.
     */
    public String getOtherPersonWithToken(int userId, String token) {
        return url("/user/get-other-user-info", "userId", userId, "token", token);
    }

    public String getOtherPersonIn(int userId) {
        return url("/user/get-other-user-info", "userId", userId);
    }

    public String getOtherObserIn(int pageSize, int pageNo, int userId) {
        return url("/user-social/get-user-follow-list", "userId", userId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public String getOtherFansIn(int pageSize, int pageNo, int userId) {
        return url("/user-social/get-user-fans-list", "userId", userId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public String getOtherRecommendIn(int pageSize, int pageNo, int userId) {
        return url("/user/get-user-recommend-list", "userId", userId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public String getActivityDetail(int activityId, String token) {
        return url("/activity/get-activity-detail", "activityId", activityId, "token", token);
    }

    public String getActivityTypeByMonth(int activityId, String startTime, String endTime) {
        return url("/activity/get-activity-standard-list", "activityId", activityId,
                "startTime", startTime, "endTime", endTime);
    }

    public String getActivityModuleId(int activityId) {
        return url("/activity/get-activity-descript-module-list", "activityId", activityId);
    }

    @Override
    public String getExperienceEvaluate(int pageNo, int pageSize, int activityId) {
        // The arguments arrive as pageNo, pageSize, activityId, but the query lists activityId
        // first; (1, 20, 7) gives ?activityId=7&pageNo=1&pageSize=20.
        return url("/activity/get-activity-evaluation-list", "activityId", activityId,
                "pageNo", pageNo, "pageSize", pageSize);
    }

    public String addExperienceComment(String content, int activityId, String token) {
        // content travels encoded in the query string, so each non-ASCII character of the comment
        // grows into several %XX escapes in the URL.
        return url("/activity/add-activity-evaluation", "activityId", activityId, "content", content, "token", token);
    }

    public String getColleted(int activityId, String token) {
        return url("/user-social/collect-activity", "activityId", activityId, "token", token);
    }

    public String getCancelColleted(int activityId, String token) {
        return url("/user-social/cancel-collect-activity", "activityId", activityId, "token", token);
    }

    public String getCollectActivities(String token, int pageNo, int pageSize) {
        // token is the first argument here but the last pair in the query.
        return url("/user-social/get-collected-activity-list", "pageNo", pageNo, "pageSize", pageSize, "token", token);
    }

    public String getActivitiesUnderGroup(int pageNo, int pageSize) {
        return url("/group-order/get-group-activity-list", "pageNo", pageNo, "pageSize", pageSize);
    }

    public String getSubjectArticles(String token, int subjectId, int pageNo, int pageSize) {
        return url("/article/get-subject-article-list", "subjectId", subjectId,
                "pageNo", pageNo, "pageSize", pageSize, "token", token);
    }

    public String addCommentForArticle(int articleId, String content, String token) {
        return url("/article/add-article-comment", "articleId", articleId, "content", content, "token", token);
    }

    public String getObserSubIn(int subjectId, String token) {
        return url("/user-social/subscribe-subject", "subjectId", subjectId, "token", token);
    }

    public String getUnObserSubIn(int subjectId, String token) {
        return url("/user-social/cancel-subscribe-subject", "subjectId", subjectId, "token", token);
    }

    public String getCircleDetail(int circleId, String token) {
        return url("/community/get-community-circle-detail", "circleId", circleId, "token", token);
    }

    public String postJoinCircle(String token, int circleId) {
        // Argument order is token then circleId, the reverse of getCircleDetail, while the query
        // puts circleId first in both.
        return url("/community/join-community-circle", "circleId", circleId, "token", token);
    }

    public String postNotJoinCircle(String token, int circleId) {
        return url("/community/quit-community-circle", "circleId", circleId, "token", token);
    }

    public String getHotNoteDetail(int postId, String token) {
        return url("/community/get-post-detail", "postId", postId, "token", token);
    }

    public String getNoteReply(int postId, int pageSize, int pageNo, String token) {
        return url("/community/get-post-reply-list", "postId", postId,
                "pageNo", pageNo, "pageSize", pageSize, "token", token);
    }

    public String likeNote(String token, int postId) {
        return url("/community/like-post", "postId", postId, "token", token);
    }

    public String unLikeNote(String token, int postId) {
        return url("/community/cancel-like-post", "postId", postId, "token", token);
    }

    public String deleteNote(String token, int postId) {
        return url("/community/delete-post", "postId", postId, "token", token);
    }

    public String replyNote(String content, int postId, String token) {
        return url("/community/reply-post", "postId", postId, "content", content, "token", token);
    }

    public String replyOthersComment(String content, int commentId, int postId, int receiverId, String token) {
        // Pairs come out in the order commentId, postId, receiverId, content, token, whatever the
        // argument order, which starts with content.
        return url("/community/reply-comment", "commentId", commentId, "postId", postId,
                "receiverId", receiverId, "content", content, "token", token);
    }

    public String addReport(int postId, int postType, int reportUserId, int reportType, String token) {
        // All four ids and types are ints, so only a null token can shorten this URL.
        return url("/community/add-report", "postId", postId, "postType", postType,
                "reportUserId", reportUserId, "reportType", reportType, "token", token);
    }
}
