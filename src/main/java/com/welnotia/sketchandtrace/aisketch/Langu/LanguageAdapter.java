/*
 * RecyclerView adapter that lists languages, each with a flag and a name, and highlights one
 * selected row. When a row is bound it is compared with selectedPosition: the selected row shows
 * the check icon, white text and a blue tint, while the others hide the icon and use black text on
 * a light grey tint. Tapping a row stores its position and passes the item and position to the
 * listener. The click handler calls no notify method, so redrawing the highlight is left to
 * whoever handles the listener.
 */
package com.welnotia.sketchandtrace.aisketch.Langu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {


    Context context;

    LanguageListener listener;

    /**
     * Index of the highlighted row, taken from the constructor; a value outside 0..size-1
     * highlights no row.
     */
    int selectedPosition;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public List<LanguageItem> languages;

    public LanguageAdapter(List<LanguageItem> languages, Context context, LanguageListener listener, int selectedPosition) {
        this.languages = languages;
        this.context = context;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    public interface LanguageListener {
        void onLanguageSelected(LanguageItem item, int pos);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {

        // Data is fetched through getAdapterPosition, while the highlight check below compares the
        // position passed into this bind.
        holder.flagImage.setImageResource(languages.get(holder.getAdapterPosition()).flagResId);
        holder.labelText.setText(languages.get(holder.getAdapterPosition()).name);

        if (selectedPosition == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.labelText.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#01B7F5")));

        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.labelText.setTextColor(context.getResources().getColor(R.color.black));
            holder.itemBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F5F5F5")));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so it can be stale if the list changed
                // without a rebind.
                selectedPosition = position;
                listener.onLanguageSelected(languages.get(holder.getAdapterPosition()), selectedPosition);
            }
        });
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item_new, parent, false));
    }

    @Override
    public int getItemCount() {
        // Logs the list size on every call, and RecyclerView calls this often.
        Log.d("TAG", "getItemCount: " + languages.size());
        return languages.size();
    }

    /**
     * Looks up the row's views once at creation, so binds only set their values.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        ImageView flagImage;
        TextView labelText;
        ImageView selectedIcon;
        ConstraintLayout itemBackground;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            flagImage = itemView.findViewById(R.id.flag_img);
            selectedIcon = itemView.findViewById(R.id.lan_select);
            labelText = itemView.findViewById(R.id.lan_txt);
            // The view with id parent carries the background tint that marks the selection.
            itemBackground = itemView.findViewById(R.id.parent);

        }
    }
}
