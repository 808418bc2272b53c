/*
 * Scans one barcode with the camera and returns its text to the caller. resumeBarcodeView either
 * asks for camera permission or starts the BarcodeView and waits for a single decode, and
 * onRequestPermissionsResult calls it again once access is granted. The decoded text goes back
 * under the "extra.serial" key with RESULT_OK, and the activity then finishes. onStop and
 * onDestroy pause the view and stop decoding.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.ResultPoint;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.util.List;

public class ScanActivity extends HomeBaseActivity {

    /**
     * The request code that callers pass to startActivityForResult and then match in
     * onActivityResult.
     */
    public static final int SCAN_REQUEST_ID = 3333;

    @BindView(R.id.barcodeview)
    BarcodeView barcodeView;

    private static final int CAMERA_PERMISSION = 141;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        configure();
    }

    private void configure() {
        resumeBarcodeView();
    }

    private void resumeBarcodeView() {
        // Runtime permissions exist only from API 23, so older devices go straight to scanning.
        // The answer to the request arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
        } else {
            barcodeView.resume();
            // decodeSingle delivers a single result, so the callback returns it and finishes the
            // activity after the first barcode.
            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult barcodeResult) {
                    String result = barcodeResult.getText();
                    Intent returnData = new Intent();
                    returnData.putExtra("extra.serial", result);
                    setResult(Activity.RESULT_OK, returnData);
                    finish();
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> list) {

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first entry is checked because just one permission was requested. If it is
        // denied, the view stays stopped and the user is not asked again here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && requestCode == CAMERA_PERMISSION) {
            resumeBarcodeView();
        }
    }

    @Override
    protected void getServerData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        resumeBarcodeView();
    }

    @Override
    public void onStop() {
        super.onStop();
        barcodeView.pause();
        barcodeView.stopDecoding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        barcodeView.pause();
        barcodeView.stopDecoding();
    }
}
