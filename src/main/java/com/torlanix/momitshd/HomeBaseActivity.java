package com.torlanix.momitshd;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.ui.faqs.FaqsActivity;
import com.torlanix.momitshd.ui.user.MyAccountActivity;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.Utils;

/**
 * Base of every screen. It installs the layout's toolbar as the action bar, closes on Up and
 * handles the items of houses_menu (account, faqs, logout).
 */
public abstract class HomeBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loads (or reloads) the screen's data. Subclasses call it themselves.
     */
    protected abstract void getServerData();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onClick(View v) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same path as the back key, so subclasses' onBackPressed results apply.
                onBackPressed();
                return true;
            case R.id.menu_my_account:
                startActivity(new Intent(this, MyAccountActivity.class));
                return true;
            case R.id.menu_faqs:
                startActivity(new Intent(this, FaqsActivity.class));
                return true;
            case R.id.menu_logout:
                logout();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells the server, then clears the local session and data whatever the answer.
     */
    private void logout() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RestSessionService.with(this).logout(new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {}

            @Override
            public void onError(Context context, String error) {
                Log.e("MomitHome", "Logout: " + error);
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
                Utils.sessionFailure(HomeBaseActivity.this);
            }
        });
    }
}
