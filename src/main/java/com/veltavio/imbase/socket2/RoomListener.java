package com.veltavio.imbase.socket2;

public interface RoomListener {
    /**
     * 加入房间
     *
     * @param roomId
     */
    void onJoin(String roomId);

    /**
     * Called on the main thread when RoomClient's handler receives code 1003.
     */
    void onLeave(String roomId);

    /**
     * 关闭房间
     *
     * @param roomId
     */
    void onClose(String roomId);
}
