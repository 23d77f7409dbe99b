/*
 * Shows a card per entry in a static list, loading each entry's fileName as the card image with a
 * placeholder and full disk caching. Binding and view lookup each swallow any exception, so a bad
 * entry leaves its card without an image or click handler instead of stopping the list. Taps are
 * forwarded to onItemClick, which is empty here, so a subclass must override it for taps to do
 * anything.
 */
package com.welnotia.sketchandtrace.aisketch.Adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.API.Modual_DrawSketch;
import com.welnotia.sketchandtrace.aisketch.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * Static, so every FolderAdapter shares one list, and building a new adapter replaces the list
     * that earlier instances read.
     */
    public static ArrayList<Modual_DrawSketch.Datum__1> folders;
    Context context;

    public FolderAdapter(Context context, ArrayList<Modual_DrawSketch.Datum__1> list) {
        this.context = context;
        folders = list;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, final int position) {
        try {
            Log.d("TAG", "onBindViewHolder: "+folders.get(position).getFileName());
            RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

            Glide.with(this.context).load(folders.get(position).getFileName()).apply(options).into(folderViewHolder.bgImage);

            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time and the tapped view.
                    FolderAdapter.this.onItemClick(position, view);
                }
            });
        } catch (Exception e) {
            // The exception's string is built and dropped; nothing is logged or rethrown.
            e.toString();
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder1, parent, false));
    }

    public void onItemClick(int position, View view) {
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + folders.size());
        return folders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position; onCreateViewHolder ignores viewType and inflates the
        // same layout each time.
        return position;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public ImageView bgImage;

        public FolderViewHolder(View view) {
            super(view);
            try {
                this.cardView = view.findViewById(R.id.cardView);
                this.bgImage = view.findViewById(R.id.img_bg);
                // The premium badge in item_folder1 is always hidden in this list.
                view.findViewById(R.id.imgPremium).setVisibility(View.GONE);
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
