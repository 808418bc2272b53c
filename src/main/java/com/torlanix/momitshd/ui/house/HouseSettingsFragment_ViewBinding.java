/*
 * Connects a HouseSettingsFragment to its layout: the constructor finds each required view by id,
 * stores it in the fragment's matching field and routes clicks to the fragment's onClick, and
 * unbind reverses this. The five clickable views are also kept in this object's own fields, so
 * unbind can still remove their listeners after the fragment's fields are cleared. The geo toggle
 * gets both a checked-change listener and a click listener. unbind may run only once, because a
 * second call throws.
 */
package com.torlanix.momitshd.ui.house;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceButton;
import com.torlanix.momitshd.util.typeface.TypefaceEditText;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

public class HouseSettingsFragment_ViewBinding<T extends HouseSettingsFragment> implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated call is detected.
   */
  protected T target;

  /**
   * These five fields keep the clickable views: the save button here, then the delete button, the
   * geo toggle, the geo settings container and the geo toggle label, as the constructor assigns
   * them.
   */
  private View view2131689824;

  private View view2131689825;

  private View view2131689819;

  private View view2131689820;

  private View view2131689818;

  public HouseSettingsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or has another
    // type, so every listed view must exist in the layout.
    target.nameEdit = finder.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TypefaceEditText.class);
    target.presenceSeekbar = finder.findRequiredViewAsType(source, R.id.presence_seekbar, "field 'presenceSeekbar'", SeekBar.class);
    target.presenceTimeLabel = finder.findRequiredViewAsType(source, R.id.presence_time_label, "field 'presenceTimeLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.geo_toggle_text, "field 'geoToggleText' and method 'onClick'");
    target.geoToggleText = finder.castView(view, R.id.geo_toggle_text, "field 'geoToggleText'", TypefaceTextView.class);
    view2131689818 = view;
    // DebouncingOnClickListener drops a click while an earlier one is still pending, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.geo_toggle, "field 'geoToggle', method 'onGeoSettingsToggleChange', and method 'onClick'");
    target.geoToggle = finder.castView(view, R.id.geo_toggle, "field 'geoToggle'", ToggleButton.class);
    view2131689819 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onGeoSettingsToggleChange(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.presenteToggle = finder.findRequiredViewAsType(source, R.id.presence_toggle, "field 'presenteToggle'", ToggleButton.class);
    target.smartToggle = finder.findRequiredViewAsType(source, R.id.smart_toggle, "field 'smartToggle'", ToggleButton.class);
    view = finder.findRequiredView(source, R.id.geo_settings_container, "field 'geoSettingsContainer' and method 'onClick'");
    target.geoSettingsContainer = finder.castView(view, R.id.geo_settings_container, "field 'geoSettingsContainer'", LinearLayout.class);
    view2131689820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.geoEndHandledChangesHour = finder.findRequiredViewAsType(source, R.id.geo_end_handled_changes_hour, "field 'geoEndHandledChangesHour'", TypefaceTextView.class);
    view = finder.findRequiredView(source, R.id.save_changes_button, "field 'saveChangesButton' and method 'onClick'");
    target.saveChangesButton = finder.castView(view, R.id.save_changes_button, "field 'saveChangesButton'", TypefaceButton.class);
    view2131689824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.geoSettingsText = finder.findRequiredViewAsType(source, R.id.geo_settings_text, "field 'geoSettingsText'", TypefaceTextView.class);
    target.geoSettingsArrow = finder.findRequiredViewAsType(source, R.id.geo_settings_arrow, "field 'geoSettingsArrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.delete_house_button, "field 'deleteHouseButton' and method 'onClick'");
    target.deleteHouseButton = finder.castView(view, R.id.delete_house_button, "field 'deleteHouseButton'", TypefaceButton.class);
    view2131689825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields drops the fragment's references to the views.
    target.nameEdit = null;
    target.presenceSeekbar = null;
    target.presenceTimeLabel = null;
    target.geoToggleText = null;
    target.geoToggle = null;
    target.presenteToggle = null;
    target.smartToggle = null;
    target.geoSettingsContainer = null;
    target.geoEndHandledChangesHour = null;
    target.saveChangesButton = null;
    target.container = null;
    target.geoSettingsText = null;
    target.geoSettingsArrow = null;
    target.deleteHouseButton = null;

    // Listeners are removed through the kept views, because the fragment's fields were just
    // cleared.
    view2131689818.setOnClickListener(null);
    view2131689818 = null;
    ((CompoundButton) view2131689819).setOnCheckedChangeListener(null);
    view2131689819.setOnClickListener(null);
    view2131689819 = null;
    view2131689820.setOnClickListener(null);
    view2131689820 = null;
    view2131689824.setOnClickListener(null);
    view2131689824 = null;
    view2131689825.setOnClickListener(null);
    view2131689825 = null;

    this.target = null;
  }
}
