/*
 * Drives RestService and FaqRestService through their callbacks and checks results, errors and
 * side effects. These include rows saved through DatabaseUtils, ServiceErrorEvent posts on
 * EventBus and the URLs the HTTP client sends. Most calls end asynchronously, so each test hands a
 * Rec to a call and polls its finished flag with waitFor before asserting. Sign-in takes two
 * steps: connect returns a login token, then loginToken sends a value that Utils.computeHmac makes
 * from the password and that token.
 */
package com.torrito.dekaservice.service;

import android.content.Context;

import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.util.Utils;
import com.torrito.dekaservice.busevents.ServiceErrorEvent;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.LoginTokenData;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.FaqCategory;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Region;
import com.torrito.dekaservice.pojo.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The library's REST calls against the server stand-in, and their argument checks. */
public class RestServiceTest extends Screens {

    /**
     * Records what one call hands back, so the asserts can read the error, the result and whether
     * onFinish ran.
     */
    static class Rec<T> extends ServiceCallbackOnlyOnServiceResults<T> {
        T results;
        String error;
        boolean finished;

        @Override
        public void onError(Context context, String error) {
            this.error = error;
        }

        @Override
        public void onResults(T results) {
            this.results = results;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private ServiceErrorEvent event;

    /**
     * Registered only in unknownSessionPostsSessionFailure, where it keeps the last error event
     * posted.
     */
    @Subscribe
    public void onEvent(ServiceErrorEvent e) {
        event = e;
    }

    /** The two sign-in steps as LoginActivity takes them. */
    private ServerResponse<User> login(String password) {
        Rec<ServerResponse<LoginTokenData>> connect = new Rec<>();
        RestService.with(app).connect(EMAIL, connect);
        waitFor(() -> connect.finished);
        // If connect fails, results stays null and this line throws instead of reaching an assert.
        String token = connect.results.getData().getLoginToken();
        Rec<ServerResponse<User>> login = new Rec<>();
        RestService.with(app).loginToken(token, Utils.computeHmac(password, token), login);
        waitFor(() -> login.finished);
        return login.results;
    }

    @Test
    public void argumentChecks() {
        // A null callback is rejected by throwing, while the checks below report through the
        // callback instead.
        try {
            RestService.with(app).connect(EMAIL, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Rec<ServerResponse> noUser = new Rec<>();
        // A null user is reported through onError with this exact message.
        RestService.with(app).registerUser(null, null, null, null, 1, null, noUser);
        assertEquals("User cannot be null", noUser.error);
        Rec<List<Installation>> noSession = new Rec<>();
        // A null session token finishes the call at once with neither error nor result, which is
        // why no waitFor is needed.
        RestService.with(app).getInstallations(null, noSession);
        assertTrue(noSession.finished);
        assertNull(noSession.error);
        assertNull(noSession.results);
        Rec<ServerResponse> badMode = new Rec<>();
        // Mode 3 is refused with its number in the message, and onFinish still runs.
        RestService.with(app).changeDeviceMode("s", 11L, 3, badMode);
        assertEquals("Incorrect mode : 3", badMode.error);
        assertTrue(badMode.finished);
    }

    @Test
    public void signInThenHousesAreStored() {
        ServerResponse<User> r = login(PASSWORD);
        assertEquals(200, r.getResult());
        assertEquals(EMAIL, r.getData().getEmail());
        Rec<List<Installation>> houses = new Rec<>();
        RestService.with(app).getInstallations(r.getData().getSessionToken(), houses);
        waitFor(() -> houses.finished);
        assertEquals("Home", houses.results.get(0).getName());
        // The fetched houses are also stored, so house 5 can be read from the database afterwards.
        assertEquals("Home", DatabaseUtils.get().getInstallationById(5L).getName());
    }

    /** The password calls as RestService builds them: each password goes in the body, none in the URL. */
    @Test
    public void passwordsStayOutOfTheUrl() {
        List<String> urls = new CopyOnWriteArrayList<>();
        // The interceptor records every request URL. The list is copy-on-write because requests
        // may run on other threads while the test reads it.
        RestService rest = new RestService() {
            @Override
            protected void addInterceptors(OkHttpClient.Builder builder) {
                builder.addInterceptor(chain -> {
                    urls.add(chain.request().url().toString());
                    return chain.proceed(chain.request());
                });
            }
        };
        // The instance is not built through with(app), so its context is set by hand.
        rest.currentContext = app;
        User user = new User();
        user.setName("Nora");
        user.setEmail("nora@example.com");
        user.setPassword("pw-register");
        user.setRegion(new Region());
        List<Rec<ServerResponse>> calls = new ArrayList<>();
        for (int i = 0; i < 4; i++) calls.add(new Rec<>());
        // Registration needs a multipart image part, so an empty one is given.
        rest.registerUser(user, "1.000,00", "dd/MM/yyyy", "24", 1, MultipartBody.Part.createFormData("image", "", RequestBody.create(null, "")), calls.get(0));
        rest.changePassword("reset", "pw-change", calls.get(1));
        rest.resetUserPassword("reset", "pw-reset", calls.get(2));
        rest.changeUserPassword("session", "pw-old", "pw-new", calls.get(3));
        Rec<ServerResponse<User>> login = new Rec<>();
        rest.loginToken("token", "pw-hmac", login);
        // Waits for all five callbacks.
        waitFor(() -> login.finished && calls.stream().allMatch(c -> c.finished));
        // Five URLs means each call made exactly one request. Every password here starts with
        // "pw-", so none may appear in any URL.
        assertEquals(5, urls.size());
        for (String url : urls) assertFalse(url, url.contains("pw-"));
    }

    @Test
    public void wrongPasswordGetsNoSession() {
        ServerResponse<User> r = login("secret2");
        // A wrong password gives error -1 and no user data.
        assertEquals(-1, r.getError());
        assertNull(r.getData());
    }

    @Test
    public void unknownSessionPostsSessionFailure() {
        // An installation is stored first so that the failed call can be seen to clear the stored
        // ones.
        DatabaseUtils.get().saveInstallation(new Installation(5L));
        EventBus.getDefault().register(this);
        try {
            Rec<List<Installation>> houses = new Rec<>();
            RestService.with(app).getInstallations("expired", houses);
            waitFor(() -> houses.finished);
            assertEquals(ServiceErrorEvent.ERROR.SESSION_FAILURE, event.getError());
            assertNull(houses.results);
            assertTrue(DatabaseUtils.get().getInstallations().isEmpty());
        } finally {
            // Unregistering in finally keeps this test from receiving events after it ends, even
            // when an assert fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void faqLanguagePicksItsFile() {
        // Each language code expects the first category name of its FAQ file, and "de" expects the
        // English name.
        String[][] cases = {{"es", "Primeros pasos"}, {"it", "Primi passi"}, {"fr", "Premiers pas"},
                {"el", "\u03a0\u03c1\u03ce\u03c4\u03b1 \u03b2\u03ae\u03bc\u03b1\u03c4\u03b1"}, {"de", "Getting started"}};
        for (String[] c : cases) {
            Rec<List<FaqCategory>> faqs = new Rec<>();
            new FaqRestService(app).getFaqs(c[0], faqs);
            waitFor(() -> faqs.finished);
            // The language code is the assertion message, so a failure names the language that
            // broke.
            assertEquals(c[0], c[1], faqs.results.get(0).getName());
        }
    }
}
