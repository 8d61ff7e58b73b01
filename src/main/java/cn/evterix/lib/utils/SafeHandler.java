/*
 * Wraps an android.os.Handler so that posted runnables can be found and removed by their own
 * identity, and so the Handler.Callback is reached only through a WeakReference. Each post wraps
 * the caller's Runnable in a RunnableNode, links it right after the head sentinel under the one
 * shared lock, and queues the node's NodeRunner. When the runner fires, it unlinks its node and
 * then runs the wrapped runnable. Messages bypass the list and go straight to CallbackHandler,
 * which forwards them only while the callback is still reachable.
 */
package cn.evterix.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thin Wrapper around Android Handler, provides:
 * - a static inner handler that holds the callback through a WeakReference
 * - posted runnables are tracked so they can be removed again
 *
 */
public class SafeHandler {

    private final CallbackHandler handler;
    /**
     * Holding the callback strongly here keeps the weak reference inside CallbackHandler valid for
     * as long as this SafeHandler is reachable.
     */
    @Nullable
    private final Handler.Callback callback;

    @NonNull
    @VisibleForTesting
    final RunnableNode head; // the only purpose of its existance is to simplify runnable links to handler queue removal, at the same time provides thread sync
    /**
     * One lock is shared by the head and every node, so list edits from any thread are serialized;
     * it is reentrant because findTask calls remove while already holding it.
     */
    @NonNull
    private Lock lock;

    public SafeHandler() {
        lock = new ReentrantLock();
        // The head carries a null runnable and is never queued; every search starts at its next
        // node, so the head is never matched.
        head = new RunnableNode(lock, null);
        callback = null;
        handler = new CallbackHandler();
    }

    public SafeHandler(@Nullable Handler.Callback callback) {
        lock = new ReentrantLock();
        head = new RunnableNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        lock = new ReentrantLock();
        head = new RunnableNode(lock, null);
        callback = null;
        handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        lock = new ReentrantLock();
        head = new RunnableNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    // runnables are wrapped and linked, so they can be removed later
    //
    public final boolean post(@NonNull Runnable r) {
        // wrapRunnable links the node before the post, so a removeCallbacks from another thread
        // right afterwards can already find it.
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        NodeRunner task = wrapRunnable(r);
        // The node was just linked after head, so the weak reference still resolves; the token
        // stored on it lets removeCallbacks(r, token) and removeCallbacksAndMessages(token) match
        // this entry.
        RunnableNode node = task.nodeRef.get();
        if (node != null) {
            node.token = token;
        }
        // The token also goes on the queued message, so the Handler can remove this runner by
        // token.
        return handler.postAtTime(task, token, uptimeMillis);
    }


    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final void removeCallbacks(Runnable r) {
        // Only the newest matching node is unlinked, because new nodes go right after head: after
        // posting r twice, one call cancels the second post and the first one still runs.
        NodeRunner task = head.findTask(r);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public final void removeCallbacks(Runnable r, Object token) {
        NodeRunner task = head.findTask(r, token);
        if (task != null) {
            handler.removeCallbacks(task, token);
        }
    }

    // not wrapped, be careful, if callbacks are defined
    //
    public final boolean sendMessage(Message msg) {
        // Messages reach only CallbackHandler.handleMessage, which drops them when there is no
        // callback or it has been collected.
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        // The queue is cleared first, then matching nodes are unlinked; a null token clears every
        // callback and message and unlinks every node.
        handler.removeCallbacksAndMessages(token);
        head.removeAll(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    // same as original Handler
    public final Looper getLooper() {
        return handler.getLooper();
    }

    // Utils code

    // creates a Runnable wrapper and links its node after the head, so it can be found on removal
    //
    private NodeRunner wrapRunnable(@NonNull Runnable runnable) {
        if (runnable == null) {
            // @NonNull is not enforced at runtime, so null is rejected here before any node is
            // linked.
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode node = new RunnableNode(lock, runnable);
        // Inserting right after head keeps the list newest-first.
        head.insert(node);
        return node.task;
    }

    /**
     * thread safe Doubly Link List Node
     */
    static class RunnableNode {
        @Nullable
        RunnableNode prev;
        @Nullable
        RunnableNode next;
        /**
         * Each node strongly holds the caller's runnable and its NodeRunner. The queued runner
         * holds only weak references, so the list is what keeps a pending runnable alive.
         */
        @NonNull
        final NodeRunner task;
        @NonNull
        final Runnable runnable;
        /**
         * Volatile because postAtTimeWithToken writes it outside the lock while the searches read
         * it under the lock.
         */
        @Nullable
        volatile Object token;
        @NonNull
        Lock lock;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.task = new NodeRunner(new WeakReference<Runnable>(runnable), new WeakReference<RunnableNode>(this));
        }

        // remove node from link list
        public NodeRunner remove() {
            // On a node that is already unlinked this only clears two null links; the task is
            // returned so the caller can remove it from the Handler queue.
            lock.lock();
            try {
                if (next != null) {
                    next.prev = prev;
                }
                if (prev != null) {
                    prev.next = next;
                }
                next = null;
                prev = null;
            } finally {
                lock.unlock();
            }

            return task;
        }

        // insert node right after this one
        public void insert(@NonNull RunnableNode n) {
            lock.lock();
            try {
                if (next != null) {
                    // Splices n in, so head <-> A becomes head <-> n <-> A.
                    next.prev = n;
                }
                n.next = next;
                next = n;
                n.prev = this;
            } finally {
                lock.unlock();
            }
        }

        @Nullable
        public NodeRunner findTask(Runnable r) {
            lock.lock();
            try {
                RunnableNode node = next;
                while (node != null) {
                    if (node.runnable == r) {
                        // Matches by identity, not equals; remove takes the same reentrant lock
                        // again.
                        return node.remove();
                    }
                    node = node.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }

        @Nullable
        private NodeRunner findTask(Runnable r, @Nullable Object token) {
            lock.lock();
            try {
                RunnableNode node = next;
                while (node != null) {
                    // A null token matches any stored token; otherwise tokens are compared by
                    // identity.
                    if (node.runnable == r && (token == null || node.token == token)) {
                        return node.remove();
                    }
                    node = node.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }

        private void removeAll(@Nullable Object token) {
            lock.lock();
            try {
                RunnableNode node = next;
                while (node != null) {
                    // The next node is saved first because remove clears this node's links.
                    RunnableNode following = node.next;
                    if (token == null || node.token == token) {
                        node.remove();
                    }
                    node = following;
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * runnable wrapper to run underlying runnable and perform self node removal
     */
    static class NodeRunner implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        NodeRunner(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            RunnableNode node = nodeRef.get();
            if (node != null) {
                // Unlinking before running means a removeCallbacks for this runnable from inside
                // its own run finds nothing, and a runnable that posts itself again gets a fresh
                // node.
                node.remove();
            }

            // The reference is empty only once nothing holds the runnable, for example after
            // removeAll unlinked its node and it was collected; then nothing runs.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Inner Handler class to avoid Memory Leak
     */
    private static class CallbackHandler extends Handler {

        private final  WeakReference<Handler.Callback> callbackRef;

        CallbackHandler() {
            // super() binds to the calling thread's Looper, so the SafeHandler constructors
            // without a Looper must run on a thread that has one, or Handler throws.
            super();
            callbackRef = null;
        }

        CallbackHandler(WeakReference<Handler.Callback> callbackRef) {
            super();
            this.callbackRef = callbackRef;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Handler.Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Without a callback, or once it has been collected, messages are silently dropped.
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

}
