/*
 * Shows a forecast list for one installation. onCreate reads the installation id and current
 * weather from the intent, then tints the toolbar and status bar by temperature. It then builds
 * the adapter and requests the forecast, and the reply fills the adapter. configure must run
 * before getServerData, because the request callback writes into the adapter it creates.
 */
package com.torlanix.momitshd.ui.forecast;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.pojo.Forecast;
import com.torrito.dekaservice.pojo.Weather;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.ForecastRecyclerAdapter;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.MomitColors;
import com.torlanix.momitshd.util.SimpleDividerItemDecoration;

public class ForecastActivity extends HomeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    Weather currentWeather;
    ForecastRecyclerAdapter adapter;
    /**
     * Boxed so it stays null when the intent carries no extras, and getServerData then skips the
     * request.
     */
    Long installationid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast);

        ButterKnife.bind(this);

        Bundle b = getIntent().getExtras();

        if (b != null) {
            // getLong gives 0 when the key is absent, so an intent with extras but no id leaves
            // installationid at 0, and the later > 0 check skips the fetch.
            this.installationid = b.getLong("extra.installation.id");
            this.currentWeather = b.getParcelable("extra.weather");
        }

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if (currentWeather != null) {

            // Only the first color of the temperature gradient pair is used, for both the toolbar
            // and the status bar.
            int color = MomitColors.getGradientColorByTemperature(currentWeather.getTemperatura()).first;

            toolbar.setBackgroundColor(color);

            // setStatusBarColor exists only from API 21, and the status bar color takes effect
            // only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }

        configure();
        getServerData();
    }

    private void configure() {

        this.adapter = new ForecastRecyclerAdapter();

        // Without weather the adapter gets no current temperature or icon.
        if (currentWeather != null) {
            this.adapter.setCurrentTemperature(currentWeather.getTemperatura());
            this.adapter.setCurrentIconRes(currentWeather.getResourceIconId());
        }

        this.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerview.addItemDecoration(new SimpleDividerItemDecoration(this));
        this.recyclerview.setAdapter(adapter);
    }


    @Override
    protected void getServerData() {

        if (installationid != null && installationid > 0) {

            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();

            RestSessionService.with(this).getInstallationForecast(installationid, new ServiceCallback<ServerListResponse<Forecast>>() {
                @Override
                public void onResults(ServerListResponse<Forecast> results) {

                    // A null reply or a null data list leaves the current rows in place; otherwise
                    // the list is replaced, not appended to.
                    if (results != null && results.getDatas() != null) {

                        adapter.clearData();
                        adapter.addItems(results.getDatas());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });

        }

    }
}
