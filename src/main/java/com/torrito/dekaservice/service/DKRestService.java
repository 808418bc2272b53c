package com.torrito.dekaservice.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.torrito.dekaservice.R;
import com.torrito.dekaservice.utils.ServiceUtils;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Base of the REST clients. Every callback method runs on the main thread, where the shared Realm
 * lives, and onFinish() always comes last, once.
 */
public abstract class DKRestService {

    protected Service service;
    protected Context currentContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DKRestService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        addInterceptors(builder);
        service = new Retrofit.Builder()
                .baseUrl(getAppUrl())
                .client(builder.build())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(JacksonConverterFactory.create(Jackson.DEFAULT_MAPPER))
                .build()
                .create(Service.class);
    }

    /**
     * Base URL of the service, ending in "/".
     */
    protected abstract String getAppUrl();

    protected abstract void addInterceptors(OkHttpClient.Builder builder);

    /**
     * The decoded body, null when there is none, goes straight to onResults.
     */
    protected <T> void executeOnline(ServiceCallback<T> callback, Call<T> call) {
        execute(null, callback, call);
    }

    /**
     * The body goes to handler.manageResults and the callback gets handler.retrieveFromDatabase().
     * Without a connection or on a failure, a plain ServiceCallback still gets the stored data
     * after the error; a ServiceCallbackOnlyOnServiceResults gets only the error.
     */
    protected <S, T> void execute(final ServiceHandler<S, T> handler, final ServiceCallback<T> callback, Call<S> call) {
        // The singleton's context changes with every with(), so each request keeps its own.
        final Context context = currentContext;
        final boolean stored = handler != null && !(callback instanceof ServiceCallbackOnlyOnServiceResults);
        if (!isConnected(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNotInternetError(context);
                    if (stored) {
                        callback.onResults(handler.retrieveFromDatabase());
                    }
                    callback.onFinish();
                }
            });
            return;
        }
        call.enqueue(new Callback<S>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call<S> call, Response<S> response) {
                if (handler == null) {
                    callback.onResults((T) response.body());
                } else {
                    handler.manageResults(response.body());
                    callback.onResults(handler.retrieveFromDatabase());
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(Call<S> call, Throwable t) {
                callback.onError(context, t.getMessage());
                if (stored) {
                    callback.onResults(handler.retrieveFromDatabase());
                }
                callback.onFinish();
            }
        });
    }

    // Without a context to ask, the request is tried anyway.
    private static boolean isConnected(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void notInternetError(Context context) {
        ServiceUtils.showDialog(context, R.string.warn, R.string.there_is_no_internet_connection_try_again_later, R.string.accept, null);
    }
}
