/*
 * Runs one Robolectric scenario against the backend on a to-do's details screen. It first checks
 * that the attachment button sends a non-VIP user to RightBuyActivity. After the activity's uvip
 * field is set to "1" by reflection, the same screen attaches a picked image and a recording made
 * in RecordActivity. Each attachment is checked both in the screen's RecyclerViews and in the
 * to-do that stored(id, token) reloads from the server. Playback is checked in the recording's
 * row, including that a second details screen's progress bar stops changing once that screen is
 * destroyed, and the test ends by deleting both attachments.
 */
package com.example.upcoming.ui.activity;

import static com.example.upcoming.ui.activity.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;
import com.example.upcoming.model.bean.EventxqBean;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AttachmentsJobTest {

    @Before
    public void clock() {
        clockToNow();
    }

    @Test
    public void vipUsersAddOpenPlayAndDeletePhotosAndRecordings() throws Exception {
        String token = Backend.login("13900000022");
        String id = todo(token, "upevent", "装修");
        EventDetailsActivity d = details(id);
        // The popup appears only after the screen has loaded the user's VIP state, so the click
        // sits inside the condition: each time the condition is checked, the button is tapped
        // again, until a popup window exists.
        Backend.waitFor("the user's VIP state", () -> {
            click(d, R.id.rl_fujian);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        popup().findViewById(R.id.tv_determine).performClick(); // a non-VIP user gets the upsell
        assertEquals(RightBuyActivity.class.getName(), started(d).getComponent().getClassName());
        // Sets the private uvip field directly, so the rest of the test runs on the VIP path
        // without a purchase.
        field(EventDetailsActivity.class, "uvip").set(d, "1");

        click(d, R.id.rl_fujian);
        popup().findViewById(R.id.photo).performClick();
        // The photo option starts an activity for result with ACTION_PICK. Its intent is kept so
        // the answer can be delivered back under the same request.
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(d.getCacheDir(), "tile.png");
        // Writes a seven-byte file whose first four bytes are the PNG signature start and returns
        // its file Uri as the pick's data.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        RecyclerView photos = d.findViewById(R.id.photo_rlv);
        Backend.waitFor("the photo", () -> photos.getAdapter().getItemCount() == 1);
        row(photos, 0).performClick();
        Intent big = started(d);
        assertEquals(SeeBigPictureActivity.class.getName(), big.getComponent().getClassName());
        // The big-picture screen must receive the URL the server stored for the first photo, which
        // holds only once the upload has been saved.
        assertEquals(stored(id, token).getPhoto().get(0).getConurl(), big.getStringExtra("conurl"));

        click(d, R.id.rl_fujian);
        popup().findViewById(R.id.tv_luyin).performClick();
        Intent rec = shadowOf(d).getNextStartedActivityForResult().intent;
        // Set to mounted before RecordActivity is built, because the recording is then looked for
        // in external storage's DoneRecord folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class, rec).setup().get();
        click(r, R.id.iv_record);
        // Three seconds of main-looper time let recording begin. recorded[0] needs at least one
        // file to exist in that folder by now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        File[] recorded = new File(Environment.getExternalStorageDirectory(), "DoneRecord").listFiles();
        // Fills the file with 2048 zero bytes. This size is where the stored "2k" checked below
        // comes from (2048 / 1024 = 2).
        Files.write(recorded[0].toPath(), new byte[2048]); // what the microphone recorded
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(r, R.id.tv_zanting);
        click(r, R.id.iv_record); // recording again after the pause
        click(r, R.id.tv_zanting);
        // The elapsed time shown after two record and pause rounds; the stored duration must equal
        // this exact text.
        String shown = text(r, R.id.tv_time);
        click(r, R.id.tv_right);
        Backend.waitFor("the recording", r::isFinishing);
        // Passes RecordActivity's result code back under the original request's intent, as the
        // system would once the recorder finishes.
        shadowOf(d).receiveResult(rec, shadowOf(r).getResultCode(), null);
        RecyclerView records = d.findViewById(R.id.yinpin_rlv);
        Backend.waitFor("the recording's row", () -> records.getAdapter().getItemCount() == 1);
        EventxqBean.ResultBean.YinpinBean y = stored(id, token).getYinpin().get(0);
        assertEquals(shown + " 2k", y.getDuration() + " " + y.getSize());

        // the media framework's answer for the stored file: a 4 s recording
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(y.getConurl()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Four seconds are registered for the file, so tapping the row shows the playing panel
        // with the elapsed time, and 5 s of looper time later the panel is gone.
        row(records, 0).findViewById(R.id.rl_yinpin).performClick();
        View playing = row(records, 0).findViewById(R.id.rl_yinpin_bofang);
        assertEquals(View.VISIBLE, playing.getVisibility());
        assertTrue(texts(playing).contains(shown));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, row(records, 0).findViewById(R.id.rl_yinpin_bofang).getVisibility());

        // played in the to-do opened again, then left: the row's progress stops with the screen
        ActivityController<EventDetailsActivity> again = Robolectric.buildActivity(EventDetailsActivity.class, d.getIntent()).setup();
        // A second details screen built from the first screen's intent loads the same recording.
        RecyclerView replay = again.get().findViewById(R.id.yinpin_rlv);
        Backend.waitFor("the recording's row again", () -> replay.getAdapter().getItemCount() == 1);
        row(replay, 0).findViewById(R.id.rl_yinpin).performClick();
        ProgressBar bar = row(replay, 0).findViewById(R.id.progress_bofang);
        Backend.waitFor("the progress", () -> bar.getProgress() > 0);
        // Pause, stop and destroy run in lifecycle order. Thread.sleep then lets 1.2 s of real
        // time pass, not only looper time, and the bar must still hold the value read right after
        // destroy.
        again.pause().stop().destroy();
        int progress = bar.getProgress();
        Thread.sleep(1200);
        assertEquals(progress, bar.getProgress());

        row(photos, 0).findViewById(R.id.tv_delete).performClick();
        row(records, 0).findViewById(R.id.tv_delete).performClick();
        // Both deletes are tapped in the first screen. The condition reloads the stored to-do
        // until both lists are empty, and then both adapters together must hold zero rows.
        Backend.waitFor("the deletes", () -> stored(id, token).getPhoto().isEmpty() && stored(id, token).getYinpin().isEmpty());
        assertEquals(0, photos.getAdapter().getItemCount() + records.getAdapter().getItemCount());
    }
}
