/*
 * Helpers that drive the real app under Robolectric the way a user would. launch resolves the
 * launcher activity from the manifest and builds it. follow takes the last intent an activity
 * started and builds that activity, so each test walks from screen to screen starting at the
 * splash. follow removes the intent it reads, so it must come right after the step that starts the
 * next screen. waitFor bridges to background work: it polls a condition while running main-looper
 * tasks, and listed and the caption and emoji checks build on it and on plain view calls.
 */
package com.app.apic.memesta.memesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.app.apic.memesta.memesta.ui.activities.MainActivity;
import com.memes.memesta.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the app as a user starts it: the launcher's activity, then what each screen starts. */
public final class AppRunner {

    /** Resolves the manifest's launcher intent and runs it. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest names no launcher activity, and the next line then throws
        // a NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed on, so the activity sees the intent a launcher would give.
        // setup runs create, start, post-create and resume and makes the activity visible, so it
        // comes back fully on screen.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the app and lets the splash pass; returns the dashboard. */
    public static MainActivity startApp() throws ClassNotFoundException {
        Activity splash = launch();
        // Moves the main looper's clock two seconds on and runs the tasks that fall due, which
        // covers the splash delay that StartTest pins at 2000 ms.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return follow(splash, MainActivity.class);
    }

    /** Runs the activity that {@code from} started last, checking that it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // This removes the intent from the shadow's record, so the same start cannot be followed
        // twice.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        // The message is the class that did start, so a wrong screen names itself in the failure.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits for work on the io threads, running what they post to the main thread. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds of wall-clock time, because the io threads run in real time and
        // not on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each wait, so one that is already true returns at once
        // without idling the looper.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Runs what the io threads posted to the main thread; without it their results would
            // never reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the dashboard's list shows this many images. */
    public static void listed(MainActivity dashboard, int count) throws InterruptedException {
        RecyclerView list = dashboard.findViewById(R.id.list);
        // The count must match exactly, so a list still showing an old adapter or a different
        // number keeps waiting until the timeout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Lays out the dashboard's list and taps its first image. */
    public static void tapFirstListed(MainActivity dashboard) {
        RecyclerView list = dashboard.findViewById(R.id.list);
        // The list is measured and laid out by hand so that it has child views to tap; an empty
        // list leaves getChildAt(0) null.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
    }

    /** Writes a small real PNG at dir/name. */
    public static File image(File dir, String name) throws IOException {
        // The result of mkdirs is ignored: an existing folder is fine, and a real failure shows up
        // as the FileOutputStream throwing.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is 8 by 6 pixels. PNG ignores the quality of 100. Names ending in .jpg
            // still hold PNG bytes, which the bitmap decoder accepts by their content.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Drags the view by (dx, dy) with the finger and checks that it followed. */
    private static void dragFollowsFinger(View view) {
        float x = view.getX();
        float y = view.getY();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (100, 100), moves to (150, 130) and lifts there, so it moves 50
        // right and 30 down. A view that follows it must end 50 and 30 from where it started.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 130, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 130, 0));
        // The tolerance of 0.01 allows for float rounding in the view's position.
        assertEquals(x + 50, view.getX(), 0.01);
        assertEquals(y + 30, view.getY(), 0.01);
    }

    /** Opens the emoji panel from the button, picks its first emoji and checks it landed. */
    private static void emojiLandsInField(Activity editor, int button, EditText field, TextView caption) {
        // With the cursor between a and b, the picked emoji must be inserted at the cursor, giving
        // a, emoji, b, and not appended.
        field.setText("ab");
        field.setSelection(1);
        editor.findViewById(button).performClick();
        // The popup is read from the application's shadow as the latest one shown, which is the
        // panel this button just opened.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // The cast relies on the panel being a row of TextView keys, as the emoji stub builds it;
        // child 0 is the first key.
        TextView emoji = (TextView) ((ViewGroup) panel.getContentView()).getChildAt(0);
        emoji.performClick();
        String expected = "a" + emoji.getText() + "b";
        assertEquals(expected, field.getText().toString());
        // The caption on the image must mirror its field after an emoji is inserted, as it does
        // after typing.
        assertEquals(expected, caption.getText().toString());
    }

    /** Types both captions' fields, and drags each caption with the finger. */
    public static void typedCaptionsShowAndFollowTheFinger(Activity editor) {
        ((EditText) editor.findViewById(R.id.topedit)).setText("top");
        ((EditText) editor.findViewById(R.id.bottonedt)).setText("bottom");
        TextView top = editor.findViewById(R.id.toptext);
        TextView bottom = editor.findViewById(R.id.botomtext);
        // This is checked right after setText with no looper idle, so the captions must update at
        // once.
        assertEquals("top", top.getText().toString());
        assertEquals("bottom", bottom.getText().toString());
        dragFollowsFinger(top);
        dragFollowsFinger(bottom);
    }

    /** Picks an emoji from each field's own emoji button. */
    public static void emojiButtonsFillTheirOwnFields(Activity editor) {
        // Each call pairs a button with the field and caption it should fill, top first, then
        // bottom.
        emojiLandsInField(editor, R.id.temoji, editor.findViewById(R.id.topedit), editor.findViewById(R.id.toptext));
        emojiLandsInField(editor, R.id.bemoji, editor.findViewById(R.id.bottonedt), editor.findViewById(R.id.botomtext));
    }
}
