/*
 * Handles a tap on one operator row's radio button. It moves the checked mark from the adapter's
 * previous button to this one, records the position in the adapter and in shared preferences, and
 * then calls the listener, which in the capture activity closes the dialog.
 */
package com.pelvazo.loader.Activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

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
        // The flag is written only on the first click, while operatorSelected is still false.
        if(!adapter.operatorSelected) {
            adapter.prefs.edit().putBoolean("isOperatorSelected", true).apply();
        }
        adapter.operatorSelected = true;
        adapter.operatorId = this.position;
        // Null until a row has been checked, either by getView restoring a saved choice or by an
        // earlier click.
        if (adapter.selectedButton != null) {
            adapter.selectedButton.setChecked(false);
        }
        this.button.setChecked(true);
        adapter.selectedButton = this.button;
        // The ID is saved on every click, even when the same row is tapped again.
        SharedPreferences.Editor editor = adapter.prefs.edit();
        editor.putInt("operatorID", this.position);
        editor.apply();
        adapter.listener.onOperatorSelected(true, this.position);
    }
}
