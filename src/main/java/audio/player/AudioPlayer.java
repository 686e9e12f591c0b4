/*
 * Reloads one shared MediaPlayer with a new audio Uri on each play call, stopping any current
 * playback first and preparing synchronously without starting it.
 */
package audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Handle playback of audio.
 */
public class AudioPlayer {


    public MediaPlayer mediaPlayer = new MediaPlayer();


    public void play(Context context, Uri resourceUri) {

        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to the idle state that setDataSource requires; prepare then
            // blocks until the source is ready.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(context, resourceUri);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load is only logged, and play returns normally.
                e.printStackTrace();
            }

        }
    }


}
