/*
 * Shows people around a house as two rows of avatar slots, an inner row for those within a given
 * radius and an outer row for the rest, plus three radius overlays toggled by tapping a location
 * icon. setUsersLocation splits a list by distance and hands each part to setUsersOut or
 * setUsersIn, which choose either the centered slot alone or the left and right pair. The
 * constructor inflates the layout and binds the fields through Butter Knife before anything
 * touches them, and every other method relies on that having happened. The three overlays share
 * one visibility state: they start hidden, flip together on each tap and are hidden again whenever
 * the whole view changes visibility.
 */
package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.UserLocationsDto.UserLocation;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.UserView.VISUALIZATION;

import java.util.ArrayList;
import java.util.List;

public class GeoLocationView extends FrameLayout {
  /**
   * Three radius overlays; every path that changes one of them changes all three to the same
   * state, so they stay in step.
   */
  @BindView(R.id.radius_in_container) FrameLayout radiusInContainer;
  @BindView(R.id.radius_out_container) FrameLayout radiusOutContainer;
  @BindView(R.id.radius_inner_image) ImageView radiusInnerImage;
  @BindView(R.id.location) ImageView location;
  /**
   * Six avatar slots, three per row; within a row either the center slot alone or the left and
   * right pair is shown, never both.
   */
  @BindView(R.id.user_center_out) UserView userCenterOut;
  @BindView(R.id.user_left_out) UserView userLeftOut;
  @BindView(R.id.user_right_out) UserView userRightOut;
  @BindView(R.id.user_left_in) UserView userLeftIn;
  @BindView(R.id.user_center_in) UserView userCenterIn;
  @BindView(R.id.user_right_in) UserView userRightIn;

  public GeoLocationView(Context context) {
    this(context, null);
  }

  public GeoLocationView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GeoLocationView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Inflating with attachToRoot true adds the layout as children of this view, and binding must
    // follow at once because the next lines use the bound fields.
    View view = LayoutInflater.from(context).inflate(R.layout.geolocation_layout, this, true);
    ButterKnife.bind(this, view);

    // The avatar slots are made non-clickable so they only show users and do not act on taps.
    userCenterOut.setClickable(false);
    userLeftOut.setClickable(false);
    userRightOut.setClickable(false);

    userLeftIn.setClickable(false);
    userCenterIn.setClickable(false);
    userRightIn.setClickable(false);

    userCenterIn.setClickable(false);

    // Each tap flips the three overlays; since they start hidden together, they show and hide as a
    // group.
    location.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        radiusInContainer.setVisibility(
            radiusInContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        radiusOutContainer.setVisibility(
            radiusOutContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        radiusInnerImage.setVisibility(
            radiusInnerImage.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
      }
    });

    // Overlays start hidden, so the first tap on the location icon shows them.
    radiusInContainer.setVisibility(View.GONE);
    radiusOutContainer.setVisibility(View.GONE);
    radiusInnerImage.setVisibility(View.GONE);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GeoLocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    this(context, attrs, defStyleAttr);
  }

  /**
   * Show or hide geolocation layout.
   *
   * @param visible true to show, false to hide.
   */
  public void setLocationVisible(boolean visible) {
    // Goes through the overridden setVisibility, so any real change of visibility also resets the
    // radius overlays to hidden.
    setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Set users locations from a list to UI.
   *
   * @param houseRadio radius around the house; users within it are shown inside.
   * @param usersLocation Users location list.
   */
  public void setUsersLocation(double houseRadio, List<UserLocation> usersLocation) {
    // A null list changes nothing and leaves the slots as they were; null entries inside the list
    // are skipped.
    if (usersLocation != null) {
      List<UserLocation> usersIn = new ArrayList<>();
      List<UserLocation> usersOut = new ArrayList<>();

      for (UserLocation userLocation : usersLocation) {
        if (userLocation != null) {
          // Example: with houseRadio 50, a user at distance 50.0 lands in usersIn and one at 50.5
          // in usersOut, since the bound itself counts as inside. The distance is narrowed to
          // float before it is compared with the double radius.
          if (!isIntoRadious(houseRadio, userLocation.getDistance().floatValue())) {
            usersOut.add(userLocation);
          } else {
            usersIn.add(userLocation);
          }
        }
      }

      // Both rows are refreshed on each call, so a row whose list comes out empty is hidden.
      setUsersOut(usersOut);
      setUsersIn(usersIn);
    }
  }

  /**
   * Set up to two in view.
   *
   * @param usersOut List of users out of the house.
   */
  public void setUsersOut(List<UserLocation> usersOut) {
    // Example: three users out fill the left slot from index 0 and the right slot from index 1 and
    // the third is not shown; a single user uses only the center slot.
    if (usersOut == null || usersOut.size() == 0) {
      userRightOut.setVisibility(View.GONE);
      userLeftOut.setVisibility(View.GONE);
      userCenterOut.setVisibility(View.GONE);
    } else if (usersOut.size() == 1) {
      userCenterOut.setVisibility(View.VISIBLE);
      userCenterOut.setUser(usersOut.get(0), VISUALIZATION.ONLY_IMAGE);
      userRightOut.setVisibility(View.GONE);
      userLeftOut.setVisibility(View.GONE);
    } else {
      userRightOut.setVisibility(View.VISIBLE);
      userLeftOut.setVisibility(View.VISIBLE);
      userLeftOut.setUser(usersOut.get(0), VISUALIZATION.ONLY_IMAGE);
      userRightOut.setUser(usersOut.get(1), VISUALIZATION.ONLY_IMAGE);
      userCenterOut.setVisibility(View.GONE);
    }
  }

  /**
   * Set up to two in view.
   *
   * @param usersIn List of users in the house.
   */
  public void setUsersIn(List<UserLocation> usersIn) {
    // Same rules as setUsersOut, for the inner row: null or empty hides all three slots, one user
    // goes to the center, two or more fill left then right from indices 0 and 1.
    if (usersIn == null || usersIn.size() == 0) {
      userRightIn.setVisibility(View.GONE);
      userLeftIn.setVisibility(View.GONE);
      userCenterIn.setVisibility(View.GONE);
    } else if (usersIn.size() == 1) {
      userCenterIn.setVisibility(View.VISIBLE);
      userCenterIn.setUser(usersIn.get(0), VISUALIZATION.ONLY_IMAGE);
      userRightIn.setVisibility(View.GONE);
      userLeftIn.setVisibility(View.GONE);
    } else {
      userRightIn.setVisibility(View.VISIBLE);
      userLeftIn.setVisibility(View.VISIBLE);
      userLeftIn.setUser(usersIn.get(0), VISUALIZATION.ONLY_IMAGE);
      userRightIn.setUser(usersIn.get(1), VISUALIZATION.ONLY_IMAGE);
      userCenterIn.setVisibility(View.GONE);
    }
  }

  /**
   * Clear all users location and hide all user views.
   */
  public void clear() {
    // Each slot is cleared through UserView.clear and hidden; the radius overlays are left as they
    // are.
    userLeftOut.clear();
    userLeftOut.setVisibility(View.GONE);
    userRightOut.clear();
    userRightOut.setVisibility(View.GONE);
    userCenterOut.clear();
    userCenterOut.setVisibility(View.GONE);

    userLeftIn.clear();
    userLeftIn.setVisibility(View.GONE);
    userRightIn.clear();
    userRightIn.setVisibility(View.GONE);
    userCenterIn.clear();
    userCenterIn.setVisibility(View.GONE);
  }

  @Override public void setVisibility(int visibility) {
    // Overlays are reset only on a real change, so calling this with the current visibility leaves
    // an opened overlay visible.
    if (getVisibility() != visibility) {
      radiusInContainer.setVisibility(View.GONE);
      radiusOutContainer.setVisibility(View.GONE);
      radiusInnerImage.setVisibility(View.GONE);
    }
    super.setVisibility(visibility);
  }

  /**
   * Inclusive bound: a distance equal to maxRadio counts as inside the house radius.
   */
  private boolean isIntoRadious(double maxRadio, double distanceToHouse) {
    return distanceToHouse <= maxRadio;
  }
}
