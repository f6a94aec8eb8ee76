package com.ixlevia.kenogame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Settings;

/**
 * The program's start (README): the stand-in, then MainActivity past the splash to the login page
 * with its captcha, and a picture of the screen in target/screen.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends Harness {

    @Test
    public void start() throws Exception {
        launch();
        waitFor(() -> shown(R.id.id_btnLogin)
                && ((ImageView) activity.findViewById(R.id.id_validate_image)).getDrawable() != null, 15000);
        pause(1000);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Demo account: user " + Settings.demoUser + ", vendor " + Settings.demoVendor
                + ", password " + Settings.demoPassword + ", captcha " + server.lastCaptchaCode());
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
