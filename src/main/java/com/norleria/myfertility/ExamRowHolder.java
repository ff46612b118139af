/*
 * Caches the two text views of an exam row so that recycled rows skip findViewById.
 */
package com.norleria.myfertility;

import android.widget.TextView;

class ExamRowHolder {
    TextView nameText;
    TextView dateText;
}
