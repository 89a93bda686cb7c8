/*
 * Runs the caption editor screen. onCreate binds views, injects imageSharer, mirrors the two edit
 * fields into the top and bottom captions, makes each caption draggable and starts loading an
 * interstitial ad. onStart registers this activity as imageSharer's listener, reapplies the
 * current typeface, shows either the picked image or the path from the "file" extra, and wires the
 * bottom navigation to handleMenuItem. Menu actions cycle caption colour and font, pick a new
 * image through onActivityResult, or hand the bitMapper card to imageSharer for sharing or saving.
 * Colour changes leave through imageSharer.listener and come back into onProgress.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.app.apic.share.ImageSharer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.memes.memesta.R;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.io.File;

/**
 * Meme editor. It shows one image with top and bottom captions that can be dragged, recoloured and
 * refonted, then shared or saved through imageSharer.
 */
public class ImageActivity extends BaseActivity implements ImageSharer.ShareCallback{

    /**
     * Supplied by the injector in onCreate; the share, save and colour actions all go through it.
     */
    public ImageSharer imageSharer;


    /*
    Data Holders
     */
    private Uri imageUri = null;




    /**
     * Next colour to apply, 1 to 6 standing for red, blue, white, black, yellow and magenta; it
     * sits at 7 after magenta until the next press resets it.
     */
    private int colorIndex =  1;
    private String tag ="DashBoad";

    /**
     * Next font to load, 0 to 6; handleMenuItem wraps it to 0 right after 6, so it is never 7
     * between presses.
     */
    private int fontIndex =0;
    /**
     * Current caption typeface; it starts as endfont.ttf from onCreate and is applied to both
     * captions again in every onStart.
     */
    Typeface typeface;

    /**
     * Refers to the same views as topText and bottomText (same ids), looked up again here to
     * attach the drag listeners.
     */
    View topTextContainer;
    View bottomTextContainer;

    /**
     * Offsets from the finger's raw screen position to the caption's position, recorded at
     * ACTION_DOWN so a drag keeps the grab point under the finger.
     */
    float topDragX;
    float bottomDragX;
    float topDragY;
    float bottomDragY;


    /**
     * ACTION_DOWN after the finger lands and ACTION_MOVE once it has moved. ACTION_UP is consumed
     * only when no move happened.
     */
    int topDragState;
    /**
     * Same states as topDragState, kept separately for the bottom caption.
     */
    int bottomDragState;


    @BindView(R.id.topedit)EmojiconEditText editTop;
    @BindView(R.id.bottonedt) EmojiconEditText editBottom;
    @BindView(R.id.imageView)ImageView imageView;
    @BindView(R.id.bitmapper)ConstraintLayout bitmapperLayout;
    @BindView(R.id.cardView) CardView bitMapper;

    @BindView(R.id.toptext)EmojiconTextView topText;

    @BindView(R.id.botomtext) EmojiconTextView bottomText;

    @BindView(R.id.bottomNav) BottomNavigationView bottomNav;

    @BindView(R.id.temoji) ImageView  topEmoji;
    @BindView(R.id.bemoji)ImageView bottomEmoji;


    /**
     * Each popup links one edit field with its emoji button over the constraintLayout root.
     */
    private EmojIconActions topEmojiPopup;
    private EmojIconActions bottomEmojiPopup;




    /**
     * Request code for the image picker; onActivityResult accepts a picked image only under this
     * code.
     */
    private int pickImageRequest =207;

    /**
     * Extras of the launching intent. onStart reads the "file" path from them, which ImageAdapter
     * fills with the tapped image's absolute path.
     */
    private Bundle intentExtras;



   /**
    * Loaded in onCreate, shown on back press once loaded, destroyed in onDestroy.
    */
   private InterstitialAd interstitialAd;

    private View constraintLayout;
    private AdView adView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);


        // Must run before onStart, which dereferences imageSharer.
        getInjector().injectImageActivity(this);

        intentExtras = getIntent().getExtras();

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        constraintLayout = findViewById(R.id.constraintLayout);


//  Find ID corresponding to the TextView
        topTextContainer =  findViewById(R.id.toptext);
        bottomTextContainer = findViewById(R.id.botomtext);
        // Default caption font, which is also the choice at font index 6, so cycling through the
        // fonts returns to it.
        typeface = Typeface.createFromAsset(getAssets(),"endfont.ttf");


        editBottom = findViewById(R.id.bottonedt);



        topEmoji = findViewById(R.id.temoji);
        bottomEmoji = findViewById(R.id.bemoji);
        editTop   = findViewById(R.id.topedit);


        topEmojiPopup =  new EmojIconActions(this, constraintLayout, editTop, topEmoji);
        bottomEmojiPopup =  new EmojIconActions(this, constraintLayout, editBottom, bottomEmoji);
        bottomEmojiPopup.ShowEmojIcon();
        topEmojiPopup.ShowEmojIcon();
        bottomEmojiPopup.closeEmojIcon();
        topEmojiPopup.closeEmojIcon();


        // Each watcher copies the whole edit text into its caption after every change. The caption
        // therefore always matches its field, including when the field is cleared to empty.
        editTop.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

           @Override
           public void afterTextChanged(Editable editable) {

               topText.setText(editable.toString());


            }
        });
        editBottom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                bottomText.setText(editable.toString());

            }
        });
        // Loading starts here; onBackPressed shows the ad only once isAdLoaded reports true, and
        // every listener callback ignores its event.
        interstitialAd  = new InterstitialAd(this,getString(R.string.inter_id));
interstitialAd.setAdListener(new InterstitialAdListener() {
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
});


interstitialAd.loadAd();




        /*
        Adding touchListener to the top text .
         */
        topTextContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        view.setY(motionEvent.getRawY() + topDragY);
                        view.setX(motionEvent.getRawX() + topDragX);

                        topDragState = MotionEvent.ACTION_MOVE;
                        return true; // Indicate that we've consumed the touch

                    case MotionEvent.ACTION_DOWN:
                        // Offset is view position minus raw finger position. For example, view x
                        // 100 and finger at 150 give -50, so a later move to raw x 200 puts the
                        // view at 150, keeping the finger 50 px into the caption.
                        topDragX = view.getX() - motionEvent.getRawX();
                        topDragY = view.getY() - motionEvent.getRawY();
                        topDragState = MotionEvent.ACTION_DOWN;
                        return true; // Consumed

                    case MotionEvent.ACTION_UP:
                        // After a drag the state is ACTION_MOVE, so the event falls through to
                        // default and is reported as unhandled.
                        if (topDragState == MotionEvent.ACTION_DOWN)
                            return true; // Consumed

                    default:
                        return false;
                }
            }
        });


        // The bottom caption uses the same drag logic with its own offsets and state, so the two
        // captions move independently.
        bottomTextContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        view.setY(motionEvent.getRawY() + bottomDragY);
                        view.setX(motionEvent.getRawX() + bottomDragX);

                        bottomDragState = MotionEvent.ACTION_MOVE;
                        return true; // Indicate that we've consumed the touch

                    case MotionEvent.ACTION_DOWN:
                        bottomDragX = view.getX() - motionEvent.getRawX();
                        bottomDragY = view.getY() - motionEvent.getRawY();
                        bottomDragState = MotionEvent.ACTION_DOWN;
                        return true; // Consumed

                    case MotionEvent.ACTION_UP:
                        if (bottomDragState == MotionEvent.ACTION_DOWN)
                            return true; // Consumed

                    default:
                        return false;
                }
            }
        });



    }

    /**
     * Returns true for the share, add, color, font and save ids and false for any other id; the
     * bottom navigation shows an item as selected only on true.
     */
    private boolean handleMenuItem(MenuItem item){
        switch (item.getItemId()) {
            case R.id.share: {
                imageSharer.shareView(bitMapper);
                return true;
            }
            case R.id.add: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picked image returns through onActivityResult under pickImageRequest.
                startActivityForResult(intent, pickImageRequest);
                return true;
            }


            case R.id.color:
            {


                // After MAGENTA (index 6) the index reaches 7; the next press starts again at red.
                if (colorIndex==7){
                    colorIndex = 1;
                }

                // The colour goes to imageSharer.listener, which onStart set to this activity, so
                // onProgress recolours both captions and both edit fields. For example, the first
                // press sends RED and leaves colorIndex at 2.
                switch (colorIndex) {
                    case 1:
                        imageSharer.listener.onProgress(Color.RED);
                        break;

                    case 2:
                        imageSharer.listener.onProgress(Color.BLUE);
                        break;
                    case 3:
                        imageSharer.listener.onProgress(Color.WHITE);
                        break;
                    case 4:
                        imageSharer.listener.onProgress(Color.BLACK);
                        break;

                    case 5:
                        imageSharer.listener.onProgress(Color.YELLOW);
                        break;

                    case 6:
                        imageSharer.listener.onProgress(Color.MAGENTA);
                        break;
                }

                colorIndex++;
                return true;

            }
            case R.id.font:
            {

                // Each press loads a new typeface from the assets. The first press after start
                // moves from endfont.ttf to sationitalic.ttf and leaves fontIndex at 1; index 6
                // brings back endfont.ttf.
                switch (fontIndex){


                    case 0:
                        typeface = Typeface.createFromAsset(getAssets(), "sationitalic.ttf");
                        break;

                    case 1:
                        typeface = Typeface.createFromAsset(getAssets(), "sansationbold.ttf");
                        break;
                    case 2:
                        typeface = Typeface.createFromAsset(getAssets(), "sansationbolditalic.ttf");
                        break;
                    case 3:
                        typeface = Typeface.createFromAsset(getAssets(), "sansationlight.ttf");
                        break;
                    case 4:
                        typeface = Typeface.createFromAsset(getAssets(), "sansationlightitalic.ttf");
                        break;

                    case 5:
                        typeface = Typeface.createFromAsset(getAssets(), "sansaton.ttf");
                        break;

                    case 6:
                        typeface = Typeface.createFromAsset(getAssets(), "endfont.ttf");
                        break;


                }
                bottomText.setTypeface(typeface);
                topText.setTypeface(typeface);


                fontIndex++;

                if (fontIndex == 7){
                    fontIndex=0;
                }

                return true;
            }

            case R.id.save:

            {
                imageSharer.saveView(bitMapper);

                return true;
            }
        }
        return false;
    }


    @Override
    public void onProgress(int color) {
        topText.setTextColor(color);
        bottomText.setTextColor(color);
        editTop.setTextColor(color);
        editBottom.setTextColor(color);

    }

    @Override
    public void onComplete() {
        Toast.makeText(this,"Saved",Toast.LENGTH_SHORT).show();

    }

    /**
     * A result under any other request code, or a cancelled pick, also ends in the failure toast.
     * A successful pick stores its URI in imageUri, which onStart then prefers over the "file"
     * extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        super.onActivityResult(requestCode, resultCode, resultIntent);

        if (requestCode == pickImageRequest && resultCode == RESULT_OK) {

            if (resultIntent != null) {
                imageUri = resultIntent.getData();
                File file = new File(imageUri.getPath());


                imageView.setImageURI(imageUri);

            } else {

                Toast.makeText(this, "Failed to get image", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ImageActivity.this, "Failed to get image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The interstitial is shown only if it has finished loading; otherwise back goes through super
     * alone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Codes 2 and 3 differ only in log text. An empty result, from an interrupted request,
            // counts as denied.
            case 2:

                    Log.d(tag, "External storage2");
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Log.v(tag, "Permission: " + permissions[0] + "was " + grantResults[0]);

                    } else {
                        Toast.makeText(this, "Memesta storage permission ", Toast.LENGTH_LONG).show();
                    }
                    break;


            case 3:

                    Log.d(tag, "External storage1");

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Log.v(tag, "Permission: " + permissions[0] + "was " + grantResults[0]);

                    } else {
                        Toast.makeText(this, "Memesta storage permission ", Toast.LENGTH_LONG).show();
                    }
                    break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start so that colour actions reach onProgress.
        imageSharer.listener = this;

        bottomText.setTypeface(typeface);
        topText.setTypeface(typeface);

        // A missing extras bundle, or a missing path when no image has been picked, throws here
        // and is ignored, leaving the image view as it was.
        try {

            String path = intentExtras.getString("file");
            // Once the user has picked an image, it stays in place of the intent's.
            Uri uri = imageUri != null ? imageUri : Uri.fromFile(new File(path));
            imageView.setImageURI(uri);
        }catch (Exception e){

        }
        // handleMenuItem relies on imageSharer already being injected and its listener set
        // above.
        bottomNav.setOnNavigationItemSelectedListener(item -> handleMenuItem(item));

    }

    @Override
    public void onDestroy() {
        // The interstitial lives as long as this screen.
        interstitialAd.destroy();
        super.onDestroy();
    }



}
