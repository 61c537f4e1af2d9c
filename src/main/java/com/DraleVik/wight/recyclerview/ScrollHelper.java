/*
 * Turns a tapped child into its adapter position and asks the RecyclerView to scroll there
 * smoothly. Null arguments, and children with no adapter position, are ignored.
 */
package com.DraleVik.wight.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a carousel so that a tapped item comes to its centre.
 */
public class ScrollHelper {

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        if (recyclerView == null || targetView == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(targetView);
        if (position != RecyclerView.NO_POSITION) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
