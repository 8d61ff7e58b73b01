/*
 * Mutable comment counter whose reduce() clamps at zero, so repeated deletions never make the
 * count negative.
 */
package com.veltavio.zenraren.comment.model;

public class ReviewNum {

    int num = 0;

    public ReviewNum(int num) {
        this.num = num;
    }

    public void add() {
        num = num + 1;
    }

    public int getNum() {
        return num;
    }

    public void reduce() {
        num = num - 1;
        if (num < 0) {
            num = 0;
        }
    }

    public void setNum(int num) {
        this.num = num;
    }
}
