/*
 * Fills a spinner with saved cards. ArrayAdapter draws each card with the platform
 * simple_spinner_item layout while closed and with simple_spinner_dropdown_item while open, and it
 * shows the list that was passed in.
 */
package org.linphone.vonecall.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.linphone.vonecall.model.SaveCardModel;

/**
 * Saved-card spinner: one row per card, showing the card's toString().
 */
public class SpinnerAdapter extends ArrayAdapter<SaveCardModel.UserSaveCardData> {

    public SpinnerAdapter(Context context, ArrayList<SaveCardModel.UserSaveCardData> cards) {
        super(context, android.R.layout.simple_spinner_item, cards);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
