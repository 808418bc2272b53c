/*
 * Base for result callbacks: subclasses must implement onResults, while onError,
 * onNotInternetError and onFinish give default handling they may override.
 */
package com.torrito.dekaservice.service;

import android.content.Context;
import android.util.Log;

import com.torrito.dekaservice.R;
import com.torrito.dekaservice.utils.ServiceUtils;

public abstract class ServiceCallback<DBType>
{
    public void onError(Context context,String error)
    {
        // The dialog shows only a fixed generic message; the error text reaches just the log.
        ServiceUtils.showError(context,R.string.generic_error, android.R.string.ok,null);
        Log.e("MomitHome",error==null?"Error not managed":error);
    }

    public void onNotInternetError(Context context){
        DKRestService.notInternetError(context);
    }

    public abstract void onResults(DBType results);

    public void onFinish()
    {

    }
}
