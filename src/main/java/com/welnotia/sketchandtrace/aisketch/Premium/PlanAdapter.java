/*
 * RecyclerView adapter for subscription plan rows built from PlanInfo. Each bind picks the row
 * background by comparing the row with selectedPosition, derives a display name and cancel note
 * from the plan id, and fills the price area. The price area shows either a struck-through old
 * price with a discount label, or the plain price with an optional trial label. Tapping a row
 * makes it the selected one, rebinds every row and reports the position to the listener.
 */
package com.welnotia.sketchandtrace.aisketch.Premium;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.R;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    private Context context;
    private ArrayList<PlanInfo> plans;
    private PlanSelectListener listener;
    /**
     * Starts at 0, so the first plan is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public PlanAdapter(Context context, ArrayList<PlanInfo> plans, PlanSelectListener listener) {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
    }

    @Override
    @NonNull
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_premium, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.container.setBackground(context.getDrawable(R.drawable.premium_select_bg));
        } else {
            holder.container.setBackground(context.getDrawable(R.drawable.premium_unselect_bg));
        }

        // Uppercases the first character and lowercases the rest, so "WEEKLY_1" becomes
        // "Weekly_1"; planId must be non-empty or substring(0, 1) throws.
        String planName = plans.get(position).getPlanId().substring(0, 1).toUpperCase() + plans.get(position).getPlanId().substring(1).toLowerCase();
        // An id containing "_1" has that suffix removed for display: "weekly_1" becomes "Weekly",
        // with the note "Pay Weekly cancel anytime".
        if (plans.get(position).getPlanId().contains("_1")) {
            // Because everything after the first character was lowercased, "6MONTH_1" becomes
            // "6month_1" and still matches here, showing "6 Months".
            if (planName.contains("6month")) {
                holder.planName.setText("6 Months");
                holder.cancelNote.setText("Pay 6 months cancel anytime");
            } else {
                holder.planName.setText(planName.replace("_1", ""));
                holder.cancelNote.setText("Pay " + planName.replace("_1", "") + " cancel anytime");
            }

        } else {
            if (planName.contains("6month")) {
                holder.planName.setText("6 Months");
                holder.cancelNote.setText("Pay 6 months cancel anytime");
            } else {
                holder.planName.setText(planName);
                holder.cancelNote.setText("Pay " + planName + " cancel anytime");
            }
        }

        // An empty discountedPrice means no discount, so trial info decides whether the offer
        // label is shown.
        if (plans.get(position).getDiscountedPrice().isEmpty()) {
            if (!plans.get(position).getTrialInfo().isEmpty()) {
                holder.offerLabel.setVisibility(View.VISIBLE);
                holder.priceText.setText(plans.get(position).getPrice());
                // Only the single character at index 1 becomes the day count, so "P3D" shows "3
                // Days Free Trial"; trialInfo needs at least two characters.
                String trialLabel = plans.get(position).getTrialInfo().charAt(1) + " Days Free Trial";
                holder.offerLabel.setText(trialLabel);
            } else {
                holder.priceText.setText(plans.get(position).getPrice());

            }
        } else {
            // In the discount case the label shows the percent followed by " Off", and the regular
            // price moves to the old-price view.
            holder.offerLabel.setVisibility(View.VISIBLE);
            holder.offerLabel.setText(plans.get(position).getDiscountPercent() + " Off");
            holder.oldPriceText.setVisibility(View.VISIBLE);
            holder.oldPriceText.setText(plans.get(position).getPrice());
            // ORing in STRIKE_THRU_TEXT_FLAG keeps any paint flags the view already has.
            holder.oldPriceText.setPaintFlags(holder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceText.setText(plans.get(position).getDiscountedPrice());
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                selectedPosition = position;
                // A full rebind is needed so the previously selected row switches back to the
                // unselected background.
                PlanAdapter.this.notifyDataSetChanged();
                // The listener runs after the rebind is requested and receives only the index, not
                // the PlanInfo.
                listener.onPlanSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Caches the row's views once, so each bind only sets their values.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView planName, offerLabel, cancelNote, priceText, oldPriceText;

        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            planName = itemView.findViewById(R.id.tvPlanName);
            offerLabel = itemView.findViewById(R.id.tvPlanOfferPer);
            cancelNote = itemView.findViewById(R.id.tvPlanCancel);
            priceText = itemView.findViewById(R.id.tvPlanPrice);
            oldPriceText = itemView.findViewById(R.id.tvPlanOldPrice);
            container = itemView.findViewById(R.id.rlNormal);
        }
    }

    public interface PlanSelectListener {
        void onPlanSelected(int position);
    }
}
