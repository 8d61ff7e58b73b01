/*
 * Empty item type placed after the first three replies of a collapsed comment, so the nested list
 * shows a show-more row.
 */
package com.veltavio.zenraren.comment.model;

public class ShowMore {
}
