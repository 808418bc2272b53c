/*
 * Signs a user in with email and password through two requests, and also opens the register and
 * recover-password screens. attemptLogin checks the fields locally. doLogin sends only the email
 * through RestService.connect to obtain a login token. doLoginToken then sends that token with an
 * HMAC computed from the password and the token. On a valid User, the session token, temperature
 * format and language are stored, the app language is applied, and MainActivity replaces this
 * screen. Each request shows its own LoadingDialog.
 */
package com.torlanix.momitshd.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.LoginTokenData;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.MainActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.ErrorManager;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;

public class LoginActivity extends HomeBaseActivity {

    public static final int LOGIN_REQUEST_CODE = 11111;

    @BindView(R.id.user)
    EditText user;
    @BindView(R.id.password)
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
    }

    /**
     * Both buttons share this handler and are told apart by view id; any other id does nothing.
     */
    @OnClick({R.id.signin_button, R.id.register_button})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_button:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.signin_button:
                attemptLogin();
                break;
        }
    }

    @OnClick(R.id.forgot_pass_button)
    public void onClick() {
        startActivity(new Intent(this, RecoverPasswordActivity.class));
    }

    /**
     * Both fields must be non-empty before the email format is checked, so an empty email reports
     * the mandatory-fields message rather than the format error. Only input that passes both
     * checks reaches the network.
     */
    private void attemptLogin() {
        String email = user.getText().toString();
        String pass = password.getText().toString();
        if (!Utils.hasValue(email) || !Utils.hasValue(pass)) {
            Utils.showError(LoginActivity.this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        } else if (!Utils.isEmailValid(email)) {
            Utils.showError(LoginActivity.this, R.string.LOGIN_EMAIL_ERROR, R.string.UTIL_ACCEPT, null);
        } else {
            doLogin(email, pass);
        }
    }

    private void doLogin(final String email, final String password) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RestService.with(this).connect(email, new ServiceCallback<ServerResponse<LoginTokenData>>() {
            @Override
            public void onResults(ServerResponse<LoginTokenData> result) {
                // ErrorManager.hasLoginError decides whether this result is a failure; the rest of
                // this branch runs only when it reports no error.
                if (!ErrorManager.hasLoginError(LoginActivity.this, result)){
                    // A result without data cannot supply a login token, so the user sees the
                    // impossible-to-login message instead of a second request being made.
                    if (result.getData() != null) {
                        String loginToken = result.getData().getLoginToken();
                        // The password captured by doLogin is passed on here because the second
                        // request needs it to build the HMAC.
                        doLoginToken(loginToken, password);
                    }else {
                        Utils.showError(LoginActivity.this, R.string.LOGIN_IMPOSSIBLE_TO_LOGIN, R.string.UTIL_ACCEPT, null);
                    }
                }
            }

            @Override
            public void onError(Context context, String errorCode) {
                Log.e("MomitHome", errorCode);
                Toast.makeText(LoginActivity.this, R.string.LOGIN_IMPOSSIBLE_TO_LOGIN, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    private void doLoginToken(final String loginToken, final String password){
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RestService.with(this)
                .loginToken(loginToken, Utils.computeHmac(password, loginToken), new ServiceCallback<ServerResponse<User>>() {
                    @Override
                    public void onResults(ServerResponse<User> result) {
                        dialog.dismiss();
                        // Success needs a non-null result whose code equals Constants.RESULT_OK
                        // and which carries a User; every other case shows the same
                        // impossible-to-login error.
                        if (result != null && result.getResult() == Constants.RESULT_OK) {
                            if (result.getData() != null) {
                                User user = result.getData();
                                // The user record and the three preferences are all stored before
                                // the language change and the switch to MainActivity. finish()
                                // then removes the login screen, so Back from MainActivity does
                                // not return here.
                                DatabaseUtils.get().saveUser(user);
                                PreferencesManager.getInstance().setUserSession(user.getSessionToken());
                                PreferencesManager.getInstance().setUserDegreeFormat(user.getTemperature());
                                PreferencesManager.getInstance().setUserLanguage(user.getLanguage());
                                Utils.changeAppLanguage(getApplicationContext());
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();

                            } else {
                                Utils.showError(LoginActivity.this, R.string.LOGIN_IMPOSSIBLE_TO_LOGIN, R.string.UTIL_ACCEPT, null);
                            }
                        } else {
                            Utils.showError(LoginActivity.this, R.string.LOGIN_IMPOSSIBLE_TO_LOGIN, R.string.UTIL_ACCEPT, null);
                        }
                    }
                    @Override
                    public void onError(Context context, String errorMessage) {
                        Log.e("MomitHome", errorMessage);
                        Utils.showError(LoginActivity.this, R.string.LOGIN_IMPOSSIBLE_TO_LOGIN, R.string.UTIL_ACCEPT, null);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        PreferencesManager.getInstance().setUserSession(null);
        super.onBackPressed();
    }

    /**
     * Empty override, so this screen fetches nothing through getServerData.
     */
    @Override
    protected void getServerData() {}


}
