package com.pelvazo.loader.Activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

/**
 * Checks the clicked button, stores its position as operatorID and notifies the adapter's
 * listener.
 */
class OperatorClickListener implements View.OnClickListener {
    final OperatorAdapter adapter;
    final RadioButton button;
    final int position;

    OperatorClickListener(OperatorAdapter adapter, RadioButton button, int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // operatorSelected is the value read when the adapter was built, so the flag is written
        // only if it was false then.
        if(!adapter.operatorSelected) {
            adapter.prefs.edit().putBoolean("isOperatorSelected", true).apply();
        }
        if (adapter.selectedButton != null) {
            adapter.selectedButton.setChecked(false);
        }
        this.button.setChecked(true);
        adapter.selectedButton = this.button;
        SharedPreferences.Editor editor = adapter.prefs.edit();
        editor.putInt("operatorID", this.position);
        editor.apply();
        adapter.listener.onOperatorSelected(true, this.position);
    }
}
