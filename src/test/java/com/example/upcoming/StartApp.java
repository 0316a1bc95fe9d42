package com.example.upcoming;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.BackendServer;

/**
 * The start command (mvn -B test-compile exec:exec): starts the backend replacement, points the
 * JVM's HTTP proxy at it, then boots MyApplication and the launcher activity inside Robolectric.
 */
public final class StartApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Retrofit answers on the main looper only on Android, which it knows by this property.
        System.setProperty("java.vm.name", "Dalvik");
        BackendServer backend = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.out.println("backend on 127.0.0.1:" + backend.port());
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        backend.stop();
        System.out.println(result.wasSuccessful() ? "app started OK" : "app failed to start");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
