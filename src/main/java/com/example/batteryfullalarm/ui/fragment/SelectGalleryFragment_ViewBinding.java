/*
 * Finds the gallery RecyclerView in the fragment's inflated view and stores it on the fragment;
 * unbind clears that field and throws if called a second time.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

public class SelectGalleryFragment_ViewBinding implements Unbinder {
  public SelectGalleryFragment target;

  public SelectGalleryFragment_ViewBinding(SelectGalleryFragment target, View source) {
    this.target = target;

    // Throws if the layout has no galleryRecyclerView id or the view under it is not a
    // RecyclerView.
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.galleryRecyclerView, "field 'galleryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryRecyclerView = null;
  }
}
