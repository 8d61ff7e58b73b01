/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package com.veltavio.zenraren.comment.model;

public class AddImage {
}
