/*
 * Lists the device's mp3 audio files from the media store and lets the user preview them.
 * onViewCreated queries the external audio table and builds the item list. It reads the saved
 * ringtone source and position from the settings preferences, then hands both to a SoundAdapter
 * whose listener is this fragment. onLevelChanged, the ChargeCallback method given to the adapter,
 * plays the item at the given index through the shared AudioPlayer. onDestroyView releases any
 * MediaPlayer the player still holds before unbinding the views.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.optimize.battery.charge.R;

import app.ui.sound.SoundAdapter;
import battery.callback.ChargeCallback;
import app.settings.AlarmConfig;
import audio.player.AudioPlayer;
import audio.player.StartOnPreparedListener;
import audio.player.StopOnCompletionListener;
import battery.callback.BatteryUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectGalleryFragment extends Fragment implements ChargeCallback {

    public AudioPlayer player;

    /**
     * Matches are inserted at the front, so this holds them in reverse cursor order; indexes into
     * this list are what the adapter and onLevelChanged use.
     */
    public List<AlarmConfig> galleryItems = new ArrayList<>();
    public SoundAdapter galleryAdapter;
    @BindView(R.id.galleryRecyclerView)
    public RecyclerView galleryRecyclerView;
    public ChargeCallback itemClickListener;
    public Unbinder unbinder;
    public SharedPreferences preferences;
    /**
     * Saved ringtone source read from WHERERINGSTONE, defaulting to SYSTEM.
     */
    public String ringstoneSource;
    public int position;


    public SelectGalleryFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_select_gallery, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        Uri uri;
        Cursor cursor;
        uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Only the id, file path and display name columns are requested; the id column is not read
        // below.
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME

        };
        cursor = requireActivity().getContentResolver().query(uri, projection,
                null, null, null);
        // Any failure here, such as a null cursor or an empty result, is caught and printed,
        // leaving the list empty; the cursor is closed after it either way.
        try {
            cursor.moveToFirst();
            do {
                String name = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                // continue in a do-while jumps to the while test, so a row with no path still
                // advances the cursor instead of repeating.
                if (path == null) continue;
                // Only paths ending in mp3 are kept; endsWith is case-sensitive, so a file ending
                // in MP3 is not added.
                if (path.endsWith("mp3")) {
                    galleryItems.add(0, new AlarmConfig(name, path, "GALLERY"));
                }

            } while (cursor.moveToNext());
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the cursor when the loop threw before reaching close; the isClosed check avoids
        // closing it twice.
        if (cursor != null && !cursor.isClosed()) cursor.close();

        player = new AudioPlayer();
        itemClickListener = this;
        preferences = requireActivity().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        ringstoneSource = preferences.getString("WHERERINGSTONE", "SYSTEM");
        // The saved index defaults to -1, meaning no row is marked. A SYSTEM source also forces
        // -1, because the sound screen saves that index against its own system list, not this one.
        position = preferences.getInt("POSITIONRINGSTONE", -1);
        preferences.getInt("is_dark_mode", 0);
        if (ringstoneSource.equals("SYSTEM")) {
            position = -1;
        }


        galleryAdapter = new SoundAdapter(galleryItems, position);
        galleryAdapter.listener = itemClickListener;

        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        galleryRecyclerView.setAdapter(galleryAdapter);


    }

    @Override
    public void onLevelChanged(int index) {
        // index must lie within galleryItems or get throws. The item's path is played directly,
        // and unlike the sound screen nothing is written to preferences here.
        AlarmConfig item = galleryItems.get(index);
        player.play(requireContext(), Uri.parse(item.text2));
        // play may leave no MediaPlayer, so each listener is attached only if one is present; the
        // field is read again before the second listener and checked again.
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new StartOnPreparedListener(player));
        }
        MediaPlayer completedPlayer = player.mediaPlayer;
        if (completedPlayer != null) {
            completedPlayer.setOnCompletionListener(new StopOnCompletionListener(player));
        }
    }


    @Override
    public void onDestroyView() {
        // player is created in onViewCreated, which must have run first. Releasing and nulling the
        // MediaPlayer stops any preview when the view goes away.
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            player.mediaPlayer = null;
        }
        unbinder.unbind();
        super.onDestroyView();

    }

    @Override
    public void notifyChanged() {
        // Passes this fragment to BatteryUtils.bind as the ChargeCallback.
        BatteryUtils.bind(this);
    }
}
