/*
 * Holds the fixed list of 24 colors offered by the color pickers, filled on the first getColors
 * call.
 */
package screens.recordings.edit.utils;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 调色板
 */

public class ColorPalette {

    /**
     * The same list instance is returned to every caller, so both color adapters share it and a
     * change made through one is seen by all.
     */
    private static final ArrayList<Integer> COLORS = new ArrayList<>();
    private static final ArrayList<Float> LINE_2_SPACING = new ArrayList<>();
    private static final ArrayList<Float> LINE_4_SPACING = new ArrayList<>();

    public static ArrayList<Integer> getColors() {
        // Filling only while empty keeps repeated calls from appending the colors again.
        if (COLORS.isEmpty()) {
            // Order matters: index 0 is opaque black and index 1 opaque white, the entry the
            // adapters select at start.
            COLORS.add(0xff000000);
            COLORS.add(0xffffffff);
            COLORS.add(Color.parseColor("#333333"));
            COLORS.add(Color.parseColor("#666666"));
            COLORS.add(Color.parseColor("#999999"));
            COLORS.add(Color.parseColor("#ddaea4"));
            COLORS.add(Color.parseColor("#c67670"));
            COLORS.add(Color.parseColor("#B5607D"));
            COLORS.add(Color.parseColor("#B83B5D"));
            COLORS.add(Color.parseColor("#D6447D"));
            COLORS.add(Color.parseColor("#D64431"));
            COLORS.add(Color.parseColor("#b7574c"));
            COLORS.add(Color.parseColor("#7f3728"));
            COLORS.add(Color.parseColor("#B66233"));
            COLORS.add(Color.parseColor("#D59D65"));
            COLORS.add(Color.parseColor("#F6E668"));
            COLORS.add(Color.parseColor("#f4e4b4"));
            COLORS.add(Color.parseColor("#74BD4E"));
            COLORS.add(Color.parseColor("#7ec681"));
            COLORS.add(Color.parseColor("#4b6b77"));
            COLORS.add(Color.parseColor("#6CB0F1"));
            COLORS.add(Color.parseColor("#2E51EC"));
            COLORS.add(Color.parseColor("#0000EA"));
            COLORS.add(Color.parseColor("#4E13EA"));
        }
        return COLORS;
    }
}
