package com.veltavio.zenraren.common.callback;

/**
 * What a web page may ask of the screen that shows it, through the JS bridge: its title, bar,
 * buttons, loading state, a message, and closing.
 */
public interface AppInfo {

    void onTitleUpdated(String title);

    /** Hide the title bar. */
    void hideTitleBar();

    /** Show the title bar again. */
    void showTitleBar();

    void onCloseRequested();

    /** Show a message. */
    void showMessage(String message);

    /** Show the loading view. */
    void showLoadingView();

    /** Hide the loading view. */
    void hideLoadingView();

    /** Left button text, and the action a tap on it follows. */
    void onLeftTextAndTag(String text, String action);

    /** Right button text, and the action a tap on it follows. */
    void onRightTextAndTag(String text, String action);
}
