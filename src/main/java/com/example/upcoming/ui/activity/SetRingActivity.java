/*
 * Lists the raw ring sounds as a single-choice list, plays each tapped one and returns the choice
 * when the screen is left. The starting index and title come from the intent. Taps update both
 * fields, and back, by button or key, puts them in the result. Only one MediaPlayer exists at a
 * time, because stopRing releases the current one before a new ring starts and again in onDestroy.
 */
package com.example.upcoming.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.upcoming.R;
import com.example.upcoming.base.BaseActivity;
import com.example.upcoming.model.utils.PublicUtils;

/**
 * 选择铃声: the twelve rings. A tap plays the ring and selects it; leaving the screen returns
 * "selectSoundIndex" (0 to 11, ring1 to ring12, as ClockActivity maps it) and "selectSoundTitle".
 */
public class SetRingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw resource ids in list order; a row's position indexes both this array and titles.
     */
    private static final int[] RINGS = {R.raw.ring1, R.raw.ring2, R.raw.ring3, R.raw.ring4, R.raw.ring5, R.raw.ring6,
            R.raw.ring7, R.raw.ring8, R.raw.ring9, R.raw.ring10, R.raw.ring11, R.raw.ring12};
    /**
     * Filled in onCreate with one title per ring, so the list has exactly as many rows as RINGS.
     */
    private final String[] titles = new String[RINGS.length];
    private int selectSoundIndex;
    private String selectSoundTitle;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ring);
        selectSoundIndex = getIntent().getIntExtra("selectSoundIndex", 0);
        selectSoundTitle = getIntent().getStringExtra("selectSoundTitle");

        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        TextView tv_titile_name = findViewById(R.id.tv_titile_name);
        tv_titile_name.setText("选择铃声");

        for (int i = 0; i < RINGS.length; i++) {
            titles[i] = "铃声" + (i + 1);
        }
        ListView lv_ring = findViewById(R.id.lv_ring);
        lv_ring.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        lv_ring.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // An empty title means no ring was chosen yet (the alarm then uses its default sound).
        if (!PublicUtils.isEmpty(selectSoundTitle) && selectSoundIndex >= 0 && selectSoundIndex < RINGS.length) {
            lv_ring.setItemChecked(selectSoundIndex, true);
        }
        lv_ring.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSoundIndex = position;
                selectSoundTitle = titles[position];
                // Releasing the previous player first stops rings from overlapping and frees its
                // resources.
                stopRing();
                // The application context keeps the player from holding on to this activity;
                // create returns null when the sound cannot be prepared, which the check below
                // handles.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), RINGS[position]);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
    }

    private void stopRing() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Hands the current choice back to the caller (request code 100 there) and closes.
     */
    private void back() {
        Intent data = new Intent();
        data.putExtra("selectSoundIndex", selectSoundIndex);
        data.putExtra("selectSoundTitle", selectSoundTitle);
        // RESULT_OK is set on every exit through back, even with no tap, so the caller then gets
        // the values it passed in.
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.exitalpha);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a ring that is still playing when the screen is destroyed.
        stopRing();
    }
}
