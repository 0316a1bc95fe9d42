/*
 * Drives the about screen. It checks the version shown and that the rate button toasts when no
 * market app answers. It also checks that the agreement and problems entries open screens whose
 * WebViews load the expected URLs. Each page is then fetched through the proxy that Backend sets,
 * to confirm that the backend replacement serves a page with the matching title.
 */
package com.example.upcoming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.upcoming.Backend;
import com.example.upcoming.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    /**
     * Clicks a view and asserts that the started intent names the expected activity. It then
     * builds that activity from the same intent, so the new screen sees the extras the click put
     * there.
     */
    private static Activity follow(Activity from, int view, Class<? extends Activity> type) {
        from.findViewById(view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String url(Activity page) {
        // Robolectric's WebView fetches nothing, and its shadow only records the last URL passed
        // to loadUrl.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The page the screen's WebView loaded, fetched through the proxy as the WebView would. */
    private static String page(Activity page) throws IOException {
        // Called for its side effect: it starts the server if needed and points the http.proxyHost
        // and http.proxyPort properties at it, so openStream goes through the proxy.
        Backend.get();
        try (InputStream in = new URL(url(page)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheVersionRatesAndOpensItsPages() throws IOException {
        // no app store on the device: starting an activity nothing answers fails
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本  2.1.4", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.to_score).performClick();
        // Because checkActivities is on, the market intent finds no activity, and the screen shows
        // this toast instead.
        assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());

        Activity privacy = follow(about, R.id.privacy_clause, WebActivity.class);
        assertEquals("http://api.server.example/xieyi/index.html", url(privacy));
        assertTrue(page(privacy).contains("<title>用户协议</title>"));
        Activity problems = follow(about, R.id.common_problem, QuestionActivity.class);
        assertEquals("常见问题", ((TextView) problems.findViewById(R.id.tv_titile_name)).getText().toString());
        // This host differs from the agreement page's host, yet it is served through the same
        // proxy.
        assertEquals("http://api.sample-host.example/xieyi/problem.html", url(problems));
        assertTrue(page(problems).contains("<title>常见问题</title>"));
    }
}
