/*
 * Drives the group-joining screen under Robolectric against an in-process backend that is seeded
 * before each test and stopped after it. The seed holds one activity with two specifications. The
 * first has two departure dates, the first of which has no places left. The second has a single
 * time entry with no start date. Tests open the screen through open, which waits until the group
 * and the activity have both loaded. signUp reaches the popup through the screen's popwindow field
 * and taps a type cell, then a date cell. Results are read from started intents, toasts, dialogs
 * and the backend store.
 */
package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.intent;
import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.logIn;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.ActivityGroupActivity;
import com.teldavo.ioutside.activities.activity.OrderPostActivity;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.dialog.ConsultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The three-person group page: the group, sign-up with its grids, collecting and consulting. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGroupActivityTest {

    /**
     * Kept as a field so a test can change the seeded store before opening the screen, or hold
     * back its answers.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // User 1 is a plain member with token t1. User 2 leads group 4 and has a phone and a
        // password, so the login flow can sign in as them. Specification 6 has two dates, and the
        // first has remainNum 0. Specification 7 has one time entry with neither a start date nor
        // a remainNum.
        backend = startBackend("{users:[{id:1,token:'t1'},{id:2,token:'t2',phone:'13800000002',password:'pw'}],"
                + "activities:[{activityId:1,title:'四姑娘山',discountPrice:1880,groupDiscountMoney:200,discountMoney:100,"
                + "photoList:['http://x/p.jpg'],sellerPhone:'13800000009',sellerQRCode:'http://x/qr.png',remarksRemind:'带身份证'}],"
                + "activityGroups:[{id:4,activityId:1,leaderUserId:2,leaderUserName:'阿杰',firstMemberName:'',"
                + "secondMemberName:'',memberNum:1,recommendReason:'一起看雪山'}],"
                + "activityStandards:[{standardId:6,activityId:1,content:'标准版',discountPrice:1880,timeList:["
                + "{time:'两天',startDate:'2030-05-01',remainNum:0},{time:'两天',startDate:'2030-05-08',remainNum:3}]},"
                + "{standardId:7,activityId:1,content:'含装备',discountPrice:2280,timeList:[{time:'请提前预约'}]}]}");
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no backend or seed outlives its test.
        stopBackend();
    }

    private ActivityGroupActivity open(String token, int userId) {
        // Set before launch so the screen sees it when it loads. Tests pair it with the matching
        // token: 1 with t1, 2 with t2, and 0 with null for a logged-out user.
        MyApplication.getInstance().getCachedInfo().setUserId(userId);
        // Extras are given as name and value pairs; activityId 1 and groupId 4 match the seed.
        ActivityGroupActivity activity = launch(ActivityGroupActivity.class, "token", token, "activityId", 1, "groupId", 4);
        // Waiting for both names means the group answer and the activity answer have both arrived,
        // so later clicks act on loaded data.
        waitFor(() -> "阿杰".equals(text(activity, R.id.tv_name_leader)) && "四姑娘山".equals(text(activity, R.id.tv_name_activity)));
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts to TextView, so the id must name a TextView inside the given activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the sign-up popup and taps the date cell at position of the specification at type. */
    private View signUp(ActivityGroupActivity activity, int type, int date) {
        activity.findViewById(R.id.btn_signNow).performClick();
        // The popup's content lives in its own window, not in the activity's view tree, so it is
        // taken from the private popwindow field by reflection.
        View view = ((PopupWindow) ReflectionHelpers.getField(activity, "popwindow")).getContentView();
        GridView types = view.findViewById(R.id.gridview_type);
        GridView dates = view.findViewById(R.id.recyclerview_choose_time);
        // Both seeded specifications must be laid out before a type can be tapped by its position.
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(type).performClick();
        // The date grid fills after a type is tapped, so this waits until it has a child at the
        // wanted position.
        waitFor(() -> dates.getChildCount() > date);
        dates.getChildAt(date).performClick();
        return view;
    }

    @Test
    public void showsTheGroupAndSignsUpForADateWithPlaces() {
        // User 1 is not the group's leader, so sign-up reaches the date popup.
        ActivityGroupActivity activity = open("t1", 1);
        // The price is discountPrice 1880 with a grouping comma. The discount text uses
        // groupDiscountMoney 200, not discountMoney 100.
        assertEquals("¥1,880", text(activity, R.id.tv_price_activity));
        assertEquals("优惠200元", text(activity, R.id.tv_discount_activity));
        assertEquals("一起看雪山", text(activity, R.id.tv_recommend_reason));
        // The seed's first member name is empty, so that slot is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name_first).getVisibility());
        activity.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser; the intent it wraps under EXTRA_INTENT carries the title and
        // the share link on separate lines.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("四姑娘山\nhttp://outdoor-app.example/backend/activity-share?activityID=1", share.getStringExtra(Intent.EXTRA_TEXT));

        // Type 0, date 0 is specification 6's first date, whose remainNum is 0.
        View popup = signUp(activity, 0, 0);
        assertEquals("还剩0位", ((TextView) popup.findViewById(R.id.tv_remain_pop_activity)).getText().toString());
        popup.findViewById(R.id.choose_done).performClick();
        // With no places left, confirming only shows a toast and starts no screen.
        assertEquals("sorry，此活动暂无名额了哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Date 1 of specification 6 has 3 places, so confirming starts the order screen.
        signUp(activity, 0, 1).findViewById(R.id.choose_done).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed to a real OrderPostActivity, which checks that it carries the
        // title, date, specification, price and remarks.
        OrderPostActivity post = Robolectric.buildActivity(OrderPostActivity.class, order).setup().get();
        assertEquals("四姑娘山", text(post, R.id.tv_title_order_post));
        assertEquals("出发日期：2030-05-08", text(post, R.id.tv_date_order_post));
        assertEquals("规格：标准版", text(post, R.id.tv_content_order_post));
        assertEquals("¥1,880", text(post, R.id.tv_price_order_post));
        assertEquals("带身份证", text(post, R.id.tv_remarks_order_post));

        // Specification 7's only entry has no start date, yet it can still be chosen. Its price of
        // 2280 replaces the popup's price.
        View byAppointment = signUp(activity, 1, 0);
        assertEquals("¥2,280", ((TextView) byAppointment.findViewById(R.id.tv_price_pop_activity)).getText().toString());
        byAppointment.findViewById(R.id.choose_done).performClick();
        assertEquals("规格：含装备", text(Robolectric.buildActivity(OrderPostActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get(), R.id.tv_content_order_post));

        View switched = signUp(activity, 0, 1); // the second date, then a specification with one date
        ((GridView) switched.findViewById(R.id.gridview_type)).getChildAt(1).performClick();
        // Date index 1 was picked under specification 6, and specification 7 has one entry. The
        // order must still carry the newly chosen specification.
        switched.findViewById(R.id.choose_done).performClick();
        assertEquals("规格：含装备", text(Robolectric.buildActivity(OrderPostActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get(), R.id.tv_content_order_post));
    }

    @Test
    public void aFirstSpecificationWhoseDatesArePastStillSignsUp() {
        // JsonObject.add replaces an existing member, so specification 6 is left with one date, in
        // the past, with 3 places. The change is made before open, so the screen loads this
        // version.
        backend.store().find("activityStandards", "standardId", 6).add("timeList",
                new Gson().fromJson("[{time:'两天',startDate:'2001-05-01',remainNum:3}]", JsonArray.class));
        // Even when the first specification's only date is past, the second type can still be
        // chosen and its price is shown.
        View popup = signUp(open("t1", 1), 1, 0);
        assertEquals("¥2,280", ((TextView) popup.findViewById(R.id.tv_price_pop_activity)).getText().toString());
    }

    @Test
    public void withoutTheActivityConsultingAndSigningUpDoNothing() {
        MyApplication.getInstance().getCachedInfo().setUserId(1);
        System.setProperty("ioutside.backend", "http://127.0.0.1:1"); // the network is down
        // Launched while the backend property points nowhere, so the loads fail and the screen
        // shows its network-error toast.
        ActivityGroupActivity activity = launch(ActivityGroupActivity.class, "token", "t1", "activityId", 1, "groupId", 4);
        waitFor(() -> "网络有点问题哦".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.id_iv_consult).performClick();
        // With no activity loaded, tapping consult opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        System.setProperty("ioutside.backend", backend.url()); // and back for the sign-up
        // The specifications now load from the restored backend, so the popup fills. The activity
        // itself was never loaded, and confirming starts nothing.
        signUp(activity, 0, 1).findViewById(R.id.choose_done).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheAnswersComeIsQuiet() throws Exception {
        MyApplication.getInstance().getCachedInfo().setUserId(1);
        // Builds, pauses, stops and destroys the screen inside Gestures.answersHeldDuring with
        // this backend. There is no assertion of its own, so the test passes unless something
        // throws.
        Gestures.answersHeldDuring(backend, () -> Robolectric.buildActivity(ActivityGroupActivity.class,
                intent(ActivityGroupActivity.class, "token", "t1", "activityId", 1, "groupId", 4)).setup().pause().stop().destroy());
    }

    @Test
    public void theLeaderMayNotJoinTheirOwnGroup() {
        // User 2 leads group 4 in the seed, so sign-up stops at a toast before any popup opens.
        open("t2", 2).findViewById(R.id.btn_signNow).performClick();
        assertEquals("您已经是团长了，不能加入自己的团哦！", ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts, so the final check can only see a toast raised after logging in.
        ShadowToast.reset();
        // A null token with user id 0 is logged out, so sign-up shows a dialog whose positive
        // button leads to login.
        ActivityGroupActivity loggedOut = open(null, 0);
        loggedOut.findViewById(R.id.btn_signNow).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Signs in with user 2's seeded phone and password, after which the screen treats the user
        // as the leader.
        logIn(loggedOut, "13800000002", "pw");
        loggedOut.findViewById(R.id.btn_signNow).performClick();
        assertEquals("您已经是团长了，不能加入自己的团哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingAsksForALoginThenFlips() {
        ActivityGroupActivity loggedOut = open(null, 0);
        loggedOut.findViewById(R.id.ll_collect_detailactivity).performClick();
        // Collecting while logged out shows a login dialog instead of calling the backend.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        ((android.support.v7.app.AlertDialog) login).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The login screen starts asynchronously, so this peeks until it appears, then takes it
        // with getNextStartedActivity.
        waitFor(() -> shadowOf(loggedOut).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        ActivityGroupActivity activity = open("t1", 1);
        activity.findViewById(R.id.ll_collect_detailactivity).performClick();
        // The first tap adds one row to the activityCollects store and the second tap removes it,
        // so the button toggles against the backend's state.
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store().list("activityCollects").size());
        activity.findViewById(R.id.ll_collect_detailactivity).performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store().list("activityCollects").isEmpty());
    }

    @Test
    public void consultsByPhoneOnlyWithThePermissionOrOnline() {
        // Logged out on purpose, to show that consulting needs no login.
        ActivityGroupActivity activity = open(null, 0);
        activity.findViewById(R.id.id_iv_consult).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_phone_consult).performClick();
        android.app.AlertDialog phone = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        phone.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !phone.isShowing());
        // CALL_PHONE is not granted yet, so confirming the phone dialog starts no call.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The permission is granted on the application's shadow, so the next confirm can place the
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.id_iv_consult).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_phone_consult).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the seeded sellerPhone.
        assertEquals("tel:13800000009", call.getDataString());

        activity.findViewById(R.id.id_iv_consult).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_online_consult).performClick();
        Dialog online = ShadowDialog.getLatestDialog();
        // Online consulting opens a ConsultDialog, and its cancel view closes it.
        assertTrue(online instanceof ConsultDialog && online.isShowing());
        online.findViewById(R.id.cancel_consult_dialog).performClick();
        assertTrue(!online.isShowing());
    }
}
