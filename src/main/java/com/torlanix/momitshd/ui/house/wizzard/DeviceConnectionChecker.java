/*
 * Polls the server up to five times, three seconds apart, until a device reports itself connected,
 * then calls the finish handler. checkDeviceConnection resets the shared counter and schedules the
 * first delayed poll. Each poll counts down, asks RestSessionService for the device data, and then
 * either finishes or schedules another delayed poll. The finish handler runs both on success and
 * when the polls run out, so the caller cannot tell which happened.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.content.Context;
import android.os.Handler;

import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.handlers.FinishHandler;
import com.torlanix.momitshd.service.RestSessionService;

public class DeviceConnectionChecker {

    private static final int MAX_PETITIONS = 5;
    private static final int PETITIONS_DELAY = 3000;

    /**
     * Static and shared, so a new checkDeviceConnection call resets the count seen by any chain
     * already running.
     */
    static int petitionRemaining;

    public static void checkDeviceConnection(final Context context, final Long deviceId, final FinishHandler finishHandler){
        petitionRemaining = MAX_PETITIONS;
        realizeDelayedPetition(context, deviceId, finishHandler);
    }

    /**
     * Starting from 5, polls go out at counts 4, 3, 2, 1 and 0, five requests; the sixth run drops
     * it to -1 and finishes without a request.
     */
    private static void isDeviceConnected(final Context context, final Long deviceId, final FinishHandler finishHandler){
        //Restamos una peticion de la pila
        petitionRemaining--;

        //Si no quedan peticioes por hacer terminamos la ejecuccion
        if(petitionRemaining < 0){
            if(finishHandler != null){
                finishHandler.onFinish();
            }
            return;
        }

        //Si no nos devuelve informacion volvemos a ejecutar el metodo
        RestSessionService.with(context).getDeviceData(deviceId, new ServiceCallbackOnlyOnServiceResults<Device>() {
            @Override
            public void onResults(Device results) {
                // A null device or a null connected flag counts as not connected and leads to
                // another poll.
                if (results != null && results.getConnected() != null && results.getConnected()) {
                    if (finishHandler != null) {
                        finishHandler.onFinish();
                    }
                }else{
                    realizeDelayedPetition(context, deviceId, finishHandler);
                }
            }

            @Override
            public void onError(Context c, String message) {
                realizeDelayedPetition(context, deviceId, finishHandler);
            }
        });
    }

    private static void realizeDelayedPetition(final Context context, final Long deviceId, final FinishHandler finishHandler){
        // A Handler built with no arguments posts to the calling thread's looper, so every call
        // here needs a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isDeviceConnected(context, deviceId, finishHandler);
            }
        },PETITIONS_DELAY);
    }
}
