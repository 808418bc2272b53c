/*
 * Runs the sign-up screen. It loads country and currency lists from the server and reads language
 * names and codes from resources, and the user picks each through OptionsDialog popups. The user
 * can also take or choose a profile photo, and everything is then sent as one registration
 * request. onCreate binds the views, starts the loads and installs the click handlers. Picks land
 * in the selected* fields and the photo in userImage and userImageFile, and register reads them
 * through validForm and doRegister. Photo actions go through runtime permission prompts that retry
 * the same action once granted, and the picture arrives in onActivityResult.
 */
package com.torlanix.momitshd.ui.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Currency;
import com.torrito.dekaservice.pojo.Region;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.DialogSelectHandler;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.ErrorManager;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterActivity extends HomeBaseActivity {

    /**
     * Request codes for the two permission prompts; onRequestPermissionsResult uses them to tell
     * which action to retry.
     */
    public static final int CAMERA_REQUEST_PERMISSION = 123;
    public static final int STORAGE_REQUEST_PERMISSION = 234;
    private static final String PRIVACY_POLICY_URL = "https://www.vendor.example/en-us/legal";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult to tell a gallery pick
     * from a camera shot.
     */
    private static final int SELECT_PHOTO = 111;
    private static final int REQUEST_IMAGE_CAPTURE = 32;

    /**
     * userImage is the preview bitmap; userImageFile is the file uploaded by doRegister, and it is
     * null when no photo was taken or chosen, or when saving a camera shot failed.
     */
    Bitmap userImage;
    File userImageFile;

    /**
     * Filled by the server loads; each stays null until its request returns data.
     */
    List<Region> countries;
    List<Currency> currencies;
    /**
     * Counts the server loads still running. loadData resets it to 2, and each onFinish counts it
     * down, dismissing the shared loading dialog at zero.
     */
    int numOperations = 2;
    @BindView(R.id.name_edit)
    TypefaceEditText nameEdit;
    @BindView(R.id.email_edit)
    TypefaceEditText emailEdit;
    @BindView(R.id.password_edit)
    TypefaceEditText passwordEdit;
    @BindView(R.id.password_check_edit)
    TypefaceEditText passwordCheckEdit;
    @BindView(R.id.country_text)
    TextView countryTextView;
    @BindView(R.id.lang_text)
    TextView langTextView;
    @BindView(R.id.currency_text)
    TypefaceTextView currencyText;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.country_container)
    FrameLayout countryContainer;
    @BindView(R.id.language_container)
    FrameLayout languageContainer;
    @BindView(R.id.currency_container)
    FrameLayout currencyContainer;
    @BindView(R.id.photo_container)
    FrameLayout photoContainer;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    /**
     * Parallel arrays from resources: the name at a position is what the user sees, and the code
     * at the same position is what gets sent.
     */
    String[] langNames;
    String[] langCodes;
    /**
     * Current picks. selectedCurrency gets a default in onCreate, while the other two start null
     * until the user chooses.
     */
    Region selectedCountry;
    String selectedLang;
    Currency selectedCurrency;

    @Override
    protected void getServerData() {
    }

    /**
     * Sends nothing unless validForm passes, and validForm shows its own error message otherwise.
     */
    @OnClick(R.id.register)
    void register() {
        if (validForm()) {
            doRegister();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Starts the network loads right after binding; the handlers installed below only read the
        // lists when tapped.
        loadData();

        countryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsDialog<Region> dialog = new OptionsDialog<Region>(RegisterActivity.this, countries, new DialogSelectHandler<Region>() {
                    @Override
                    public void onSelect(Region option, int position) {
                        // A null option leaves the previous choice in place.
                        if (option != null) {
                            selectedCountry = option;
                            countryTextView.setText(option.getName());
                        }
                    }
                });
                dialog.show();
            }
        });

        languageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsDialog<String> dialog = new OptionsDialog<String>(RegisterActivity.this, Arrays.asList(langNames), new DialogSelectHandler<String>() {
                    @Override
                    public void onSelect(String option, int position) {
                        if (option != null) {
                            langTextView.setText(option);
                            // position indexes both arrays, so picking the third name stores
                            // langCodes[2]; this relies on the two resource arrays having the same
                            // order and length.
                            selectedLang = langCodes[position];
                        }
                    }
                });
                dialog.show();
            }
        });

        currencyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsDialog<Currency> dialog = new OptionsDialog<Currency>(RegisterActivity.this, currencies, new DialogSelectHandler<Currency>() {
                    @Override
                    public void onSelect(Currency option, int position) {
                        if (option != null) {
                            // Only the label comes from toString; the whole Currency object is
                            // kept for the request.
                            currencyText.setText(option.toString());
                            selectedCurrency = option;
                        }
                    }
                });
                dialog.show();
            }
        });
        photoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog();
            }
        });

        // Default currency from the device locale. Only code and symbol are filled, so id and name
        // stay unset unless the user picks from the server list.
        java.util.Currency systemCurrency = Utils.getSystemCurrency();
        if (systemCurrency != null) {
            selectedCurrency = new Currency();
            selectedCurrency.setCode(systemCurrency.getCurrencyCode());
            selectedCurrency.setSymbol(systemCurrency.getSymbol());
        } else {
            // Fixed fallback used when the locale gives no currency.
            selectedCurrency = new Currency();
            selectedCurrency.setId((long) 34);
            selectedCurrency.setName("Euro (Euro Member)");
            selectedCurrency.setCode("EUR");
            selectedCurrency.setSymbol("\u20ac");
        }


        String privatePolicy = getString(R.string.PRIVACY_POLICY);
        String legal = getString(R.string.REGISTER_PRIVACY_POLICY);

        // Create a new clickable span to make a part of the text clickable
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The clickable span turns off its own underline and sets the colour; the
                // UnderlineSpan over the same range draws the underline.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.primaryTextColor));
            }
        };
        SpannableString ss = new SpannableString(legal);

        // Finds where the policy phrase sits in the full sentence so that only that part becomes
        // tappable; for example, a 12-character phrase at index 30 spans 30 to 42.
        int index = legal.indexOf(privatePolicy);
        ss.setSpan(clickableSpan, index, index + privatePolicy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new UnderlineSpan(), index, index + privatePolicy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyPolicy.setText(ss);

        // Without LinkMovementMethod the TextView does not pass taps on to a ClickableSpan; the
        // transparent highlight hides the selection colour on press.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setHighlightColor(Color.TRANSPARENT);
    }

    private void loadData() {

        // Reset for the two asynchronous loads below; getLangs reads resources synchronously and
        // is not counted.
        numOperations = 2;
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        getCountries(dialog);
        getCurrencies(dialog);
        getLangs();
    }

    private void getLangs() {
        langNames = getResources().getStringArray(R.array.lang_names);
        langCodes = getResources().getStringArray(R.array.lang_codes);
    }

    private void getCountries(final LoadingDialog dialog) {
        RestService.with(this).getCountries(new ServiceCallbackOnlyOnServiceResults<ServerListResponse<Region>>() {
            @Override
            public void onResults(ServerListResponse<Region> results) {
                if (results != null && results.getDatas() != null) {
                    countries = results.getDatas();
                }
            }

            @Override
            public void onFinish() {
                numOperations--;
                // Using <= rather than == still closes the dialog even if the counter drops below
                // zero.
                if (numOperations <= 0) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void getCurrencies(final LoadingDialog dialog) {
        RestService.with(this).getCurrencies(new ServiceCallbackOnlyOnServiceResults<ServerListResponse<Currency>>() {
            @Override
            public void onResults(ServerListResponse<Currency> results) {
                if (results != null && results.getDatas() != null) {
                    currencies = results.getDatas();
                }
            }

            @Override
            public void onFinish() {
                numOperations--;
                if (numOperations <= 0) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Checks in order and shows only the first failing message: any empty field or missing pick,
     * then the email format, then the password match. Returns true only when every check passes.
     */
    private boolean validForm() {

        if (!Utils.hasValue(nameEdit.getText().toString())
                || !Utils.hasValue(emailEdit.getText().toString())
                || !Utils.hasValue(passwordEdit.getText().toString())
                || !Utils.hasValue(passwordCheckEdit.getText().toString())
                || (selectedCountry == null)
                || (selectedLang == null)
                || (selectedCurrency == null)
                ) {
            Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY, R.string.UTIL_ACCEPT, null);
        } else {
            // The email is trimmed here, which matches the trimmed value doRegister sends.
            if (!Utils.isEmailValid(emailEdit.getText().toString().trim())) {
                Utils.showError(this, R.string.REGISTER_EMAIL_ERROR, R.string.UTIL_ACCEPT, null);
            } else if (!passwordEdit.getText().toString().equals(passwordCheckEdit.getText().toString())) {
                Utils.showError(this, R.string.RESET_PASSWORD_PASSWORD_NOT_EQUALS_ERROR, R.string.UTIL_ACCEPT, null);
            } else {
                return true;
            }
        }
        return false;
    }

    private void showPickDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(R.string.REGISTER_SELECT_IMAGE_TITLE);
        myAlertDialog.setMessage("");
        myAlertDialog.setPositiveButton(R.string.REGISTER_ROLL, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                pickImageFromGallery();
            }
        });
        myAlertDialog.setNegativeButton(R.string.REGISTER_CAMERA, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                dispatchTakePictureIntent();
            }
        });
        myAlertDialog.show();
    }


    private void pickImageFromGallery() {

        // Below Android M permissions are granted at install, so only newer versions ask at
        // runtime; after a grant, the pick resumes from onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_PERMISSION);
        }else{
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        }
    }

    private void dispatchTakePictureIntent() {
        // The camera path needs both camera and storage permission; if either is missing, both are
        // requested together.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
                ) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_PERMISSION);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_PERMISSION) {
            // Retries only if both were granted, in the order requested; any denial leaves the
            // screen as it was and shows no message.
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            }
        }else if (requestCode == STORAGE_REQUEST_PERMISSION){
            // Same rule for the single storage permission behind the gallery pick.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                pickImageFromGallery();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {

                    // Without an output location, the camera result carries only a small bitmap in
                    // the "data" extra, not a file.
                    Bundle extras = data.getExtras();
                    userImage = (Bitmap) extras.get("data");

                    // File name is a random number from 0 to 999998 under MEDIA_BASE_DIR, such as
                    // 4821.png, so the picture can be uploaded as a file.
                    userImageFile = new File(Constants.MEDIA_BASE_DIR + (new Random()).nextInt(999999) + ".png");
                    try {
                        OutputStream outStream = new FileOutputStream(userImageFile);
                        try {
                            // PNG is lossless, so the quality value of 85 has no effect.
                            userImage.compress(Bitmap.CompressFormat.PNG, 85, outStream);
                            outStream.flush();
                        } finally {
                            outStream.close();
                        }

                        // The preview is decoded back from the saved file, so it shows what will
                        // be uploaded.
                        userImage = BitmapFactory.decodeFile(userImageFile.getPath());

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The photo could not be saved, so none is shown or uploaded, and the
                        // user is told.
                        userImage = null;
                        userImageFile = null;
                        Utils.showError(this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                    }

                    if (userImage != null) {
                        photo.setImageBitmap(userImage);
                    }

                }
                break;
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Both the file path for the upload and the decoded preview bitmap come from
                    // the picked content Uri.
                    userImageFile = new File(Utils.getRealPathFromUri(this, data.getData()));
                    userImage = Utils.decodeUri(this, data.getData());

                    if (userImage != null) {
                        photo.setImageBitmap(userImage);
                    }

                }
                break;
        }
    }

    /**
     * Builds the user from the trimmed name and email, the untrimmed password and the current
     * picks. It attaches the photo as a multipart part and sends it with the device's number, date
     * and time formats.
     */
    private void doRegister() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        final User user = new User();
        user.setName(nameEdit.getText().toString().trim());
        user.setEmail(emailEdit.getText().toString().trim());
        user.setPassword(passwordEdit.getText().toString());
        user.setLanguage(selectedLang);
        user.setRegion(selectedCountry);
        user.setCurrency(selectedCurrency);

        MultipartBody.Part body;

        if (userImageFile != null) {
            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), userImageFile);

            // MultipartBody.Part is used to send also the actual filename
            body = MultipartBody.Part.createFormData("image", userImageFile.getName(), requestFile);
        } else {
            // With no photo, an "image" part with an empty name and body is still sent, so the
            // request has the same shape either way.
            body = MultipartBody.Part.createFormData("image", "",
                    RequestBody.create(MediaType.parse("multipart/form-data"), ""));
        }

        RestService.with(this).registerUser(user, Utils.getSystemNumberFormat(), Utils.getSystemDateFormat(this), Utils.getSystemTimeFormat(this), 1, body, new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {

                // On an error nothing here runs. On success it stores the chosen currency symbol
                // and language, applies the language to the app, and closes the screen once the
                // user confirms.
                if (!ErrorManager.hasRegistrationError(RegisterActivity.this, results)) {
                    PreferencesManager.getInstance().setUserCurrencySymbol(user.getCurrency().getSymbol());
                    PreferencesManager.getInstance().setUserLanguage(user.getLanguage());
                    Utils.changeAppLanguage(getApplicationContext());

                    Utils.showInfo(RegisterActivity.this, R.string.REGISTER_COMPLETED, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }
}
