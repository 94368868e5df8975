/*
 * Callback pair fired when the checkbox at a given list position is checked or unchecked.
 */
package com.example.englishlearn.interfaces;

import android.view.View;

public interface OnCheckBoxClickListener {
    void onCheckBoxClick(View view,int pos);
    void onCheckBoxUnClick(View view,int pos);
}
