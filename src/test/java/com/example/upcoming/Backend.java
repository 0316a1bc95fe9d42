package com.example.upcoming;

import static org.junit.Assert.assertTrue;

import com.example.upcoming.model.api.MyApplication;
import com.example.upcoming.model.api.MyServer;
import com.example.upcoming.model.bean.LoginBean;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.BackendServer;

/** Tests' link to the backend replacement: one in-process server, reached through the JVM's HTTP proxy setting. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // each Robolectric sandbox holds its own Backend: the proxy names the server of the running test
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** The app's own API, as the screens build it, for setting up a test's data. */
    public static MyServer api() {
        get();
        return new Retrofit.Builder().baseUrl(MyServer.USER_INFO)
                .addConverterFactory(GsonConverterFactory.create()).build().create(MyServer.class);
    }

    /** Signs the phone in by SMS code (creating the user on first login) and stores the login as LoginActivity does. */
    public static String login(String phone) throws IOException {
        api().getMsg(phone).execute();
        LoginBean.ResultBean r = api().getLogin(phone, server.lastCode(phone), "").execute().body().getResult();
        MyApplication.setId(r.getId());
        MyApplication.setToken(r.getToken());
        MyApplication.setNickName(r.getNickname());
        MyApplication.setPhoneNum(r.getPhone());
        return r.getToken();
    }

    /** Until closed, the proxy is a gateway that answers every request with 502 (no body), as when the backend is down. */
    public static AutoCloseable badGateway() throws IOException {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            ex.sendResponseHeaders(502, -1);
            ex.close();
        });
        gateway.start();
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        return () -> {
            gateway.stop(0);
            get();
        };
    }

    /** Runs the main looper until the condition holds (the backend answers on OkHttp's threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
