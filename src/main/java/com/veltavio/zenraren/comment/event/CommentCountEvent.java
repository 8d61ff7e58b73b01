/*
 * Holds a comment count that can be changed in place, built from an int or a decimal string and
 * read back as either; reduce and add step it by one.
 */
package com.veltavio.zenraren.comment.event;

public class CommentCountEvent {

    int count;
    public CommentCountEvent(String count) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text.
        this.count = Integer.parseInt(count);
    }

    public CommentCountEvent(int count) {
        this.count = count;
    }

    public String getCount() {
        return count + "";
    }

    public int getCountInt() {
        return count;
    }

    public void reduce() {
        count--;
    }

    public void add() {
        count++;
    }
}
