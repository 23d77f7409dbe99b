/*
 * Lets the user type a word, shows it rendered in each of twenty bundled fonts in a vertical list,
 * and opens EditLetterDrawActivity with the chosen font and text. The font list is filled before
 * the adapter is built. The text watcher and the row-tap callback both write the adapter's
 * previewText and selectedPosition fields directly, then call notifyDataSetChanged so every row
 * rebinds. Tapping a row only navigates when the input is non-empty.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotia.sketchandtrace.aisketch.AdsData.AdManager;

import java.util.ArrayList;

public class DrawLatterActivity extends BaseActivity implements OnPositionListener {

    /**
     * Shared by the text watcher and onPositionChanged, which set its public fields and then force
     * a full rebind.
     */
    FontAdapter fontAdapter;
    /**
     * List order defines adapter positions, which onPositionChanged uses as indexes to find the
     * font path.
     */
    ArrayList<FontItem> fontItems;
    private EditText inputEditText;
    private RecyclerView fontRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_latter);
        // Any exception from the ad call is swallowed, so a failed ad never stops the rest of the
        // screen from being set up.
        try {
            AdManager.showNativeAd(this, findViewById(R.id.mid_native), null, "medium", true);
        } catch (Exception ignored) {
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        inputEditText = findViewById(R.id.etInput);
        fontRecycler = findViewById(R.id.rvTextFont);

        fontItems = new ArrayList<>();
        // Filled before the adapter is constructed, so the first layout already has every font
        // row.
        loadFontList();

        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Passing this as the listener routes row taps back to onPositionChanged.
        fontAdapter = new FontAdapter(this, fontItems, this);
        fontRecycler.setAdapter(fontAdapter);
        // Set after setAdapter, so the explicit notify is what makes the rows show the
        // placeholder.
        fontAdapter.previewText = "Sample"; // Initialize preview text
        fontAdapter.notifyDataSetChanged(); // Notify adapter after setting text

        // Set up TextWatcher to update adapter's preview text
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not needed
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; an empty field falls back to "Sample", so
                // deleting the last character shows the placeholder instead of blank rows.
                if (fontAdapter != null) {
                    if (inputEditText.getText().toString().length() > 0) {
                        fontAdapter.previewText = inputEditText.getText().toString(); // Update preview text
                        fontAdapter.notifyDataSetChanged();
                    } else {
                        fontAdapter.previewText = "Sample"; // Update preview text
                        fontAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Paths are given exactly as written and are passed unchanged to the next screen.
     */
    private void loadFontList() {

        fontItems.add(new FontItem("fonts/astloch_bold.ttf"));
        fontItems.add(new FontItem("fonts/bethellen_regular.ttf"));
        fontItems.add(new FontItem("fonts/candal_regular.ttf"));
        fontItems.add(new FontItem("fonts/creepster_regular.ttf"));
        fontItems.add(new FontItem("fonts/ewert_regular.ttf"));
        fontItems.add(new FontItem("fonts/fingerpaint_regular.ttf"));
        fontItems.add(new FontItem("fonts/frederickathegreat_regular.ttf"));
        fontItems.add(new FontItem("fonts/fruktur_regular.ttf"));
        fontItems.add(new FontItem("fonts/grenzegotisch_bold.ttf"));
        fontItems.add(new FontItem("fonts/kidsplaypersonalusebold.otf"));
        fontItems.add(new FontItem("fonts/lilyscriptone.ttf"));
        fontItems.add(new FontItem("fonts/neonderthaw.ttf"));
        fontItems.add(new FontItem("fonts/oleoscriptswashcaps.ttf"));
        fontItems.add(new FontItem("fonts/ribeyemarrow.ttf"));
        fontItems.add(new FontItem("fonts/rubikpuddles.ttf"));
        fontItems.add(new FontItem("fonts/showg.TTF"));
        fontItems.add(new FontItem("fonts/spirax.ttf"));
        fontItems.add(new FontItem("fonts/tourney.ttf"));
        fontItems.add(new FontItem("fonts/wallpoet.ttf"));
        fontItems.add(new FontItem("fonts/zentokyozoo.ttf"));

    }

    @Override
    public void onPositionChanged(View view, int position) {
        if (inputEditText.getText().toString().length() > 0) {
            // Records the tapped row in the adapter and redraws all rows before the next screen
            // starts.
            fontAdapter.selectedPosition = position;
            fontAdapter.notifyDataSetChanged();
            Intent intent = new Intent(this, EditLetterDrawActivity.class);
            // The next screen gets the font asset path and the raw typed text under these two
            // keys.
            intent.putExtra("fontPath", fontItems.get(position).fontPath);
            intent.putExtra("fontText", inputEditText.getText().toString());
            startActivity(intent);
        } else {
            inputEditText.setError("Please enter something");
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
