package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad network's banner view. It never fills: the view stays empty, taking no
 * room, and loadAd reaches no ad service.
 */
public class AdView extends RelativeLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
