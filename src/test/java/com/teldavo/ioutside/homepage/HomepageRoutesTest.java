package com.teldavo.ioutside.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.Backend;

/** The rules of the homepage endpoints of the backend replacement, asked over HTTP. */
public class HomepageRoutesTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startWithJson("{users:[{id:7,token:'t7'}],articles:[{id:5,title:'雪山',likedCount:0}],subjects:[{id:2}]}", 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonObject call(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + "/backend" + path).openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void actionsNeedAKnownTokenAndAreTakenOnceEachWay() throws Exception {
        assertEquals(405, call("/user-social/like-article.do?id=5").get("errorCode").getAsInt());
        assertEquals(405, call("/article/add-article-comment?articleId=5&content=x&token=nobody").get("errorCode").getAsInt());
        call("/user-social/like-article.do?id=5&token=t7");
        assertFalse(call("/user-social/like-article.do?id=5&token=t7").get("success").getAsBoolean());
        assertEquals(1, backend.store().find("articles", "id", 5).get("likedCount").getAsInt());
        assertFalse(call("/user-social/cancel-subscribe-subject?subjectId=2&token=t7").get("success").getAsBoolean());
    }

    @Test
    public void aBlankCommentOrAnUnknownArticleIsRefused() throws Exception {
        assertFalse(call("/article/add-article-comment?articleId=5&content=%20&token=t7").get("success").getAsBoolean());
        assertFalse(call("/article/add-article-comment?articleId=6&content=x&token=t7").get("success").getAsBoolean());
        assertEquals(0, backend.store().list("articleComments").size());
    }
}
