package com.teldavo.ioutside.activities;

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
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;

/** The rules of the activities endpoints of the backend replacement, asked over HTTP. */
public class ActivitiesRoutesTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startWithJson("{users:[{id:1,name:'阿杰',token:'t1'}],"
                + "activities:[{activityId:1,title:'雪山',sellerName:'蜀山户外',groupDiscountMoney:200},"
                + "{activityId:2,title:'徒步',sellerName:'湖畔',groupDiscountMoney:0}],"
                + "activityModules:[{id:5,activityId:1,name:'行程',content:'<p>第一天</p>'}],"
                + "activityStandards:[{standardId:1,activityId:1,content:'标准',timeList:["
                + "{time:'一天',startDate:'2029-12-31'},{time:'一天',startDate:'2030-05-01'},{time:'请提前预约'}]}]}", 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String fetch(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + "/app-backend" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private JsonObject call(String path) throws Exception {
        return JsonParser.parseString(fetch(path)).getAsJsonObject();
    }

    private JsonArray list(String path, String key) throws Exception {
        return call(path).getAsJsonObject("data").getAsJsonArray(key);
    }

    @Test
    public void standardsKeepTheDatesOfTheAskedRangeAndTheOnesWithoutDate() throws Exception {
        JsonArray times = list("/activity/get-activity-standard-list?activityId=1&startTime=2030-01-01&endTime=2040-01-01", "list")
                .get(0).getAsJsonObject().getAsJsonArray("timeList");
        assertEquals(2, times.size());
        assertEquals("2030-05-01", times.get(0).getAsJsonObject().get("startDate").getAsString());
        assertEquals("请提前预约", times.get(1).getAsJsonObject().get("time").getAsString());
    }

    @Test
    public void collectingNeedsALoginAndFlipsWhatTheDetailSays() throws Exception {
        JsonObject refused = call("/user-social/collect-activity?activityId=1");
        assertFalse(refused.get("success").getAsBoolean());
        assertEquals(405, refused.get("errorCode").getAsInt());
        call("/user-social/collect-activity?activityId=1&token=t1");
        call("/user-social/collect-activity?activityId=1&token=t1");
        assertEquals(1, backend.store().list("activityCollects").size());
        String detail = "/activity/get-activity-detail?activityId=1&token=t1";
        assertTrue(call(detail).getAsJsonObject("data").getAsJsonObject("activity").get("collected").getAsBoolean());
        call("/user-social/cancel-collect-activity?activityId=1&token=t1");
        assertFalse(call(detail).getAsJsonObject("data").getAsJsonObject("activity").get("collected").getAsBoolean());
        assertFalse(call("/activity/get-activity-detail?activityId=9").get("success").getAsBoolean());
    }

    @Test
    public void anEvaluationNeedsTextAndComesFirst() throws Exception {
        assertFalse(call("/activity/add-activity-evaluation?activityId=1&content=%20&token=t1").get("success").getAsBoolean());
        call("/activity/add-activity-evaluation?activityId=1&content=%E5%A5%BD&token=t1");
        call("/activity/add-activity-evaluation?activityId=1&content=%E6%A3%92&token=t1");
        JsonArray evaluations = list("/activity/get-activity-evaluation-list?activityId=1&pageNo=1&pageSize=5", "list");
        assertEquals(2, evaluations.size());
        assertEquals("棒", evaluations.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("阿杰", evaluations.get(0).getAsJsonObject().get("userName").getAsString());
        assertEquals(0, list("/activity/get-activity-evaluation-list?activityId=2", "list").size());
    }

    @Test
    public void searchMatchesTitleOrSellerAndABlankKeywordNothing() throws Exception {
        String search = "/activity/search-activity-list-by-title-or-seller.do?pageNo=1&pageSize=10&keyword=";
        assertEquals(2, list(search + "%E6%B9%96%E7%95%94", "list").get(0).getAsJsonObject().get("activityId").getAsInt());
        assertEquals(1, list(search + "%E9%9B%AA%E5%B1%B1", "list").get(0).getAsJsonObject().get("activityId").getAsInt());
        assertEquals(0, list(search + "%20", "list").size());
    }

    @Test
    public void groupBuyingListsOnlyActivitiesWithAGroupDiscount() throws Exception {
        JsonArray activities = list("/group-order/get-group-activity-list?pageNo=1&pageSize=10", "list");
        assertEquals(1, activities.size());
        assertEquals(1, activities.get(0).getAsJsonObject().get("activityId").getAsInt());
    }

    @Test
    public void aModulePageIsTheModuleAsHtml() throws Exception {
        String page = fetch("/activity/descript-modules/5.html");
        assertTrue(page.startsWith("<html>"));
        assertTrue(page.contains("<h3>行程</h3><p>第一天</p>"));
        assertFalse(call("/activity/descript-modules/6.html").get("success").getAsBoolean());
    }
}
