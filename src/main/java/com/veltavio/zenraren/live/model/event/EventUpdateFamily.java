/*
 * Family refresh event carrying a type; the no-argument constructor produces an update event.
 */
package com.veltavio.zenraren.live.model.event;

/**
 * 刷新家族监听
 */
public class EventUpdateFamily {

    public static final int TYPE_UPDATE = 0;
    public static final int TYPE_EXIT = 1;

    int type = TYPE_UPDATE;

    /**
     * Any int is accepted; values other than 0 and 1 make isUpdate and isExit both false.
     */
    public EventUpdateFamily(int type){
        this.type = type;
    }



    public EventUpdateFamily(){
        this(TYPE_UPDATE);
    }

    public boolean isUpdate(){
        return type == TYPE_UPDATE;
    }

    public boolean isExit(){
        return type == TYPE_EXIT;
    }

}
