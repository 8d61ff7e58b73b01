package com.veltavio.zenraren.common.data;

import android.content.Context;

import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;

/**
 * Readies the data the app keeps on the device at start: the region table and the media hosts.
 */
public class LocalDataLoader {

    private final Context context;

    public LocalDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opens the region table once, so it is in place before a screen reads it. */
    public void load() {
        RegionDao dao = new RegionDao(context);
        dao.findByLevel("1");
        dao.close();
    }

    /** Reads the media hosts for the environment. */
    public void loadCache() {
        CdnConfigHelper.getInstance().loadConfig();
    }
}
