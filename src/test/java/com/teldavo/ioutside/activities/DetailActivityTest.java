/*
 * Tests the activity detail screen and the evaluation screen against a backend seeded with SEED.
 * The detail screen shows one tab per module of the activity plus a final evaluation tab, each
 * backed by a pager fragment. Module pages are web views loading that module's page, and the last
 * page lists evaluations. The tests check the content, its survival across recreation, a quiet
 * early exit, and that posting an evaluation needs a login.
 */
package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.intent;
import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.activity.ExperienceEvaluateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import backend.Backend;

/** The activity detail page with its module pages and evaluations, and the evaluation screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Activity 3 has modules 7 and 8 and one evaluation. Activity 4 has module 9 and no
     * evaluations, so its evaluation screen starts empty. User 1 has a name, which posted
     * evaluations show.
     */
    private static final String SEED = "{users:[{id:1,name:'阿杰',token:'t1'}],"
            + "activities:[{activityId:3,title:'四姑娘山',discountPrice:1880,photoList:['http://x/p.jpg']},{activityId:4,title:'徒步'}],"
            + "activityModules:[{id:7,activityId:3,name:'行程'},{id:8,activityId:3,name:'费用'},{id:9,activityId:4,name:'别的'}],"
            + "activityEvaluations:[{id:1,activityId:3,userName:'小林',content:'风景绝了',commentTime:'2030-01-02'}]}";

    @After
    public void tearDown() {
        // Runs after every test, so the backend each test started is stopped even on failure.
        stopBackend();
    }

    @Test
    public void showsTheActivityItsModulePagesAndItsEvaluations() throws Exception {
        startBackend(SEED);
        DetailActivity activity = launch(DetailActivity.class, "token", "t1", "activityId", 3);
        TextView title = activity.findViewById(R.id.tv_name_activity);
        TabLayout tabs = activity.findViewById(R.id.tablayout_activity_detail);
        // Three tabs: the two modules of activity 3 plus the evaluation tab. Module 9 of activity
        // 4 is left out.
        waitFor(() -> "四姑娘山".equals(title.getText().toString()) && tabs.getTabCount() == 3);
        assertEquals("¥1,880", ((TextView) activity.findViewById(R.id.tv_price_activity)).getText().toString());
        activity.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("四姑娘山\nhttp://outdoor-app.example/backend/activity-share?activityID=3", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("行程", tabs.getTabAt(0).getText());
        assertEquals("费用", tabs.getTabAt(1).getText());
        assertEquals("体验评价", tabs.getTabAt(2).getText());
        ViewPager pager = activity.findViewById(R.id.vp_activity_detail);
        // Waits until all three pages are attached, so their fragments have views to inspect.
        waitFor(() -> pager.getChildCount() == 3);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        WebView web = page.getView().findViewById(R.id.wv_fragment_webview);
        // Page 1 belongs to module 8 and loads that module's page by its id.
        assertEquals("http://backend.example/app-backend/activity/descript-modules/8.html", shadowOf(web).getLastLoadedUrl());
        // After the view moves to another url, the reload button goes back to the module's own
        // page rather than the last url loaded.
        web.loadUrl("http://backend.example/app-backend/activity/other.html");
        page.getView().findViewById(R.id.bt_reload).performClick();
        assertEquals("http://backend.example/app-backend/activity/descript-modules/8.html", shadowOf(web).getLastLoadedUrl());
        // Once a load of the module's url fails, the reload button is shown.
        failLoading(web);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.bt_reload).getVisibility());
        RecyclerView evaluations = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView()
                .findViewById(R.id.rv_activity_evaluate);
        waitFor(() -> evaluations.getAdapter().getItemCount() == 1);

        // Selecting the evaluation tab starts ExperienceEvaluateActivity for activity 3.
        tabs.getTabAt(2).select();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExperienceEvaluateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("activityId", -1));
    }

    /** A load of the page's own url that fails, as the WebView reports it: started, error, finished. */
    private static void failLoading(WebView web) {
        // The failure is reported for the url the view last loaded, so it counts as the page's own
        // load.
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        // The request is a dynamic proxy. getUrl returns the failing url, and every other method
        // answers true, so boolean ones such as isForMainFrame mark it as a main-frame request.
        client.onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : true),
                new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        // A host-lookup failure, as a real view reports when the name cannot be
                        // resolved.
                        return WebViewClient.ERROR_HOST_LOOKUP;
                    }

                    @Override
                    public CharSequence getDescription() {
                        return "net::ERR_NAME_NOT_RESOLVED";
                    }
                });
        // Finishes after the error, in the same order a real view reports them.
        client.onPageFinished(web, url);
    }

    @Test
    public void theModulePagesAndEvaluationsStayWhenTheScreenIsRecreated() throws Exception {
        Backend backend = startBackend(SEED);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                intent(DetailActivity.class, "token", "t1", "activityId", 3)).setup();
        // Waits for the pages before recreating, so there is fragment state to restore.
        waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.vp_activity_detail)).getChildCount() == 3);
        controller.recreate();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // After recreation, fragments are found by the tag FragmentPagerAdapter gives them: the
        // switcher prefix, the pager id and the position.
        Fragment page = fragments.findFragmentByTag("android:switcher:" + R.id.vp_activity_detail + ":1");
        assertEquals("http://backend.example/app-backend/activity/descript-modules/8.html",
                shadowOf((WebView) page.getView().findViewById(R.id.wv_fragment_webview)).getLastLoadedUrl());
        RecyclerView evaluations = fragments.findFragmentByTag("android:switcher:" + R.id.vp_activity_detail + ":2").getView()
                .findViewById(R.id.rv_activity_evaluate);
        // The evaluation list fills again after recreation.
        waitFor(() -> evaluations.getAdapter().getItemCount() == 1);

        // Repeats the early teardown with answers held back; the test passes unless something
        // throws.
        Gestures.answersHeldDuring(backend, () -> Robolectric.buildActivity(DetailActivity.class,
                intent(DetailActivity.class, "token", "t1", "activityId", 3)).setup().pause().stop().destroy());
    }

    @Test
    public void anEvaluationIsPostedAndListedAndRefusedWhenLoggedOut() throws Exception {
        startBackend(SEED);
        // No token means logged out. Activity 4 has no evaluations, so the empty view shows.
        ExperienceEvaluateActivity loggedOut = launch(ExperienceEvaluateActivity.class, "activityId", 4);
        waitFor(() -> loggedOut.findViewById(R.id.tv_noEvaluate).getVisibility() == View.VISIBLE);
        loggedOut.findViewById(R.id.experience_evaluate_add_experience).performClick();
        // Tapping add while logged out only shows a toast and keeps the input panel hidden.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.rl_experience_evaluate).getVisibility());

        ExperienceEvaluateActivity activity = launch(ExperienceEvaluateActivity.class, "token", "t1", "activityId", 4);
        activity.findViewById(R.id.experience_evaluate_add_experience).performClick();
        // With a token, the same tap opens the input panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_experience_evaluate).getVisibility());
        ((EditText) activity.findViewById(R.id.experience_evaluate_edit_text)).setText("值得再去");
        activity.findViewById(R.id.bt_sendcomment).performClick();
        RecyclerView list = activity.findViewById(R.id.experience_evaluate_recycler_view);
        // The posted evaluation becomes the only row, under the seeded user's name, and the input
        // field is cleared afterwards.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("值得再去", ((TextView) list.getChildAt(0).findViewById(R.id.experience_evaluate_content)).getText().toString());
        assertEquals("阿杰", ((TextView) list.getChildAt(0).findViewById(R.id.experience_evaluate_user_name)).getText().toString());
        assertTrue(((EditText) activity.findViewById(R.id.experience_evaluate_edit_text)).getText().toString().isEmpty());
    }
}
