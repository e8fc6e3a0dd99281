package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad network's banner view, as the app's code names it. It never fills: the view
 * stays empty, taking no room, and a() (load) reaches no ad service.
 */
public class g extends RelativeLayout {
    public g(Context context, String placementId, f size) {
        super(context);
    }

    public void a() {
    }
}
