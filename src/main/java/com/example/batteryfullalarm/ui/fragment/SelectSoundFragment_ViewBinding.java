/*
 * Connects eight views from a SelectSoundFragment's layout to the fragment's fields, and later
 * clears them. The constructor looks up each view by resource id under the given root and stores
 * it in the target. unbind nulls the same fields once, and throws if it is called a second time.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.optimize.battery.charge.R;

public class SelectSoundFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
	 * unbind is detected.
	 */
	public SelectSoundFragment target;

	public SelectSoundFragment_ViewBinding(SelectSoundFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is not under source or the view is not of the
		// given class. The quoted text names the field in that error message.
		target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volumeSeekBar, "field 'volumeSeekBar'", SeekBar.class);
		target.soundRecyclerView = Utils.findRequiredViewAsType(source, R.id.soundRecyclerView, "field 'soundRecyclerView'", RecyclerView.class);
		target.selectGalleryCardView = Utils.findRequiredViewAsType(source, R.id.selectGalleryCardView, "field 'selectGalleryCardView'", CardView.class);
		target.selectSoundTxtView = Utils.findRequiredViewAsType(source, R.id.selectSoundTxtView, "field 'selectSoundTxtView'", TextView.class);
		target.volumeTxtView = Utils.findRequiredViewAsType(source, R.id.volumeTxtView, "field 'volumeTxtView'", TextView.class);
		target.selectSoundImgView = Utils.findRequiredViewAsType(source, R.id.selectSoundImgView, "field 'selectSoundImgView'", ImageView.class);
		target.soundNameFromGalleryTxtView = Utils.findRequiredViewAsType(source, R.id.soundNameFromGalleryTxtView, "field 'soundNameFromGalleryTxtView'", TextView.class);
		target.gallerySoundCardView = Utils.findRequiredViewAsType(source, R.id.gallerySoundCardView, "field 'gallerySoundCardView'", CardView.class);
	}

	@Override
	public void unbind() {
		SelectSoundFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The target is cleared before the fields are nulled, so a second call reaches the check
		// above and throws instead of running again.
		this.target = null;

		target.volumeSeekBar = null;
		target.soundRecyclerView = null;
		target.selectGalleryCardView = null;
		target.soundNameFromGalleryTxtView = null;
		target.gallerySoundCardView = null;
		target.selectSoundTxtView = null;
		target.volumeTxtView = null;
		target.selectSoundImgView = null;
	}
}
