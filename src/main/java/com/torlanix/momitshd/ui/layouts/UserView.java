package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torrito.dekaservice.pojo.IUser;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Allow to show the user with his name and the image. If there aren't image show the initial's name into a circle
 */
public class UserView extends FrameLayout {
    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.user_image) CircleImageView userImage;
    @BindView(R.id.user_name) TypefaceTextView userName;
    @BindView(R.id.empty) TypefaceTextView empty;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.user_item, this, true);
        ButterKnife.bind(this, view);
        int containerSize = -1;
        if (attrs != null) {
            // Index 0 of the UserView styleable gives the container's width and height. A value of
            // -1 means it is absent.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UserView, defStyleAttr, 0);
            containerSize = (int) attributes.getDimension(R.styleable.UserView_userContainerSize, -1);
            attributes.recycle();
        }

        if(containerSize > -1) {
            // The cast requires the container's parent in user_item to be a LinearLayout.
            LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            containerLayoutParams.width = containerSize;
            containerLayoutParams.height = containerSize;
            container.setLayoutParams(containerLayoutParams);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * Set the user information into the view
     * @param user The user to show
     * @param visualization Can be complete or only the image. If it's with the complete view include the name under the image.
     */
    public void setUser(IUser user, @Nullable VISUALIZATION visualization){
        // A null user hides the whole container.
        if (user == null) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            // Any visualization but COMPLETE, null included, hides the name.
            if (visualization != null && visualization == VISUALIZATION.COMPLETE) {
                userName.setVisibility(VISIBLE);
                userName.setText(user.getName());
            } else {
                userName.setVisibility(GONE);
            }

            // The image is fetched by its file name, and the initial is hidden. INVISIBLE rather
            // than GONE keeps the circle's space.
            if (user.getImage() != null) {
                userImage.setVisibility(View.VISIBLE);
                empty.setVisibility(View.INVISIBLE);
                Glide.with(getContext())
                        .load("http://api-home.example/userImages/" + user.getImage())
                        .into(userImage);
            } else {
                userImage.setVisibility(View.INVISIBLE);
                empty.setVisibility(View.VISIBLE);
                // The initial is the first character upper-cased, so "ana" shows "A". A null or
                // empty name shows nothing.
                if (user.getName() != null && !user.getName().isEmpty()) {
                    empty.setText(user.getName().substring(0, 1).toUpperCase());
                } else {
                    empty.setText("");
                }
            }
        }
    }

    /**
     * Set the color for the initial letter used in case there isn't image
     * @param color Color for the initial letter
     */
    public void setInitialLetterColor(int color){
        empty.setTextColor(color);
    }

    /**
     * Set the color for the name used only for the visualization VISUALIZATION.COMPLETE,
     * @param color Color to apply
     */
    public void setNameTextColor(int color){
        userName.setTextColor(color);
    }

    @Override
    public void setClickable(boolean clickable) {
        container.setClickable(clickable);
    }

    /**
     * Set the background color for the circle for show the possibility to add a new user
     */
    public void convertOnNewUserLayout() {
        // Puts the add icon in the image slot and blanks the name.
        userImage.setVisibility(View.VISIBLE);
        empty.setVisibility(View.INVISIBLE);
        userImage.setImageResource(R.drawable.add_icon);
        userName.setText("");
    }


    public void clear() {
        // Resets text and shows plain white. Visibility stays as the last call left it.
        empty.setText("");
        userImage.setImageResource(R.color.white);
        userName.setText("");
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the inner container, so only clicks inside it register.
        container.setOnClickListener(l);
    }

    public enum VISUALIZATION {
        COMPLETE,
        ONLY_IMAGE
    }
}
