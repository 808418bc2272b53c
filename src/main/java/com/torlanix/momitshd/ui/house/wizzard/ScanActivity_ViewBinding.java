/*
 * Binds ScanActivity's barcode view on top of the bindings from HomeBaseActivity_ViewBinding, and
 * sets that field back to null on unbind.
 */
package com.torlanix.momitshd.ui.house.wizzard;

import butterknife.internal.Finder;

import com.torlanix.momitshd.HomeBaseActivity_ViewBinding;
import com.torlanix.momitshd.R;
import com.journeyapps.barcodescanner.BarcodeView;

public class ScanActivity_ViewBinding<T extends ScanActivity> extends HomeBaseActivity_ViewBinding<T> {
  public ScanActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Required lookup: the layout must contain R.id.barcodeview as a BarcodeView, and the quoted
    // description names the field when it is missing.
    target.barcodeView = finder.findRequiredViewAsType(source, R.id.barcodeview, "field 'barcodeView'", BarcodeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.barcodeView = null;
  }
}
