/*
 * Shows the five print sizes in a list with a radio mark on the saved one, and stores a new pick.
 * The constructor reads the saved position from SharedPreferences. getView marks rows as they are
 * drawn, and setButtonChecked updates the field, saves it and repaints the rows on screen.
 */
package net.raldano.uk_lottery.bt_printer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.raldano.uk_lottery.R;

/**
 * The five print sizes, each row a radio mark, a size picture and its name. The position picked is
 * the size type BtPrint4.printFile reads from "printer_font_setting" in "font_setting".
 */
public class FontListViewAdapter extends ArrayAdapter<String> {

    /**
     * Parallel arrays: the index is the size type, 0 Smallest to 4 Largest.
     */
    private static final String[] SIZE_NAMES = {"Smallest", "Small", "Medium", "Large", "Largest"};
    private static final int[] SIZE_IMAGES = {R.drawable.font_size_smallest, R.drawable.font_size_small,
            R.drawable.font_size_medium, R.drawable.font_size_large, R.drawable.font_size_largest};

    private int checkedPosition;

    public FontListViewAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId, SIZE_NAMES);
        SharedPreferences sp = context.getSharedPreferences("font_setting", Activity.MODE_PRIVATE);
        // 0, Smallest, when nothing has been saved yet.
        checkedPosition = sp.getInt("printer_font_setting", 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView fills in the name and may reuse convertView, so the mark is set either way
        // on every call.
        View row = super.getView(position, convertView, parent);
        ((ImageView) row.findViewById(R.id.lv_printsize_imageView)).setImageResource(SIZE_IMAGES[position]);
        setMark(row, position == checkedPosition);
        return row;
    }

    private void setMark(View row, boolean checked) {
        ((ImageButton) row.findViewById(R.id.lv_printsize_imageBtn)).setImageResource(checked
                ? R.drawable.ic_radio_button_checked_red_24dp : R.drawable.ic_radio_button_unchecked_red_24dp);
    }

    public void setButtonChecked(AdapterView<?> parent, int position) {
        checkedPosition = position;
        SharedPreferences.Editor editor = getContext().getSharedPreferences("font_setting", Activity.MODE_PRIVATE).edit();
        editor.putInt("printer_font_setting", position);
        // apply writes to disk in the background; the field is already updated for getView.
        editor.apply();
        // Only the rows on screen have views; the others take the mark in getView.
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Child i is at list position getFirstVisiblePosition() + i, e.g. child 1 is position
            // 3 when row 2 is the first on screen.
            setMark(parent.getChildAt(i), parent.getFirstVisiblePosition() + i == position);
        }
    }
}
