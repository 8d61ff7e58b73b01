/*
 * Drops repeated inbound socket messages and sends acknowledgements for them. The constructor
 * reflects over MessageTypes to collect the event names that need an ack. SocketClient's emitters
 * call isDuplicate before any parsing: for such an event it emits "msg_ack" with the first
 * argument, then checks that id against a list of recent ids. The list is touched only under a
 * class-wide lock, holds the newest id first and is capped at MAX_CACHE_COUNT. Events that are not
 * in the collected set always pass as new, and no ack is sent for them.
 */
package com.veltavio.imbase.socket;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.veltavio.imbase.annotation.MessageTypes;
import com.veltavio.imbase.annotation.TypeMarker;
import com.veltavio.imbase.log.QimLog;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;

/**
 * @描述 检查消息是否是接收过的，并对需要确认的消息回发 ack。
 * <p>
 */
public class AckChecker {
    private static final String TAG = "ResponseAck";
    /**
     * Past this size the oldest id is dropped. With 50, the 51st distinct id evicts the first, so
     * a repeat that comes after 50 newer ids is not caught.
     */
    public static final int MAX_CACHE_COUNT = 50;
    private final SocketClient client;

    /**
     * The newest id sits at index 0. contains() scans the whole list, which stays short because
     * the size never exceeds MAX_CACHE_COUNT for more than one step.
     */
    private LinkedList<String> ackedIds = new LinkedList<>();
    /**
     * Used only as a set: keys are event names read from TypeMarker-annotated fields, and every
     * value is an empty string.
     */
    private Map<String, String> ackEvents;

    public AckChecker(SocketClient client) {
        this.client = client;
        ackEvents = parseAckEvents(new Class[]{MessageTypes.class});
    }

    /**
     * 检查消息是否是接收过的。
     *
     * @param event 事件名
     * @param args  (MsgId, ...)
     * @return 已接收过时返回 true
     */
    public boolean isDuplicate(String event, Object... args) {
        // The lock is the class object, so all AckChecker instances share it, and the
        // check-then-add on ackedIds happens as one step.
        synchronized (AckChecker.class) {
            QimLog.infoMessage(TAG, "checkAcked: " + event);
            // An empty event name, an event with no TypeMarker field, or no arguments: no ack is
            // sent and the message counts as new.
            if (TextUtils.isEmpty(event) || !ackEvents.containsKey(event) || args == null || args.length <= 0) {
                return false;
            }

            // The id is the first argument as text; a null first argument becomes the string
            // "null".
            final String msgId = String.valueOf(args[0]);
            // The ack goes out before the duplicate check, so a repeated delivery is acknowledged
            // again as well as dropped.
            client.emit("msg_ack", msgId);

            if (ackedIds.contains(msgId)) {
                QimLog.infoMessage(TAG, "checkAcked: true");
                return true;
            } else {
                ackedIds.add(0, msgId);
                QimLog.infoFormat(TAG, "checkAcked: [msgid=%s] add in 0 index.", msgId);
            }

            // One removal is enough because each call adds at most one id. For example, a size of
            // 51 after an add goes back to 50.
            if (ackedIds.size() > MAX_CACHE_COUNT) {
                ackedIds.removeLast();
                QimLog.infoMessage(TAG, "checkAcked: cache count > MAX_CACHE_COUNT，remove last.");
            }

        }
        return false;
    }

    /**
     * Collects the value of each TypeMarker-annotated field, read as a static field, as an event
     * name. Fields without the annotation are logged and skipped, and a field that throws
     * IllegalAccessException is printed and skipped.
     */
    private Map<String, String> parseAckEvents(Class[] claz) {
        ArrayMap<String, String> list = new ArrayMap<>();
        for (Class clazz : claz) {
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                if (!field.isAnnotationPresent(TypeMarker.class)) {
                    QimLog.info(TAG, "parseAckListMap: 没有注解：", TypeMarker.class.getSimpleName());
                    continue;
                }
                TypeMarker annotation = field.getAnnotation(TypeMarker.class);
                if (annotation == null) {
                    continue;
                }
                try {
                    // String.valueOf turns a null constant into "null", and that string is then
                    // stored as an event name.
                    String event = String.valueOf(field.get(null));
                    QimLog.infoMessage(TAG, "parseAckListMap: event: " + event);
                    list.put(event, "");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
