/*
 * Hosts CPGameEditFragment for the game_id from the launching intent and wires the layout's save
 * and remove buttons to it. The buttons are handed to the fragment before it is attached, their
 * clicks call the fragment's saveAndExit and removeGame, and the toolbar shows the edit title.
 */
package com.veltavio.zenraren.cp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.route.CpRoutes;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.fragment.CPGameEditFragment;

/**
 * Editing one CP game (or adding one when no game_id comes): the edit list, saving, and removing the game.
 */
@Route(path = CpRoutes.gameEditActivity)
public class CPGameEditActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_game_edit_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarData(getString(R.string.cp_game_edit_title), false);
        // Null when the extra is absent; the same value goes to the fragment and, unchanged, to
        // removeGame.
        final String gameId = getIntent().getStringExtra("game_id");
        final CPGameEditFragment fragment = CPGameEditFragment.newInstance(gameId);
        View saveButton = findViewById(R.id.btnSave);
        View removeButton = findViewById(R.id.btnRemove);
        // Done before the transaction, which commits asynchronously, so the fragment already holds
        // both buttons when its own lifecycle runs.
        fragment.bindViews(saveButton, removeButton);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.saveAndExit();
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.removeGame(gameId);
            }
        });
    }
}
