/*
 * Stores, updates, deletes and reads chat message rows in the `message_content` table through one
 * RoomDatabase. Each write opens its own transaction and runs a reusable statement helper. The
 * helpers flatten the optional ImUserInfo and MsgContentBean objects into plain columns. The two
 * readers rebuild those objects from the same columns and return rows newest first by create_time.
 * queryConversation returns a deferred RxJava Maybe, while queryLatest runs at once on the calling
 * thread.
 */
package com.veltavio.imbase.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.db.entity.MsgContentBean;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked suppression covers the raw EntityInsertionAdapter and
 * EntityDeletionOrUpdateAdapter field types and the raw Callable in queryConversation. Every
 * helper below is built once in the constructor and shared by all calls on this instance.
 */
@SuppressWarnings("unchecked")
public class MessageContentDaoImpl implements MessageContentDao {
  /**
   * Database that every adapter and statement is bound to; it also supplies the transaction calls
   * and runs both queries.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper that uses INSERT OR REPLACE, used only by insertAll, so a conflicting row is
   * overwritten instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfImMessageContent;

  /**
   * Insert helper with the same columns and bindings as the one above but INSERT OR ABORT, used
   * only by insert, so a conflict throws instead of overwriting.
   */
  private final EntityInsertionAdapter __insertionAdapterOfImMessageContent_1;

  /**
   * Delete helper that matches rows on the entity's id alone; the entity's other fields play no
   * part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfImMessageContent;

  /**
   * Update helper that rewrites all twenty columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfImMessageContent;

  /**
   * Reusable delete for all messages between two uuids, in either direction.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  /**
   * Reusable delete keyed on the msg_id text column, which can match more than one row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMsgId;

  /**
   * Reusable delete keyed on the id column, taking the id as a String.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reusable delete with the same two-direction condition as the conversation delete; it differs
   * only by a trailing space in its SQL text.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversationAlt;

  /**
   * Builds the eight helpers. The SQL text of each comes from its createQuery, and each bind
   * method must fill placeholders in exactly the column order that SQL lists.
   */
  public MessageContentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImMessageContent = new EntityInsertionAdapter<ImMessageContent>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders map one to one onto the twenty listed columns. nullif(?, 0) turns an
        // id of 0 into NULL, so an entity whose id is still 0 is inserted without an explicit id,
        // while any other id is written as given.
        return "INSERT OR REPLACE INTO `message_content`(`id`,`create_time`,`direction`,`msg_id`,`msg_type`,`receiver_uuid`,`sender_uuid`,`send_status`,`avatar`,`nickname`,`sex_type`,`baseaddr`,`private_msg_type`,`audio_url`,`video_url`,`content`,`pic_url`,`relaction`,`title`,`expire_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ImMessageContent value) {
        // The id is bound as a plain long here; a value of 0 is what nullif in the SQL catches.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreate_time());
        // Each nullable String field is routed to bindNull when absent and to bindString
        // otherwise, so a missing value is stored as SQL NULL.
        if (value.getDirection() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDirection());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg_id());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_type());
        }
        if (value.getReceiver_uuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReceiver_uuid());
        }
        if (value.getSender_uuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender_uuid());
        }
        // send_status is bound directly as a long with no null branch.
        stmt.bindLong(8, value.getSend_status());
        // The account info object is flattened into columns 9 to 12. When the object itself is
        // null, all four columns become NULL, and the readers then rebuild it as null.
        final ImUserInfo _tmpAccount_info = value.getAccount_info();
        if (_tmpAccount_info != null) {
          if (_tmpAccount_info.getAvatar() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAccount_info.getAvatar());
          }
          if (_tmpAccount_info.getNickname() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAccount_info.getNickname());
          }
          if (_tmpAccount_info.getSex_type() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAccount_info.getSex_type());
          }
          if (_tmpAccount_info.getBaseaddr() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAccount_info.getBaseaddr());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // The message content object fills columns 13 to 20. A null object writes NULL to all
        // eight columns, including expire_time.
        final MsgContentBean _tmpMsg_content = value.getMsg_content();
        if (_tmpMsg_content != null) {
          if (_tmpMsg_content.getPrivate_msg_type() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpMsg_content.getPrivate_msg_type());
          }
          if (_tmpMsg_content.getAudio_url() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpMsg_content.getAudio_url());
          }
          if (_tmpMsg_content.getVideo_url() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpMsg_content.getVideo_url());
          }
          if (_tmpMsg_content.getContent() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpMsg_content.getContent());
          }
          if (_tmpMsg_content.getPic_url() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpMsg_content.getPic_url());
          }
          if (_tmpMsg_content.getRelaction() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMsg_content.getRelaction());
          }
          if (_tmpMsg_content.getTitle() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpMsg_content.getTitle());
          }
          // expire_time is written as a number whenever the content object exists. For example,
          // content whose strings are all null and whose expire_time is 0 is stored with
          // expire_time 0, so the readers rebuild a non-null object rather than null.
          stmt.bindLong(20, _tmpMsg_content.getExpire_time());
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    // Same twenty-column layout and binding as the REPLACE adapter above. Only the conflict clause
    // differs.
    this.__insertionAdapterOfImMessageContent_1 = new EntityInsertionAdapter<ImMessageContent>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict makes the statement throw. The surrounding
        // transaction in insert then ends without being marked successful.
        return "INSERT OR ABORT INTO `message_content`(`id`,`create_time`,`direction`,`msg_id`,`msg_type`,`receiver_uuid`,`sender_uuid`,`send_status`,`avatar`,`nickname`,`sex_type`,`baseaddr`,`private_msg_type`,`audio_url`,`video_url`,`content`,`pic_url`,`relaction`,`title`,`expire_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ImMessageContent value) {
        // Binding here must stay identical to the REPLACE adapter's bind, so that both insert
        // paths store the same values.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreate_time());
        if (value.getDirection() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDirection());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg_id());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_type());
        }
        if (value.getReceiver_uuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReceiver_uuid());
        }
        if (value.getSender_uuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender_uuid());
        }
        stmt.bindLong(8, value.getSend_status());
        final ImUserInfo _tmpAccount_info = value.getAccount_info();
        if (_tmpAccount_info != null) {
          if (_tmpAccount_info.getAvatar() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAccount_info.getAvatar());
          }
          if (_tmpAccount_info.getNickname() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAccount_info.getNickname());
          }
          if (_tmpAccount_info.getSex_type() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAccount_info.getSex_type());
          }
          if (_tmpAccount_info.getBaseaddr() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAccount_info.getBaseaddr());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        final MsgContentBean _tmpMsg_content = value.getMsg_content();
        if (_tmpMsg_content != null) {
          if (_tmpMsg_content.getPrivate_msg_type() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpMsg_content.getPrivate_msg_type());
          }
          if (_tmpMsg_content.getAudio_url() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpMsg_content.getAudio_url());
          }
          if (_tmpMsg_content.getVideo_url() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpMsg_content.getVideo_url());
          }
          if (_tmpMsg_content.getContent() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpMsg_content.getContent());
          }
          if (_tmpMsg_content.getPic_url() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpMsg_content.getPic_url());
          }
          if (_tmpMsg_content.getRelaction() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMsg_content.getRelaction());
          }
          if (_tmpMsg_content.getTitle() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpMsg_content.getTitle());
          }
          stmt.bindLong(20, _tmpMsg_content.getExpire_time());
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    // Deletes by id only. An entity whose id matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfImMessageContent = new EntityDeletionOrUpdateAdapter<ImMessageContent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message_content` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ImMessageContent value) {
        // The single placeholder is the entity's id.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update helper. With OR ABORT, a constraint violation throws rather than skipping the row.
    this.__updateAdapterOfImMessageContent = new EntityDeletionOrUpdateAdapter<ImMessageContent>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 sets id and placeholder 21 selects the row, and both take getId. The row
        // is therefore found by its current id, and the id itself cannot be changed through this
        // update.
        return "UPDATE OR ABORT `message_content` SET `id` = ?,`create_time` = ?,`direction` = ?,`msg_id` = ?,`msg_type` = ?,`receiver_uuid` = ?,`sender_uuid` = ?,`send_status` = ?,`avatar` = ?,`nickname` = ?,`sex_type` = ?,`baseaddr` = ?,`private_msg_type` = ?,`audio_url` = ?,`video_url` = ?,`content` = ?,`pic_url` = ?,`relaction` = ?,`title` = ?,`expire_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ImMessageContent value) {
        // Placeholders 1 to 20 repeat the insert layout, including NULL for every column of a
        // missing embedded object.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreate_time());
        if (value.getDirection() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDirection());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg_id());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_type());
        }
        if (value.getReceiver_uuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReceiver_uuid());
        }
        if (value.getSender_uuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender_uuid());
        }
        stmt.bindLong(8, value.getSend_status());
        final ImUserInfo _tmpAccount_info = value.getAccount_info();
        if (_tmpAccount_info != null) {
          if (_tmpAccount_info.getAvatar() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAccount_info.getAvatar());
          }
          if (_tmpAccount_info.getNickname() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAccount_info.getNickname());
          }
          if (_tmpAccount_info.getSex_type() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAccount_info.getSex_type());
          }
          if (_tmpAccount_info.getBaseaddr() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAccount_info.getBaseaddr());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        final MsgContentBean _tmpMsg_content = value.getMsg_content();
        if (_tmpMsg_content != null) {
          if (_tmpMsg_content.getPrivate_msg_type() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpMsg_content.getPrivate_msg_type());
          }
          if (_tmpMsg_content.getAudio_url() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpMsg_content.getAudio_url());
          }
          if (_tmpMsg_content.getVideo_url() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpMsg_content.getVideo_url());
          }
          if (_tmpMsg_content.getContent() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpMsg_content.getContent());
          }
          if (_tmpMsg_content.getPic_url() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpMsg_content.getPic_url());
          }
          if (_tmpMsg_content.getRelaction() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMsg_content.getRelaction());
          }
          if (_tmpMsg_content.getTitle() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpMsg_content.getTitle());
          }
          stmt.bindLong(20, _tmpMsg_content.getExpire_time());
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // The WHERE placeholder comes after all twenty SET values, so it is number 21.
        stmt.bindLong(21, value.getId());
      }
    };
    // The condition matches messages from A to B and from B to A, where the caller binds each uuid
    // twice in swapped order.
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message_content WHERE (sender_uuid=? and receiver_uuid=?) or (sender_uuid=? and receiver_uuid=?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single msg_id placeholder; every row with that msg_id is removed.
        final String _query = "DELETE FROM message_content WHERE msg_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is bound from a String argument in deleteById.
        final String _query = "DELETE FROM message_content WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversationAlt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The trailing space makes this SQL text different from the conversation delete above, but
        // the condition and placeholder order are the same.
        final String _query = "DELETE FROM message_content WHERE (sender_uuid=? and receiver_uuid=?) or (sender_uuid=? and receiver_uuid=?) ";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction using REPLACE. If any insert throws, endTransaction
   * runs without setTransactionSuccessful and none of the list is kept.
   */
  @Override
  public void insertAll(List<ImMessageContent> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfImMessageContent.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the varargs in one transaction with ABORT. A conflict on any element throws, and the
   * whole batch rolls back because the success mark is never reached.
   */
  @Override
  public void insert(ImMessageContent... list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfImMessageContent_1.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the single delete in a transaction. A failure leaves the table as it was, because
   * setTransactionSuccessful is skipped.
   */
  @Override
  public void delete(ImMessageContent list) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfImMessageContent.handle(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row update inside its own transaction. The number of rows changed is not returned to
   * the caller.
   */
  @Override
  public void update(ImMessageContent list) {
    __db.beginTransaction();
    try {
      __updateAdapterOfImMessageContent.handle(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released only after it ends, in
   * the finally block, so the shared statement is handed back even when execution throws.
   */
  @Override
  public void deleteConversation(String senderUuid, String receiverUuid) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    __db.beginTransaction();
    try {
      // both directions of the conversation: (a -> b) and (b -> a)
      if (senderUuid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, senderUuid);
      }
      if (receiverUuid == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, receiverUuid);
      }
      // The second pair swaps the arguments. For example, sender "a" and receiver "b" bind a, b,
      // b, a. A null uuid binds NULL, and `= NULL` is never true in SQL, so a null argument
      // matches no rows.
      if (receiverUuid == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, receiverUuid);
      }
      if (senderUuid == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, senderUuid);
      }
      // executeUpdateDelete reports how many rows were removed, but this method ignores that
      // count, so deleting nothing is not distinguished from success.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for reuse by later calls.
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  /**
   * Deletes every row carrying this msg_id, which may be zero, one or several. A null msgId binds
   * NULL and so removes nothing.
   */
  @Override
  public void deleteByMsgId(String msgId) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMsgId.acquire();
    __db.beginTransaction();
    try {
      if (msgId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, msgId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMsgId.release(_stmt);
    }
  }

  /**
   * The id arrives as a String and is bound as text against the id column. A null id binds NULL,
   * which matches no row.
   */
  @Override
  public void deleteById(String id) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Binds the same four values in the same order as deleteConversation. It has the same null
   * behaviour and the same acquire and release order around its own transaction.
   */
  @Override
  public void deleteConversationAlt(String senderUuid, String receiverUuid) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversationAlt.acquire();
    __db.beginTransaction();
    try {
      if (senderUuid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, senderUuid);
      }
      if (receiverUuid == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, receiverUuid);
      }
      if (receiverUuid == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, receiverUuid);
      }
      if (senderUuid == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, senderUuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConversationAlt.release(_stmt);
    }
  }

  /**
   * Binds all arguments now but queries only when the returned Maybe is subscribed to, on whatever
   * thread subscribes. Results come newest first by create_time, and at most limit rows are
   * returned.
   */
  @Override
  public Maybe<List<ImMessageContent>> queryConversation(String senderUuid, String receiverUuid,
      int limit) {
    final String _sql = "SELECT * FROM message_content WHERE (sender_uuid=? and receiver_uuid=?) or (sender_uuid=? and receiver_uuid=?)  ORDER BY create_time DESC LIMIT ?";
    // The pooled query is acquired with five argument slots: four uuids and the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (senderUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderUuid);
    }
    _argIndex = 2;
    if (receiverUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiverUuid);
    }
    _argIndex = 3;
    // Slots 3 and 4 take the uuids swapped, so both directions of the exchange are selected.
    if (receiverUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiverUuid);
    }
    _argIndex = 4;
    if (senderUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderUuid);
    }
    _argIndex = 5;
    // The limit is bound as a long. A limit of 0 yields an empty list. SQLite treats a negative
    // LIMIT as no limit at all.
    _statement.bindLong(_argIndex, limit);
    // The Callable keeps _statement, so each subscription reruns the same bound query and builds a
    // fresh list.
    return Maybe.fromCallable(new Callable() {
      @Override
      public Object call() throws Exception {
        return queryMessages();
      }

      // Maps every cursor row to an ImMessageContent with the same rules as queryLatest.
      public List<ImMessageContent> queryMessages() throws Exception {
        // The cursor is closed in the finally below, including when mapping throws. The pooled
        // statement is released only once this Callable is no longer reachable.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once before the loop, so the column order of
          // SELECT * does not matter. A missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
          final int _cursorIndexOfReceiverUuid = _cursor.getColumnIndexOrThrow("receiver_uuid");
          final int _cursorIndexOfSenderUuid = _cursor.getColumnIndexOrThrow("sender_uuid");
          final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
          final int _cursorIndexOfSexType = _cursor.getColumnIndexOrThrow("sex_type");
          final int _cursorIndexOfBaseaddr = _cursor.getColumnIndexOrThrow("baseaddr");
          final int _cursorIndexOfPrivateMsgType = _cursor.getColumnIndexOrThrow("private_msg_type");
          final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audio_url");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("pic_url");
          final int _cursorIndexOfRelaction = _cursor.getColumnIndexOrThrow("relaction");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
          // getCount presizes the list to the exact number of rows returned.
          final List<ImMessageContent> _result = new ArrayList<ImMessageContent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ImUserInfo _tmpAccount_info;
            // An ImUserInfo is created only when at least one of its four columns is non-null. A
            // row with all four NULL gets a null account info.
            if (! (_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfSexType) && _cursor.isNull(_cursorIndexOfBaseaddr))) {
              _tmpAccount_info = new ImUserInfo();
              _tmpAccount_info.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
              _tmpAccount_info.setNickname(_cursor.getString(_cursorIndexOfNickname));
              _tmpAccount_info.setSex_type(_cursor.getString(_cursorIndexOfSexType));
              _tmpAccount_info.setBaseaddr(_cursor.getString(_cursorIndexOfBaseaddr));
            }  else  {
              _tmpAccount_info = null;
            }
            final MsgContentBean _tmpMsg_content;
            // The content object is rebuilt when any of its eight columns is non-null. Because
            // inserts write expire_time as a number for any non-null content, such rows always
            // come back with a non-null object.
            if (! (_cursor.isNull(_cursorIndexOfPrivateMsgType) && _cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRelaction) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfExpireTime))) {
              _tmpMsg_content = new MsgContentBean();
              _tmpMsg_content.setPrivate_msg_type(_cursor.getString(_cursorIndexOfPrivateMsgType));
              _tmpMsg_content.setAudio_url(_cursor.getString(_cursorIndexOfAudioUrl));
              _tmpMsg_content.setVideo_url(_cursor.getString(_cursorIndexOfVideoUrl));
              _tmpMsg_content.setContent(_cursor.getString(_cursorIndexOfContent));
              _tmpMsg_content.setPic_url(_cursor.getString(_cursorIndexOfPicUrl));
              _tmpMsg_content.setRelaction(_cursor.getString(_cursorIndexOfRelaction));
              _tmpMsg_content.setTitle(_cursor.getString(_cursorIndexOfTitle));
              _tmpMsg_content.setExpire_time(_cursor.getLong(_cursorIndexOfExpireTime));
            }  else  {
              _tmpMsg_content = null;
            }
            final ImMessageContent _item = new ImMessageContent();
            // id is read with getInt and send_status with getInt, while create_time uses getLong.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setCreate_time(_cursor.getLong(_cursorIndexOfCreateTime));
            _item.setDirection(_cursor.getString(_cursorIndexOfDirection));
            _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
            _item.setMsg_type(_cursor.getString(_cursorIndexOfMsgType));
            _item.setReceiver_uuid(_cursor.getString(_cursorIndexOfReceiverUuid));
            _item.setSender_uuid(_cursor.getString(_cursorIndexOfSenderUuid));
            _item.setSend_status(_cursor.getInt(_cursorIndexOfSendStatus));
            _item.setAccount_info(_tmpAccount_info);
            _item.setMsg_content(_tmpMsg_content);
            _result.add(_item);
          }
          // The list is never null, even with no rows, so the Maybe emits a value (possibly an
          // empty list) rather than completing empty.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the query immediately on the calling thread and returns up to limit messages from all
   * conversations, newest first by create_time.
   */
  @Override
  public List<ImMessageContent> queryLatest(int limit) {
    final String _sql = "SELECT * FROM message_content  ORDER BY create_time DESC LIMIT ?";
    // One argument slot, the limit, with the same 0 and negative handling as in queryConversation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // No transaction is opened here; the read is a single query.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfReceiverUuid = _cursor.getColumnIndexOrThrow("receiver_uuid");
      final int _cursorIndexOfSenderUuid = _cursor.getColumnIndexOrThrow("sender_uuid");
      final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfSexType = _cursor.getColumnIndexOrThrow("sex_type");
      final int _cursorIndexOfBaseaddr = _cursor.getColumnIndexOrThrow("baseaddr");
      final int _cursorIndexOfPrivateMsgType = _cursor.getColumnIndexOrThrow("private_msg_type");
      final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audio_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPicUrl = _cursor.getColumnIndexOrThrow("pic_url");
      final int _cursorIndexOfRelaction = _cursor.getColumnIndexOrThrow("relaction");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
      // Mapping below repeats queryConversation's rules. A change to the column layout must be
      // made in both readers and in all three bind methods.
      final List<ImMessageContent> _result = new ArrayList<ImMessageContent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImUserInfo _tmpAccount_info;
        // Null account info when all four of its columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfSexType) && _cursor.isNull(_cursorIndexOfBaseaddr))) {
          _tmpAccount_info = new ImUserInfo();
          _tmpAccount_info.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
          _tmpAccount_info.setNickname(_cursor.getString(_cursorIndexOfNickname));
          _tmpAccount_info.setSex_type(_cursor.getString(_cursorIndexOfSexType));
          _tmpAccount_info.setBaseaddr(_cursor.getString(_cursorIndexOfBaseaddr));
        }  else  {
          _tmpAccount_info = null;
        }
        final MsgContentBean _tmpMsg_content;
        // Null content only when all eight columns are NULL, including expire_time.
        if (! (_cursor.isNull(_cursorIndexOfPrivateMsgType) && _cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRelaction) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfExpireTime))) {
          _tmpMsg_content = new MsgContentBean();
          _tmpMsg_content.setPrivate_msg_type(_cursor.getString(_cursorIndexOfPrivateMsgType));
          _tmpMsg_content.setAudio_url(_cursor.getString(_cursorIndexOfAudioUrl));
          _tmpMsg_content.setVideo_url(_cursor.getString(_cursorIndexOfVideoUrl));
          _tmpMsg_content.setContent(_cursor.getString(_cursorIndexOfContent));
          _tmpMsg_content.setPic_url(_cursor.getString(_cursorIndexOfPicUrl));
          _tmpMsg_content.setRelaction(_cursor.getString(_cursorIndexOfRelaction));
          _tmpMsg_content.setTitle(_cursor.getString(_cursorIndexOfTitle));
          _tmpMsg_content.setExpire_time(_cursor.getLong(_cursorIndexOfExpireTime));
        }  else  {
          _tmpMsg_content = null;
        }
        final ImMessageContent _item = new ImMessageContent();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCreate_time(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setDirection(_cursor.getString(_cursorIndexOfDirection));
        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
        _item.setMsg_type(_cursor.getString(_cursorIndexOfMsgType));
        _item.setReceiver_uuid(_cursor.getString(_cursorIndexOfReceiverUuid));
        _item.setSender_uuid(_cursor.getString(_cursorIndexOfSenderUuid));
        _item.setSend_status(_cursor.getInt(_cursorIndexOfSendStatus));
        _item.setAccount_info(_tmpAccount_info);
        _item.setMsg_content(_tmpMsg_content);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both in the finally block, so
      // neither is left open when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
