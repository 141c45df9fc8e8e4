package com.pelvazo.loader.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvazo.loader.R;
import com.pelvazo.loader.ocrreader.OnOperatorSelectedListener;

import java.util.ArrayList;

public class OperatorAdapter extends ArrayAdapter {

    private Context context;
    /**
     * The listener is told about every radio click through OperatorClickListener.
     */
    OnOperatorSelectedListener listener;
    /**
     * Shared with OperatorClickListener so a new click can uncheck the old one. It is null until a
     * row is checked.
     */
    RadioButton selectedButton = null;

    /**
     * These values are read when the adapter is built. OperatorClickListener updates them on each
     * click, so rebound rows show the new choice.
     */
    int operatorId;
    final SharedPreferences prefs;
    boolean operatorSelected;

    /**
     * Adapter for the operator list of the operator dialog
     * listener is told when an operator is selected
     * prefs give the saved operator ID and whether an operator was selected (default false)
     *
     */
    public OperatorAdapter(Context context,
                                   ArrayList objects,
                                   OnOperatorSelectedListener listener) {
        super(context, 0, objects);
        this.context = context;
        this.listener = listener;


        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default 0 is the first operator. It only counts when isOperatorSelected is true.
        operatorId = prefs.getInt("operatorID", 0);
        operatorSelected = prefs.getBoolean("isOperatorSelected", false);

    }

    /**
     * Provides the row view of an operator
     *
     * The checked radio button is kept, because it needs to be unchecked
     * when the user selects a new value
     *
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String operator = (String) getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialogplus_list_item, parent, false);
        }

        TextView preTxt = convertView.findViewById(R.id.tVNameHolder);
        //noinspection ConstantConditions
        RadioButton rBtn = convertView.findViewById(R.id.rBtnSeletctedOperator);

        // Rows are recycled, so the button is cleared first. Without this, a reused row could stay
        // checked for another operator.
        rBtn.setChecked(false);
        if(operatorSelected && position == operatorId) {
            rBtn.setChecked(true);
            selectedButton = rBtn;
        }

        // A new listener on each bind ties the click to this row's current position.
        rBtn.setOnClickListener(new OperatorClickListener(this, rBtn, position));

        preTxt.setText(operator);
        return convertView;
    }

}
