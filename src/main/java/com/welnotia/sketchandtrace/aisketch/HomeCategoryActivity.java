/*
 * Shows the drawings of one category in a three-column grid. onCreate reads the category name from
 * the "name" extra, shows it as the header and starts FetchCategoryTask. The task refills the
 * static MyApplication.savedItems from every sketchList entry whose learntoDraw equals that name,
 * ignoring case. A tap on a cell opens SubCategoryImageActivity for the chosen item.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.Adpter.FolderAdapter;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

public class HomeCategoryActivity extends BaseActivity {
    private RecyclerView categoryList;
    private LinearLayout noDataLayout;
    private String categoryName;
    private TextView headerText;
    /**
     * Created on the task's worker thread and only attached to the grid on the UI thread.
     */
    FolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_category);
        try {
            AdManager.loadNativeAd(this, findViewById(R.id.big_native), null, "big", false);
        }catch (Exception e)
        {
        }
        categoryName=getIntent().getStringExtra("name");
        headerText=findViewById(R.id.headerSelectList);
        noDataLayout=findViewById(R.id.ll_nodata);
        categoryList=findViewById(R.id.rv_drawing_list);
        headerText.setText(categoryName);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.backsketchlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The name arrives in the task as params[0] and is compared against each entry's
        // learntoDraw.
        new FetchCategoryTask().execute(categoryName);
    }

    // Collects the items of the category whose name matches the given one and shows them in the grid.
    private class FetchCategoryTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // savedItems is static on MyApplication and outlives this screen, so it is emptied
            // before the scan; otherwise items from a category opened earlier would show here too.
            MyApplication.savedItems.clear();
            AppUtils.showLoading(HomeCategoryActivity.this, "Data Fetch...");
        }

        @Override
        public String doInBackground(String... params) {
            // Every entry is checked. If two entries match, both data lists end up in savedItems
            // and the second adapter replaces the first over the same list.
            for (int i = 0; i < MyApplication.sketchList.size(); i++) {
                if (params[0].equalsIgnoreCase(MyApplication.sketchList.get(i).learntoDraw)) {

                    Log.e("Fetch-data check", "Matchpos : " + i);
                    MyApplication.savedItems.addAll(MyApplication.sketchList.get(i).data);
                    Log.e("Fetch-data check", "fetchCatItemdata : " + MyApplication.drawItems.size());

                    adapter = new FolderAdapter(HomeCategoryActivity.this, MyApplication.savedItems) {
                        @Override
                        public void onItemClick(int position, View view) {
                            super.onItemClick(position, view);
                            Intent intent = new Intent(HomeCategoryActivity.this, SubCategoryImageActivity.class);
                            // position indexes savedItems, the same list the adapter shows, so the
                            // extras describe the tapped cell; topName carries the category name.
                            intent.putExtra("path", MyApplication.savedItems.get(position).getFileName());
                            intent.putExtra("topName", params[0]);
                            intent.putExtra("fileSize", MyApplication.savedItems.get(position).filesize);
                            intent.putExtra("activity","HomeCategory");
                            startActivity(intent);
                        }
                    };
                    // Views are changed on the UI thread. With no match no adapter is set, and
                    // ll_nodata keeps the visibility it has in the layout.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            categoryList.setAdapter(adapter);
                            noDataLayout.setVisibility(View.GONE);
                        }
                    });

                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the scan, so the loader is hidden whether or not any
            // category matched.
            AppUtils.hideLoading();
        }
    }



}
