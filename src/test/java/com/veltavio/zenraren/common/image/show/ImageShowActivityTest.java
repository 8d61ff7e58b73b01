/*
 * Checks the image viewer started through startWithImages with three addresses and index 1. It
 * must open on the second page showing 2/3 and move the counter to 3/3 when the pager goes to the
 * last page. The launch intent is taken from the grid activity's started activities and given to a
 * new viewer, so the extras arrive exactly as startWithImages wrote them.
 */
package com.veltavio.zenraren.common.image.show;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.veltavio.zenraren.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image viewer opened from a photo grid: it starts on the tapped picture and counts the pages.
 */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ImageShowActivityTest {

    @Test
    public void opensOnTheTappedPictureAndCountsPages() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath(); // no native libraries on this host
        // Fresco must be initialized before the viewer inflates its image views. The native
        // library path set just above comes first.
        Fresco.initialize(app);
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        ImageShowActivity.startWithImages(grid, new ArrayList<>(Arrays.asList(
                "http://127.0.0.1/img/1.png", "http://127.0.0.1/img/2.png", "http://127.0.0.1/img/3.png")), 1);

        Intent intent = shadowOf(grid).getNextStartedActivity();
        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        TextView page = viewer.findViewById(R.id.tvPage);
        // The index is zero-based, so index 1 shows as page 2 of 3.
        assertEquals("2/3", page.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.forumpager)).setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());
    }
}
