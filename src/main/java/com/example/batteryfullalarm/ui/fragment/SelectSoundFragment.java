/*
 * Lets the user pick the alarm sound from the system ringtones and set the music volume.
 * onViewCreated reads the saved position and source and builds a list with a default-sound entry
 * followed by RingtoneManager's ringtones. It hands that list to a SoundAdapter with this fragment
 * as listener. onLevelChanged then saves the chosen item to the settings preferences and previews
 * it. onResume ties the volume seek bar to the music stream and shows the gallery card, with the
 * saved song name, only for a GALLERY source.
 */
package com.example.batteryfullalarm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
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

import java.util.ArrayList;
import java.util.List;

public class SelectSoundFragment extends Fragment implements ChargeCallback {

    @BindView(R.id.volumeSeekBar)
    public SeekBar volumeSeekBar;
    @BindView(R.id.soundRecyclerView)
    public RecyclerView soundRecyclerView;
    @BindView(R.id.volumeTxtView)
    public TextView volumeTxtView;
    @BindView(R.id.soundNameFromGalleryTxtView)
    public TextView soundNameFromGalleryTxtView;
    @BindView(R.id.selectGalleryCardView)
    public CardView selectGalleryCardView;
    @BindView(R.id.selectSoundTxtView)
    public TextView selectSoundTxtView;
    @BindView(R.id.selectSoundImgView)
    public ImageView selectSoundImgView;
    @BindView(R.id.gallerySoundCardView)
    public CardView gallerySoundCardView;
    public AudioManager audioManager;
    public SoundAdapter soundAdapter;
    /**
     * Index 0 is always the default-sound entry and system ringtones follow from index 1, so saved
     * positions count that entry.
     */
    public List<AlarmConfig> soundItems = new ArrayList<>();
    /**
     * Row to mark as selected; -1 when the saved source is GALLERY.
     */
    public int position;
    public String songName;
    public AudioPlayer player;
    public String ringstoneSource;
    public SharedPreferences preferences;
    public ChargeCallback itemClickListener;
    public NavController navController;
    public Unbinder unbinder;


    public SelectSoundFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_sound, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        itemClickListener = this;
        navController = Navigation.findNavController(view);

        soundRecyclerView = view.findViewById(R.id.soundRecyclerView);

        preferences = requireActivity().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        // Defaults to 0, the default-sound row, when nothing has been saved yet.
        position = preferences.getInt("POSITIONRINGSTONE", 0);
        ringstoneSource = preferences.getString("WHERERINGSTONE", "SYSTEM");
        // A GALLERY source means the saved index does not belong to this list, so -1 marks no row.
        if (ringstoneSource.equals("GALLERY")) {
            position = -1;
        }

        player = new AudioPlayer();

        // Clearing first keeps the list from growing when the view is recreated while this
        // fragment instance, and so soundItems, is kept.
        soundItems.clear();
        soundItems.addAll(FindSystemSongs());
        // The default entry uses the same localized string as both name and path. It is inserted
        // after the ringtones are added so it lands at index 0.
        soundItems.add(0, new AlarmConfig(getResources().getString(R.string.default_sound), getResources().getString(R.string.default_sound), "SYSTEM"));
        soundAdapter = new SoundAdapter(soundItems, position);
        soundAdapter.listener = itemClickListener;
        soundAdapter.selectedPosition = position;
        soundRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        soundRecyclerView.setAdapter(soundAdapter);

        selectGalleryCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selectGalleryFragment destination must be reachable from this screen's
                // navigation graph, otherwise navigate throws.
                navController.navigate(R.id.selectGalleryFragment, null, null);
            }
        });

    }

    @Override
    public void onLevelChanged(int index) {
        // Saves the tapped item's path, index, name and source under separate keys before playing
        // it. For example, tapping the second ringtone saves index 2, since index 0 is the default
        // entry. Each key gets its own editor and apply.
        AlarmConfig item = soundItems.get(index);
        preferences.edit().putString("RINGSTONE", item.text2).apply();
        preferences.edit().putInt("POSITIONRINGSTONE", index).apply();
        preferences.edit().putString("NAMESONGALARM", item.text1).apply();
        preferences.edit().putString("WHERERINGSTONE", item.text3).apply();
        // The path, a ringtone content URI or the default-sound string, is parsed and played;
        // listeners are attached only if play left a MediaPlayer.
        player.play(requireContext(), Uri.parse(item.text2));
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new StartOnPreparedListener(player));
        }
        MediaPlayer completedPlayer = player.mediaPlayer;
        if (completedPlayer != null) {
            completedPlayer.setOnCompletionListener(new StopOnCompletionListener(player));
        }
    }

    /**
     * Reads each ringtone RingtoneManager lists, in cursor order. Each item's URI is built from
     * the row's base URI column plus a slash plus its id, so base u with id 7 gives u/7.
     */
    private List<AlarmConfig> FindSystemSongs() {
        List<AlarmConfig> out = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(requireActivity());
        manager.setType(RingtoneManager.TYPE_RINGTONE);

        Cursor cursor = manager.getCursor();


        // A fresh cursor sits before the first row, so moveToNext alone visits each row once and
        // the loop ends after the last.
        while (cursor.moveToNext()) {
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String allSongsUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            out.add(new AlarmConfig(title, allSongsUri, "SYSTEM"));
        }
        return out;
    }


    @Override
    public void onResume() {
        super.onResume();
        audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the music stream's maximum volume. On the first resume its progress
        // is set before the listener is attached, so that initial setProgress does not write the
        // volume back.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flags 0 changes the volume without showing the system volume UI; each progress
                // change, including during a drag, is applied at once.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // ringstoneSource is read only in onViewCreated, so a choice made in onLevelChanged does
        // not change this card until the view is created again.
        if (ringstoneSource.equals("GALLERY")) {
            gallerySoundCardView.setVisibility(View.VISIBLE);
        } else {
            gallerySoundCardView.setVisibility(View.GONE);
        }
        // The name is reread on every resume, falling back to the default_song string.
        songName = preferences.getString("NAMESONGALARM", getString(R.string.default_song));
        soundNameFromGalleryTxtView.setText(songName);

    }

    @Override
    public void onDestroyView() {
        // Releasing the MediaPlayer stops a preview that is still playing when the view is
        // destroyed.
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
        // Hides the gallery song name when this callback fires.
        soundNameFromGalleryTxtView.setVisibility(View.GONE);
    }

}
