package com.teldavo.ioutside.homepage;

import android.support.v7.widget.DefaultItemAnimator;

/** The default list animations without the cross-fade of a changed row, which makes it flicker. */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
