package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's banner view, as the app's code names it. It never fills: the view
 * stays empty and a() (load) reaches no ad service.
 */
public class g extends View {
    public g(Context context, String placementId, f size) {
        super(context);
    }

    public void a() {
    }
}
