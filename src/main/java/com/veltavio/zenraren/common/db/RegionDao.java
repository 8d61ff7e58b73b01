/*
 * Gives the region table's lookups the names the old stack calls them by. Each method only passes
 * its argument to the parent's findChildren, findByLevel or findById and returns what that
 * returns.
 */
package com.veltavio.zenraren.common.db;

import android.content.Context;

import com.veltavio.common.model.addr.RegionInfo;

import java.util.ArrayList;

/**
 * The app's region table (provinces, cities, areas) under the names the old stack asks it by.
 */
public class RegionDao extends com.veltavio.common.region.RegionDao {

    public RegionDao(Context context) {
        super(context);
    }

    public ArrayList<RegionInfo> getRegionsByParentId(String parentId) {
        return findChildren(parentId);
    }

    public ArrayList<RegionInfo> getRegionsByLevel(String level) {
        return findByLevel(level);
    }

    /**
     * Takes a level, not a province id, and returns the same list as getRegionsByLevel for the
     * same argument.
     */
    public ArrayList<RegionInfo> getProvinces(String level) {
        return findByLevel(level);
    }

    public ArrayList<RegionInfo> getCities(String provinceId) {
        return findChildren(provinceId);
    }

    /**
     * Treats the code as the row id, so this is the same lookup as findRegionById.
     */
    public RegionInfo findByCode(String code) {
        return findById(code);
    }

    public RegionInfo findRegionById(String id) {
        return findById(id);
    }
}
