/*
 * Lets a signed-in user view and edit their account: name, email, photo, country, language,
 * currency, and temperature and distance units. On creation it binds the views, loads the country
 * and currency lists behind one loading dialog, reads the language arrays and fetches the user.
 * Once the fetched language matches the saved one, fillData copies the user into the form and
 * keeps it in the user field. The click handlers then write each choice straight into that same
 * User object. The confirm menu item validates the form and sends it, and also uploads a new photo
 * when one was taken with the camera or picked from the gallery.
 */
package com.torlanix.momitshd.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Currency;
import com.torrito.dekaservice.pojo.Region;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.busevents.AccountChangeEvent;
import com.torlanix.momitshd.handlers.DialogSelectHandler;
import com.torlanix.momitshd.service.RestSessionService;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.Utils;
import com.torlanix.momitshd.util.dialogs.OptionsDialog;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in the bound views plus the fields below; user stays null until fillData
 * runs, and the selectors, validation and sending all read and change that one object.
 */
public class MyAccountActivity extends HomeBaseActivity {

    /**
     * Request codes that route permission and activity results back to the flow that started them:
     * camera capture, gallery pick, and the camera and storage permission requests.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 32;
    public static final int STORAGE_REQUEST_PERMISSION = 234;
    public static final int CAMERA_REQUEST_PERMISSION = 123;
    private static final int SELECT_PHOTO = 111;


    @BindView(R.id.photo)
    CircleImageView photo;
    @BindView(R.id.photo_container)

    FrameLayout photoContainer;
    @BindView(R.id.name_edit)
    TypefaceEditText nameEdit;
    @BindView(R.id.email_edit)
    TypefaceEditText emailEdit;
    @BindView(R.id.country_text)
    TypefaceTextView countryText;
    @BindView(R.id.country_container)
    LinearLayout countryContainer;
    @BindView(R.id.lang_text)
    TypefaceTextView langText;
    @BindView(R.id.language_container)
    LinearLayout languageContainer;
    @BindView(R.id.temp_celsius)
    TypefaceTextView tempCelsius;
    @BindView(R.id.temp_farenheit)
    TypefaceTextView tempFarenheit;
    @BindView(R.id.dist_km)
    TypefaceTextView distKm;
    @BindView(R.id.dist_mi)
    TypefaceTextView distMi;
    @BindView(R.id.currency_container)
    LinearLayout currencyContainer;
    @BindView(R.id.currency_text)
    TypefaceTextView currencyText;

    /**
     * Set in onActivityResult; sendAccount decides whether to upload by userImage alone and then
     * sends userImageFile, so the file must match the bitmap last shown.
     */
    File userImageFile;
    Bitmap userImage;

    /**
     * Parallel arrays from resources: the name at index i is what is shown for the code at index
     * i, and the code is what is stored on the user, so both arrays must keep the same order.
     */
    String[] langNames;
    String[] langCodes;

    User user;
    /**
     * Filled by the list requests and left null if a request returns no data; the option dialogs
     * receive them as they are.
     */
    List<Region> countries;
    List<Currency> currencies;
    /**
     * Counts the two list requests still outstanding; each onFinish lowers it and the one that
     * reaches zero dismisses the shared dialog. Example: currencies finish first (2 to 1, dialog
     * stays), then countries (1 to 0, dismissed).
     */
    int numLoadOperations = 2;
    /**
     * sendAccount resets it to 1 for its updateUser call. An image upload adds one, so the dialog
     * stays up until both calls have finished.
     */
    int numOperations = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Binding must come before configure, which sets listeners on the bound views.
        ButterKnife.bind(this);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // configure runs first so langCodes and langNames are loaded before the user fetch can
        // reach fillData, which indexes them.
        configure();

        getServerData();
    }

    /**
     * Starts the list loads, reads the language arrays and wires every selector. Handlers change
     * only the in-memory user and its label; nothing reaches the server until confirm.
     */
    private void configure() {

        loadDataFromServer();
        getLangs();

        countryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current region is passed for preselection, or null before a user is loaded;
                // a choice replaces the user's region and its label.
                OptionsDialog<Region> dialog = new OptionsDialog<>(MyAccountActivity.this, countries,
                        user != null ? user.getRegion() : null, new DialogSelectHandler<Region>() {
                    @Override
                    public void onSelect(Region country, int position) {
                        if(country != null) {
                            user.setRegion(country);
                            countryText.setText(country.getName());
                        }
                    }
                });
                dialog.show();
            }
        });

        currencyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the country picker; the label uses the currency's toString,
                // matching what fillData shows.
                OptionsDialog<Currency> dialog = new OptionsDialog<>(MyAccountActivity.this, currencies,
                        user != null ? user.getCurrency() : null, new DialogSelectHandler<Currency>() {
                    @Override
                    public void onSelect(Currency currency, int position) {
                        if(currency != null) {
                            user.setCurrency(currency);
                            currencyText.setText(currency.toString());
                        }
                    }
                });
                dialog.show();
            }
        });

        languageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the user's language code in langCodes so the dialog can preselect the
                // matching name; stays -1 with no user, no language, or an unlisted code. Example:
                // codes {"en","es"} and language "es" give index 1.
                List<String> langcodesList = Arrays.asList(langCodes);
                int indexOfSelectedLang = -1;
                if(user != null && user.getLanguage()!=null) {
                    indexOfSelectedLang = langcodesList.indexOf(user.getLanguage());
                }
                OptionsDialog<String> dialog = new OptionsDialog<>(MyAccountActivity.this,
                        Arrays.asList(langNames), indexOfSelectedLang, new DialogSelectHandler<String>() {
                    @Override
                    public void onSelect(String langName, int position) {
                        if(langName != null) {
                            // position indexes the names list, so the same position in langCodes
                            // gives the code to store.
                            user.setLanguage(langCodes[position]);
                            langText.setText(langName);
                        }
                    }
                });
                dialog.show();
            }
        });

        photoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickDialog();
            }
        });

        // Celsius and Fahrenheit act as a two-way toggle: choosing one clears the other, and the
        // label text itself is stored as the temperature, which fillData later matches back by
        // text.
        tempCelsius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempCelsius.setSelected(true);
                tempFarenheit.setSelected(false);
                user.setTemperature(tempCelsius.getText().toString());
            }
        });

        tempFarenheit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tempFarenheit.setSelected(true);
                tempCelsius.setSelected(false);
                user.setTemperature(tempFarenheit.getText().toString());
            }
        });

        // Same toggle for distance units; the stored value is the label text.
        distMi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distMi.setSelected(true);
                distKm.setSelected(false);
                user.setDistance(distMi.getText().toString());
            }
        });

        distKm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distKm.setSelected(true);
                distMi.setSelected(false);
                user.setDistance(distKm.getText().toString());
            }
        });
    }

    /**
     * Must run before fillData or a language click, since both index these arrays.
     */
    private void getLangs(){
        langNames = getResources().getStringArray(R.array.lang_names);
        langCodes = getResources().getStringArray(R.array.lang_codes);

    }

    /**
     * Resets the counter before starting both requests, so the dialog closes only after both
     * onFinish calls, in whichever order they arrive.
     */
    private void loadDataFromServer() {
        numLoadOperations = 2;
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        getCurrencies(dialog);
        getCountries(dialog);
    }

    private void getCountries(final LoadingDialog dialog) {
        RestService.with(this).getCountries(new ServiceCallback<ServerListResponse<Region>>() {
            @Override
            public void onResults(ServerListResponse<Region> results) {
                // Only non-null data replaces the list; the countdown is done separately in
                // onFinish.
                if(results !=null && results.getDatas() !=null){
                    countries = results.getDatas();

                }
            }

            @Override
            public void onFinish() {
                numLoadOperations--;
                if (numLoadOperations <= 0) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void getCurrencies(final LoadingDialog dialog) {
        RestService.with(this).getCurrencies(new ServiceCallback<ServerListResponse<Currency>>() {
            @Override
            public void onResults(ServerListResponse<Currency> results) {
                if(results !=null && results.getDatas() !=null){
                    currencies = results.getDatas();

                }
            }

            @Override
            public void onFinish() {
                numLoadOperations--;
                if (numLoadOperations <= 0) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The positive button picks from the gallery and the negative opens the camera; both check
     * permissions before launching.
     */
    private void showPickDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(R.string.REGISTER_SELECT_IMAGE_TITLE);
        myAlertDialog.setMessage("");
        myAlertDialog.setPositiveButton(R.string.REGISTER_ROLL,	new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                pickImageFromGallery();
            }
        });
        myAlertDialog.setNegativeButton(R.string.REGISTER_CAMERA,	new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                dispatchTakePictureIntent();
            }
        });
        myAlertDialog.show();
    }

    private void pickImageFromGallery() {
        // On Android 6.0 and later the storage permission is requested first;
        // onRequestPermissionsResult calls this method again once it is granted, and the picker
        // then opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_PERMISSION);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        }
    }

    private void dispatchTakePictureIntent() {
        // The camera path needs both camera and storage permission; if either is missing both are
        // requested together, which is why the result handler expects two grants.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)){
            this.requestPermissions(
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_REQUEST_PERMISSION);
        } else{
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_PERMISSION) {

            // Retries only when both were granted; any denial leaves the screen as it was, with
            // nothing opened.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            }
        } else if (requestCode == STORAGE_REQUEST_PERMISSION) {
            if (grantResults.length == 1 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {

            case REQUEST_IMAGE_CAPTURE:

                if (resultCode == Activity.RESULT_OK) {

                    // The camera returns a small bitmap in the "data" extra; it is written to a
                    // PNG with a random number from 0 to 999998 in its name so it can be uploaded
                    // as a file later.
                    userImage = (Bitmap) data.getExtras().get("data");
                    userImageFile = new File(Constants.MEDIA_BASE_DIR + (new Random().nextInt(999999)) + ".png");
                    try {
                        OutputStream outStream;
                        outStream= new FileOutputStream(userImageFile);
                        try {
                            // PNG is lossless, so the quality value of 85 does not change the
                            // output.
                            userImage.compress(Bitmap.CompressFormat.PNG, 85, outStream);
                            outStream.flush();
                        } finally {
                            // Closing in finally releases the stream even when compress or flush
                            // throws.
                            outStream.close();
                        }
                        // Reloads the bitmap from the written file. If writing throws, no image
                        // is chosen, so saving uploads none, and the user is told.
                        userImage = BitmapFactory.decodeFile(userImageFile.getPath());

                    } catch (Exception e) {
                        e.printStackTrace();
                        userImage = null;
                        Utils.showError(this, R.string.generic_error, R.string.UTIL_ACCEPT, null);
                    }
                        // decodeFile returns null when the file cannot be decoded, and the
                        // preview is then left unchanged.
                        if (userImage != null) {
                            photo.setImageBitmap(userImage);
                        }

                }
                break;
            case SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // For gallery picks the file is the resolved path of the content URI, while
                    // the preview bitmap is decoded from the URI itself.
                    userImageFile = new File(Utils.getRealPathFromUri(this, data.getData()));
                    userImage = Utils.decodeUri(this, data.getData());
                    if (userImage != null) {
                        photo.setImageBitmap(userImage);
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Swaps the up arrow for a close icon each time the screen starts.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
    }


    /**
     * Loads the user and stores it locally. If the saved app language differs from the user's, or
     * none is saved yet, the language is switched and the activity recreated. The recreated
     * activity fetches again, finds the languages equal, and only then fills the form. A user
     * with no language keeps the saved one and fills the form at once.
     */
    @Override
    protected void getServerData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        RestSessionService.with(this).getUser( new ServiceCallback<ServerResponse<User>>() {
            @Override
            public void onResults(ServerResponse<User> results) {
                if (results != null && results.getData() != null) {
                    DatabaseUtils.get().saveUser(results.getData());
                    String oldLang = PreferencesManager.getInstance().getUserLanguage();
                    String currentLang = results.getData().getLanguage();

                    if (currentLang == null || currentLang.equals(oldLang)) {
                        fillData(results.getData());
                    } else {
                        PreferencesManager.getInstance().setUserLanguage(currentLang);
                        if (results.getData().getCurrency() != null) {
                            PreferencesManager.getInstance().setUserCurrencySymbol(
                                    results.getData().getCurrency().getSymbol());
                        }
                        Utils.changeAppLanguage(MyAccountActivity.this);
                        recreate();
                    }
                }
            }

            // Without a user there is nothing to edit, so a failed fetch closes the screen.
            @Override
            public void onError(Context context, String errorMessage) {
                super.onError(context, errorMessage);

                finish();

            }

            @Override
            public void onFinish() {
                dialog.dismiss();

            }
        });

    }

    /**
     * Copies the fetched user into the form and keeps it as the object the handlers and
     * sendAccount change. A null user closes the screen.
     */
    private void fillData(User user) {
        if (user == null) {
            finish();
            return;
        }
        this.user = user;

        if(user.getImage() != null) {
            // Glide loads the photo from the server's user image path, appending the image name.
            Glide.with(this).load("http://api.homeapp.example/userImages/" + user.getImage()).into(photo);
        }
        nameEdit.setText(user.getName());
        emailEdit.setText(user.getEmail());

        if(user.getRegion() != null) {
            countryText.setText(user.getRegion().getName());
        }
        if(user.getLanguage() != null) {
            // Linear search for the user's code; the matching name is shown, and an unknown code
            // leaves the label as laid out.
            for(int i = 0; i < langCodes.length; i++) {
                String langCode = langCodes[i];
                if(langCode.equals(user.getLanguage())) {
                    langText.setText(langNames[i]);
                    break;
                }
            }
        }

        if(user.getTemperature() != null){
            // Toggles are matched by comparing label text with the stored value, so stored values
            // must equal the layout labels; if neither matches, no toggle is selected.
            if(tempCelsius.getText().equals(user.getTemperature())) {
                tempCelsius.setSelected(true);
            }else if (tempFarenheit.getText().equals(user.getTemperature())) {
                tempFarenheit.setSelected(true);
            }
        }

        if(user.getDistance() != null){
            if(distKm.getText().equals(user.getDistance())){
                distKm.setSelected(true);
            }else if(distMi.getText().equals(user.getDistance())){
                distMi.setSelected(true);
            }
        }

        if(user.getCurrency() != null) {
            currencyText.setText(user.getCurrency().toString());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The confirm item saves; every other item, including the close button, goes to the
            // base class.
            case R.id.menu_confirm:
                saveAccount();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void saveAccount() {
        if (validateForm()) {

            sendAccount();
        }
    }


    /**
     * Requires a non-empty name and email and a set language, distance, temperature and currency;
     * country is not required. The trimmed email's format is checked only after that, so each
     * failure shows a single specific error.
     */
    private boolean validateForm() {
        if (Utils.hasValue(nameEdit.getText().toString())
                && Utils.hasValue(emailEdit.getText().toString())
                && user.getLanguage() != null
                && user.getDistance() != null && user.getTemperature() != null && user.getCurrency() != null) {

            if(!Utils.isEmailValid(emailEdit.getText().toString().trim())) {
                Utils.showError(this, R.string.REGISTER_EMAIL_ERROR,
                        R.string.UTIL_ACCEPT, null);

                return false;
            }
            return true;
        } else {
            Utils.showError(this, R.string.UTIL_ALL_FIELDS_ARE_MANDATORY,
                    R.string.UTIL_ACCEPT, null);
        }

        return false;
    }


    private void sendAccount() {

        numOperations = 1;
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        // The upload and the update run in parallel; the upload's result is ignored and only its
        // completion counts. Example: with a photo the count goes 1 to 2, each onFinish lowers it,
        // and the dialog closes at 0.
        if (userImage != null) {
            numOperations++;
            // Sends the file under the form field "image", using the file's own name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), userImageFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", userImageFile.getName(), requestFile);

            RestSessionService.with(this).postUserImage(body, new ServiceCallback<ServerResponse>() {
                @Override
                public void onResults(ServerResponse results) {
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
        // Trimmed name and email are written into the user just before sending; the other fields
        // were already set by the selectors.
        user.setName(nameEdit.getText().toString().trim());
        user.setEmail(emailEdit.getText().toString().trim());

        RestSessionService.with(this).updateUser(user, new ServiceCallback<ServerResponse>() {
            @Override
            public void onResults(ServerResponse results) {
                // Check for success
                if (results != null && results.getResult() == Constants.RESULT_OK) {
                    // On success the local copy and the saved degree format, currency symbol and
                    // language are updated and the app language applied; the screen closes when
                    // the user accepts the message, and AccountChangeEvent tells other subscribers
                    // the account changed.
                    DatabaseUtils.get().saveUser(user);
                    PreferencesManager.getInstance().setUserDegreeFormat(user.getTemperature());
                    PreferencesManager.getInstance().setUserCurrencySymbol(user.getCurrency().getSymbol());
                    PreferencesManager.getInstance().setUserLanguage(user.getLanguage());
                    Utils.changeAppLanguage(getApplicationContext());
                    Utils.showInfo(MyAccountActivity.this, R.string.UTILS_CHANGES_MADE_SUCCESS,
                            R.string.UTIL_ACCEPT,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    MyAccountActivity.this.finish();
                                }
                            });
                    EventBus.getDefault().post(new AccountChangeEvent());

                } else {
                    Utils.showError(MyAccountActivity.this, R.string.UTIL_UNKNOWN_SERVER_ERROR,
                            R.string.UTIL_ACCEPT, null);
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
     * Attached by the view binding to the change password row.
     */
    @OnClick(R.id.change_password_container)
    public void onClick() {
        startActivity(new Intent(this, ChangePasswordActivity.class));

    }
}
