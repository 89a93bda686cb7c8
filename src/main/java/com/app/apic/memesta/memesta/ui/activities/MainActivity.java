/*
 * Dashboard screen that loads image lists through the injected GalleryLoader and shows each result
 * in a RecyclerView backed by ImageAdapter. onCreate injects, builds the views and both ads, and
 * asks for storage access. onStart makes this screen the loader's listener and loads the default
 * list, and the files come back through onLoaded. The drawer and the options menu give the same
 * list, share and privacy actions. The editor buttons show the interstitial after starting the
 * editor, if one has loaded. A granted request with code 3 reloads the default list.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.app.apic.memesta.memesta.ui.adapters.ImageAdapter;
import com.app.apic.share.gallery.GalleryLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.memes.memesta.R;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity
        implements
        NavigationView.OnNavigationItemSelectedListener, GalleryLoader.LoadCallback {

    /**
     * Set by injection in onCreate; its listener is pointed at this screen at each start.
     */
    public GalleryLoader presenter;

    /**
     * Passed to every ImageAdapter that onLoaded creates.
     */
    public Context context;

    private InterstitialAd interstitialAd ;
    private AdView adView;
    private CardView topPanel;
    private RecyclerView recyclerView;
    private boolean ready = false;
    private String logTag="MainActivity";




    @Override
    public void onLoaded(List<File> files) {
        // Each load replaces the whole adapter, so the list shows only the newest result.
        recyclerView.setAdapter(new ImageAdapter(files, context));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the same dispatch as onNavigationItemSelected but leaves the drawer alone, and
        // returns super's result for every item, handled or not.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            // Requests are asynchronous, so the load below runs with whatever access is held now;
            // a later grant reloads through case 3 in onRequestPermissionsResult.
            requestReadStoragePermission();
            requestWriteStoragePermission();
            presenter.loadGbStatuses();
        } else if (id == R.id.saved) {
            presenter.loadMemesImages();
        } else if (id == R.id.templates) {
            presenter.loadAssetImages();
        } else if (id == R.id.nav_share||id == R.id.nav_send) {
            shareApp();
        } else if (id == R.id.privacy) {
            openPrivacyPolicy();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true tells the NavigationView to show the clicked item as selected, for every id.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            requestReadStoragePermission();
            requestWriteStoragePermission();
            presenter.loadGbStatuses();
        } else if (id == R.id.saved) {
            presenter.loadMemesImages();
        } else if (id == R.id.templates) {
            presenter.loadAssetImages();
        } else if (id == R.id.nav_share||id == R.id.nav_send) {
            shareApp();
        }
        else if (id == R.id.privacy) {
            openPrivacyPolicy();
        }

        // The drawer is closed after every item, including ids that match no branch.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void openPrivacyPolicy(){
        // Opens the policy page with any app that handles ACTION_VIEW for that address.
        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://apps.example/privacy-policy/"));
        startActivity(intent);
    }

    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The store link is built from this app's package name, so it follows whatever id the app
        // is installed under.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Memesta: https://play.google.com/store/apps/details?id="+getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Returns true when read access is held or the platform is below API 23 (access granted at
     * install); otherwise it starts the request and returns false. No shown caller uses the
     * result.
     */
    private boolean requestReadStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)  ) {

            Log.v(logTag,"Permission is revoked1");
            // Request code 3 (read) and 2 (write) must match the cases in
            // onRequestPermissionsResult. Write is asked along with read, because a second
            // request while this one is open would get an empty result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
            return false;
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(logTag,"Permission is granted1");
            return true;
        }
    }

    /**
     * Asks on its own only once read access is held; until then the read request asks for write.
     */
    private boolean requestWriteStoragePermission() {
        // Example: with read and write both denied, the read request asks for both under code 3,
        // and this method sees read not held and returns true without asking.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)  ) {

            Log.v(logTag,"Permission is revoked2");
            // Code 2 matches the write-only case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(logTag,"Permission is granted2");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only grantResults[0] is checked, so for code 3 the read result decides. An empty array,
        // as from a cancelled request, falls through to the toast.
        switch (requestCode) {
            case 2:
                Log.d(logTag, "External storage2");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v(logTag,"Permission: "+permissions[0]+ "was "+grantResults[0]);
                } else {
                    Toast.makeText(this, "Memesta requires storage permission ", Toast.LENGTH_LONG).show();
                }
                break;

            case 3:
                Log.d(logTag, "External storage1");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.v(logTag,"Permission: "+permissions[0]+ "was "+grantResults[0]);
                    // Once read is granted the default list loads again, because the load at start
                    // may have run without access.
                    presenter.loadGbStatuses();

                } else {
                    Toast.makeText(this, "Memesta requires storage permission ", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Bound to the top create-video view by MainActivity_ViewBinding. The editor starts first, and
     * the interstitial shows only if it has already loaded; nothing waits for it.
     */
    @OnClick
    public void createVideo() {
        requestReadStoragePermission();
        requestWriteStoragePermission();
        startActivity(new Intent(this, ImageActivity.class));
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

    }

    @OnClick
    public void createImage(){
        requestReadStoragePermission();
        requestWriteStoragePermission();
        startActivity(new Intent(this, SuperImage.class));
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // While the drawer is open, Back closes it and the activity stays. Only otherwise
        // can the ad show before the normal Back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The ad, when loaded, is shown before the normal Back finishes this screen.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below and before
        // BaseActivity.onStart binds views.
        setContentView(R.layout.activity_dash_boad);


        // Injection sets presenter, which onStart and every handler here use.
        getInjector().injectMainActivity(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Asking at creation brings up the system dialog on first launch, before any list needs
        // storage.
        requestReadStoragePermission();
        requestWriteStoragePermission();
        // The banner is built here, added to the container below, and destroyed in onDestroy.
        adView = new AdView(this, getString(R.string.adview_id), AdSize.BANNER_HEIGHT_50);
        interstitialAd = new InterstitialAd(this, getString(R.string.inter_id));
        // Every callback is empty; the show sites poll isAdLoaded instead of tracking state here.
        interstitialAd.setAdListener(new InterstitialAdListener()
        {

            @Override
            public final void onInterstitialDisplayed(Ad ad)
            {
                // Interstitial ad displayed callback
            }

            @Override
            public final void onInterstitialDismissed(Ad ad)
            {
                // Interstitial dismissed callback
            }

            @Override
            public final void onError(Ad ad, AdError adError)
            {
                // Ad error callback
            }

            @Override
            public final void onAdLoaded(Ad ad)
            {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public final void onAdClicked(Ad ad)
            {
                // Ad clicked callback
            }

            @Override
            public final void onLoggingImpression(Ad ad)
            {
                // Ad impression logged callback
            }
        });
        // One interstitial load starts at creation; a show attempted before it finishes is skipped
        // by the isAdLoaded checks.
        interstitialAd.loadAd();

        recyclerView = findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);


        topPanel = findViewById(R.id.toppalate);
        // The top panel starts hidden.
        topPanel.setVisibility(View.GONE);


        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);
        adView.loadAd();

        FloatingActionButton fab = findViewById(R.id.fab);
        // Opens ImageActivity like createVideo but makes no permission requests first.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ImageActivity.class));

                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to opening and closing the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // sync the drawer indicator with the current drawer state
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item clicks go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);


    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is set before loading so that onLoaded reaches this instance.
        presenter.listener=this;

        // Every return to this screen reloads the default list, replacing any list chosen from the
        // drawer.
        presenter.loadGbStatuses();
    }

    @Override
    public void onDestroy() {
        // The banner and the interstitial live as long as this screen.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

}
