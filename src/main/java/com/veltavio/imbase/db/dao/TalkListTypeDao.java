package com.veltavio.imbase.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.veltavio.imbase.db.entity.ImTalkList;

import java.util.List;

/**
 * Conversations of the current user's database, one row per other party (implemented by
 * TalkListDaoImpl).
 */
@Dao
public interface TalkListTypeDao {

    /**
     * Replaces the row of the same other_uuid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ImTalkList talk);

    @Query("SELECT unread_num FROM talk_list WHERE other_uuid=:otherUuid")
    int queryUnread(String otherUuid);

    @Query("UPDATE talk_list SET unread_num=0 WHERE other_uuid=:otherUuid")
    void clearUnread(String otherUuid);

    @Query("DELETE FROM talk_list WHERE other_uuid=:otherUuid")
    void deleteByOtherUuid(String otherUuid);

    @Query("SELECT SUM(unread_num) FROM talk_list")
    int queryTotalUnread();

    /**
     * Rows whose msg_type is one of the two, newest first.
     */
    @Query("SELECT * FROM talk_list WHERE msg_type=:type1 or msg_type=:type2 ORDER BY create_time DESC")
    List<ImTalkList> queryByMsgType(String type1, String type2);

    /**
     * Rows whose msg_type is neither of the two, newest first.
     */
    @Query("SELECT * FROM talk_list WHERE msg_type IS NULL or (msg_type<>:type1 and msg_type<>:type2) ORDER BY create_time DESC")
    List<ImTalkList> queryExceptMsgType(String type1, String type2);
}
