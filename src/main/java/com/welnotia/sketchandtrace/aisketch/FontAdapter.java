/*
 * RecyclerView adapter that renders previewText in each FontItem's asset font, marks the row at
 * selectedPosition with a done icon and reports taps through OnPositionListener. The selection is
 * a single index held by the adapter. previewText and selectedPosition are public fields read on
 * each bind, so a change to either shows only after the rows are bound again.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<FontItem> fonts;
    public String previewText = "Sample";
    /**
     * Index of the row to mark. It starts at 100, which matches no row while the list holds at
     * most 100 fonts, so no row is marked until the field is set.
     */
    public int selectedPosition = 100;
    Activity activity;
    public OnPositionListener listener;

    public FontAdapter(Activity activity,List<FontItem> fonts,OnPositionListener listener){
        this.activity = activity;
        this.listener = listener;
        this.fonts = fonts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_text, parent, false);
        return new FontViewHolder(itemView);    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder viewholder = (FontViewHolder) holder;
        // Loads the Typeface from assets on every bind; createFromAsset fails if fontPath does not
        // name a font asset.
        Typeface face = Typeface.createFromAsset(this.activity.getAssets(), fonts.get(position).fontPath);

        viewholder.textStyle.setTypeface(face);
        // Concatenating with an empty string turns a null previewText into the text "null" instead
        // of passing null to setText.
        viewholder.textStyle.setText(previewText + "");
        // Every row is given a click listener here (a recycled holder must not keep the one of its
        // earlier position); it reports the bound position, and the caller decides the new selection.
        if (this.selectedPosition == position) {
            viewholder.doneIcon.setVisibility(View.VISIBLE);
        } else {
            viewholder.doneIcon.setVisibility(View.GONE);
        }
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositionChanged(v, position);
            }
        });

    }
public class FontViewHolder extends RecyclerView.ViewHolder {
    private final ImageView doneIcon;
    private final RelativeLayout clickColorLayout;
    private final TextView textStyle;

    public FontViewHolder(View itemView) {
        super(itemView);
        clickColorLayout = itemView.findViewById(R.id.rlClickColor);
        textStyle = itemView.findViewById(R.id.tvTextStyle);
        doneIcon = itemView.findViewById(R.id.ivDone);
    }
}

}
