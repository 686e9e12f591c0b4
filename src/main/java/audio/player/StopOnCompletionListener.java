/*
 * Stops a MediaPlayer when its playback completes; the AudioPlayer passed to the constructor is
 * ignored.
 */
package audio.player;

import android.media.MediaPlayer;

public class StopOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public StopOnCompletionListener(AudioPlayer audioPlayer) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
    }
}
