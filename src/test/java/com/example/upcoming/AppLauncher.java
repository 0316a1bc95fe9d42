/*
 * Boots the app's launcher activity under Robolectric with native graphics on a 360x640dp xhdpi
 * screen. It lets the main looper run while backend answers arrive, then prints the visible view
 * tree and saves a PNG screenshot. The launcher class is taken from the package manager's launch
 * intent rather than from a fixed name. If a dialog is showing, its tree is printed after the
 * activity's, and the dialog is drawn over a dimmed copy of the screen.
 */
package com.example.upcoming;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Not a test (no *Test name): the body of the start command, run by {@link StartApp}. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, and the
        // intent's component carries the class name to build.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher activity: " + cls.getName());
        // setup() runs create, start, postCreate, resume and visible, so the window has a laid-out
        // decor view to dump and draw.
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup()) {
            // Twenty rounds of a 100 ms sleep followed by an idle give the network callbacks about
            // two seconds to post to the main looper and run.
            for (int i = 0; i < 20; i++) { // let the backend's answers arrive
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            View root = controller.get().getWindow().getDecorView();
            dump(root, "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is drawn, because the latest dialog may already
            // be dismissed.
            View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (top != null) {
                System.out.println("dialog:");
                dump(top, "  ");
            }
            // The start.screenshot system property overrides the output path, and mkdirs creates
            // any missing folders.
            File out = new File(System.getProperty("start.screenshot", "target/screenshots/start.png"));
            out.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (top != null) { // the dialog's window, centred over the screen as Android shows it
                // Black at alpha 0x99, about 60%, dims the screen behind the dialog.
                canvas.drawColor(0x99000000);
                // For example, a 320px-wide dialog on the 720px screen (360dp at xhdpi) is shifted
                // (720-320)/2 = 200px to the right.
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }

    private static void dump(View v, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no id, and the others print their resource entry name, such as
        // #tv_title.
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
