/*
 * PagerAdapter for onboarding pages built from four parallel arrays (titles, descriptions, image
 * resource ids and title colours), all indexed by page position. The page count comes from titles
 * alone, so the other arrays need at least as many entries or instantiateItem throws
 * ArrayIndexOutOfBoundsException. Each page is inflated, filled and added to the container on
 * demand, and destroyItem removes it again.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

public class IntroPagerAdapter extends PagerAdapter {
    Activity activity;
    LayoutInflater inflater;


    String[] titles;
    String[] descriptions;
    /**
     * Colour ints passed straight to setTextColor, not colour resource ids.
     */
    int[] titleColors;
    int[] images;

    public IntroPagerAdapter(Activity activity, String[] titles, String[] descriptions, int[] images,int[] titleColors) {
        this.activity = activity;
        this.titles = titles;
        this.descriptions = descriptions;
        this.images = images;
        this.titleColors = titleColors;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.adapter_intro, container, false);
        TextView textOnboardingTitle = itemView.findViewById(R.id.text_onboarding_title);
        TextView textOnboardingDescription = itemView.findViewById(R.id.text_onboarding_description);
        textOnboardingTitle.setText(titles[position]);
        textOnboardingTitle.setTextColor(titleColors[position]);
        textOnboardingDescription.setText(descriptions[position]);
        ImageView imageOnboarding = itemView.findViewById(R.id.image_onboarding);
        imageOnboarding.setImageResource(images[position]);
        // The view has to be added to the container here because the pager does not add it;
        // destroyItem later removes this same view.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        container.removeView((View) item);
    }
}
