/*
 * Lists the sketch images of one category, mixes native ad rows in among them, and gates opening a
 * sketch behind purchase status or a rewarded ad. The constructor builds the mixed list and stores
 * it, with the names of files already on disk, in static fields. Binding uses those names to
 * decide whether the premium badge shows. A tap works out a target file under the public Downloads
 * folder, then either downloads at once or first offers the reward dialog; a completed reward
 * marks the row selected and starts the download. DownloadTask writes the file on a background
 * thread and opens PreviewActivity when it succeeds.
 */
package com.welnotia.sketchandtrace.aisketch.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.API.Modual_DrawSketch;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;
import com.welnotia.sketchandtrace.aisketch.AdsData.AdsPrefs;
import com.welnotia.sketchandtrace.aisketch.PreviewActivity;
import com.welnotia.sketchandtrace.aisketch.R;
import com.welnotia.sketchandtrace.aisketch.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class SketchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Returned by getItemViewType; the entry's favorite flag tells the two apart.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_AD = 2;

    /**
     * Static and shared by all instances; it holds sketches and ad placeholders together, so every
     * position is an index into this mixed list.
     */
    public static ArrayList<Modual_DrawSketch.Datum__1> items;
    Context context;
    /**
     * This holds file names treated as already unlocked: those found in the category folder.
     */
    public static ArrayList<String> downloadedNames;
    private String category;
    /**
     * Set on each tap and read later by the reward callbacks; a newer tap overwrites them.
     */
    private String remoteUrl;
    private String fileName;
    private String baseDir;
    private String localPath;
    /**
     * Row of the last tap, used by onAdClosed to mark that row as unlocked.
     */
    private int position;
    /**
     * Set by onRewarded and reset by onAdClosed, so one reward unlocks one sketch.
     */
    boolean rewardUnlocked = false;


    public SketchAdapter(Context context, ArrayList<Modual_DrawSketch.Datum__1> list, ArrayList<String> strings, String category) {
        this.context = context;
        downloadedNames = strings;
        this.category = category;
        // An ad placeholder row is inserted after every 9 sketches
        ArrayList<Modual_DrawSketch.Datum__1> mixedList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                // With 20 sketches, sketches fill mixed indices 0-8, an ad goes at 9, sketches
                // fill 10-18, an ad goes at 19 and sketches fill 20-21, giving 22 rows; no ad
                // follows the last sketch.
                if (count == 9) {
                    Modual_DrawSketch.Datum__1 nativeAdItem = new Modual_DrawSketch.Datum__1();
                    // favorite serves as the ad marker here; a placeholder has no fileName.
                    nativeAdItem.favorite = true;
                    mixedList.add(nativeAdItem);
                    count = 0;
                }
                Modual_DrawSketch.Datum__1 datum = list.get(i);
                // Forces the flag off on the caller's own sketch objects, so none of them is taken
                // for an ad row.
                datum.favorite = false;
                mixedList.add(datum);
                count++;
            }
        }

        items = mixedList;
    }

    /**
     * isCamera and isGallery are reset just before being read, so IsCamera and IsGallry are always
     * sent as false.
     */
    private void openPreview(String localPath) {
        Intent intent = new Intent(context, PreviewActivity.class);
        AppUtils.isCamera = false;
        AppUtils.isGallery = false;
        // ImagePath is the local file that DownloadTask has just finished writing.
        intent.putExtra("ImagePath", localPath);
        intent.putExtra("IsCamera", AppUtils.isCamera);
        intent.putExtra("IsGallry", AppUtils.isGallery);

        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            // Inflate the native ad layout for the ad row
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mid_native, null, false);
            return new NativeAdViewHolder(v);
        } else {
            // Inflate the layout for the normal item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder1, parent, false);
            return new SketchViewHolder(view);
        }
    }


    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + items.size());
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only placeholders added in the constructor have favorite set to true.
        if (items.get(position).favorite) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_AD) {
            try {
                // The context is cast to Activity, so the adapter needs an Activity context; any
                // failure, the cast included, is swallowed.
                AdManager.showNativeAd((Activity) context, ((NativeAdViewHolder) holder).adContainer, null, "medium", true);
            } catch (Exception e) {
            }
        } else {
            try {
                // A purchased user never sees the premium badge.
                if (AdsPrefs.getBoolean2(context, "isPurchased")) {
                    ((SketchViewHolder) holder).premiumBadge.setVisibility(View.GONE);
                } else {
                    // Positions 0-2 are free; the first ad row is at 9, so they are always
                    // sketches.
                    if (position < 3) {
                        ((SketchViewHolder) holder).premiumBadge.setVisibility(View.GONE);
                    } else {
                        String url = items.get(position).getFileName();
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        // A sketch counts as unlocked if any downloaded name contains its file
                        // name, for example "Animals/cat1.png" containing "cat1.png"; a match sets
                        // selected on the shared item and nothing here clears it.
                        for (String name : downloadedNames) {
                            if (name.contains(fileName)) {
                                Log.e("downloaded/name", name + "/" + fileName);
                                items.get(position).setSelected(true);
                            }
                        }
                        // Checked after the loop because a past reward may already have set
                        // selected without any matching name.
                        if (items.get(position).isSelected()) {
                            ((SketchViewHolder) holder).premiumBadge.setVisibility(View.GONE);
                        } else {
                            ((SketchViewHolder) holder).premiumBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
                Log.d("TAG", "onBindViewHolder: " + items.get(position).getFileName());
                RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

                Glide.with(this.context).load(items.get(position).getFileName()).apply(options).into(((SketchViewHolder) holder).bgImage);
                ((SketchViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        remoteUrl = items.get(position).getFileName();
                        fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
                        // The target is Downloads/Draw Sketch/<category>/<fileName>; DownloadTask
                        // creates only the file, so a missing folder makes it report failure.
                        baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Draw Sketch";
                        localPath = baseDir + "/" + category + "/" + fileName;
                        // Stored so that onAdClosed, which runs after this handler returns, knows
                        // which row to unlock.
                        SketchAdapter.this.position = position;
                        File sd1 = new File(localPath);
                        Log.d("Agastcheck", "onClick: " + sd1.getAbsolutePath() + "::::" + remoteUrl);
                        // Nothing is written or recorded before the lock decision: a file in the
                        // category folder, or a name here, would unlock the sketch without the ad.
                        if (AdsPrefs.getBoolean2(context, "isPurchased")) {
                            new DownloadTask(remoteUrl, sd1.getAbsolutePath()).execute();
                        } else {
                            // Same free-row rule as the badge logic: rows 0-2 are never gated.
                            if (position > 2) {
                                if (items.get(position).isSelected()) {
                                    new DownloadTask(remoteUrl, sd1.getAbsolutePath()).execute();
                                } else {
                                    // Locked sketch: offer a rewarded ad to unlock it
                                    final Dialog dialog1 = new Dialog(context);
                                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    // Not cancelable, so the dialog closes only through one of its
                                    // two buttons.
                                    dialog1.setCancelable(false);
                                    dialog1.setContentView(R.layout.dialog_reward_ad);
                                    dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    TextView tx_not_now = dialog1.findViewById(R.id.tx_not_now);
                                    TextView tx_turnOn = dialog1.findViewById(R.id.tx_turnOn);

                                    tx_turnOn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.dismiss();
                                            // The flag links the two callbacks, so the download
                                            // starts only after the ad has closed and only if a
                                            // reward was earned.
                                            AdManager.showRewardedAd((Activity) context, new AdManager.AdRewardCallback() {
                                                @Override
                                                public void onRewarded() {
                                                    rewardUnlocked = true;
                                                }

                                                @Override
                                                public void onAdClosed() {
                                                    if (rewardUnlocked) {
                                                        rewardUnlocked = false;
                                                        // Unlocks the row from the stored position, while
                                                        // the download target is the sd1 captured by this
                                                        // tap.
                                                        items.get(SketchAdapter.this.position).setSelected(true);
                                                        new DownloadTask(remoteUrl, sd1.getAbsolutePath()).execute();
                                                    } else {
                                                        // Closing without a reward leaves the sketch locked
                                                        // and only shows a notice.
                                                        showGotItDialog();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    tx_not_now.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog1.show();
                                }

                            } else {
                                // Free rows download with no purchase or unlock check.
                                new DownloadTask(remoteUrl, sd1.getAbsolutePath()).execute();

                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.toString();
            }
        }

    }

    /**
     * Non-cancelable notice shown when the rewarded ad closes without a reward; only the got-it
     * text dismisses it.
     */
    private void showGotItDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_no_ads_close);
        dialog.setCancelable(false);
        TextView txtGotIt = dialog.findViewById(R.id.txtgotit);
        txtGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            // Container that AdManager.showNativeAd fills during binding.
            adContainer = itemView.findViewById(R.id.mid_native);
        }
    }

    public class SketchViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public ImageView bgImage;
        public ImageView premiumBadge;

        public SketchViewHolder(View view) {
            super(view);
            try {
                this.cardView = view.findViewById(R.id.cardView);
                this.bgImage = view.findViewById(R.id.img_bg);
                // Badge shown on locked sketches and hidden for free, unlocked or purchased ones.
                this.premiumBadge = view.findViewById(R.id.imgPremium);
            } catch (Exception e) {
                e.toString();
            }

        }
    }


    /**
     * Streams url to path in 5120-byte chunks on a background thread. The preview opens on this
     * task's own path when the download succeeded; a failure only shows a notice.
     */
    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        String path, url;

        public DownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                URLConnection connection = new URL(this.url).openConnection();
                // Reads wait at most 5 s and connecting at most 10 s; a timeout throws and the
                // task returns FALSE.
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(10000);
                // getContentLength gives -1 when the server reports no length.
                int contentLength = connection.getContentLength();
                Log.w("ANDRO_ASYNC", "Lenght of file: " + contentLength);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream(), 5120);
                File file = new File(this.path);
                // Any file already at the path is replaced, so opening an unlocked sketch again
                // downloads it again.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[5120];
                long downloaded = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read != -1) {
                        downloaded += read;
                        // Percent done, computed in long before the int cast: 5120 of 20480 bytes
                        // gives 500 / 20 = 25... more exactly (100*5120)/20480 = 25.
                        publishProgress((int) ((100 * downloaded) / contentLength));
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        // Streams are closed only at end of stream, so TRUE means the whole body
                        // was written.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return Boolean.TRUE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // FALSE makes onPostExecute show a toast instead of opening the preview.
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the toast and the activity start here are on the UI
            // thread.
            if (!result) {
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            openPreview(path);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Progress values are published but nothing displays them.
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
