/*
 * Downloads a sketch catalogue through Retrofit and shows it as a category strip above an image
 * grid. The response's groups are stored in MyApplication's static lists, and the items of group 0
 * fill the category strip. Choosing a category, or the first one automatically after loading, runs
 * loadCategory. That gathers the items of every group with a matching catName into
 * MyApplication.drawItems. It also lists the files already in that category's Downloads folder,
 * and passes both to a three-column SketchAdapter.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.API.ApiClient;
import com.welnotia.sketchandtrace.aisketch.API.Modual_DrawSketch;
import com.welnotia.sketchandtrace.aisketch.API.SketchApi;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.welnotia.sketchandtrace.aisketch.Adpter.CategoryAdapter;
import com.welnotia.sketchandtrace.aisketch.Adpter.SketchAdapter;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CategoryAdapter reports taps through onItemSelected and passes a category id. That id must match
 * a group's catName, ignoring case, for any items to appear.
 */
public class DrawSketchDataListActivity extends BaseActivity implements OnItemSelectListener {

    private RecyclerView categoryRecycler;
    private LinearLayout emptyListLayout;
    private RecyclerView imageRecycler;
    private LinearLayout noDataLayout;
    private CategoryAdapter categoryAdapter;
    private SketchAdapter imageAdapter;
    /**
     * Cleared and refilled on every loadCategory call. SketchAdapter receives this list as the
     * names of files already present in the category folder.
     */
    ArrayList<String> fileNames = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_sketch_data_list);
        AdManager.loadAds(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noDataLayout = findViewById(R.id.ll_nodata);
        categoryRecycler = findViewById(R.id.rvcatgerymain);

        // The category strip gets its layout manager now. Its adapter is created only once the API
        // response arrives.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        emptyListLayout = findViewById(R.id.ll_listnodata);
        imageRecycler = findViewById(R.id.rvmain);

        // The fetch is started here. The adapters and visible content are set in the Retrofit
        // callbacks, not in this method.
        new FetchDataTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(View view, int position, String catId) {
        categoryAdapter.notifyDataSetChanged();
        Log.e("Fetch-data check", "RlClick : " + position + "CatName" + catId);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCategory(catId);
            }
        });
    }

    private class FetchDataTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... objects) {

            // enqueue returns right away, so this method and then onPostExecute finish before the
            // response arrives. All handling of the result, the progress included, happens in the
            // callbacks.
            MyApplication.sketchList.clear();

            // Asks the sketch endpoint for this app's package name. Loading can end only in
            // onFailure or onResponse.
            ApiClient.getClient(DrawSketchDataListActivity.this)
                    .create(SketchApi.class)
                    .drawSketch(getPackageName()).enqueue(new Callback<Modual_DrawSketch>() {
                        @Override
                        public void onFailure(Call<Modual_DrawSketch> call, Throwable t) {
                            // Only the dialog is hidden, so the lists and views stay as they were
                            // before the call.
                            AppUtils.hideLoading();
                            Log.e("Fetch-data check", "" + t.toString());
                        }

                        @Override
                        public void onResponse(Call<Modual_DrawSketch> call, Response<Modual_DrawSketch> response) {
                            AppUtils.hideLoading();
                            // Retrofit on Android delivers callbacks on the main thread, which is
                            // what makes the adapter and visibility changes here possible. Only
                            // group 0's data is used for the category strip. An error status (no
                            // body) or an empty group list leaves the screen as onFailure does.
                            if (response.body() == null || response.body().data.data.isEmpty()) {
                                Log.e("Fetch-data check", "" + response.code());
                                return;
                            }
                            Log.e("Fetch-data check", "" + response.body().data.data.size());
                            // The category strip comes from group 0's items, while sketchList
                            // keeps every group so that loadCategory can look them up by catName.
                            MyApplication.itemList = response.body().data.data.get(0).data;
                            MyApplication.sketchList = response.body().data.data;

                            categoryAdapter = new CategoryAdapter(MyApplication.itemList, DrawSketchDataListActivity.this, DrawSketchDataListActivity.this);
                            categoryRecycler.setHasFixedSize(true);
                            categoryRecycler.setAdapter(categoryAdapter);
                            noDataLayout.setVisibility(View.GONE);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The first category's id is the last path segment of its
                                    // fileName with ".png" removed; for example,
                                    // "img/cat/animals.png" becomes "animals".
                                    loadCategory(MyApplication.itemList.get(0).fileName.substring(MyApplication.itemList.get(0).fileName.lastIndexOf("/") + 1).replace(".png", ""));
                                }
                            });
                        }
                    });
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // itemList is cleared before each fetch, so the strip can only show data from the
            // latest response. The dialog shown here is hidden in whichever callback fires.
            MyApplication.itemList.clear();
            AppUtils.showLoading(DrawSketchDataListActivity.this, "Data Fetch...");
        }
    }

    /**
     * Replaces drawItems with the items of every group whose catName matches catId, ignoring case.
     * Several matching groups are appended in list order. The grid gets a new adapter on each
     * call.
     */
    private void loadCategory(String catId) {
        MyApplication.drawItems.clear();
        for (int y = 0; y < MyApplication.sketchList.size(); y++) {
            if (catId.equalsIgnoreCase(MyApplication.sketchList.get(y).catName)) {
                Log.e("Fetch-data check", "Matchpos : " + y);
                MyApplication.drawItems.addAll(MyApplication.sketchList.get(y).data);
                Log.e("Fetch-data check", "fetchCatItemdata : " + MyApplication.drawItems.size());
            }
        }
        // The path is public Downloads + "/Draw Sketch/" + catId + "/". It is created if it
        // does not exist; when it cannot be, the listing is null and no name is added. Only this
        // category's names are kept.
        String folderLocation = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/Draw Sketch/" + catId + "/";
        File folder = new File(folderLocation);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // listFiles() returns null if the path is not a readable directory, and the loop guard
        // then adds no names.
        File[] listFile = new File(folderLocation).listFiles();
        fileNames.clear();
        for (int i = 0; listFile != null && i < listFile.length; i++) {
            fileNames.add(listFile[i].getName());
            Log.d("FolderFiles", "onPostExecute: " + listFile[i].getName());
        }

        imageRecycler.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Every tenth item spans the full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 8 fill three rows of three, position 9 takes a whole row, and the
                // pattern repeats at 19, 29 and so on.
                return position % 10 == 9 ? 3 : 1;
            }
        });
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageAdapter = new SketchAdapter(DrawSketchDataListActivity.this, MyApplication.drawItems, fileNames, catId);
        imageRecycler.setAdapter(imageAdapter);
        emptyListLayout.setVisibility(View.GONE);
    }
}
