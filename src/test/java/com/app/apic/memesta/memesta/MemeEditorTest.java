/*
 * Tests of the meme editor, opened the way a user opens it: the app starts, the dashboard's fab is
 * tapped, and the editor is built from the intent that tap starts. The dashboard is kept in a
 * field so a test can go back to it after saving. The tests cover the two captions, the colour and
 * font buttons, picking an image under request code 207, saving and sharing the card into the
 * saved-images folder, the emoji buttons, and a save whose folder cannot be made.
 */
package com.app.apic.memesta.memesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.apic.memesta.memesta.ui.activities.ImageActivity;
import com.app.apic.memesta.memesta.ui.activities.MainActivity;
import com.memes.memesta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The meme editor's jobs, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MemeEditorTest {

    private final File saveFolder = new File(Environment.getExternalStorageDirectory(), "memesta/images");

    /**
     * Set by openEditor or by a test that opens the editor itself; the save test uses it
     * afterwards to check the saved list.
     */
    private MainActivity dashboard;

    private ImageActivity openEditor() throws Exception {
        dashboard = AppRunner.startApp();
        dashboard.findViewById(R.id.fab).performClick();
        return AppRunner.follow(dashboard, ImageActivity.class);
    }

    private static void press(Activity editor, int item) {
        editor.findViewById(item).performClick();
    }

    @Test
    public void typedCaptionsShowOnTheImageAndFollowTheFinger() throws Exception {
        ImageActivity editor = openEditor();
        AppRunner.typedCaptionsShowAndFollowTheFinger(editor);
    }

    @Test
    public void eachColourPressGivesTheNextColour() throws Exception {
        ImageActivity editor = openEditor();
        TextView top = editor.findViewById(R.id.toptext);
        EditText bottomField = editor.findViewById(R.id.bottonedt);
        // The colour button must walk this cycle, red on the first press, and give each colour to
        // the top caption and the bottom field alike.
        int[] colours = {Color.RED, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW, Color.MAGENTA};
        for (int colour : colours) {
            press(editor, R.id.color);
            assertEquals(colour, top.getCurrentTextColor());
            assertEquals(colour, bottomField.getCurrentTextColor());
        }
    }

    @Test
    public void eachFontPressPutsTheNextFontOnBothCaptionsAndItSurvivesARestart() throws Exception {
        dashboard = AppRunner.startApp();
        dashboard.findViewById(R.id.fab).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The controller is kept, unlike in openEditor, so the same activity can later be taken
        // through a stop and restart.
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, opened).setup();
        ImageActivity editor = controller.get();
        TextView top = editor.findViewById(R.id.toptext);
        TextView bottom = editor.findViewById(R.id.botomtext);
        Typeface previous = top.getTypeface();
        // There are seven presses. Each must give a typeface that differs from the one before, and
        // both captions must hold the very same object.
        for (int i = 0; i < 7; i++) {
            press(editor, R.id.font);
            assertNotEquals(previous, top.getTypeface());
            assertSame(top.getTypeface(), bottom.getTypeface());
            previous = top.getTypeface();
        }
        // This stops and restarts the same instance rather than recreating it, and the last font
        // must still be on both captions afterwards.
        controller.pause().stop().restart().start().resume();
        assertSame(previous, top.getTypeface());
        assertSame(previous, bottom.getTypeface());
    }

    @Test
    public void addPicksAnImageAndShowsIt() throws Exception {
        ImageActivity editor = openEditor();
        press(editor, R.id.add);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The editor must start the pick under request code 207.
        assertEquals(207, pick.requestCode);

        ImageView image = editor.findViewById(R.id.imageView);
        // An editor opened from the fab has no image, so there is no drawable until the pick
        // returns.
        assertNull(image.getDrawable());
        File picked = AppRunner.image(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull(image.getDrawable());

        // A cancelled pick with no data must give the failure toast.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to get image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedImageStaysWhenTheEditorOfAListedImageComesBack() throws Exception {
        AppRunner.image(new File(Environment.getExternalStorageDirectory(), "GBWhatsApp/Media/.Statuses"), "a.png");
        dashboard = AppRunner.startApp();
        AppRunner.listed(dashboard, 1);
        AppRunner.tapFirstListed(dashboard);
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, opened).setup();
        ImageActivity editor = controller.get();
        press(editor, R.id.add);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The picked image is 3 by 3, unlike the 8 by 6 status image, so its width tells which
            // image is shown after the restart.
            Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The restart and resume must not load the listed file over the picked image; a width of 8
        // would mean they did.
        controller.pause().stop().restart().start().resume();
        ImageView image = editor.findViewById(R.id.imageView);
        assertEquals(3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void saveDrawsTheCardIntoAnImageThatTheSavedListShows() throws Exception {
        ImageActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.topedit)).setText("top");
        press(editor, R.id.save);
        // Saving runs off the main thread, and waitFor runs the toast that the save posts.
        AppRunner.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        File[] files = saveFolder.listFiles();
        // One save must write exactly one file.
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        View card = editor.findViewById(R.id.cardView);
        // The saved image must have the laid-out width and height of cardView.
        assertEquals(card.getWidth(), saved.getWidth());
        assertEquals(card.getHeight(), saved.getHeight());

        // Back on the dashboard, the saved list must show the new file.
        shadowOf(dashboard).clickMenuItem(R.id.saved);
        AppRunner.listed(dashboard, 1);
    }

    @Test
    public void shareSavesTheCardAndOffersItThroughTheFileProvider() throws Exception {
        ImageActivity editor = openEditor();
        press(editor, R.id.share);
        AppRunner.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        // The chooser is read from the application's shadow, not the editor's, and it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = saveFolder.listFiles()[0];
        // The file must be offered as a content URI of the app's FileProvider under the images
        // path, ending in the saved file's name.
        assertEquals("content://com.memes.memesta.fileprovider/images/" + file.getName(), stream.toString());
    }

    @Test
    public void emojiButtonsPutAPickedEmojiInTheirOwnField() throws Exception {
        ImageActivity editor = openEditor();
        AppRunner.emojiButtonsFillTheirOwnFields(editor);
    }

    @Test
    public void saveThatCannotMakeItsFolderShowsTheErrorAndTheEditorKeepsRunning() throws Exception {
        ImageActivity editor = openEditor();
        // Making the memesta folder a plain file stops memesta/images from being created, so the
        // save fails. The editor must show the error and stay open.
        saveFolder.getParentFile().createNewFile();
        press(editor, R.id.save);
        AppRunner.waitFor(() -> "The mapper function returned a null value.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
    }
}
