/*
 * Clicks StartActivity's buttons under Robolectric and checks which screens they start. It also
 * checks the CurveTextState fields that a picked photo sets, and that ErrorActivity shows the text
 * of its "error" extra.
 */
package com.velvebex.curvetextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.velvebex.curvetextonphoto.Activity.MoreAppActivity;
import com.velvebex.curvetextonphoto.Activity.MyAlbumActivity;
import com.velvebex.curvetextonphoto.Activity.QuotesActivity;
import com.velvebex.curvetextonphoto.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void pickedPhotoGoesToQuotesAndCancelStays() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // Set to true beforehand, so that the assertFalse at the end shows that a successful pick
        // clears it.
        CurveTextState.finishOnBack = true;

        activity.findViewById(R.id.btn_pick).performClick();
        // getNextStartedActivity takes the next started intent off the queue, so each call sees a
        // newer intent, or null once none are left.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancelled pick, which carries no data, must start no screen.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The result is delivered against the same pick intent, so the activity takes it as the
        // answer to its own request; the Uri only has to match by value.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(QuotesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(photo, CurveTextState.inputUri);
        // True was set above, so this shows the pick cleared it.
        assertFalse(CurveTextState.finishOnBack);
    }

    @Test
    public void albumAndMoreAppsOpenTheirScreens() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Each click is checked right after it is made, so the intent taken off the queue belongs
        // to that button.
        activity.findViewById(R.id.btn_album).performClick();
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(MoreAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorActivityShowsTheReport() {
        Intent intent = new Intent().putExtra("error", "CAUSE OF ERROR: boom");
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        // The text view shows the extra's string exactly as it was passed.
        assertEquals("CAUSE OF ERROR: boom", ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
    }
}
