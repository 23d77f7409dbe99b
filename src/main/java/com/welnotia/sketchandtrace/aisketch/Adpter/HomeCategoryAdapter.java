/*
 * Builds category cards from a list of entries. Each card shows a title taken from the entry's
 * fileName, a label joining the draw_simply string with that title, the image loaded from the same
 * fileName, and a colour bar and arrow picked by position. Styling cycles through four fixed
 * colour and arrow pairs, so positions 0, 4 and 8 share the first pair. Taps on the card view go
 * to onItemClick, which is empty here and only acts when overridden. All binding runs inside a try
 * block that discards exceptions.
 */
package com.welnotia.sketchandtrace.aisketch.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.API.Modual_DrawSketch;
import com.welnotia.sketchandtrace.aisketch.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder> {
    Context context;
    /**
     * Holds the caller's list object itself, so changes the caller makes to it are what
     * getItemCount and binding see.
     */
    ArrayList<Modual_DrawSketch.Datum__1> items;

    public HomeCategoryAdapter(Context context, ArrayList<Modual_DrawSketch.Datum__1> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public void onBindViewHolder(HomeCategoryViewHolder homeCategoryViewHolder, final int position) {
        try {
            Log.d("TAG", "onBindViewHolder: "+ this.items.get(position) );
            // For "x/Birds.png" this gives "Birds"; titleView shows the trimmed title, while
            // drawLabel uses it untrimmed.
            String title = this.items.get(position).getFileName().substring(this.items.get(position).getFileName().lastIndexOf("/") + 1).replace(".png", "");
            homeCategoryViewHolder.titleView.setText(title.trim());
            // The label is the draw_simply string, one space, then the title.
            homeCategoryViewHolder.drawLabel.setText(this.context.getResources().getString(R.string.draw_simply) + " " + title);
            // Loads the full fileName as the image, with a placeholder while it loads and all
            // variants kept in the disk cache.
            Glide.with(this.context).load(this.items.get(position).fileName).apply(new RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)).into(homeCategoryViewHolder.bgImage);

            // Positions are never negative, so position % 4 is 0 to 3 and exactly one branch runs;
            // for example, position 6 gives 2, which selects the third colour and arrrow3.
            if (position % 4 == 0) {
                homeCategoryViewHolder.colorBar.setBackgroundColor(Color.parseColor("#A541F3"));
                homeCategoryViewHolder.arrowImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.arrrow1));
            } else if (position % 4 == 1) {
                homeCategoryViewHolder.colorBar.setBackgroundColor(Color.parseColor("#FF4FA3"));
                homeCategoryViewHolder.arrowImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.arrrow2));
            } else if (position % 4 == 2) {
                homeCategoryViewHolder.colorBar.setBackgroundColor(Color.parseColor("#1EE7E8"));
                homeCategoryViewHolder.arrowImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.arrrow3));
            } else if (position % 4 == 3) {
                homeCategoryViewHolder.colorBar.setBackgroundColor(Color.parseColor("#F8CD36"));
                homeCategoryViewHolder.arrowImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.arrrow4));
            }


            // Only the card view gets the listener, so taps elsewhere in the item view do nothing.
            homeCategoryViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeCategoryAdapter.this.onItemClick(position, view);
                }
            });
        } catch (Exception e) {
            // Any failure above, such as a null fileName, is dropped here, leaving the row partly
            // bound.
            e.toString();
        }
    }

    @Override
    public HomeCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false));
    }

    public void onItemClick(int position, View view) {
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: "+items.size());
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder styled for one position is never rebound
        // to another.
        return position;
    }

    public class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public ImageView arrowImage;
        public ImageView bgImage;
        TextView drawLabel;
        View colorBar;
        TextView titleView;

        /**
         * Looks up all six views once; a failed lookup is swallowed and leaves the matching field
         * null.
         */
        public HomeCategoryViewHolder(View view) {
            super(view);
            try {
                this.titleView = view.findViewById(R.id.textTitle);
                this.drawLabel = view.findViewById(R.id.txtDraw);
                this.cardView = view.findViewById(R.id.cardView);
                this.bgImage = view.findViewById(R.id.img_bg);
                this.arrowImage = view.findViewById(R.id.img_arrow);
                this.colorBar = view.findViewById(R.id.v1);
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
