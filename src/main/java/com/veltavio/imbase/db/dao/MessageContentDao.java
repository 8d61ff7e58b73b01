package com.veltavio.imbase.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.veltavio.imbase.db.entity.ImMessageContent;

import java.util.List;

import io.reactivex.Maybe;

/**
 * Messages of the current user's database (implemented by MessageContentDaoImpl).
 */
@Dao
public interface MessageContentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ImMessageContent> list);

    @Insert
    void insert(ImMessageContent... list);

    @Delete
    void delete(ImMessageContent list);

    @Update
    void update(ImMessageContent list);

    @Query("DELETE FROM message_content WHERE (sender_uuid=:senderUuid and receiver_uuid=:receiverUuid) or (sender_uuid=:receiverUuid and receiver_uuid=:senderUuid)")
    void deleteConversation(String senderUuid, String receiverUuid);

    @Query("DELETE FROM message_content WHERE msg_id=:msgId")
    void deleteByMsgId(String msgId);

    @Query("DELETE FROM message_content WHERE id=:id")
    void deleteById(String id);

    @Query("DELETE FROM message_content WHERE (sender_uuid=:senderUuid and receiver_uuid=:receiverUuid) or (sender_uuid=:receiverUuid and receiver_uuid=:senderUuid) ")
    void deleteConversationAlt(String senderUuid, String receiverUuid);

    @Query("SELECT * FROM message_content WHERE (sender_uuid=:senderUuid and receiver_uuid=:receiverUuid) or (sender_uuid=:receiverUuid and receiver_uuid=:senderUuid)  ORDER BY create_time DESC LIMIT :limit")
    Maybe<List<ImMessageContent>> queryConversation(String senderUuid, String receiverUuid, int limit);

    @Query("SELECT * FROM message_content  ORDER BY create_time DESC LIMIT :limit")
    List<ImMessageContent> queryLatest(int limit);
}
