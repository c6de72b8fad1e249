package com.teldavo.ioutside.mine.activity;

import com.teldavo.ioutside.mine.fragment.OtherPersonActivityFragment;

/**
 * The users that the user given as "userId" follows, shown as MyFansActivity shows fans.
 */
public class MyObserverActivity extends MyFansActivity {

    @Override
    protected int listType() {
        return OtherPersonActivityFragment.TYPE_FOCUS;
    }
}
