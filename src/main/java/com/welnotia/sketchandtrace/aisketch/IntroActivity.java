/*
 * Onboarding pager built from parallel arrays of titles, descriptions, images and title colours,
 * all read from resources and handed to IntroPagerAdapter. A page-change listener keeps
 * currentPage in step with the pager, redraws the dot row and sets the button label. The same
 * button moves forward one page at a time; from the last page it clears the first-launch flag and
 * opens the home screen.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

/**
 * Four-page onboarding pager with dot indicators. Back asks whether to exit the app, and the last
 * page's button opens HomeActivity.
 */
public class IntroActivity extends BaseActivity {
    private ViewPager viewPager;
    private IntroPagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private TextView nextButton;
    private TextView[] dotViews;
    private String[] titles, descriptions;
    private int[] imageResIds, highlightColors, titleColors;
    /**
     * Index of the page on screen, starting at 0. It is written only by onPageSelected and read by
     * the next button.
     */
    private int currentPage;

    /**
     * Rebuilds the dot row from scratch on each call, one bullet per title. Every dot is drawn in
     * txtcolor1 and the given page in txtcolor; for page 2 of 4, the third dot is highlighted. The
     * index passed in must be below titles.length.
     */
    private void updateDots(int currentPage) {
        dotViews = new TextView[titles.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {

            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));// special characater code for dot..
            dotViews[i].setTextSize(25);

            dotViews[i].setTextColor(getResources().getColor(R.color.txtcolor1));

            dotsLayout.addView(dotViews[i]);
        }

        if (dotViews.length > 0)

            dotViews[currentPage].setTextColor(getResources().getColor(R.color.txtcolor));
    }
    public void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets dialog_exit's own shape show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        // Not cancelable: back presses and taps outside are ignored, so only the two buttons close
        // the dialog.
        dialog.setCancelable(false);
        TextView cancelButton = dialog.findViewById(R.id.txtExitNo);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView okButton = dialog.findViewById(R.id.txtExitYes);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // finishAffinity closes this activity and those below it in the same task, so the
                // whole app is left rather than just this screen.
                finishAffinity();
                finish();
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        try {
            AdManager.loadNativeAd(this, findViewById(R.id.big_native), null, "big", false);
        }catch (Exception e)
        {
        }
        // The arrays are index-matched per page, so they must keep the same length; titles.length
        // also sets the number of dots.
        titles = new String[]{getResources().getString(R.string.title1), getResources().getString(R.string.title2), getResources().getString(R.string.title3), getResources().getString(R.string.title4)};

        descriptions = new String[]{getResources().getString(R.string.des1), getResources().getString(R.string.des2), getResources().getString(R.string.des3), getResources().getString(R.string.des4)};
        imageResIds = new int[]{R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3, R.drawable.intro_4};


        titleColors = new int[]{getResources().getColor(R.color.onbodng1_txt), getResources().getColor(R.color.onbodng2_txt), getResources().getColor(R.color.onbodng3_txt), getResources().getColor(R.color.onbodng4_txt)};


        viewPager = findViewById(R.id.viewpager1);

        nextButton = findViewById(R.id.btn_next_step);
        dotsLayout = findViewById(R.id.ll_dot);
        pagerAdapter = new IntroPagerAdapter(this, titles, descriptions, imageResIds, titleColors);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added only after this point, so the first page's dots are drawn here
        // rather than by onPageSelected.
        updateDots(0);
        viewPager.setCurrentItem(0, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateDots(currentPage);
                // Pages 0 to 2 show next and page 3 shows start; any other index leaves the label
                // as it is.
                if (position == 0) {
                    nextButton.setText(getString(R.string.next));
                } else if (position == 1) {
                    nextButton.setText(getString(R.string.next));

                } else if (position == 2) {
                    nextButton.setText(getString(R.string.next));

                } else if (position == 3) {
                    nextButton.setText(getString(R.string.start));

                }

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Pages 0 to 2 each step forward by one. The move to page 3 sets start right away,
                // before onPageSelected sets it again.
                if (currentPage == 0) {

                    viewPager.setCurrentItem(currentPage + 1, true);
                    nextButton.setText(getString(R.string.next));

                } else if (currentPage == 1) {
                    viewPager.setCurrentItem(currentPage + 1, true);
                    nextButton.setText(getString(R.string.next));

                } else if (currentPage == 2) {
                    viewPager.setCurrentItem(currentPage + 1, true);
                    nextButton.setText(getString(R.string.start));

                } else {

                    // Any page from 3 on starts HomeActivity. IntroActivity is not finished here.
                    PrefManager.setFlag(PrefManager.firstTimeLaunchKey, false);
                    Intent intent = new Intent(IntroActivity.this, HomeActivity.class);

                    startActivity(intent);

                }
            }
        });
    }
}
