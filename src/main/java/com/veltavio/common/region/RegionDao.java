/*
 * Reads and updates a local region table with id, parent_id, level, region_name and sort columns
 * through the database handle from RegionDbHelper. Each query method is synchronized, fetches the
 * handle, runs a parameterized query, maps rows into RegionInfo objects, and closes both cursor
 * and database in finally, so the next call reopens through the helper. syncRegions applies server
 * change records whose version is newer than the one stored in SharedPrefs under "region_version",
 * all inside one transaction, and then raises that stored version. The static helpers turn a
 * comma-separated id string into a display name.
 */
package com.veltavio.common.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evterix.lib.utils.StringUtils;

import com.veltavio.common.model.addr.RegionInfo;
import com.veltavio.common.model.addr.SyncAddressInfo;
import com.veltavio.common.ui.SharedPrefs;

import java.util.ArrayList;

public class RegionDao {

    /**
     * The helper owns the connection; getDatabase reopens it whenever a previous call has closed
     * it.
     */
    private RegionDbHelper helper;

    public RegionDao(Context context) {
        helper = new RegionDbHelper(context);
    }

    /**
     * Never returns null: an empty id, a missing row or any error yields a RegionInfo with no
     * fields set, and only the first matching row is used.
     */
    public synchronized RegionInfo findById(String id) {
        // If the helper failed to open the file, db is null, rawQuery throws inside the try, and
        // the empty object is returned.
        SQLiteDatabase db = helper.getDatabase();
        RegionInfo regionInfo = new RegionInfo();
        Cursor cursor = null;
        try {
            // The early return sits inside the try so that finally still closes the database
            // opened above.
            if (StringUtils.isEmpty(id)) {
                return regionInfo;
            }

            cursor = db.rawQuery("select id,parent_id,level,region_name from region where id=?", new String[]{id});

            if (cursor.moveToFirst()) {
                regionInfo.setId(cursor.getString(cursor.getColumnIndex("id")));

                regionInfo.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));

                regionInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));

                regionInfo.setRegionName(cursor.getString(cursor.getColumnIndex("region_name")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return regionInfo;
    }

    /**
     * Matches region_name exactly; the query has no ordering, so when names repeat, which row is
     * taken first is not fixed.
     */
    public synchronized RegionInfo findByName(String name) {
        SQLiteDatabase db = helper.getDatabase();
        RegionInfo regionInfo = new RegionInfo();
        Cursor cursor = null;
        try {
            if (StringUtils.isEmpty(name)) {
                return regionInfo;
            }

            cursor = db.rawQuery("select id,parent_id,level,region_name from region where region_name=?", new String[]{name});

            if (cursor.moveToFirst()) {
                regionInfo.setId(cursor.getString(cursor.getColumnIndex("id")));

                regionInfo.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));

                regionInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));

                regionInfo.setRegionName(cursor.getString(cursor.getColumnIndex("region_name")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return regionInfo;
    }

    /**
     * Returns rows ordered by the sort column; an empty parentId or no match gives an empty list,
     * and an exception part way through returns the rows read so far.
     */
    public synchronized ArrayList<RegionInfo> findChildren(String parentId) {
        SQLiteDatabase db = helper.getDatabase();
        Cursor cursor = null;
        ArrayList<RegionInfo> regionInfos = new ArrayList<RegionInfo>();
        try {
            if (StringUtils.isEmpty(parentId)) {
                return regionInfos;
            }

            cursor = db.rawQuery("select id,parent_id,level,region_name from region where parent_id=? order by sort ", new String[]{parentId});

            while (cursor.moveToNext()) {
                RegionInfo regionInfo = new RegionInfo();

                regionInfo.setId(cursor.getString(cursor.getColumnIndex("id")));

                regionInfo.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));

                regionInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));

                regionInfo.setRegionName(cursor.getString(cursor.getColumnIndex("region_name")));

                regionInfos.add(regionInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return regionInfos;
    }

    /**
     * Same mapping as findChildren, filtered on level compared as a string and ordered by sort.
     */
    public synchronized ArrayList<RegionInfo> findByLevel(String level) {
        SQLiteDatabase db = helper.getDatabase();
        Cursor cursor = null;
        ArrayList<RegionInfo> regionInfos = new ArrayList<RegionInfo>();
        try {
            if (StringUtils.isEmpty(level)) {
                return regionInfos;
            }

            cursor = db.rawQuery("select id,parent_id,level,region_name from region where level=? order by sort", new String[]{level});

            while (cursor.moveToNext()) {
                RegionInfo regionInfo = new RegionInfo();

                regionInfo.setId(cursor.getString(cursor.getColumnIndex("id")));

                regionInfo.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));

                regionInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));

                regionInfo.setRegionName(cursor.getString(cursor.getColumnIndex("region_name")));

                regionInfos.add(regionInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return regionInfos;
    }


    ////////////////////////////////////以下为更新地址库方法///////////////////////////////////////////////////////

    public synchronized void syncRegions(ArrayList<SyncAddressInfo> syncAddress) {
        // Every applied change and the final commit go through this one handle, so a failure in
        // any record rolls back all of them.
        SQLiteDatabase db = helper.getDatabase();
        try {
            db.beginTransaction();

            // storedVersion is the fixed filter and localVersion tracks the highest applied
            // version; for example, stored 4 with records 3, 5, 6 skips 3, applies 5 and 6 in list
            // order, and saves 6.
            int storedVersion = SharedPrefs.getDefault().getInt("region_version");
            int localVersion = storedVersion;
            for (int i = 0; i < syncAddress.size(); i++) {
                SyncAddressInfo sai = syncAddress.get(i);

                if (sai.getVersion() > storedVersion) {
                    if (sai.getVersion() > localVersion) {
                        localVersion = sai.getVersion();
                    }
                    applySyncInfo(sai, db);
                }
            }

            // The preference is written before setTransactionSuccessful, and it is reached only if
            // every record applied without throwing.
            SharedPrefs.getDefault().putInt("region_version", localVersion);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached; otherwise
            // every applied change is rolled back.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Maps the action code "ins", "up" or "del" to an insert, update or delete by id; any other
     * code is ignored, and a null code throws, which aborts the whole sync.
     */
    private void applySyncInfo(SyncAddressInfo sai, SQLiteDatabase db) {
        String sql = null;
        Object[] args = null;
        if (sai.getAction().equals("ins")) {
            sql = "insert into region(id,parent_id,level,region_name,sort) values (?,?,?,?,?)";
            args = new Object[]{sai.getId(), sai.getParentId(), sai.getLevel(), sai.getRegionName(), sai.getSort()};
        } else if (sai.getAction().equals("up")) {
            sql = "update region set parent_id=?,level=?,sort=?,region_name=?  where id=?";
            // The argument order follows the placeholders: parent_id, level, sort, region_name,
            // then id in the where clause.
            args = new Object[]{sai.getParentId(), sai.getLevel(), sai.getSort(), sai.getRegionName(), sai.getId()};
        } else if (sai.getAction().equals("del")) {
            sql = "delete from region where id=?";
            args = new Object[]{sai.getId()};
        }
        if (sql != null) {
            db.execSQL(sql, args);
        }
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
    }


    ////////////////////////////////////以下为辅助方法///////////////////////////////////////////////////////

    //===================地址库访问方法
    public static String getRegionName(Context context, String cityStr) {
        // An id string of the form "a,b" prefers the name of b (index 1) and falls back to the
        // name of a; for example, "12,3" returns the name of 3 if it has one, otherwise the name
        // of 12.
        if (StringUtils.isEmpty(cityStr)) {
            return "";
        }

        // split drops trailing empty strings, so an input made only of commas gives an empty array
        // and returns "".
        String[] cityArr = cityStr.split(",");
        if (cityArr.length == 0) {
            return "";
        }

        // A temporary DAO is created here and closed below, and each findById opens and closes the
        // database itself.
        RegionDao regionDao = new RegionDao(context.getApplicationContext());
        RegionInfo provinceInfo = null;
        if (cityArr.length >= 2) {
            provinceInfo = regionDao.findById(cityArr[1]);
        }
        RegionInfo cityInfo = regionDao.findById(cityArr[0]);

        String name = "";
        if (provinceInfo != null && !StringUtils.isEmpty(provinceInfo.getRegionName())) {
            name = provinceInfo.getRegionName();
        } else if (cityInfo != null && !StringUtils.isEmpty(cityInfo.getRegionName())) {
            name = cityInfo.getRegionName();
        }
        regionDao.close();

        return name == null ? "" : name;
    }

    /**
     * Removes one trailing 市 or 县, checking 市 first; for example, "杭州市" becomes "杭州". Because
     * endsWith held, lastIndexOf points at the last character.
     */
    public static String getRegionNameTrimmed(Context context, String cityStr) {
        String name = getRegionName(context, cityStr);
        if (name != null) {
            if (name.endsWith("市")) {
                name = name.substring(0, name.lastIndexOf("市"));
            } else if (name.endsWith("县")) {
                name = name.substring(0, name.lastIndexOf("县"));
            }
        }
        return name;
    }
}
