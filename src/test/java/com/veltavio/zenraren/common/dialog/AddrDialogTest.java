/*
 * Drives the region picker dialog inside a bare activity. The dialog shows and fills its province
 * list in the background. After a tap on the first province, a tap on its first city and a
 * confirm, it hands the pair to the listener and closes. awaitRegions pumps the main looper until
 * rows arrive, and tap lays the list out so that the tapped holder exists. Utils.init gives the
 * utility library the application before the dialog is built.
 */
package com.veltavio.zenraren.common.dialog;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.bean.ConsigneeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The region picker: provinces from the region table, a province's cities, and the chosen
 * province and city handed back on confirm.
 */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AddrDialogTest {

    /** Runs the main looper until the regions the picker loads in the background as it shows are in the list. */
    private static void awaitRegions(RecyclerView list) throws Exception {
        // Polls every 10 ms for up to 30 seconds and idles the main looper each time, so the
        // background load's posted result is applied. It stops as soon as the adapter has rows. On
        // timeout it simply returns, and the later count assertion fails.
        for (long end = System.currentTimeMillis() + 30000; list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void tap(RecyclerView list, int position) {
        // A RecyclerView binds holders only during layout. Measuring and laying out a 600 by 2000
        // box makes the holder at that position exist, so the lookup is not null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void picksProvinceThenCityAndHandsThemBack() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        AddrDialog dialog = new AddrDialog(activity, new AddrDialog.AddressSelectListener() {
            @Override
            public void onRegionChosen(String province, String city, String area) {
                chosen.add(province + "/" + city);
            }

            @Override
            public void onConsigneeChosen(ConsigneeInfo consignee) {
                chosen.add(consignee.getProvinceId() + "/" + consignee.getCityId());
            }
        });
        // With the area column hidden, the test confirms after choosing only a province and a
        // city.
        dialog.setHideArea(true);
        dialog.show();
        RecyclerView provinces = dialog.findViewById(R.id.recyclerViewProvince);
        awaitRegions(provinces);
        RecyclerView cities = dialog.findViewById(R.id.recyclerViewCity);
        assertTrue(provinces.getAdapter().getItemCount() >= 3);
        tap(provinces, 0);
        // Tapping a province fills the city list.
        assertTrue(cities.getAdapter().getItemCount() > 0);
        tap(cities, 0);
        dialog.findViewById(R.id.tvConfrim).performClick();

        // the picker reports its (empty) restored names while it opens, then the chosen region
        assertEquals("110000/110100", chosen.get(chosen.size() - 1));
        // Confirm also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
