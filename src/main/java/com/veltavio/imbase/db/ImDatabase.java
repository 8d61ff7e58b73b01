/*
 * Holds ImMessageContent and ImTalkList rows in a Room database kept as one process-wide instance
 * whose file name is built from a token. getInstance builds, swaps or closes that instance, and
 * the two abstract methods hand out the DAOs that work on it.
 */
package com.veltavio.imbase.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.text.TextUtils;

import com.veltavio.imbase.db.dao.MessageContentDao;
import com.veltavio.imbase.db.dao.TalkListTypeDao;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTalkList;

@Database(entities = {ImMessageContent.class, ImTalkList.class}, version = 1, exportSchema = false)
public abstract class ImDatabase extends RoomDatabase {

    // volatile so the unsynchronized check in getInstance sees either null or a fully built
    // database, never a half-built one.
    private static volatile ImDatabase instance;

    // One database file per user; an empty id drops the current instance.
    public static ImDatabase getInstance(Context context, String token){
        // A null or empty token closes the open database and returns null, so every caller has to
        // check the result for null.
        if (TextUtils.isEmpty(token)) {
            synchronized (ImDatabase.class) {
                if (instance != null) {
                    instance.close();
                }
                instance = null;
            }
        } else {
            // For example, the token "u1" gives the file "u1_msg.db".
            String dbPath = token + "_msg.db";
            // Rebuilt whenever no instance exists or the open one has another file name,
            // so a token change switches files.
            if (instance == null || !instance.getOpenHelper().getDatabaseName().equals(dbPath)) {
                synchronized (ImDatabase.class) {
                    // Checked again under the lock because another thread may have built the same
                    // file between the outer check and taking the lock.
                    if (instance == null || !instance.getOpenHelper().getDatabaseName().equals(dbPath)) {
                        if (instance != null) {
                            instance.close();
                        }
                        // The application context keeps the singleton from holding an Activity.
                        // Destructive fallback means that a version change with no migration drops
                        // and recreates the tables, and their rows are lost.
                        instance = Room.databaseBuilder(context.getApplicationContext(),
                                ImDatabase.class, dbPath)
                                .fallbackToDestructiveMigration().build();
                    }
                }
            }
        }
        return instance;

    }


    public abstract TalkListTypeDao talkListDao();


    public abstract MessageContentDao messageDao();



}
