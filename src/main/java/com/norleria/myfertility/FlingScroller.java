/*
 * A plain Scroller that also holds the FlingGestureListener which created it.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.widget.Scroller;

class FlingScroller extends Scroller {
    final FlingGestureListener listener;

    FlingScroller(FlingGestureListener l, Context context) {
        super(context);
        this.listener = l;
    }
}
