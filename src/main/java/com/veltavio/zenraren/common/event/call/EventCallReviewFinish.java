package com.veltavio.zenraren.common.event.call;

/**
 * A finished call was rated: the row of the call history it belongs to and the stars given.
 */
public class EventCallReviewFinish {

    private final int position;
    private final int rate;

    public EventCallReviewFinish(int position, int rate) {
        this.position = position;
        this.rate = rate;
    }

    public int getPosition() {
        return position;
    }

    public int getRate() {
        return rate;
    }
}
