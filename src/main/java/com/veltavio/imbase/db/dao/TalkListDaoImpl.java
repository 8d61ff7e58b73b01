package com.veltavio.imbase.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.veltavio.imbase.db.entity.ImTalkList;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.db.entity.MsgContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the `talk_list` table, written as Room's processor writes it (see
 * MessageContentDaoImpl): each write in its own transaction, reads mapped back into ImTalkList
 * with its two embedded objects.
 */
public class TalkListDaoImpl implements TalkListTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfImTalkList;

  private final SharedSQLiteStatement __preparedStmtOfClearUnread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOtherUuid;

  public TalkListDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImTalkList = new EntityInsertionAdapter<ImTalkList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `talk_list`(`id`,`other_uuid`,`create_time`,`direction`,`msg_id`,`msg_type`,`receiver_uuid`,`sender_uuid`,`unread_num`,`send_status`,`private_msg_type`,`audio_url`,`video_url`,`content`,`pic_url`,`relaction`,`title`,`expire_time`,`avatar`,`nickname`,`sex_type`,`baseaddr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImTalkList value) {
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getOther_uuid());
        stmt.bindLong(3, value.getCreate_time());
        bindString(stmt, 4, value.getDirection());
        bindString(stmt, 5, value.getMsg_id());
        bindString(stmt, 6, value.getMsg_type());
        bindString(stmt, 7, value.getReceiver_uuid());
        bindString(stmt, 8, value.getSender_uuid());
        stmt.bindLong(9, value.getUnread_num());
        stmt.bindLong(10, value.getSend_status());
        final MsgContentBean _tmpMsg_content = value.getMsg_content();
        if (_tmpMsg_content != null) {
          bindString(stmt, 11, _tmpMsg_content.getPrivate_msg_type());
          bindString(stmt, 12, _tmpMsg_content.getAudio_url());
          bindString(stmt, 13, _tmpMsg_content.getVideo_url());
          bindString(stmt, 14, _tmpMsg_content.getContent());
          bindString(stmt, 15, _tmpMsg_content.getPic_url());
          bindString(stmt, 16, _tmpMsg_content.getRelaction());
          bindString(stmt, 17, _tmpMsg_content.getTitle());
          stmt.bindLong(18, _tmpMsg_content.getExpire_time());
        } else {
          for (int i = 11; i <= 18; i++) {
            stmt.bindNull(i);
          }
        }
        final ImUserInfo _tmpAccount_info = value.getAccount_info();
        if (_tmpAccount_info != null) {
          bindString(stmt, 19, _tmpAccount_info.getAvatar());
          bindString(stmt, 20, _tmpAccount_info.getNickname());
          bindString(stmt, 21, _tmpAccount_info.getSex_type());
          bindString(stmt, 22, _tmpAccount_info.getBaseaddr());
        } else {
          for (int i = 19; i <= 22; i++) {
            stmt.bindNull(i);
          }
        }
      }
    };
    this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE talk_list SET unread_num=0 WHERE other_uuid=?";
      }
    };
    this.__preparedStmtOfDeleteByOtherUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM talk_list WHERE other_uuid=?";
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(ImTalkList talk) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfImTalkList.insert(talk);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int queryUnread(String otherUuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT unread_num FROM talk_list WHERE other_uuid=?", 1);
    bindString(_statement, 1, otherUuid);
    return queryInt(_statement);
  }

  @Override
  public void clearUnread(String otherUuid) {
    runStatement(__preparedStmtOfClearUnread, otherUuid);
  }

  @Override
  public void deleteByOtherUuid(String otherUuid) {
    runStatement(__preparedStmtOfDeleteByOtherUuid, otherUuid);
  }

  @Override
  public int queryTotalUnread() {
    return queryInt(RoomSQLiteQuery.acquire("SELECT SUM(unread_num) FROM talk_list", 0));
  }

  @Override
  public List<ImTalkList> queryByMsgType(String type1, String type2) {
    return queryList("SELECT * FROM talk_list WHERE msg_type=? or msg_type=? ORDER BY create_time DESC", type1, type2);
  }

  @Override
  public List<ImTalkList> queryExceptMsgType(String type1, String type2) {
    return queryList("SELECT * FROM talk_list WHERE msg_type IS NULL or (msg_type<>? and msg_type<>?) ORDER BY create_time DESC", type1, type2);
  }

  private void runStatement(SharedSQLiteStatement shared, String arg) {
    final SupportSQLiteStatement _stmt = shared.acquire();
    __db.beginTransaction();
    try {
      bindString(_stmt, 1, arg);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  private static void bindString(RoomSQLiteQuery statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * The first column of the first row; 0 when there is no row or the value is NULL.
   */
  private int queryInt(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<ImTalkList> queryList(String _sql, String type1, String type2) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindString(_statement, 1, type1);
    bindString(_statement, 2, type2);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOtherUuid = _cursor.getColumnIndexOrThrow("other_uuid");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfReceiverUuid = _cursor.getColumnIndexOrThrow("receiver_uuid");
      final int _cursorIndexOfSenderUuid = _cursor.getColumnIndexOrThrow("sender_uuid");
      final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
      final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
      final int _cursorIndexOfPrivateMsgType = _cursor.getColumnIndexOrThrow("private_msg_type");
      final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audio_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("pic_url");
      final int _cursorIndexOfRelaction = _cursor.getColumnIndexOrThrow("relaction");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfSexType = _cursor.getColumnIndexOrThrow("sex_type");
      final int _cursorIndexOfBaseaddr = _cursor.getColumnIndexOrThrow("baseaddr");
      final List<ImTalkList> _result = new ArrayList<ImTalkList>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImUserInfo _tmpAccount_info;
        if (!(_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfSexType) && _cursor.isNull(_cursorIndexOfBaseaddr))) {
          _tmpAccount_info = new ImUserInfo();
          _tmpAccount_info.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
          _tmpAccount_info.setNickname(_cursor.getString(_cursorIndexOfNickname));
          _tmpAccount_info.setSex_type(_cursor.getString(_cursorIndexOfSexType));
          _tmpAccount_info.setBaseaddr(_cursor.getString(_cursorIndexOfBaseaddr));
        } else {
          _tmpAccount_info = null;
        }
        final MsgContentBean _tmpMsg_content;
        if (!(_cursor.isNull(_cursorIndexOfPrivateMsgType) && _cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRelaction) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfExpireTime))) {
          _tmpMsg_content = new MsgContentBean();
          _tmpMsg_content.setPrivate_msg_type(_cursor.getString(_cursorIndexOfPrivateMsgType));
          _tmpMsg_content.setAudio_url(_cursor.getString(_cursorIndexOfAudioUrl));
          _tmpMsg_content.setVideo_url(_cursor.getString(_cursorIndexOfVideoUrl));
          _tmpMsg_content.setContent(_cursor.getString(_cursorIndexOfContent));
          _tmpMsg_content.setPic_url(_cursor.getString(_cursorIndexOfPicUrl));
          _tmpMsg_content.setRelaction(_cursor.getString(_cursorIndexOfRelaction));
          _tmpMsg_content.setTitle(_cursor.getString(_cursorIndexOfTitle));
          _tmpMsg_content.setExpire_time(_cursor.getLong(_cursorIndexOfExpireTime));
        } else {
          _tmpMsg_content = null;
        }
        final ImTalkList _item = new ImTalkList();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setOther_uuid(_cursor.getString(_cursorIndexOfOtherUuid));
        _item.setCreate_time(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setDirection(_cursor.getString(_cursorIndexOfDirection));
        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
        _item.setMsg_type(_cursor.getString(_cursorIndexOfMsgType));
        _item.setReceiver_uuid(_cursor.getString(_cursorIndexOfReceiverUuid));
        _item.setSender_uuid(_cursor.getString(_cursorIndexOfSenderUuid));
        _item.setUnread_num(_cursor.getInt(_cursorIndexOfUnreadNum));
        _item.setSend_status(_cursor.getInt(_cursorIndexOfSendStatus));
        _item.setAccount_info(_tmpAccount_info);
        _item.setMsg_content(_tmpMsg_content);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
