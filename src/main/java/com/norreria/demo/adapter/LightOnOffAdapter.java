/*
 * Lists LightOnOff items by name only, one row per item, using the item_light_on_off layout. The
 * caller's list is kept by reference, so a change to that list must be paired with a notify call
 * before the rows show it.
 */
package com.norreria.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.R;
import com.norreria.demo.adapter.item.LightOnOff;

import java.util.List;

public class LightOnOffAdapter extends RecyclerView.Adapter<LightOnOffAdapter.MyViewHolder> {

    private final List<LightOnOff> lightOnOffList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTextView;

        public MyViewHolder(final View view) {
            super(view);

            nameTextView = view.findViewById(R.id.light_name_textview);
        }
    }

    public LightOnOffAdapter(final List<LightOnOff> lightOnOffList) {
        this.lightOnOffList = lightOnOffList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_light_on_off, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only the name is bound; the item's level is not shown in this list.
        final LightOnOff lightOnOff = lightOnOffList.get(position);
        holder.nameTextView.setText(lightOnOff.getName());
    }

    @Override
    public int getItemCount() {
        return lightOnOffList.size();
    }
}
