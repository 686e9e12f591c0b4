/*
 * Handles a tap on a sound row: it marks that row selected in the adapter, redraws the list, saves
 * the sound's fields and the position in shared preferences, then notifies the adapter's callback.
 */
package app.ui.sound;

import android.content.Context;
import android.view.View;

import app.settings.AlarmConfig;

public class SoundItemClickListener implements View.OnClickListener {
    public final SoundAdapter adapter;
    public final int position;
    public final AlarmConfig sound;

    public SoundItemClickListener(SoundAdapter adapter, int position, AlarmConfig sound) {
        this.adapter = adapter;
        this.position = position;
        this.sound = sound;
    }

    @Override
    public void onClick(View v) {
        // The index is set before notifying so the rebind checks only the tapped row, e.g. tapping
        // row 2 unchecks the previously selected row.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // Each of the four keys goes through its own editor and apply, written asynchronously to
        // the same Shared_Preferences_Settings file.
        v.getContext().getSharedPreferences("Shared_Preferences_Settings",
                Context.MODE_PRIVATE).edit().putString("RINGSTONE", sound.text2).apply();
        v.getContext().getSharedPreferences("Shared_Preferences_Settings",
                Context.MODE_PRIVATE).edit().putInt("POSITIONRINGSTONE", position).apply();
        v.getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE)
                .edit().putString("NAMESONGALARM", sound.text1).apply();
        v.getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE)
                .edit().putString("WHERERINGSTONE", sound.text3).apply();
        // adapter.listener must already be set or this throws NullPointerException; the callback
        // receives the position, not the sound.
        adapter.listener.onLevelChanged(position);
        adapter.listener.notifyChanged();
    }
}
