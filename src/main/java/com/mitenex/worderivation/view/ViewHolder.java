/*
 * Carries a single public TextView, tvWord, for callers to store and reuse.
 */
package com.mitenex.worderivation.view;

import android.widget.TextView;

public class ViewHolder {
    public TextView tvWord;
}
