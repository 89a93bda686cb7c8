/*
 * Tests of the two-image editor, reached through the dashboard's top image button. openingIntent
 * captures the intent that button starts. open builds an editor from that intent or from a copy
 * with a file extra, so each test gets a fresh editor. pick taps one of the two images, checks the
 * image pick it starts and answers it with the given result.
 */
package com.app.apic.memesta.memesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.app.apic.memesta.memesta.ui.activities.MainActivity;
import com.app.apic.memesta.memesta.ui.activities.SuperImage;
import com.memes.memesta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The two-image editor's jobs, opened from the dashboard's top button. */
@RunWith(RobolectricTestRunner.class)
public class SuperImageTest {

    /**
     * Test images are written into the app's cache directory.
     */
    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();

    private static Intent openingIntent() throws Exception {
        MainActivity dashboard = AppRunner.startApp();
        dashboard.findViewById(R.id.topImageCreate).performClick();
        // The button's start comes from work posted to the main thread, so the looper is idled
        // before the intent is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static SuperImage open(Intent intent) {
        return Robolectric.buildActivity(SuperImage.class, intent).setup().get();
    }

    /** Taps the image, checks the pick it starts, and answers it with the given result. */
    private static void pick(Activity editor, int image, int resultCode, Intent result) {
        editor.findViewById(image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Both images pick under 207, so the result alone does not say which image was tapped; the
        // editor has to remember that.
        assertEquals(207, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, resultCode, result);
    }

    @Test
    public void opensWithOrWithoutAFile() throws Exception {
        Intent intent = openingIntent();
        SuperImage plain = open(intent);
        assertNull(((ImageView) plain.findViewById(R.id.imageView)).getDrawable());
        assertFalse(plain.isFinishing());

        File file = AppRunner.image(cache, "given.png");
        // A copy of the opening intent carrying a path under the extra key file must show that
        // image at once.
        SuperImage withFile = open(new Intent(intent).putExtra("file", file.getPath()));
        assertNotNull(((ImageView) withFile.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void typedCaptionsShowAndFollowTheFinger() throws Exception {
        SuperImage editor = open(openingIntent());
        AppRunner.typedCaptionsShowAndFollowTheFinger(editor);
    }

    @Test
    public void tappedImageGetsThePickedPicture() throws Exception {
        SuperImage editor = open(openingIntent());
        ImageView top = editor.findViewById(R.id.imageView);
        ImageView bottom = editor.findViewById(R.id.imageView2);
        Intent picked = new Intent().setData(Uri.fromFile(AppRunner.image(cache, "picked.png")));

        pick(editor, R.id.imageView2, Activity.RESULT_OK, picked);
        assertNotNull(bottom.getDrawable());
        // A pick for the bottom image must leave the top one empty.
        assertNull(top.getDrawable());

        pick(editor, R.id.imageView, Activity.RESULT_OK, picked);
        assertNotNull(top.getDrawable());

        pick(editor, R.id.imageView, Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data must show the failure toast.
        assertEquals("Failed to get image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emojiButtonsPutAPickedEmojiInTheirOwnField() throws Exception {
        SuperImage editor = open(openingIntent());
        AppRunner.emojiButtonsFillTheirOwnFields(editor);
    }
}
