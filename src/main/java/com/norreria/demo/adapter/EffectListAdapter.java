/*
 * Shows each EffectListDialog.Effect as an image and a checkbox. The adapter keeps the caller's
 * list and reads it on every bind. Nothing here writes the checkbox state back to the effect.
 */
package com.norreria.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norreria.demo.R;
import com.norreria.demo.dialog.EffectListDialog;

import java.util.List;

public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.EffectViewHolder> {

    private final List<EffectListDialog.Effect> mEffectList;

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mEffectImageView;
        private final CheckBox mEffectCheckBox;

        public EffectViewHolder(View itemView) {
            super(itemView);

            mEffectImageView = itemView.findViewById(R.id.imageViewEffect);
            mEffectCheckBox = itemView.findViewById(R.id.checkboxEffect);
        }
    }

    public EffectListAdapter(final List<EffectListDialog.Effect> effectList) {
        this.mEffectList = effectList;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_effect, parent, false);

        return new EffectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        final EffectListDialog.Effect effect = mEffectList.get(position);
        final int effectIntRes = effect.getEffectIntRes();
        // A resource id of 0 skips the Glide load, so no image request is made for that row.
        if (effectIntRes != 0) {
            Glide.with(holder.mEffectImageView.getContext())
                    .load(effectIntRes)
                    .into(holder.mEffectImageView);
        }

        // The checkbox mirrors isEnabled on every bind, so a recycled view takes the state of the
        // effect it now shows.
        holder.mEffectCheckBox.setChecked(effect.isEnabled);
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }
}
