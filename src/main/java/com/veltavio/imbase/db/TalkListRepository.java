package com.veltavio.imbase.db;

import com.veltavio.common.event.message.EmptyMessage;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.annotation.MessageTypes;
import com.veltavio.imbase.db.entity.ImTalkList;

import cn.evterix.lib.utils.EventBusUtils;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Static helpers over the current user's conversation list (talk_list): one row per other party
 * with its unread count. Work runs on the io scheduler and results come back on the main thread,
 * like ImMessageRepository; with no database (no token) nothing is done.
 */
public class TalkListRepository {

    public interface TalkListCallback {
        void onTalkList(List<ImTalkList> talkList);
    }

    public interface IntCallback {
        void onCount(int count);
    }

    private static final Consumer<Throwable> IGNORE_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    private static ImDatabase getDatabase() {
        return ImDatabase.getInstance(QimClient.getAppContext(), QimClient.getToken());
    }

    /**
     * Writes the conversation row of talk's other party as it is (the open conversation: its unread
     * count is not raised).
     */
    public static void insertTalkList(final ImTalkList talk) {
        final ImDatabase db = getDatabase();
        if (db == null || talk == null) {
            return;
        }
        run(new Action() {
            @Override
            public void run() {
                db.talkListDao().insert(talk);
            }
        });
    }

    /**
     * Writes the conversation row with the stored unread count plus one.
     */
    public static void incrementUnread(final ImTalkList talk) {
        final ImDatabase db = getDatabase();
        if (db == null || talk == null) {
            return;
        }
        run(new Action() {
            @Override
            public void run() {
                db.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        talk.setUnread_num(db.talkListDao().queryUnread(talk.getOther_uuid()) + 1);
                        db.talkListDao().insert(talk);
                    }
                });
            }
        });
    }

    public static void clearUnread(final String otherUuid) {
        final ImDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        run(new Action() {
            @Override
            public void run() {
                db.talkListDao().clearUnread(otherUuid);
            }
        });
    }

    public static void deleteTalkList(final ImTalkList talk, final DbCallback callback) {
        final ImDatabase db = getDatabase();
        if (db == null) {
            if (callback != null) {
                callback.onFailure("数据库未初始化");
            }
            return;
        }
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                db.talkListDao().deleteByOtherUuid(talk.getOther_uuid());
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
                EventBusUtils.post(new EmptyMessage()); // its unread count is gone: the unread badges count again
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(throwable.getMessage()));
                }
            }
        });
    }

    /**
     * Sum of the unread counts of all conversations; 0 without a database.
     */
    public static void getTotalUnread(final IntCallback callback) {
        final ImDatabase db = getDatabase();
        if (db == null) {
            callback.onCount(0);
            return;
        }
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return db.talkListDao().queryTotalUnread();
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) {
                callback.onCount(count);
            }
        }, IGNORE_ERROR);
    }

    /**
     * Private conversations (private and anonymous messages), newest first.
     */
    public static void loadPrivateTalkList(TalkListCallback callback) {
        load(true, callback);
    }

    /**
     * The notice conversations (system, like, review), newest first.
     */
    public static void loadGroupTalkList(TalkListCallback callback) {
        load(false, callback);
    }

    private static void load(final boolean privateTalks, final TalkListCallback callback) {
        final ImDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        Single.fromCallable(new Callable<List<ImTalkList>>() {
            @Override
            public List<ImTalkList> call() {
                List<ImTalkList> talks = privateTalks
                        ? db.talkListDao().queryByMsgType(MessageTypes.PRIVATE_MSG, MessageTypes.ANONYMITY_PRIVATE_MSG)
                        : db.talkListDao().queryExceptMsgType(MessageTypes.PRIVATE_MSG, MessageTypes.ANONYMITY_PRIVATE_MSG);
                for (ImTalkList talk : talks) {
                    talk.doExtra(null);
                }
                return talks;
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ImTalkList>>() {
            @Override
            public void accept(List<ImTalkList> talks) {
                callback.onTalkList(talks);
            }
        }, IGNORE_ERROR);
    }

    private static void run(Action action) {
        Completable.fromAction(action).subscribeOn(Schedulers.single()).subscribe(new Action() {
            @Override
            public void run() {
            }
        }, IGNORE_ERROR);
    }
}
