/*
 * Fills in and submits OrderEvaluateActivity for user 1's order 11 on activity 5, whose leader is
 * user 9. open launches the screen with the extras it needs and waits until the leader's name has
 * loaded. fill, star and tapTag set the form, and commit taps submit and returns the latest toast.
 * A missing star, an empty comment or no chosen tag is rejected with a toast. Otherwise the
 * backend stores an order evaluation and a leader evaluation, and the tests assert both.
 */
package com.teldavo.ioutside.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.mine.activity.OrderEvaluateActivity;
import com.teldavo.ioutside.mine.widget.StarBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Evaluating an order: the leader shown, stars, tags, the checks before submitting, the result, share. */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluateActivityTest {

    /**
     * The activity names its leader only by name. User 9 carries that name and is the leaderId
     * stored with the evaluation.
     */
    private static final String SEED = "{users:[{id:1,phone:'1',password:'p',token:'t1'},{id:9,name:'老王'}],"
            + "activities:[{activityId:5,title:'香山徒步',leaderName:'老王',leaderPhoto:''}],"
            + "orders:[{id:11,userId:1,activityId:5}]}";

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static OrderEvaluateActivity open() {
        OrderEvaluateActivity activity = TestSupport.launch(OrderEvaluateActivity.class, "activityID", 5,
                "token", "t1", "activityPhoto", "", "activityTitle", "香山徒步", "orderId", 11);
        // Waiting for the leader's name means the screen has its leader data before the form is
        // filled or submitted.
        TestSupport.waitFor(() -> "老王".equals(text(activity, R.id.tv_leader_name_evaluate)));
        return activity;
    }

    private static void fill(Activity activity, String order, String leader, int skill, int manner, int safe) {
        ((EditText) activity.findViewById(R.id.et_comment_orderevaluate)).setText(order);
        ((EditText) activity.findViewById(R.id.et_comment_leader_orderevaluate)).setText(leader);
        star(activity, R.id.skill_starBar, skill);
        star(activity, R.id.manner_starBar, manner);
        star(activity, R.id.safe_starBar, safe);
    }

    private static void star(Activity activity, int id, int stars) {
        if (stars > 0) {
            // Touches the middle of the chosen star, taking each star as 24 dp wide. With density
            // 1, 4 stars gives x = 3.5 * 24 = 84. A count of 0 sends no touch, which leaves that
            // bar unrated.
            float x = (stars - 0.5f) * 24 * activity.getResources().getDisplayMetrics().density;
            ((StarBar) activity.findViewById(id)).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        }
    }

    private static void tapTag(Activity activity, int position) {
        RecyclerView tags = (RecyclerView) activity.findViewById(R.id.rv_tags_evaluate);
        tags.getChildAt(position).findViewById(R.id.standard_item_name).performClick();
    }

    private static String commit(Activity activity) {
        activity.findViewById(R.id.rl_commit_orderevaluate).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce enable clicks again
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void evaluatesTheOrderAfterAMissingStar() throws Exception {
        Backend backend = TestSupport.startBackend(SEED);
        OrderEvaluateActivity activity = open();
        assertEquals("香山徒步", text(activity, R.id.tv_title_orderevaluate));
        // Manner is left at 0 stars, so the first submit stops at the star check.
        fill(activity, "风景很好", "领队很专业", 4, 0, 3);
        tapTag(activity, 0);
        tapTag(activity, 2);
        assertEquals("评分最少一颗星哦", commit(activity));
        assertFalse(activity.isFinishing());

        star(activity, R.id.manner_starBar, 5);
        commit(activity);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<JsonObject> orders = backend.store().list("orderEvaluations");
        assertEquals(1, orders.size());
        assertEquals("风景很好", orders.get(0).get("orderEvaluation").getAsString());
        JsonObject leader = backend.store().list("leaderEvaluations").get(0);
        assertEquals(9, leader.get("leaderId").getAsInt());
        assertEquals("领队很专业", leader.get("evaluation").getAsString());
        // Ratings of 4, 5 and 3 are stored as a leader score of 3.9. The tags tapped at positions
        // 0 and 2 are stored as a JSON array.
        assertEquals(3.9, leader.get("score").getAsDouble(), 0.001);
        assertEquals("[\"责任心强\",\"颜值高\"]", leader.get("tags").toString());
    }

    @Test
    public void sharesTheActivity() throws Exception {
        TestSupport.startBackend(SEED);
        OrderEvaluateActivity activity = open();
        activity.findViewById(R.id.iv_share_orderevaluate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, and the link in the wrapped intent names activity 5.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("activity-share?activityID=5"));
    }

    @Test
    public void checksCommentsAndTagsInTurn() throws Exception {
        TestSupport.startBackend(SEED);
        OrderEvaluateActivity activity = open();
        fill(activity, "", "领队很专业", 4, 4, 4);
        assertEquals("请输入评论之后再提交哦", commit(activity));
        fill(activity, "风景很好", "", 4, 4, 4);
        assertEquals("请输入评论之后再提交哦", commit(activity));
        fill(activity, "风景很好", "领队很专业", 4, 4, 4);
        assertEquals("您还没给领队选择标签哦", commit(activity));
        // Tapping the same tag twice unselects it, so the tag check still fails.
        tapTag(activity, 1);
        tapTag(activity, 1);
        assertEquals("您还没给领队选择标签哦", commit(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondEvaluationOfTheSameOrderFails() throws Exception {
        // Marking the seeded order as evaluated makes the backend refuse the submission. The
        // refusal shows as a failure toast, and the screen stays open.
        TestSupport.startBackend(SEED.replace("activityId:5}]", "activityId:5,evaluated:true}]"));
        OrderEvaluateActivity activity = open();
        fill(activity, "风景很好", "领队很专业", 5, 5, 5);
        tapTag(activity, 7);
        commit(activity);
        TestSupport.waitFor(() -> "评论失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
