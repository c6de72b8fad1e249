/*
 * Shows a read-only order summary. start() packs the order, token and seller remarks into an
 * intent, and onCreate reads them back to fill the title, date, specification, price and remarks
 * views.
 */
package com.teldavo.ioutside.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.OrderInfor;
import com.teldavo.ioutside.mine.widget.TitleLayout;

import java.text.MessageFormat;

/**
 * The order summary of a sign-up: activity, date, specification, price and the seller's remarks.
 * Payment is a billing service and is not part of this page.
 */
public class OrderPostActivity extends AppCompatActivity {

    /**
     * onCreate reads the order back with getSerializableExtra, so the extra has to be stored here
     * under the same "orderInfor" key. The token extra is stored, but this screen never reads it.
     */
    public static void start(Context context, OrderInfor orderInfor, String token, String remarksRemind) {
        Intent intent = new Intent(context, OrderPostActivity.class);
        intent.putExtra("orderInfor", orderInfor);
        intent.putExtra("token", token);
        intent.putExtra("remarksRemind", remarksRemind);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_post);
        ((TitleLayout) findViewById(R.id.title)).setTitleText("确认订单");
        // The order extra is required: every text view below reads from it directly. The price
        // uses MessageFormat, so it follows the default locale's number format.
        OrderInfor orderInfor = (OrderInfor) getIntent().getSerializableExtra("orderInfor");
        ((TextView) findViewById(R.id.tv_title_order_post)).setText(orderInfor.getTitle());
        ((TextView) findViewById(R.id.tv_date_order_post)).setText("出发日期：" + orderInfor.getStartDate());
        ((TextView) findViewById(R.id.tv_content_order_post)).setText("规格：" + orderInfor.getContent());
        ((TextView) findViewById(R.id.tv_price_order_post)).setText(MessageFormat.format("¥{0}", orderInfor.getDiscountPrice()));
        // A missing remarks extra shows as empty text rather than the word "null".
        String remarks = getIntent().getStringExtra("remarksRemind");
        ((TextView) findViewById(R.id.tv_remarks_order_post)).setText(remarks == null ? "" : remarks);
    }
}
