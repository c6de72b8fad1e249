package com.teldavo.ioutside.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.Backend;

/** The rules of the profile endpoints of the backend replacement, asked over HTTP. */
public class ProfileRoutesTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startWithJson("{users:[{id:1,name:'山野',token:'t1',password:'pw'},"
                + "{id:2,name:'老周',ifleader:true},{id:3,name:'小舟'}],follows:[{userId:3,followedId:2}],"
                + "leaderEvaluations:[{leaderId:2,userId:1,score:5,tags:['耐心']},{leaderId:2,userId:3,score:4,tags:['专业','耐心']}],"
                + "articles:[{id:8,title:'甲'},{id:9,title:'乙'}],recommends:[{userId:3,articleId:8},{userId:1,articleId:9}],"
                + "activities:[{activityId:5,leaderName:'老周'},{activityId:6,leaderName:'小林'}],"
                + "posts:[{id:7,communityCircleID:1,publishUserID:2},{id:8,communityCircleID:1,publishUserID:3}],"
                + "postLikes:[{postId:7,userId:1}]}", 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonObject call(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + "/app-backend" + path).openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private JsonObject user(String query) throws Exception {
        return call("/user/get-other-user-info?" + query).getAsJsonObject("data").getAsJsonObject("user");
    }

    @Test
    public void followingNeedsALoginHappensOnceAndNeverOfOneself() throws Exception {
        assertEquals(405, call("/user-social/follow-user?userId=2").get("errorCode").getAsInt());
        assertTrue(call("/user-social/follow-user?userId=2&token=t1").get("success").getAsBoolean());
        assertEquals("已关注", call("/user-social/follow-user?userId=2&token=t1").get("errorMessage").getAsString());
        assertFalse(call("/user-social/follow-user?userId=1&token=t1").get("success").getAsBoolean());
        assertFalse(call("/user-social/follow-user?userId=9&token=t1").get("success").getAsBoolean());

        JsonObject leader = user("userId=2&token=t1");
        assertTrue(leader.get("observed").getAsBoolean());
        assertEquals(2, leader.get("fansNUm").getAsInt());
        assertEquals(1, user("userId=1").get("observedNum").getAsInt());

        assertTrue(call("/user-social/cancel-follow-user?userId=2&token=t1").get("success").getAsBoolean());
        assertEquals("未关注", call("/user-social/cancel-follow-user?userId=2&token=t1").get("errorMessage").getAsString());
        assertFalse(user("userId=2&token=t1").get("observed").getAsBoolean());
    }

    @Test
    public void aProfileScoresTheLeaderAndHidesTheLogin() throws Exception {
        JsonObject leader = user("userId=2");
        assertEquals(4.5, leader.get("leaderScore").getAsDouble(), 0);
        assertFalse(leader.get("observed").getAsBoolean());
        assertFalse(leader.has("token") || leader.has("password"));
        assertFalse(call("/user/get-other-user-info?userId=9").get("success").getAsBoolean());
    }

    @Test
    public void evaluationsCountTheirTagsAndTheMostGivenIsTheLeadersTag() throws Exception {
        JsonObject data = call("/user/get-leader-evaluation-list?userID=2").getAsJsonObject("data");
        assertEquals("耐心", data.getAsJsonObject("leader").get("leaderTag").getAsString());
        JsonArray tags = data.getAsJsonObject("leader").getAsJsonArray("tagList");
        assertEquals("专业", tags.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(2, tags.get(1).getAsJsonObject().get("number").getAsInt());
        assertEquals("小舟", data.getAsJsonArray("list").get(0).getAsJsonObject().get("userName").getAsString());
        assertTrue(call("/user/get-leader-evaluation-list?userID=3").getAsJsonObject("data")
                .getAsJsonObject("leader").get("leaderTag").isJsonNull());
    }

    @Test
    public void listsHoldOnlyTheUsersOwnItemsPageByPage() throws Exception {
        call("/user-social/follow-user?userId=2&token=t1");
        JsonArray fans = call("/user-social/get-user-fans-list?userId=2&pageNo=1&pageSize=1").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, fans.size());
        assertEquals("山野", fans.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(3, call("/user-social/get-user-fans-list?userId=2&pageNo=2&pageSize=1").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(call("/user-social/get-user-follow-list?userId=3").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("ifleader").getAsBoolean());

        assertEquals("甲", call("/user/get-user-recommend-list?userId=3").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("title").getAsString());
        JsonArray activities = call("/user/get-leader-activity-list?otherID=2&pageNo=1&pageSize=10").getAsJsonObject("data").getAsJsonArray("activityList");
        assertEquals(1, activities.size());
        assertEquals(5, activities.get(0).getAsJsonObject().get("activityId").getAsInt());
        JsonArray posts = call("/community/get-other-user-published-post-list?othersID=2&token=t1").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).getAsJsonObject().get("liked").getAsBoolean());
    }
}
