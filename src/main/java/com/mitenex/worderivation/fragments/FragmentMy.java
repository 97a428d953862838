/*
 * Base class for fragments that must each handle a back press.
 */
package com.mitenex.worderivation.fragments;

import android.support.v4.app.Fragment;

public abstract class FragmentMy extends Fragment {
    @SuppressWarnings("unused")
    public abstract void backPressed();
}
