/*
 * Looks up the four views that UserView uses by id in the given source, casts each one to its
 * declared type and stores it in the target's fields. unbind reverses this by nulling those fields
 * and then dropping the target.
 */
package com.torlanix.momitshd.ui.layouts;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserView_ViewBinding<T extends UserView> implements Unbinder {
  protected T target;

  public UserView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.userImage = finder.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.empty = finder.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TypefaceTextView.class);
    target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TypefaceTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Because this.target is cleared at the end of unbind, a second call throws here rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImage = null;
    target.empty = null;
    target.container = null;
    target.userName = null;

    this.target = null;
  }
}
