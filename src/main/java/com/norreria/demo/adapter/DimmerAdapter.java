/*
 * Shows one row per LightOnOff with its name, a level label and a 0 to 100 slider, and turns
 * slider touches into dimmer commands. A drag sends a command when the touch starts and again 250
 * ms after it ends. Each send writes the level into the shared DeviceSensor at the row's position,
 * saves that sensor through DBProvider and posts an EventBus event. Rows 0 to 3 drive single
 * outputs. Row 4 drives all of them and copies its level into the other rows.
 */
package com.norreria.demo.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.R;
import com.norreria.demo.adapter.item.LightOnOff;
import com.norreria.demo.event.CommandDimmerAllEvent;
import com.norreria.demo.event.CommandDimmerEvent;
import com.norreria.demo.event.CommandOnOffEvent;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DimmerAdapter extends RecyclerView.Adapter<DimmerAdapter.MyViewHolder> {

    private static final String TAG = DimmerAdapter.class.getSimpleName();
    /**
     * Kept by reference, so the levels set in sendDimmerCommand land in the caller's list; the
     * case 4 loop skips the list's last index.
     */
    private final List<LightOnOff> lightOnOffList;
    /**
     * Indexed by row position: row n reads and writes dimmer value n and output n.
     */
    private final DeviceSensor mDeviceSensor;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTextView;
        private final TextView dimmerTextView;
        private final SeekBar dimmerSeekBar;

        public MyViewHolder(final View view) {
            super(view);

            nameTextView = view.findViewById(R.id.dimmer_name_textview);
            dimmerTextView = view.findViewById(R.id.dimmerTextValue);
            dimmerSeekBar = view.findViewById(R.id.seekBarDimmerOtput);
        }
    }

    public DimmerAdapter(final List<LightOnOff> lightOnOffList, final DeviceSensor deviceSensor) {
        this.lightOnOffList = lightOnOffList;
        mDeviceSensor = deviceSensor;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dimmer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final LightOnOff lightOnOff = lightOnOffList.get(position);
        holder.nameTextView.setText(lightOnOff.getName());
        // A stored level above 0 is shown and set on the slider; otherwise the slider rests at 50.
        holder.dimmerTextView.setText(lightOnOff.getLevel() > 0 ? String.valueOf(lightOnOff.getLevel()) : "");
        if (holder.dimmerTextView.getText().toString().isEmpty()) {
            holder.dimmerSeekBar.setProgress(50);
        } else {
            holder.dimmerSeekBar.setProgress(lightOnOff.getLevel());
        }

        // Colour follows the stored level, not the slider, so a level of 0 greys the name although
        // the slider shows 50.
        setTextColor(holder, lightOnOff.getLevel());
        holder.dimmerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                // Only user drags write the number into the label; a programmatic setProgress
                // clears it instead.
                if (fromUser) {
                    holder.dimmerTextView.setText(String.valueOf(progress));
                } else {
                    holder.dimmerTextView.setText("");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                int seekCurrentProgresss = holder.dimmerSeekBar.getProgress();
                // A full slider at 100 is sent as 99 and lower values pass unchanged, so sent
                // levels range from 0 to 99.
                int seekProgress = seekCurrentProgresss >= 100 ? 99 : seekCurrentProgresss; //max 99%
                // Sending on touch-down makes the output react as soon as the finger lands, before
                // any movement.
                sendDimmerCommand(holder, position, seekProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int seekCurrentProgresss = holder.dimmerSeekBar.getProgress();
                int seekProgress = seekCurrentProgresss >= 100 ? 99 : seekCurrentProgresss; //max 99%
                // The final value goes out 250 ms later through a Handler bound to this thread's
                // Looper, using the holder and position captured at bind time.
                new Handler().postDelayed(
                        () -> sendDimmerCommand(holder, position, seekProgress),
                        250);
            }
        });

    }

    /**
     * Only levels above 1 turn the name red; 0 and 1 both give the grey colour.
     */
    private void setTextColor(final MyViewHolder myViewHolder, final int level) {
        if (level > 1) {
            myViewHolder.nameTextView.setTextColor(myViewHolder.nameTextView.getResources().getColor(R.color.red));
        } else {
            myViewHolder.nameTextView.setTextColor(myViewHolder.nameTextView.getResources().getColor(R.color.gray_primaryDarkColor));
        }
    }

    @Override
    public int getItemCount() {
        return lightOnOffList.size();
    }

    /**
     * Every send first updates and persists the sensor, then sets the label, then branches on
     * position; positions outside 0 to 4 stop after the label.
     */
    private void sendDimmerCommand(final MyViewHolder holder, int position, int progress) {
        Log.d(TAG, "#sendDimmerCommand() position:" + position + "  progress:" + progress);

        //update local value
        this.mDeviceSensor.setDimmerValue(position, progress);
        // Any send switches the output on if it was off, including a send with level 0.
        boolean outValue = mDeviceSensor.getOutValue(position);
        if (!outValue) {
            this.mDeviceSensor.setOutValue(position, true); //cambio stato se necessario, on/off
        }
        //save in DB
        boolean saved = DBProvider.saveDevice(mDeviceSensor);
        Log.d(TAG, "Saved ? " + saved);

        holder.dimmerTextView.setText(String.valueOf(progress));

        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3: {//dimmer singolo

                // Level 0 goes out as an on/off event instead of a dimmer event: for row 2, level
                // 0 posts CommandOnOffEvent(2, true, false) and level 40 posts
                // CommandDimmerEvent(2, 40).
                if (progress <= 0) {
                    EventBus.getDefault().post(new CommandOnOffEvent(position, true, false));
                } else {
                    EventBus.getDefault().post(new CommandDimmerEvent(position, progress));
                }
                // The row keeps the level, so a rebind shows it.
                lightOnOffList.get(position).setLevel(progress);
                setTextColor(holder, progress);
                break;
            }
            case 4: {//all dimmer
                if (progress <= 0) {
                    EventBus.getDefault().post(new CommandOnOffEvent(position, true));
                } else {
                    // The same level is passed four times, once for each single dimmer.
                    EventBus.getDefault().post(new CommandDimmerAllEvent(progress, progress, progress, progress));
                }

                // The loop stops before the last index, so with five rows only rows 0 to 3 take
                // the level and are rebound, while the all row keeps the label set above.
                for (int i = 0; i < lightOnOffList.size() - 1; i++) {

                    final LightOnOff lightOnOff = lightOnOffList.get(i);
                    lightOnOff.setLevel(progress);
                    lightOnOffList.set(i, lightOnOff);
                    notifyItemChanged(i);
                }

                break;
            }
        }
    }
}
