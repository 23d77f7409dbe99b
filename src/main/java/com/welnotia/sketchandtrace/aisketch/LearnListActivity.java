/*
 * Fetches the sketch catalogue for this app's package and lists the groups tagged for learning.
 * LoadDataTask empties the static lists in MyApplication and enqueues the Retrofit request. On a
 * usable response it stores all groups in sketchList, the first group's items in itemList, and in
 * drawItems every item from groups whose learntoDraw field matches "LearntoDraw". drawItems then
 * backs a HomeCategoryAdapter. A tap strips the folder and ".png" from the item's file name and
 * opens HomeCategoryActivity with that value as "name".
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.API.ApiClient;
import com.welnotia.sketchandtrace.aisketch.API.Modual_DrawSketch;
import com.welnotia.sketchandtrace.aisketch.API.SketchApi;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.welnotia.sketchandtrace.aisketch.Adpter.HomeCategoryAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    String selectedName;
    int selectedPosition;
    HomeCategoryAdapter adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_list);
        AdManager.initAds(this);

        try {
            FrameLayout adContainer = findViewById(R.id.big_native);

            AdManager.showNativeAd(LearnListActivity.this, adContainer, null, "big", false);

        } catch (Exception ignored) {
        }


        recyclerView = findViewById(R.id.rv_drawing_lern_list);
        emptyView = findViewById(R.id.ll_nodata);
        // Fixed size lets RecyclerView skip measuring itself again when only its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The argument is the tag a group must carry for its items to be listed.
        new LoadDataTask().execute("LearntoDraw");

        findViewById(R.id.backsketchlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * doInBackground only enqueues the Retrofit call and returns at once, so the callbacks, not
     * onPostExecute, hide the progress. Retrofit on Android delivers its callbacks on the main
     * thread, which is why views are touched there.
     */
    private class LoadDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // These MyApplication lists are static and keep data between loads, so each load
            // empties them before refilling.
            MyApplication.itemList.clear();

            AppUtils.showLoading(LearnListActivity.this, "Data Fetch...");
        }

        @Override
        public String doInBackground(String... strings) {


            MyApplication.drawItems.clear();
            MyApplication.sketchList.clear();

            SketchApi sketchApi = ApiClient.getClient(LearnListActivity.this).create(SketchApi.class);


            // The app's package name is the only request parameter.
            Call<Modual_DrawSketch> call = sketchApi.drawSketch(getPackageName());
            call.enqueue(new Callback<Modual_DrawSketch>() {
                @Override
                public void onFailure(Call<Modual_DrawSketch> call, Throwable t) {
                    AppUtils.hideLoading();

                    // On failure the error is logged. The list stays empty and emptyView
                    // stays visible.
                    Log.e("Fetch-data check", "" + t.toString());

                }

                @Override
                public void onResponse(Call<Modual_DrawSketch> call, Response<Modual_DrawSketch> response) {
                    AppUtils.hideLoading();
                    // An error status (no body) or an empty group list leaves the list empty, as
                    // onFailure does.
                    if (response.body() == null || response.body().data.data.isEmpty()) {
                        Log.e("Fetch-data check", "" + response.code());
                        return;
                    }
                    Log.e("Fetch-data check", "" + response.body().data.data.size());

                    // These assignments replace the list objects. itemList points at the first
                    // group's items, whatever that group's tag is.
                    MyApplication.itemList = response.body().data.data.get(0).data;

                    MyApplication.sketchList = response.body().data.data;


                    // Several groups may match; their items are appended in response order.
                    // Example: groups tagged "learntodraw", "home" and "LEARNTODRAW" add the items
                    // of the first and third, since the match ignores case.
                    for (int i = 0; i < MyApplication.sketchList.size(); i++) {

                        if (strings[0].equalsIgnoreCase(MyApplication.sketchList.get(i).learntoDraw)) {
                            Log.e("Fetch-data check", "Matchpos : " + i);
                            MyApplication.drawItems.addAll(MyApplication.sketchList.get(i).data);
                            Log.e("Fetch-data check", "fetchCatItemdata : " + MyApplication.drawItems.size());

                        }

                    }


                    // The adapter is built only on this path, so emptyView stays shown after a
                    // failure or an empty reply.
                    adapter = new HomeCategoryAdapter(LearnListActivity.this, MyApplication.drawItems) {
                        @Override
                        public void onItemClick(int position, View view) {
                            super.onItemClick(position, view);


                            selectedPosition = position;
                            // Example: "folder/cat.png" yields "cat". With no "/", lastIndexOf
                            // gives -1, so the whole name is kept before ".png" is removed.
                            selectedName = MyApplication.drawItems.get(position).getFileName()
                                    .substring(MyApplication.drawItems.get(position).getFileName().lastIndexOf("/") + 1).replace(".png", "");

                            startActivity(new Intent(LearnListActivity.this, HomeCategoryActivity.class)
                                    .putExtra("name", selectedName));


                        }
                    };

                    recyclerView.setAdapter(adapter);

                    emptyView.setVisibility(View.GONE);


                }


            });


            // Returns before the request finishes, so onPostExecute runs while loading is still
            // shown.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }


}
