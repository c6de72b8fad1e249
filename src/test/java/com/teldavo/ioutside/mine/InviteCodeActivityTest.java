/*
 * Checks InviteCodeActivity against a backend where user 1's code IO2017 was used twice, user 2
 * has a code nobody used and user 3 has no code. The screen fetches the code first and then the
 * people who used it. The tests cover each outcome: rows shown, the no-person text, and the
 * no-code view replacing the code block.
 */
package com.teldavo.ioutside.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.mine.activity.InviteCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** My invite code and the people who used it; the no-code and no-person views. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    /**
     * The use with code XX belongs to another code and must not appear among user 1's rows.
     */
    private static final String SEED = "{users:[{id:1,phone:'1',password:'p',token:'t1',inviteCode:'IO2017'},"
            + "{id:2,phone:'2',password:'p',token:'t2',inviteCode:'ZZ9'},{id:3,phone:'3',password:'p',token:'t3'}],"
            + "inviteCodeUses:[{inviteCode:'IO2017',activityId:7,activityName:'香山徒步',userName:'小溪',userPhoto:''},"
            + "{inviteCode:'XX',activityId:8,activityName:'溯溪',userName:'别人',userPhoto:''},"
            + "{inviteCode:'IO2017',activityId:9,activityName:'十渡',userName:'山野',userPhoto:''}]}";

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void showsCodeAndItsUsersAndOpensTheirActivity() throws Exception {
        TestSupport.startBackend(SEED);
        InviteCodeActivity activity = TestSupport.launch(InviteCodeActivity.class, "token", "t1");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_invite_code);
        // Two rows appear in seed order, and each row's text puts a prefix before the activity
        // name. A tap opens that activity's DetailActivity with the viewer's token.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("IO2017", text(activity.findViewById(R.id.tv_invitecode_invite_code)));
        assertEquals("小溪", text(list.getChildAt(0).findViewById(R.id.tv_name_invite_person)));
        assertEquals("报名活动:十渡", text(list.getChildAt(1).findViewById(R.id.tv_activityinfo_invite_person)));
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("activityId", -1));
        assertEquals("t1", started.getStringExtra("token"));
    }

    @Test
    public void showsNoPersonTextOrNoCodeView() throws Exception {
        TestSupport.startBackend(SEED);
        // User 2's code is shown along with the no-person text. User 3, who has no code, gets the
        // no-code view while the code block is hidden.
        InviteCodeActivity unused = TestSupport.launch(InviteCodeActivity.class, "token", "t2");
        TestSupport.waitFor(() -> unused.findViewById(R.id.tv_noPerson).getVisibility() == View.VISIBLE);
        assertEquals("ZZ9", text(unused.findViewById(R.id.tv_invitecode_invite_code)));
        InviteCodeActivity none = TestSupport.launch(InviteCodeActivity.class, "token", "t3");
        TestSupport.waitFor(() -> none.findViewById(R.id.rl_noInvite_code).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.ll_invite_code).getVisibility());
    }

    @Test
    public void aTokenExpiredBeforeOrBetweenTheRequestsShowsNoCodeOrNoPerson() throws Exception {
        Backend backend = TestSupport.startBackend(SEED);
        // An unknown token fails the code request, so the no-code view shows.
        InviteCodeActivity expired = TestSupport.launch(InviteCodeActivity.class, "token", "gone");
        TestSupport.waitFor(() -> expired.findViewById(R.id.rl_noInvite_code).getVisibility() == View.VISIBLE);
        // After this route is replaced, only the user-list request answers as not logged in. The
        // code already shown stays, and the list falls back to the no-person text.
        backend.route("/invite-code/get-user-list-of-invite-code-used", call -> {
            throw new Backend.Fail(Backend.NOT_LOGGED_IN, "请先登录"); // expired after the code's answer
        });
        InviteCodeActivity activity = TestSupport.launch(InviteCodeActivity.class, "token", "t1");
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_noPerson).getVisibility() == View.VISIBLE);
        assertEquals("IO2017", text(activity.findViewById(R.id.tv_invitecode_invite_code)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
