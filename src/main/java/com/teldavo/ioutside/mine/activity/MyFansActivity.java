/*
 * Lists the fans of the user given as "userId" under the "title" extra. It hosts
 * OtherPersonActivityFragment with the token, the user id (-1 if missing), listType() and false.
 * MyObserverActivity reuses this screen by overriding listType.
 */
package com.teldavo.ioutside.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.mine.fragment.OtherPersonActivityFragment;

/**
 * The fans of the user given as "userId", titled by the "title" extra, in the fans list of
 * OtherPersonActivityFragment.
 */
public class MyFansActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra("title"));
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.leader_detail_back).setOnClickListener(view -> finish());
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_list_myfans, OtherPersonActivityFragment.newInstance(getIntent().getStringExtra("token"),
                            getIntent().getIntExtra("userId", -1), listType(), false))
                    .commit();
        }
    }

    /**
     * The hook subclasses override to pick the list type; here it is fans.
     */
    protected int listType() {
        return OtherPersonActivityFragment.TYPE_FANS;
    }
}
