/*
 * Lists scanned TIOPeripheral devices and labels each one from the DeviceSensor stored for its
 * address. Every bind looks the device up through DBProvider. It then fills three texts: a name
 * with the connection state, a location, and a light type with the address. A peripheral with no
 * stored record falls back to its own name, its advertisement data and type 0.
 */
package com.norreria.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.R;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.utils.Utils;
import com.telit.terminalio.TIOPeripheral;

import java.util.List;

public class PeripheralAdapter extends RecyclerView.Adapter<PeripheralAdapter.MyViewHolder> {

    private final List<TIOPeripheral> peripheralList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView mainTitle;
        final TextView subTitle;
        final TextView addressItemText;

        public MyViewHolder(final View view) {
            super(view);
            mainTitle =  view.findViewById(R.id.mainTitle);
            subTitle =  view.findViewById(R.id.subTitle);
            addressItemText =  view.findViewById(R.id.addressText);
        }
    }

    public PeripheralAdapter(final List<TIOPeripheral> peripheralList) {
        this.peripheralList = peripheralList;
    }

    private static void setNameText(final MyViewHolder holder, final TIOPeripheral peripheral, final DeviceSensor device) {
        // No stored device gives DEFAULT_NAME followed by the peripheral name. A stored device
        // with a non-empty name uses that name. A stored device with a null or empty name gives
        // DEFAULT_NAME alone.
        String temp = DeviceSensor.DEFAULT_NAME;
        if (device == null){
            temp += peripheral.getName();
        }else if (device.name != null && !device.name.isEmpty()) {
            temp = device.name;
        }
        temp += "  -  " + Utils.getConnectionStatusString(holder.mainTitle.getContext(), peripheral.getConnectionState());
        holder.mainTitle.setText(temp);
    }

    private static void setLocationText(final MyViewHolder holder, final TIOPeripheral peripheral, final DeviceSensor device) {
        String temp = "";
        // Unknown devices show the advertisement text plus its RSSI, or an empty line when there
        // is no advertisement. Stored devices show their location, or DEFAULT_LOCATION when it is
        // null or empty.
        if (device == null){
            temp = (peripheral.getAdvertisement() != null) ? peripheral.getAdvertisement().toString() + "  RSSI:" + peripheral.getAdvertisement().getRssi() : "";
        } else if (device.location != null && !device.location.isEmpty()) {
            temp = device.location;
        }else {
            temp = DeviceSensor.DEFAULT_LOCATION;
        }
        holder.subTitle.setText(temp);
    }

    private static void setTypeAndAddressText(final MyViewHolder holder, final TIOPeripheral peripheral, final int sensorType) {
        String temp = Utils.getLightTypeName(holder.addressItemText.getContext(), sensorType) + " - " + peripheral.getAddress();
        holder.addressItemText.setText(temp);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.peripheral_cell, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final TIOPeripheral peripheral = peripheralList.get(position);
        // The lookup runs on each bind, so a record saved after the list was built shows on the
        // next rebind.
        final DeviceSensor device = DBProvider.getDevice(peripheral.getAddress());

        setNameText(holder, peripheral, device);
        setLocationText(holder, peripheral, device);
        setTypeAndAddressText(holder, peripheral, (device != null) ? device.sensorType : 0);
    }

    @Override
    public int getItemCount() {
        return peripheralList.size();
    }

    public void removeAt(int position) {

        peripheralList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one have moved down by one, so they are rebound from position
        // onward to match their new indices. The position must lie inside the list before the
        // removal.
        notifyItemRangeChanged(position, peripheralList.size());
    }
}
