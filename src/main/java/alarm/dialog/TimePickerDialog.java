/*
 * Shows a 24-hour time picker in an AlertDialog. When the OK text is tapped, it reports the chosen
 * hour and minute to listener, together with the TIME string from the fragment arguments, and then
 * dismisses itself. Callers must supply a TIME argument and set listener before the dialog is
 * created and confirmed.
 */
package alarm.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.optimize.battery.charge.R;

import androidx.fragment.app.DialogFragment;

/**
 * A simple Time picker.
 */
public class TimePickerDialog extends DialogFragment {

    public OnTimeSetListener listener;
    public String time;
    public TimePicker timePicker;
    public TextView okButton;
    /**
     * Stay 0 until OK is tapped, then hold the last confirmed time.
     */
    public int selectedHour = 0;
    public int selectedMinute = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog built below hosts the view.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialogchoosealarm, null);
        // Read once at creation and handed back unchanged as the first onTimeSet argument.
        time = getArguments().getString("TIME");

        timePicker = dialogView.findViewById(R.id.timePicker);
        okButton = dialogView.findViewById(R.id.txt_okDialog);
        // In 24-hour view the hour read below is 0 to 23; for example, 9 PM arrives as 21.
        timePicker.setIs24HourView(true);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getHour and getMinute exist from API 23; older devices use the deprecated
                // getters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectedMinute = timePicker.getMinute();
                    selectedHour = timePicker.getHour();
                } else {
                    //noinspection deprecation
                    selectedHour = timePicker.getCurrentHour();
                    //noinspection deprecation
                    selectedMinute = timePicker.getCurrentMinute();
                }

                // listener is not null-checked, so it must be assigned before OK is tapped.
                listener.onTimeSet(time, selectedHour, selectedMinute);
                requireDialog().dismiss();

            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }

    public interface OnTimeSetListener {
        void onTimeSet(String picker, int hour, int minute);
    }
}
