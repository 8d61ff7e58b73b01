/*
 * Static helpers that read and write rows through the message DAO of the database for the current
 * token, running the work on the io scheduler. The fire-and-forget writes deliver completion on
 * the Android main thread. Each call goes through getDatabase, which returns null when the token
 * is empty, and the action body fetches the database again on the io thread. loadMessages passes
 * rows to a MessagesCallback, insertMessagesLater returns a Completable that the caller must
 * subscribe to, and clearMessagesWithCallback reports to a caller-supplied SimpleObserver.
 */
package com.veltavio.imbase.db;

import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.db.entity.ImMessageContent;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

/**
 * Static helpers over the current user's message DAO. Work runs on the io scheduler,
 * and most methods drop errors silently.
 */
public class ImMessageRepository {
    
    /**
     * Passed to queryConversation as its limit, so one loadMessages call returns at most 100 rows.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Calls getInstance each time, so a token change switches files on the next call, and an empty
     * token yields null.
     */
    private static ImDatabase getDatabase() {
        return ImDatabase.getInstance(QimClient.getAppContext(),QimClient.getToken());
    }

    /**
     * Called on the main thread with the loaded list; the list may be null or empty.
     */
    public interface MessagesCallback{
        void onMessagesLoaded(List<ImMessageContent> messages);
    }


    /**
     * Reads one page of the conversation between the two uuids on io, then reverses it and hands
     * it to the callback on the main thread. Errors go to an empty consumer, so on failure the
     * callback is never called.
     */
    public static void loadMessages(String fromUuid, String myUuid, final MessagesCallback callback) {
        if (getDatabase() != null) {
            getDatabase().messageDao()
                    .queryConversation(fromUuid,myUuid , PAGE_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {

                        @Override
                        public void accept(Object o) throws Exception {
                            // The raw Consumer receives an Object, which is cast to a List before
                            // being passed on.
                            onMessagesLoaded((List)o);
                        }
                        public void onMessagesLoaded(List<ImMessageContent> messages) throws Exception {
                            if(callback != null) {
                                // The list is reversed in place, so the callback gets the DAO's
                                // order flipped: [c, b, a] arrives as [a, b, c]. A null or empty
                                // list is passed on unchanged.
                                if(messages != null && messages.size() > 0) {
                                    Collections.reverse(messages);
                                }
                                callback.onMessagesLoaded(messages);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * The current token is passed as myUuid, so the conversation is between userUuid and the token
     * value.
     */
    public static void loadUserMessages(String userUuid, final MessagesCallback callback){
        loadMessages(userUuid, QimClient.getToken(), callback);
    }

    /**
     * Deletes the stored conversation for talkUuid and the token, then inserts the given list.
     * Both steps run in one action on io.
     */
    public static void replaceMessages(final String talkUuid, final List<ImMessageContent> messages){
        if (getDatabase() != null) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    // The delete runs first, so the rows just inserted are not removed. If
                    // insertAll fails, the deleted rows stay deleted.
                    getDatabase().messageDao().deleteConversation(talkUuid, QimClient.getToken());
                    getDatabase().messageDao().insertAll(messages);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }


    /**
     * Inserts the list on io and reports completion to a no-op observer on the main thread;
     * failures are not reported to the caller.
     */
    public static void insertMessages(final List<ImMessageContent> messages) {
        if (getDatabase() != null) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    getDatabase().messageDao().insertAll(messages);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }


    /**
     * Unlike insertMessages, nothing runs until the returned Completable is subscribed. Without an
     * observeOn, completion arrives on the io thread.
     */
    public static Completable insertMessagesLater(final List<ImMessageContent> messages) {
        if (getDatabase() == null) {
            // Returned as an error Completable instead of being thrown, so the subscriber's
            // onError receives it.
            return Completable.error(new RuntimeException("数据库未初始化"));
        }
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                getDatabase().messageDao().insertAll(messages);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Wraps the single message in a one-element array for the DAO's insert method.
     */
    public static void insertMessage(final ImMessageContent message){
        if (getDatabase() != null) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    getDatabase().messageDao().insert(new ImMessageContent[]{message});
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Runs the DAO update on io. The result is dropped, and the main-thread observer is empty.
     */
    public static void updateMessage(final ImMessageContent message){
        if (getDatabase() != null) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    getDatabase().messageDao().update(message);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
        }
    }

    /**
     * Deletes through deleteByMsgId with talkUuid on io and delivers the result to the given
     * observer on the main thread.
     */
    public static void clearMessagesWithCallback(final String talkUuid, SimpleObserver observer){
        if (getDatabase() == null) {
            // With no database, onError is called directly on the calling thread, before and
            // without onSubscribe.
            observer.onError(new RuntimeException("数据库未初始化"));
            return;
        }
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                getDatabase().messageDao().deleteByMsgId(talkUuid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Same delete as clearMessagesWithCallback, but with no database check and an observer that
     * ignores the outcome.
     */
    public static void clearMessages(final String talkUuid){
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                getDatabase().messageDao().deleteByMsgId(talkUuid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Passes talkUuid to the DAO's deleteById on io. The outcome is ignored.
     */
    public static void clearTalk(final String talkUuid){
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                getDatabase().messageDao().deleteById(talkUuid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Despite its name, this deletes through deleteConversationAlt, using the given myUuid instead
     * of the token.
     */
    public static void updateTalk(final String talkUuid, final String myUuid){
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                getDatabase().messageDao().deleteConversationAlt(talkUuid, myUuid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * Empty onSubscribe and onComplete, with onError left abstract, so every subclass must handle
     * errors and may override onComplete.
     */
    public static abstract class SimpleObserver implements CompletableObserver {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onComplete() {
        }
    }
}
