/*
 * Assigns SuperImage's nine @BindView fields from the given view tree, and clears them again in
 * unbind. Each lookup throws when its id is missing or the view is not of the stated class, and
 * the quoted field name is used in that error. unbind throws IllegalStateException if it is called
 * a second time.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.memes.memesta.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class SuperImage_ViewBinding implements Unbinder {
  private SuperImage target;

  public SuperImage_ViewBinding(SuperImage target, View source) {
    // Kept so that unbind can reach the same activity's fields.
    this.target = target;

    target.editTop = Utils.findRequiredViewAsType(source, R.id.topedit, "field 'editTop'", EmojiconEditText.class);
    target.editBottom = Utils.findRequiredViewAsType(source, R.id.bottonedt, "field 'editBottom'", EmojiconEditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.bottomImage = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'bottomImage'", ImageView.class);
    // bitMapper gets its value only here; SuperImage's onCreate does not look it up.
    target.bitMapper = Utils.findRequiredViewAsType(source, R.id.bitmapper, "field 'bitMapper'", ConstraintLayout.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.toptext, "field 'topText'", EmojiconTextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.botomtext, "field 'bottomText'", EmojiconTextView.class);
    target.topEmoji = Utils.findRequiredViewAsType(source, R.id.temoji, "field 'topEmoji'", ImageView.class);
    target.bottomEmoji = Utils.findRequiredViewAsType(source, R.id.bemoji, "field 'bottomEmoji'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first while the old target's views are still nulled
    // below.
    SuperImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views makes any later unbind call throw at the check above.
    this.target = null;

    // After this, the nine fields are null until the activity is bound again.
    target.editTop = null;
    target.editBottom = null;
    target.imageView = null;
    target.bottomImage = null;
    target.bitMapper = null;
    target.topText = null;
    target.bottomText = null;
    target.topEmoji = null;
    target.bottomEmoji = null;
  }
}
