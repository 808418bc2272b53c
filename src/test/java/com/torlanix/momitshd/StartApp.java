package com.torlanix.momitshd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.torlanix.momitshd.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the host's part only. Starts the server stand-in, launches the launcher activity
 * under Robolectric, writes a PNG of the screen it shows to target/screens/ and prints its texts. With
 * -Dstart.email and -Dstart.password it then signs in on that screen and does the same for the next one.
 * Drawn on a common phone display (411x891 dp). Not run by the plain test command (its name matches no
 * test pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends Screens {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity shown = next(main, LoginActivity.class);
        show(shown, "1-login");
        String email = System.getProperty("start.email");
        if (email != null) {
            ((TextView) shown.findViewById(R.id.user)).setText(email);
            ((TextView) shown.findViewById(R.id.password)).setText(System.getProperty("start.password", ""));
            click(shown.findViewById(R.id.signin_button));
            MainActivity again = next(shown, MainActivity.class);
            Activity home = next(again, com.torlanix.momitshd.ui.house.HousesActivity.class);
            waitFor(() -> !texts(home.findViewById(R.id.pager)).isEmpty());
            show(home, "2-home");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("app/target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")\n" + texts(root));
    }
}
