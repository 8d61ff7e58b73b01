package com.veltavio.zenraren.call.contract;

/**
 * The truth-or-dare panel of a call, as TruthOrDarePresenter drives it.
 */
public interface TruthOrDareContract {
    /** Shows or hides the game's entrance; a non-empty question becomes the invite text. */
    void updateEntrance(boolean show, String question);

    /** The other side invites this one to play. */
    void showInviteDialog();

    /** The other side answered this side's invite. */
    void onInviteResult(boolean accept);

    /** This side asks: a question it may send, or change. */
    void showAskQuestion(String content, String id);

    /** This side's question went to the other side. */
    void showQuestionAsked();

    /** The other side asked this question; a dare may be picked instead of answering. */
    void showChooseDare(String content);

    /** The other side is picking its question. */
    void showWaitOpposite();

    /** The dare this side has to do. */
    void showDareTask(String content);

    /** The dare the other side picked. */
    void showOppositeSelectedDare(String content);

    void showLoading(boolean only);

    void hideLoading();
}
