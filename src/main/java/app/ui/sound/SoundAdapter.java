/*
 * Shows alarm sounds as radio-button rows in a RecyclerView, with one selected row tracked by its
 * position. Each bind sets the row's label from text1 and its checked state, then attaches a
 * SoundItemClickListener that updates the selection, saves the choice and calls the listener
 * field. The constructor does not set that listener, so it must be assigned before any row is
 * clicked.
 */
package app.ui.sound;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import battery.callback.ChargeCallback;
import app.settings.AlarmConfig;

import com.optimize.battery.charge.R;

import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter {
    public List<AlarmConfig> sounds;
    /**
     * Index into sounds of the checked row; a value outside the list, such as -1, leaves every row
     * unchecked.
     */
    public int selectedPosition;
    public ChargeCallback listener;
    public SoundAdapter(List<AlarmConfig> sounds, int selectedPosition) {
        this.sounds = sounds;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sound_item, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SoundViewHolder holder = (SoundViewHolder) viewHolder;
        AlarmConfig sound = sounds.get(position);
        holder.nameText.setText(sound.text1);
        // Both branches are set explicitly because a recycled holder keeps the checked state of
        // the row it showed before.
        if (selectedPosition == position) {
            holder.selectButton.setChecked(true);
        } else {
            holder.selectButton.setChecked(false);
        }
        // A new listener per bind captures this row's position and item, replacing the one set in
        // the holder's constructor.
        holder.selectButton.setOnClickListener(new SoundItemClickListener(this, position, sound));
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public RadioButton selectButton;

        public SoundViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.soundNameTxtView);
            selectButton = itemView.findViewById(R.id.soundSelectBtn);
            // onBindViewHolder sets another click listener on this button, which replaces this
            // one, since a view holds a single click listener.
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                }
            });
        }
    }
}
