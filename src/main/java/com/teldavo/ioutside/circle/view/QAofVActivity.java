/*
 * Hosts the post list of one Q&A circle: a HotNoteFragment in circle mode, with type 0 for all
 * posts, fed by the "circleId" and "token" extras.
 */
package com.teldavo.ioutside.circle.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.teldavo.ioutside.R;

/** The posts of one Q&A circle ("circleId"). */
public class QAofVActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qaof_v);
        ((TextView) findViewById(R.id.tv_title_circle)).setText(R.string.circle_expert_qa);
        // The fragment is added only on the first creation. After recreation the fragment manager
        // restores it from its arguments, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_qaofv, new HotNoteFragment(
                    getIntent().getIntExtra("circleId", 0), 0, getIntent().getStringExtra("token"), true)).commit();
        }
    }
}
