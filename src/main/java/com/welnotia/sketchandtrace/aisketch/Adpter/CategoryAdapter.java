/*
 * Shows one row per entry in the caller's list. Each row has a thumbnail loaded from the entry's
 * fileName and a title made from its last path segment with ".png" removed. A single stored
 * selected position, starting at the first row, decides at bind time which row gets the
 * highlighted background and white text. A tap stores the tapped position and passes the view,
 * position and title to the OnItemSelectListener. The highlight then follows the stored position
 * the next time each row is bound.
 */
package com.welnotia.sketchandtrace.aisketch.Adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.API.Modual_DrawSketch;
import com.welnotia.sketchandtrace.aisketch.R;
import com.welnotia.sketchandtrace.aisketch.OnItemSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * The constructor replaces this with the caller's list object itself, so item count and
     * binding always read the list the caller passed in.
     */
    public List<Modual_DrawSketch.Datum__1> items = new ArrayList<>();
    public OnItemSelectListener listener;
    /**
     * Index of the highlighted row; 0 highlights the first row before any tap.
     */
    private int selectedPosition = 0;

    public CategoryAdapter(List<Modual_DrawSketch.Datum__1> list, Activity activity, OnItemSelectListener onItemSelectListener) {
        this.activity = activity;
        this.items = list;
        this.listener = onItemSelectListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catgary, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

        // Takes the text after the last '/' and removes every ".png", so "a/b/Animals.png" gives
        // "Animals"; with no '/', lastIndexOf is -1 and the whole name is used.
        String title = this.items.get(position).fileName.substring(this.items.get(position).fileName.lastIndexOf("/") + 1).replace(".png", "");
        Glide.with(this.activity).load(this.items.get(position).fileName).apply(options).into(((CategoryViewHolder) holder).thumbnail);
        ((CategoryViewHolder) holder).titleText.setText(title);
        ((CategoryViewHolder) holder).container.setBackground(this.activity.getResources().getDrawable(R.drawable.unclickbg));

        // Both branches set colour and background explicitly, because a recycled holder keeps the
        // styling of whatever row it showed before.
        if (this.selectedPosition == position) {
            ((CategoryViewHolder) holder).titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
            ((CategoryViewHolder) holder).container.setBackground(this.activity.getResources().getDrawable(R.drawable.clickbg));
        } else {
            ((CategoryViewHolder) holder).titleText.setTextColor(this.activity.getResources().getColor(R.color.txtcolor2));
            ((CategoryViewHolder) holder).container.setBackground(this.activity.getResources().getDrawable(R.drawable.unclickbg));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was bound; storing it makes later
                // binds highlight this row.
                selectedPosition = position;
                // The listener gets the derived title, not the full fileName.
                listener.onItemSelected(view, position, title);
            }
        });
    }

    /**
     * Caches the thumbnail, title and container views found once per inflated row, so binding does
     * not search the layout again.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        TextView titleText;
        private final LinearLayout container;
        public CategoryViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivMusicicon);
            this.titleText = view.findViewById(R.id.cat_title);
            this.container = view.findViewById(R.id.llitem);
        }
    }
}
