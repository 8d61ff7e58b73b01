/*
 * Backs ImDatabase with a Room open helper whose delegate creates, drops and checks the
 * message_content and talk_list tables, each with one unique index. It also publishes the open
 * database to the base class before the registered callbacks run. An invalidation tracker watches
 * both tables, clearAllTables empties them off the main thread, and the two DAO getters lazily
 * build one DAO object per database instance. The SQL in createAllTables, the TableInfo built in
 * validateMigration and the identity hash have to describe the same schema, or opening the file
 * fails.
 */
package com.veltavio.imbase.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.veltavio.imbase.db.dao.MessageContentDao;
import com.veltavio.imbase.db.dao.MessageContentDaoImpl;
import com.veltavio.imbase.db.dao.TalkListDaoImpl;
import com.veltavio.imbase.db.dao.TalkListTypeDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class ImDatabase_Impl extends ImDatabase {

    /**
     * volatile because talkListDao reads this field without the lock, and the lock-free read must
     * see a fully constructed DAO.
     */
    private volatile TalkListTypeDao _talkListDaoImpl;

    /**
     * Same lazy, double-checked pattern as _talkListDaoImpl, read by messageDao.
     */
    private volatile MessageContentDao _messageDaoImpl;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 matches the version in the @Database annotation on ImDatabase.
        // The hash passed as the last constructor argument must equal the one written into
        // room_master_table below.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id, create_time and send_status are NOT NULL, while the other columns, including
                // the INTEGER expire_time, accept NULL. validateMigration expects exactly these
                // types and flags.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_time` INTEGER NOT NULL, `direction` TEXT, `msg_id` TEXT, `msg_type` TEXT, `receiver_uuid` TEXT, `sender_uuid` TEXT, `send_status` INTEGER NOT NULL, `avatar` TEXT, `nickname` TEXT, `sex_type` TEXT, `baseaddr` TEXT, `private_msg_type` TEXT, `audio_url` TEXT, `video_url` TEXT, `content` TEXT, `pic_url` TEXT, `relaction` TEXT, `title` TEXT, `expire_time` INTEGER)");
                // Unique on msg_id, so a second row with the same msg_id violates the constraint.
                // What happens on such an insert depends on the conflict strategy of the DAO
                // method used.
                _db.execSQL("CREATE UNIQUE INDEX `index_message_content_msg_id` ON `message_content` (`msg_id`)");
                // Same message fields as message_content, plus other_uuid and unread_num, with the
                // same nullability rules for the shared columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `talk_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `other_uuid` TEXT, `create_time` INTEGER NOT NULL, `direction` TEXT, `msg_id` TEXT, `msg_type` TEXT, `receiver_uuid` TEXT, `sender_uuid` TEXT, `unread_num` INTEGER NOT NULL, `send_status` INTEGER NOT NULL, `private_msg_type` TEXT, `audio_url` TEXT, `video_url` TEXT, `content` TEXT, `pic_url` TEXT, `relaction` TEXT, `title` TEXT, `expire_time` INTEGER, `avatar` TEXT, `nickname` TEXT, `sex_type` TEXT, `baseaddr` TEXT)");
                // Unique on other_uuid, which allows at most one talk_list row per other_uuid
                // value.
                _db.execSQL("CREATE UNIQUE INDEX `index_talk_list_other_uuid` ON `talk_list` (`other_uuid`)");
                // Room reads the identity hash back from this table on open and compares it with
                // the hash given to RoomOpenHelper, to detect a schema that does not match the
                // code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7faee992939087730677461f7ddb1634\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this together with createAllTables when it recreates the file, as the
                // destructive fallback set in ImDatabase does.
                _db.execSQL("DROP TABLE IF EXISTS `message_content`");
                _db.execSQL("DROP TABLE IF EXISTS `talk_list`");
            }

            // Runs only when the file is first created, after the tables exist, so registered
            // callbacks can write seed rows.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The mCallbacks list may be null when no callbacks were registered, so it is
                // checked before iterating.
                if (ImDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ImDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((Callback) ImDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // The database is stored and the tracker is set up before the user callbacks, so the callbacks
            // see a ready instance.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                ImDatabase_Impl.this.mDatabase = _db;
                ImDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ImDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ImDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((Callback) ImDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Builds the expected shape of each table, reads the real one from the file with
            // TableInfo.read, and throws on any difference in columns, foreign keys or indices.
            // Each Column takes a name, a type, a not-null flag and a primary-key position. For
            // example, id is ("INTEGER", true, 1) and every other column has position 0.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The capacity of 20 equals the column count, so the map never resizes. Adding a
                // column means changing both this map and the CREATE TABLE statement.
                final HashMap<String, TableInfo.Column> _columnsMessageContent = new HashMap<String, TableInfo.Column>(20);
                _columnsMessageContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMessageContent.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsMessageContent.put("direction", new TableInfo.Column("direction", "TEXT", false, 0));
                _columnsMessageContent.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0));
                _columnsMessageContent.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0));
                _columnsMessageContent.put("receiver_uuid", new TableInfo.Column("receiver_uuid", "TEXT", false, 0));
                _columnsMessageContent.put("sender_uuid", new TableInfo.Column("sender_uuid", "TEXT", false, 0));
                _columnsMessageContent.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0));
                _columnsMessageContent.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsMessageContent.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
                _columnsMessageContent.put("sex_type", new TableInfo.Column("sex_type", "TEXT", false, 0));
                _columnsMessageContent.put("baseaddr", new TableInfo.Column("baseaddr", "TEXT", false, 0));
                _columnsMessageContent.put("private_msg_type", new TableInfo.Column("private_msg_type", "TEXT", false, 0));
                _columnsMessageContent.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0));
                _columnsMessageContent.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
                _columnsMessageContent.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsMessageContent.put("pic_url", new TableInfo.Column("pic_url", "TEXT", false, 0));
                _columnsMessageContent.put("relaction", new TableInfo.Column("relaction", "TEXT", false, 0));
                _columnsMessageContent.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsMessageContent.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", false, 0));
                // Empty because neither table declares foreign keys, and the empty set must match
                // what is read from the file.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessageContent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessageContent = new HashSet<TableInfo.Index>(1);
                // The name, the unique flag and the column list must match the CREATE UNIQUE INDEX
                // statement for msg_id exactly.
                _indicesMessageContent.add(new TableInfo.Index("index_message_content_msg_id", true, Arrays.asList("msg_id")));
                final TableInfo _infoMessageContent = new TableInfo("message_content", _columnsMessageContent, _foreignKeysMessageContent, _indicesMessageContent);
                final TableInfo _existingMessageContent = TableInfo.read(_db, "message_content");
                // On a mismatch the message prints both the expected and the found table, so a
                // maintainer can see which column or index differs.
                if (!_infoMessageContent.equals(_existingMessageContent)) {
                    throw new IllegalStateException("Migration didn't properly handle message_content(com.veltavio.imbase.db.entity.ImMessageContent).\n"
                            + " Expected:\n" + _infoMessageContent + "\n"
                            + " Found:\n" + _existingMessageContent);
                }
                // 22 entries, one per talk_list column, kept in step with the talk_list CREATE
                // TABLE statement.
                final HashMap<String, TableInfo.Column> _columnsTalkList = new HashMap<String, TableInfo.Column>(22);
                _columnsTalkList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTalkList.put("other_uuid", new TableInfo.Column("other_uuid", "TEXT", false, 0));
                _columnsTalkList.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsTalkList.put("direction", new TableInfo.Column("direction", "TEXT", false, 0));
                _columnsTalkList.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0));
                _columnsTalkList.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0));
                _columnsTalkList.put("receiver_uuid", new TableInfo.Column("receiver_uuid", "TEXT", false, 0));
                _columnsTalkList.put("sender_uuid", new TableInfo.Column("sender_uuid", "TEXT", false, 0));
                _columnsTalkList.put("unread_num", new TableInfo.Column("unread_num", "INTEGER", true, 0));
                _columnsTalkList.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0));
                _columnsTalkList.put("private_msg_type", new TableInfo.Column("private_msg_type", "TEXT", false, 0));
                _columnsTalkList.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0));
                _columnsTalkList.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
                _columnsTalkList.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsTalkList.put("pic_url", new TableInfo.Column("pic_url", "TEXT", false, 0));
                _columnsTalkList.put("relaction", new TableInfo.Column("relaction", "TEXT", false, 0));
                _columnsTalkList.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsTalkList.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", false, 0));
                _columnsTalkList.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsTalkList.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
                _columnsTalkList.put("sex_type", new TableInfo.Column("sex_type", "TEXT", false, 0));
                _columnsTalkList.put("baseaddr", new TableInfo.Column("baseaddr", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTalkList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTalkList = new HashSet<TableInfo.Index>(1);
                // Must match the unique index on other_uuid created in createAllTables.
                _indicesTalkList.add(new TableInfo.Index("index_talk_list_other_uuid", true, Arrays.asList("other_uuid")));
                final TableInfo _infoTalkList = new TableInfo("talk_list", _columnsTalkList, _foreignKeysTalkList, _indicesTalkList);
                final TableInfo _existingTalkList = TableInfo.read(_db, "talk_list");
                if (!_infoTalkList.equals(_existingTalkList)) {
                    throw new IllegalStateException("Migration didn't properly handle talk_list(com.veltavio.imbase.db.entity.ImTalkList).\n"
                            + " Expected:\n" + _infoTalkList + "\n"
                            + " Found:\n" + _existingTalkList);
                }
            }
        }, "7faee992939087730677461f7ddb1634");
        // configuration.name is the file name, such as "u1_msg.db", chosen in ImDatabase.getInstance.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        // The RoomOpenHelper is installed as the SQLite callback, so its create, open and upgrade
        // hooks run when the factory's helper first opens the file.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Listing both tables lets observers of either table be notified after writes that touch
        // it.
        return new InvalidationTracker(this, "message_content", "talk_list");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so either both tables are emptied or, if one
            // DELETE throws, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `message_content`");
            _db.execSQL("DELETE FROM `talk_list`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs on success and on failure. Without setTransactionSuccessful it
            // rolls back, and the checkpoint and VACUUM still run afterwards.
            super.endTransaction();
            // A full WAL checkpoint writes the logged pages into the main file, so the VACUUM
            // below can reclaim their space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still has
            // an outer transaction open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TalkListTypeDao talkListDao() {
        // The fast path reads the volatile field without locking. After the first call it always
        // returns the same DAO.
        if (_talkListDaoImpl != null) {
            return _talkListDaoImpl;
        } else {
            synchronized(this) {
                // Checked again under the lock so that two threads racing here create only one
                // TalkListDaoImpl.
                if(_talkListDaoImpl == null) {
                    _talkListDaoImpl = new TalkListDaoImpl(this);
                }
                return _talkListDaoImpl;
            }
        }
    }

    @Override
    public MessageContentDao messageDao() {
        // The same double-checked pattern as talkListDao, using a separate field, so each DAO is
        // created at most once per database instance.
        if (_messageDaoImpl != null) {
            return _messageDaoImpl;
        } else {
            synchronized(this) {
                if(_messageDaoImpl == null) {
                    _messageDaoImpl = new MessageContentDaoImpl(this);
                }
                return _messageDaoImpl;
            }
        }
    }
}
