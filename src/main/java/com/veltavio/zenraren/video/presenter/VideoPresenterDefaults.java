/*
 * Declares an empty class with no fields or methods.
 */
package com.veltavio.zenraren.video.presenter;

public class VideoPresenterDefaults {
}
