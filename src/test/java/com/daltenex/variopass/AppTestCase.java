package com.daltenex.variopass;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltenex.variopass.utils.AppConstants;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backendstub.BackendStub;

/** Runs the app under Robolectric against a fresh backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTestCase {
    /** The shared static state as a freshly started app has it, taken before the first test changes it. */
    private static Map<Field, Object> freshAppConstants;

    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        resetAppConstants();
        backend = BackendStub.start();
        System.setProperty("variopass.base_url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Each test starts as a new app process would: AppConstants' static state as it is at start. */
    private static void resetAppConstants() throws Exception {
        if (freshAppConstants == null) {
            freshAppConstants = new HashMap<>();
            for (Field field : AppConstants.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    freshAppConstants.put(field, field.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> fresh : freshAppConstants.entrySet()) {
            Object value = fresh.getValue();
            if (value instanceof Collection || value instanceof Map) {
                value = value.getClass().newInstance();
            }
            fresh.getKey().set(null, value);
        }
    }

    /**
     * Gives the user on the stand-in the plan (a plan id of the seed), bought today, with the
     * renewal value ("0": no renewal). No seeded user has a plan: only tests give one.
     */
    protected void givePlan(String userId, String planId, String renewal) throws Exception {
        Object model = standInModel();
        synchronized (model) {
            Field plans = model.getClass().getDeclaredField("plans");
            plans.setAccessible(true);
            Object plan = ((Map<?, ?>) plans.get(model)).get(planId);
            call(model, "newUserPlan", userId, plan, LocalDate.now(), renewal);
        }
    }

    /** Adds the amount (rupees) to the user's credit on the stand-in. No seeded user has credit: only tests give it. */
    protected void giveCredit(String userId, String amount) throws Exception {
        Object model = standInModel();
        synchronized (model) {
            call(model, "credit", userId, new BigDecimal(amount).setScale(2));
        }
    }

    /** Books as another device would and returns the server's answer. */
    protected String book(String userId, String classId, String schdId, LocalDate day) throws Exception {
        return get("/app/mobile/res_class.php?class_id=" + classId + "&schd_id=" + schdId + "&user_id=" + userId + "&week_no=" + ClassTest.week(day));
    }

    protected String get(String path) throws Exception {
        return new Scanner(new URL(backend.baseUrl() + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The stand-in answers the path with a server error and no body. */
    protected void serverError(String path) throws Exception {
        server().createContext(path, ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
    }

    /** The stand-in answers the path as it would, but without the keys, as a server that omits the fields. */
    protected void answerWithout(String path, String... keys) throws Exception {
        Field endpointsField = BackendStub.class.getDeclaredField("endpoints");
        endpointsField.setAccessible(true);
        Object endpoints = endpointsField.get(backend), model = standInModel();
        Class<?> reqClass = Class.forName("backendstub.Endpoints$Req");
        Method handle = endpoints.getClass().getDeclaredMethod("handle", String.class, reqClass);
        handle.setAccessible(true);
        server().createContext(path, ex -> {
            try {
                Constructor<?> newReq = reqClass.getDeclaredConstructor();
                newReq.setAccessible(true);
                Object req = newReq.newInstance();
                Field params = reqClass.getDeclaredField("params");
                params.setAccessible(true);
                for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    ((Map<String, String>) params.get(req)).put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                Map<?, ?> answer;
                synchronized (model) {
                    answer = (Map<?, ?>) handle.invoke(endpoints, path, req);
                }
                for (String key : keys) {
                    answer.remove(key);
                }
                byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        });
    }

    private HttpServer server() throws Exception {
        Field server = BackendStub.class.getDeclaredField("server");
        server.setAccessible(true);
        return (HttpServer) server.get(backend);
    }

    /**
     * Sets a field of a record the stand-in serves (records: "classes", "venues", "businesses"; the
     * record's id), as the server's own data may hold it.
     */
    protected void setOnStandIn(String records, String id, String field, String value) throws Exception {
        Object model = standInModel();
        synchronized (model) {
            Field map = model.getClass().getDeclaredField(records);
            map.setAccessible(true);
            Object record = ((Map<?, ?>) map.get(model)).get(id);
            Field f = record.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(record, value);
        }
    }

    /** The stand-in's server state, which it keeps to itself; it answers no request while this is locked. */
    protected Object standInModel() throws Exception {
        Field model = BackendStub.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(backend);
    }

    private static void call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(target, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the steps while every request of the app gets the status and the body from a server of the test's own. */
    protected void whileServerAnswers(int status, String body, Steps steps) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        System.setProperty("variopass.base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            steps.run();
        } finally {
            System.setProperty("variopass.base_url", backend.baseUrl());
            server.stop(0);
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Shows the page as a pager may: marked visible to the user before it is added and has its views. */
    protected static void showBeforeItHasViews(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        page.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), page).commitNow();
    }

    /** Stores a user as LoginActivity does after logging in with a verified mobile. */
    protected static void storeUser(String userId, String email, String password) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.str_pref_main_user_details), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.str_pref_user_id), userId)
                .putString(app.getString(R.string.str_pref_user_status), userId.isEmpty() ? "" : "1")
                .putString(app.getString(R.string.str_pref_username), email)
                .putString(app.getString(R.string.str_pref_pass), password)
                .putString(app.getString(R.string.str_pref_status), "")
                .commit();
    }

    /** The subscription plans screen of the user in Mumbai, loaded. */
    protected static SubscriptionActivity plans(String userId, String email) throws Exception {
        storeUser(userId, email, "");
        AppConstants.SELECTED_CITY = "6";
        AppConstants.SELECTED_CITY_NAME = "Mumbai";
        SubscriptionActivity.recycle_view = null;
        SubscriptionActivity plans = open(SubscriptionActivity.class, null);
        waitUntil(() -> SubscriptionActivity.recycle_view.getAdapter() != null);
        return plans;
    }

    /** A stored value of the user's preferences file. */
    protected static String stored(int key) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.str_pref_main_user_details), Context.MODE_PRIVATE)
                .getString(app.getString(key), "");
    }

    /** Lays the list out on a phone-sized screen and returns the item view at the position. */
    protected static View itemAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets background threads and the main looper run until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            settle(20);
        }
    }

    /** Real time for background threads, fake time for the main looper. */
    protected static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Starts an activity as the system would and returns it resumed. */
    protected static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        }
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Follows the app from the activity: each activity it starts is opened in turn, until nothing new
     * starts for a second. Returns the last activity opened.
     */
    protected static Activity follow(Activity activity) throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000) {
            settle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                quietSince = System.currentTimeMillis();
            }
        }
        return activity;
    }

    /** The text of the text view with the id inside the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the text view with the id on the activity's screen. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the visible text views on the activity's screen, in layout order. */
    protected static List<String> textsOn(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
