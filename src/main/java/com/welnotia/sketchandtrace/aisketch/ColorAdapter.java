/*
 * RecyclerView adapter that shows each ColorItem as a card tinted with its hex colour. Taps go to
 * the listener with the row position and a caller-supplied tag, so one listener can serve several
 * palettes. The adapter keeps no selection of its own, and it uses the list by reference, so
 * callers that change the list must notify the adapter.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    Activity activity;
    public ArrayList<ColorItem> colors;
    public OnItemClickListener listener;
    private final String tag;

    public ColorAdapter(Activity activity, ArrayList<ColorItem> colors, OnItemClickListener listener,String tag) {
        this.activity = activity;
        this.colors = colors;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onBindViewHolder(ColorAdapter.ColorViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a malformed hex string, so every
        // colorHex in the list must be valid.
        holder.colorCard.setCardBackgroundColor(Color.parseColor(this.colors.get(position).colorHex));
        // The listener is set again on each bind so a recycled row reports its current position;
        // the position used is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(v , position ,tag);
            }
        });

    }


    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item_layout, parent, false);
        return new ColorViewHolder(itemView);
    }
    @Override
    public int getItemCount() {
        return this.colors.size();
    }


    public class ColorViewHolder extends RecyclerView.ViewHolder {
        private final CardView colorCard;
        private final LinearLayout colorRound;



        public ColorViewHolder(View itemView) {
            super(itemView);
            colorCard = itemView.findViewById(R.id.textColor);
            colorRound = itemView.findViewById(R.id.llColorRound);
        }
    }


}
