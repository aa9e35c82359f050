package com.prirenia.kgl_2020;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.prirenia.kgl_2020.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here: launches MainActivity against the league server stand-in, prints what
 * the home screen shows and writes target/home.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started directly rather than through AgainstStandIn, so no reload runs afterwards; the
        // test only reads data.
        StandIn.start();
        MainActivity activity = AgainstStandIn.home();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Waits until at least one card exists, so the printed count and the screenshot include
        // the cards.
        StandIn.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        ImageView banner = activity.findViewById(R.id.banner_image);
        StandIn.idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
        View root = activity.getWindow().getDecorView();
        System.out.println("Home screen shows:");
        for (String text : StandIn.texts(activity)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        System.out.println("Live score cards: " + pager.getAdapter().getCount());
        // The window size follows the configured qualifiers: 411 by 891 dp at xhdpi (2x) gives an
        // 822 by 1782 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
