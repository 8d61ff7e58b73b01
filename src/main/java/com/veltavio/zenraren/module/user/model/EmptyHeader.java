/*
 * Declares a class with no fields or methods, so only its type carries meaning to code that checks
 * it.
 */
package com.veltavio.zenraren.module.user.model;

public class EmptyHeader {
}
