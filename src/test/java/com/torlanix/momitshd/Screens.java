package com.torlanix.momitshd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.momitshd.ui.user.LoginActivity;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.service.DKRestService;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.Service;
import com.torrito.dekaservice.service.ServiceCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import stubs.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app's screens against the server stand-in: the server starts once
 * per JVM and gets its starting data back before each test, with an empty database and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    public static final String EMAIL = "user@example.com";
    public static final String PASSWORD = "secret1";

    @Before
    public void freshServerAndApp() throws Exception {
        freshBus();
        StandInServer.start();
        StandInServer.reset();
        DatabaseUtils.get().clearDatabase();
        PreferencesManager.getInstance().clear();
    }

    /** A new default EventBus: the screens opened so far are never destroyed here and would still answer its events. */
    public static void freshBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's. */
    @After
    public void letLateAnswersLand() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static boolean unreachable;

    /** Makes the app's calls of that server method fail as when the server cannot be reached, until the test ends. */
    public static void unreachable(String method) throws ReflectiveOperationException {
        RestService rest = RestService.with(RuntimeEnvironment.getApplication());
        Field f = DKRestService.class.getDeclaredField("service");
        f.setAccessible(true);
        Object real = f.get(rest), dead = new Retrofit.Builder().baseUrl("http://api.example:1/service/")
                .addConverterFactory(JacksonConverterFactory.create()).build().create(Service.class);
        f.set(rest, Proxy.newProxyInstance(Service.class.getClassLoader(), new Class<?>[] {Service.class},
                (proxy, m, args) -> m.invoke(m.getName().equals(method) ? dead : real, args)));
        unreachable = true;
    }

    @After
    public void reachableAgain() {
        if (unreachable) RestService.reset(RuntimeEnvironment.getApplication());
        unreachable = false;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The activity that the given one started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent;
        do { // permission requests of screens still open are not what the test follows
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        assertTrue(intent.toString(), intent.getComponent() != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs one of the app's REST calls with a plain callback and waits for its answer. */
    @SuppressWarnings("unchecked")
    public static <T> T fetch(Consumer<ServiceCallback<T>> call) {
        Object[] got = new Object[2];
        call.accept(new ServiceCallback<T>() {
            @Override public void onResults(T results) { got[0] = results; }
            @Override public void onFinish() { got[1] = true; }
        });
        waitFor(() -> got[1] != null);
        return (T) got[0];
    }

    /** Clicks a view and lets the main looper run, as ButterKnife's click guard needs. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the stand-in's user on the login screen, as a person would; returns the screen it opens. */
    public static Activity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.password)).setText(PASSWORD);
        click(login.findViewById(R.id.signin_button));
        MainActivity main = next(login, MainActivity.class);
        return next(main, com.torlanix.momitshd.ui.house.HousesActivity.class);
    }

    /** The texts of the shown views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The message of the dialog shown last, or "" when none is showing. */
    public static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
