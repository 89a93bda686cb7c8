/*
 * Meme editor with two picture slots, each replaced by a picked image when tapped, and two
 * emoji-capable edit fields whose text is copied into draggable captions. Injection sets
 * imageSharer, and onStart makes this screen its ShareCallback: onComplete shows a "Saved" toast
 * and onProgress recolours all four text widgets. At each start a "file" path extra, if present,
 * fills the top picture. onCreate uses findViewById for some widgets, and ButterKnife binds the
 * rest through BaseActivity.onStart.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.app.apic.share.ImageSharer;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.memes.memesta.R;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.io.File;

public class SuperImage extends BaseActivity implements
        ImageSharer.ShareCallback
{
    @BindView(R.id.toptext)
    EmojiconTextView topText;

    @BindView(R.id.topedit)
    EmojiconEditText editTop;

    @BindView(R.id.bottonedt)
    EmojiconEditText editBottom;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.imageView2)
    ImageView bottomImage;

    @BindView(R.id.bitmapper)
    ConstraintLayout bitMapper;

    @BindView(R.id.botomtext)
    EmojiconTextView bottomText;

    @BindView(R.id.temoji)
    ImageView topEmoji;
    @BindView(R.id.bemoji)
    ImageView bottomEmoji;

    /**
     * Holds the URI of the last picked image.
     */
    private Uri imageUri = null;
    /**
     * Marks the picker result so onActivityResult can recognise it.
     */
    private int pickImageRequest = 207;
    private int mode = 1;
    /**
     * Tells which slot gets the next picked image; the tap sets it and the result reads it.
     */
    private boolean topImageSelected=false;
    private  Bundle extras;

    private View constraintContainer;

    private EmojIconActions topEmojiPopup;
    private EmojIconActions bottomEmojiPopup;

    private AdView adView;
    View topTextView;
    View bottomTextView;
    /**
     * Drag offsets: the view's position minus the finger's raw screen position, taken at
     * ACTION_DOWN.
     */
    float topDragX;
    float topDragY;
    float bottomDragX;
    float bottomDragY;
    /**
     * Last action seen in the current gesture for each caption.
     */
    int topTouchState;
    int bottomTouchState;

    // ShareCallback implementation
    @Override
    public final void onComplete() {
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onProgress(int color) {
        // The given colour is applied to both captions and both edit fields alike.
        topText.setTextColor(color);
        bottomText.setTextColor(color);
        editTop.setTextColor(color);
        editBottom.setTextColor(color);
    }

    public ImageSharer imageSharer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // A cancelled pick arrives with RESULT_CANCELED and also ends in the toast below.
        if (requestCode == pickImageRequest && resultCode == RESULT_OK) {
            if (intent != null) {
                imageUri = intent.getData();

                // The flag set at the tap decides the slot: true fills the top picture, false the
                // bottom one.
                if(topImageSelected)
                    imageView.setImageURI(imageUri);
                else
                    bottomImage.setImageURI(imageUri);


            } else {
                Toast.makeText(this, "Failed to get image", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Failed to get image", Toast.LENGTH_SHORT).show();
        }


    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_super_image);

        // Injection must come before onStart, which reads imageSharer.
        getInjector().injectSuperImage(this);

        topTextView = findViewById(R.id.toptext);
        bottomTextView = findViewById(R.id.botomtext);



        topTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: view at x=100 and finger at rawX=250 give an offset of -150;
                        // when the finger reaches 300 the view moves to 150, so it keeps its place
                        // under the finger.
                        topDragX = v.getX() - event.getRawX();
                        topDragY = v.getY() - event.getRawY();
                        topTouchState = MotionEvent.ACTION_DOWN;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setY(event.getRawY() + topDragY);
                        v.setX(event.getRawX() + topDragX);
                        topTouchState = MotionEvent.ACTION_MOVE;

                        break;
                    case MotionEvent.ACTION_UP:
                        // The state is only reset by the next ACTION_DOWN.
                        if (topTouchState == MotionEvent.ACTION_DOWN) {
                            // a tap without dragging does nothing
                        }
                        break;
                    default:
                        // Returning true on ACTION_DOWN is what keeps the move events coming;
                        // other actions, such as cancel, are not consumed.
                        return false;
                }
                return true;
            }
        });

        // Same drag logic with its own fields, so the two captions never share offsets.
        bottomTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        bottomDragX = v.getX() - event.getRawX();
                        bottomDragY = v.getY() - event.getRawY();
                        bottomTouchState = MotionEvent.ACTION_DOWN;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setY(event.getRawY() + bottomDragY);
                        v.setX(event.getRawX() + bottomDragX);
                        bottomTouchState = MotionEvent.ACTION_MOVE;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (bottomTouchState == MotionEvent.ACTION_DOWN) {
                            // a tap without dragging does nothing
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });


        // A tap on either image picks a new picture for that image.
        View.OnClickListener pickImage = view -> {
            // The slot is chosen by view id, and any id other than the top image selects the
            // bottom slot.
            topImageSelected = view.getId() == R.id.imageView;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The chosen image comes back in onActivityResult under this request code.
            startActivityForResult(intent, pickImageRequest);
        };
        findViewById(R.id.imageView).setOnClickListener(pickImage);
        findViewById(R.id.imageView2).setOnClickListener(pickImage);

        // MainActivity opens this screen with a plain Intent, so extras can be null. The lookup in
        // onStart then throws inside its try and the top picture stays unchanged.
        extras = getIntent().getExtras();
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


        constraintContainer = findViewById(R.id.constraintLayout);


        editBottom = findViewById(R.id.bottonedt);
        topEmoji = findViewById(R.id.temoji);
        bottomEmoji = findViewById(R.id.bemoji);

        editTop = findViewById(R.id.topedit);


        // Each popup is built for one edit field and its emoji icon, inside the shared root
        // container.
        topEmojiPopup = new EmojIconActions(this, constraintContainer, editTop, topEmoji);


        bottomEmojiPopup = new EmojIconActions(this, constraintContainer, editBottom, bottomEmoji);

        bottomEmojiPopup.ShowEmojIcon();
        topEmojiPopup.ShowEmojIcon();

        bottomEmojiPopup.closeEmojIcon();
        topEmojiPopup.closeEmojIcon();

        editTop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The caption is copied after each edit; topText is bound in BaseActivity.onStart,
                // before any typing can happen.
                topText.setText(s.toString());

            }
        });


        editBottom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same copy for the bottom caption.
                bottomText.setText(s.toString());

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // imageSharer must already be set before this line; registering here routes its callbacks
        // to this screen.
        imageSharer.listener=this;
        try{

        // The extra is read as a file path and turned into a file URI; any exception, including a
        // missing extra, leaves the picture as it was.
        String file = extras.getString("file");
        Uri uri = Uri.fromFile(new File(file));
        imageView.setImageURI(uri);
        }catch (Exception e){

        }
    }
}
