/*
 * Connects MainActivity's two top views to its createVideo and createImage methods through
 * debounced click listeners. unbind undoes this. Construction throws when either id is missing
 * from the given view tree, and the quoted text names the method in that error.
 */
package com.app.apic.memesta.memesta.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.memes.memesta.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null.
   */
  private MainActivity target;

  private View createVideoView;
  private View createImageView;

  public MainActivity_ViewBinding(MainActivity target, View view) {
    this.target = target;

    // method 'createVideo'
    this.createVideoView = Utils.findRequiredView(view, R.id.topCreateVideo, "method 'createVideo'");
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // opens one editor.
    this.createVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.createVideo();
      }
    });
    // method 'createImage'
    this.createImageView = Utils.findRequiredView(view, R.id.topImageCreate, "method 'createImage'");
    this.createImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.createImage();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means the bindings were already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    createVideoView.setOnClickListener(null);
    createVideoView = null;
    createImageView.setOnClickListener(null);
    createImageView = null;
  }
}
