/*
 * Tests of the dashboard. Each test starts the app from its launcher, after first laying out the
 * folders the dashboard reads on external storage: the two status folders and the app's
 * saved-images folder. Images are written with AppRunner.image and counted with AppRunner.listed,
 * which waits for the loads that run on io threads. Other tests drive the drawer and the options
 * menu, the permission requests, the buttons that open the editors, the back key and a load that
 * fails.
 */
package com.app.apic.memesta.memesta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.apic.memesta.memesta.ui.activities.ImageActivity;
import com.app.apic.memesta.memesta.ui.activities.MainActivity;
import com.app.apic.memesta.memesta.ui.activities.SuperImage;
import com.facebook.ads.AdView;
import com.memes.memesta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The dashboard's jobs, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final File sdCard = Environment.getExternalStorageDirectory();
    /**
     * These are the two status folders, and their images show in one list: one image in each
     * folder gives two items.
     */
    private final File gbStatuses = new File(sdCard, "GBWhatsApp/Media/.Statuses");
    private final File waStatuses = new File(sdCard, "WhatsApp/Media/.Statuses");
    /**
     * This is where saved memes go, the same path MemeEditorTest reads. When no status folder
     * exists, the start lists this folder instead.
     */
    private final File saved = new File(sdCard, "memesta/images");

    @Test
    public void startListsImageStatusesOfBothFoldersAndLeavesOtherFilesOut() throws Exception {
        AppRunner.image(gbStatuses, "a.png");
        // A non-image file in a status folder must be skipped, so the two expected items are a.png
        // and b.jpg.
        new File(gbStatuses, "note.txt").createNewFile();
        AppRunner.image(waStatuses, "b.jpg");
        MainActivity dashboard = AppRunner.startApp();
        AppRunner.listed(dashboard, 2);

        // While the statuses load again, the list on screen keeps what it shows.
        RecyclerView list = dashboard.findViewById(R.id.list);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // nav_camera also reloads the statuses from the options menu, not only from the drawer.
        shadowOf(dashboard).clickMenuItem(R.id.nav_camera);
        assertEquals(2, shown.getItemCount());
        // The reload's own result is awaited, so none of its io work runs on into the next test.
        AppRunner.waitFor(() -> list.getAdapter() != shown && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void startWithoutStatusFoldersListsSavedImages() throws Exception {
        // No status folder exists in this test, so the one saved image must be what is listed.
        AppRunner.image(saved, "1.jpg");
        AppRunner.listed(AppRunner.startApp(), 1);
    }

    @Test
    public void drawerAndOptionsMenuListStatusesSavedAndTemplates() throws Exception {
        AppRunner.image(gbStatuses, "a.png");
        MainActivity dashboard = AppRunner.startApp();
        AppRunner.listed(dashboard, 1);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);

        AppRunner.image(saved, "1.jpg");
        AppRunner.image(saved, "2.jpg");
        // A zero-byte .jpg sits beside two real images, and the expected count of 2 means it is
        // left out.
        new File(saved, "broken.jpg").createNewFile();
        nav.getMenu().performIdentifierAction(R.id.saved, 0);
        AppRunner.listed(dashboard, 2);

        // Templates must give three items and leave three png files in the cache directory, which
        // the next assertion counts by name.
        shadowOf(dashboard).clickMenuItem(R.id.templates);
        AppRunner.listed(dashboard, 3);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        assertEquals(3, cache.listFiles((dir, name) -> name.endsWith("png")).length);

        // Each status reload must read the folder again: after c.png is added the drawer item
        // shows 2, and after d.png the options item shows 3.
        AppRunner.image(gbStatuses, "c.png");
        nav.getMenu().performIdentifierAction(R.id.nav_camera, 0);
        AppRunner.listed(dashboard, 2);
        AppRunner.image(gbStatuses, "d.png");
        shadowOf(dashboard).clickMenuItem(R.id.nav_camera);
        AppRunner.listed(dashboard, 3);
    }

    @Test
    public void tapOnListedImageOpensTheEditorShowingIt() throws Exception {
        File status = AppRunner.image(gbStatuses, "a.png");
        MainActivity dashboard = AppRunner.startApp();
        AppRunner.listed(dashboard, 1);
        AppRunner.tapFirstListed(dashboard);

        ImageActivity editor = AppRunner.follow(dashboard, ImageActivity.class);
        // The editor receives the tapped file's absolute path under the extra key file.
        assertEquals(status.getAbsolutePath(), editor.getIntent().getStringExtra("file"));
        // A drawable shows that the editor decoded the file it was given.
        assertNotNull(((ImageView) editor.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void shareSendAndPrivacyOpenTheirLinks() throws Exception {
        MainActivity dashboard = AppRunner.startApp();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        for (int item : new int[] {R.id.nav_share, R.id.nav_send}) {
            nav.getMenu().performIdentifierAction(item, 0);
            // Share and send both build the same plain-text send intent, with text that ends in
            // the app's store page.
            Intent share = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.memes.memesta"));
        }
        // Privacy is clicked as an options-menu item, and it must open a VIEW intent on the policy
        // page.
        shadowOf(dashboard).clickMenuItem(R.id.privacy);
        Intent privacy = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://apps.example/privacy-policy/", privacy.getDataString());
    }

    @Test
    public void storagePermissionsAreAskedAndAReadGrantLoadsStatusesAgain() throws Exception {
        MainActivity dashboard = AppRunner.startApp();
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        // At start, both storage permissions are asked for together under request code 3.
        assertEquals(3, asked.requestCode);
        String[] readAndWrite = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(readAndWrite, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read is now granted but write is not, so this button must ask only for write, under code
        // 2.
        dashboard.findViewById(R.id.topCreateVideo).performClick();
        // Lets work that the click posted to the main thread run before the request is read.
        ShadowLooper.idleMainLooper();
        asked = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        AppRunner.image(gbStatuses, "a.png");
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Robolectric shows no permission dialog, so the answer is given by calling the callback
        // directly. Code 3 with both permissions granted must load the statuses, here the one
        // a.png.
        dashboard.onRequestPermissionsResult(3, readAndWrite, granted);
        AppRunner.listed(dashboard, 1);

        dashboard.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial for code 2 must show the storage-permission toast.
        assertEquals("Memesta requires storage permission ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fabAndTopButtonsOpenTheEditorsWithTheBannerInPlace() throws Exception {
        AppRunner.image(gbStatuses, "a.png");
        MainActivity dashboard = AppRunner.startApp();
        AppRunner.listed(dashboard, 1);
        // The banner's first child must be an AdView, here the stub's empty one.
        assertTrue(((ViewGroup) dashboard.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        dashboard.findViewById(R.id.fab).performClick();
        AppRunner.follow(dashboard, ImageActivity.class);
        // The two top buttons need an idle before follow because their start runs from work posted
        // to the main thread; the fab starts its editor at once.
        dashboard.findViewById(R.id.topCreateVideo).performClick();
        ShadowLooper.idleMainLooper();
        AppRunner.follow(dashboard, ImageActivity.class);
        dashboard.findViewById(R.id.topImageCreate).performClick();
        ShadowLooper.idleMainLooper();
        AppRunner.follow(dashboard, SuperImage.class);
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenFinishes() throws Exception {
        MainActivity dashboard = AppRunner.startApp();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);

        dashboard.onBackPressed();
        // Lets the closing slide run its course, as drawing frames would.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer, so the activity must still be running.
        assertFalse(dashboard.isFinishing());

        dashboard.onBackPressed();
        // With the drawer closed, back falls through to finishing the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void failedLoadShowsItsMessageAndTheAppKeepsRunning() throws Exception {
        gbStatuses.getParentFile().mkdirs();
        // A plain file is made where the status folder should be, so File.listFiles on that path
        // gives null. The load must end in this error toast, and the activity must not finish.
        gbStatuses.createNewFile();
        MainActivity dashboard = AppRunner.startApp();
        AppRunner.waitFor(() -> "The mapper function returned a null value.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dashboard.isFinishing());
    }
}
