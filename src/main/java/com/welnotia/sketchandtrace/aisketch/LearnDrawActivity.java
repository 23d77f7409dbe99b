/*
 * Shows a drawing lesson one step image at a time. The intent supplies a base image path, a title
 * and the step count as text. Each step's URL is built by turning the file name "x.png" into
 * "x/N.png" within the same path, and Glide loads it. The next and previous buttons move
 * currentIndex between 1 and the count and update the "N/count" label. The done view shows only on
 * the last step, and both done and the back icon return through onBackPressed.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.bumptech.glide.Glide;

public class LearnDrawActivity extends BaseActivity {

    private ImageView imageView, nextButton, prevButton;
    private TextView headerView, sizeView, doneView;

    String imagePath, topTitle, fileSize, currentName, currentUrl, originalFileName, sourceActivity;

    /**
     * currentIndex is 1-based and stays between 1 and totalCount.
     */
    int currentIndex = 1, totalCount;


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_draw);

        try {
            FrameLayout adContainer = findViewById(R.id.small_native);

            AdManager.showNativeAd(LearnDrawActivity.this, adContainer, null, "small", false);
        } catch (Exception ignored) {
        }

        findViewById(R.id.backsketchlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imageView = findViewById(R.id.imgDraw);
        nextButton = findViewById(R.id.btnNext);
        prevButton = findViewById(R.id.btnPre);
        headerView = findViewById(R.id.headerSelectList);
        sizeView = findViewById(R.id.txtImgSize);
        doneView = findViewById(R.id.tv_done);

        imagePath = getIntent().getStringExtra("path");
        topTitle = getIntent().getStringExtra("topName");
        fileSize = getIntent().getStringExtra("fileSize");
        sourceActivity = getIntent().getStringExtra("activity");

        // Example: path "a/b/cat.png" gives "cat", then "cat/1.png", and currentUrl becomes
        // "a/b/cat/1.png". String.replace swaps every occurrence of the file name in the path, not
        // only the last one.
        currentName = imagePath.substring(imagePath.lastIndexOf("/") + 1).replace(".png", "").trim();
        currentName = currentName.replace(currentName, currentName + "/" + currentIndex + ".png");
        originalFileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

        currentUrl = imagePath.replace(originalFileName, currentName);
        // parseInt throws NumberFormatException when fileSize is null or not a whole number.
        totalCount = Integer.parseInt(fileSize);

        Glide.with(LearnDrawActivity.this).load(currentUrl).into(imageView);

        headerView.setText(topTitle);
        // The label uses the raw fileSize text as the denominator.
        sizeView.setText(currentIndex + "/" + fileSize);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last step the tap does nothing.
                if (currentIndex < totalCount) {

                    currentIndex++;
                    currentName = imagePath.substring(imagePath.lastIndexOf("/") + 1).replace(".png", "").trim();
                    currentName = currentName.replace(currentName, currentName + "/" + currentIndex + ".png");
                    currentUrl = imagePath.replace(originalFileName, currentName);

                    Glide.with(LearnDrawActivity.this).load(currentUrl).into(imageView);

                    sizeView.setText(currentIndex + "/" + fileSize);
                    if (currentIndex == totalCount) {
                        doneView.setVisibility(View.VISIBLE);

                    } else {
                        doneView.setVisibility(View.GONE);

                    }

                }
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At step 1 the tap does nothing. Stepping back from the last step hides done
                // again.
                if (currentIndex > 1) {
                    currentIndex--;


                    currentName = imagePath.substring(imagePath.lastIndexOf("/") + 1).replace(".png", "").trim();
                    currentName = currentName.replace(currentName, currentName + "/" + currentIndex + ".png");
                    currentUrl = imagePath.replace(originalFileName, currentName);
                    Glide.with(LearnDrawActivity.this).load(currentUrl).into(imageView);
                    sizeView.setText(currentIndex + "/" + fileSize);
                    if (currentIndex == totalCount) {
                        doneView.setVisibility(View.VISIBLE);
                    } else {
                        doneView.setVisibility(View.GONE);
                    }


                }
            }
        });


        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });


    }


}
