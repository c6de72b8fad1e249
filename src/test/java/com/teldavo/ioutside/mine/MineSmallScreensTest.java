/*
 * Covers three small screens without a backend: IdCardDialog, the order screens built on
 * BaseActivity, and OtherPersonActivityAdapter hosted in a bare Activity. Data is parsed from
 * inline JSON with Gson into the app's own model types. Results are read from the views or from
 * the intent a click started.
 */
package com.teldavo.ioutside.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.model.TouristsBean;
import com.teldavo.ioutside.common.BaseActivity;
import com.teldavo.ioutside.mine.activity.AfterMarketActivity;
import com.teldavo.ioutside.mine.activity.OderCompletedActivity;
import com.teldavo.ioutside.mine.activity.OderToBePaidActivity;
import com.teldavo.ioutside.mine.adapter.OtherPersonActivityAdapter;
import com.teldavo.ioutside.mine.model.OtherPersonActivityModel;
import com.teldavo.ioutside.mine.dialog.IdCardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The tourist id card dialog, the three order screens on BaseActivity, OtherPersonActivityAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MineSmallScreensTest {

    @Test
    public void idCardDialogShowsTheChosenTourist() {
        List<TouristsBean> tourists = new Gson().fromJson(
                "[{name:'张三',phone:'13800000001',idCard:'110101199001010011'},"
                        + "{name:'李四',phone:'13800000002',idCard:'110101199202020022'}]",
                new TypeToken<List<TouristsBean>>() {}.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument picks the tourist by index, so 1 shows the second entry's name, phone
        // and id number.
        IdCardDialog dialog = new IdCardDialog(host, tourists, 1);
        dialog.show();
        assertEquals("李四", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.tv_phone_num)).getText().toString());
        assertEquals("110101199202020022", ((TextView) dialog.findViewById(R.id.tv_idcard)).getText().toString());
    }

    @Test
    public void orderScreensOpen() {
        // Each order screen is launched with no extras and must show its window without finishing.
        for (Class<? extends BaseActivity> type : java.util.Arrays.asList(
                AfterMarketActivity.class, OderToBePaidActivity.class, OderCompletedActivity.class)) {
            BaseActivity activity = TestSupport.launch(type);
            assertTrue(activity.getWindow().getDecorView().isShown());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void otherPersonActivityRowOpensItsActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        OtherPersonActivityAdapter adapter = new OtherPersonActivityAdapter("t1", host);
        list.setAdapter(adapter);
        host.setContentView(list);
        // The data is set after the adapter is attached, so the adapter must update the list
        // itself for two rows to appear.
        adapter.setData(new Gson().fromJson("[{activityId:4,title:'潜水',sellerName:'湖畔营地',startDate:'2030-06-20'},"
                        + "{activityId:5,title:'露营',sellerName:'蜀山户外',startDate:'2030-07-01'}]",
                new TypeToken<List<OtherPersonActivityModel.DataBean.ActivityListBean>>() {}.getType()));
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // In this row layout, the tv_price view carries the seller name.
        assertEquals("蜀山户外", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        // A row tap opens DetailActivity with that row's activityId and the token the adapter was
        // built with.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("activityId", -1));
        assertEquals("t1", started.getStringExtra("token"));
    }
}
