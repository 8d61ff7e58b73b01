package com.veltavio.common.region;

import com.veltavio.zenraren.AppTestRunner;
import android.content.Context;

import com.facebook.soloader.SoLoader;
import com.veltavio.common.CommonApplication;
import com.veltavio.common.model.addr.RegionInfo;
import com.veltavio.common.model.addr.SyncAddressInfo;

import com.veltavio.zenraren.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The region database that ships with the app: names by id, children in order, and the sync that only applies
 * changes newer than the installed data and keeps them across opens.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class RegionDaoTest {

    static {
        // The app's URLs are fixed at its first start in this JVM: the server's setting comes first.
        try {
            StandInServer.start();
        } catch (Exception e) {
            // An unchecked exception fails class initialisation, so no test runs with the server
            // unset.
            throw new IllegalStateException(e);
        }
    }

    private Context context;

    @Before
    public void start() {
        SoLoader.setInTestMode();
        // Under LazyApplication this call is what creates CommonApplication, after SoLoader is in
        // test mode.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void shippedRegionsAreFoundByNameAndId() {
        RegionDao dao = new RegionDao(context);
        RegionInfo city = dao.findByName("杭州市");
        assertEquals("330100", city.getId());
        assertEquals("330000", city.getParentId());
        // The three children of 330100 come back in their stored order, with 上城区 first.
        List<RegionInfo> districts = dao.findChildren("330100");
        assertEquals("上城区", districts.get(0).getRegionName());
        assertEquals(3, districts.size());
        // The province's name wins over the city's, with its last 市 cut.
        assertEquals("北京", RegionDao.getRegionNameTrimmed(context, "110100,110000"));
        // An empty id list yields an empty name rather than an exception.
        assertEquals("", RegionDao.getRegionName(context, ""));
    }

    @Test
    public void syncAppliesOnlyNewerChangesAndKeepsThem() {
        RegionDao dao = new RegionDao(context);
        // A lookup runs first, so the sync works on a dao that has already served a query.
        dao.findById("110000");
        ArrayList<SyncAddressInfo> changes = new ArrayList<>();
        // Versions 3 and 5 straddle the installed data: per the checks below, the version-3 insert
        // is skipped while both version-5 changes apply.
        changes.add(change(3, "ins", "990000", "旧数据省"));
        changes.add(change(5, "ins", "980000", "新数据省"));
        // A delete carries no name; it removes the province 420000.
        changes.add(change(5, "del", "420000", null));
        dao.syncRegions(changes);

        // A second dao reads the changes back, so they must have been written to storage.
        RegionDao reopened = new RegionDao(context);
        assertEquals("新数据省", reopened.findById("980000").getRegionName());
        // A missing id still returns an object, whose id is null, rather than null.
        assertNull("older than the shipped data: skipped", reopened.findById("990000").getId());
        assertNull(reopened.findById("420000").getId());
    }

    /**
     * Fills parent "0", level "1" and sort 99 the same for every change, so changes differ only in
     * version, action, id and name.
     */
    private static SyncAddressInfo change(int version, String action, String id, String name) {
        SyncAddressInfo info = new SyncAddressInfo();
        info.setVersion(version);
        info.setAction(action);
        info.setId(id);
        info.setParentId("0");
        info.setLevel("1");
        info.setRegionName(name);
        info.setSort(99);
        return info;
    }
}
