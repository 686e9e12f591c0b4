/*
 * Starts a MediaPlayer once it reports being prepared; the AudioPlayer passed to the constructor
 * is ignored.
 */
package audio.player;

import android.media.MediaPlayer;

public class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {

    public StartOnPreparedListener(AudioPlayer audioPlayer) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
