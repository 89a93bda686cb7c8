/*
 * Connects ImageActivity's view fields to the views of a layout, and disconnects them again. The
 * constructor looks up ten ids in the source view, checks each view's type and stores it in the
 * matching target field. unbind clears all ten fields and drops the target, so each instance can
 * be unbound only once.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.memes.memesta.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  /**
   * Utils.findRequiredViewAsType throws an exception naming the field when an id is missing or the
   * view has another type, so a layout lacking any of these ten views cannot be bound.
   */
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;

    target.editTop = Utils.findRequiredViewAsType(source, R.id.topedit, "field 'editTop'", EmojiconEditText.class);
    target.editBottom = Utils.findRequiredViewAsType(source, R.id.bottonedt, "field 'editBottom'", EmojiconEditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.bitmapperLayout = Utils.findRequiredViewAsType(source, R.id.bitmapper, "field 'bitmapperLayout'", ConstraintLayout.class);
    target.bitMapper = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'bitMapper'", CardView.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.toptext, "field 'topText'", EmojiconTextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.botomtext, "field 'bottomText'", EmojiconTextView.class);
    target.topEmoji = Utils.findRequiredViewAsType(source, R.id.temoji, "field 'topEmoji'", ImageView.class);
    target.bottomEmoji = Utils.findRequiredViewAsType(source, R.id.bemoji, "field 'bottomEmoji'", ImageView.class);
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.bottomNav, "field 'bottomNav'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw the "already cleared"
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTop = null;
    target.editBottom = null;
    target.imageView = null;
    target.bitmapperLayout = null;
    target.bitMapper = null;
    target.topText = null;
    target.bottomText = null;
    target.topEmoji = null;
    target.bottomEmoji = null;
    target.bottomNav = null;
  }
}
