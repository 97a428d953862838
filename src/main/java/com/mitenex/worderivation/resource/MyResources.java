/*
 * Keeps one shared, mutable list of six background drawable ids, filled once in the static
 * initializer. Callers read it through the getter and may shuffle it in place or replace it with
 * the setter.
 */
package com.mitenex.worderivation.resource;

import com.mitenex.worderivation.R;

import java.util.ArrayList;
import java.util.List;

public class MyResources {
    private static List<Integer> listBackgroundIds = new ArrayList<Integer>();
    static {
        listBackgroundIds.add(R.drawable.rc_army_brown);
        listBackgroundIds.add(R.drawable.rc_bashful_pink);
        listBackgroundIds.add(R.drawable.rc_blue_eyes);
        listBackgroundIds.add(R.drawable.rc_violet_red);
        listBackgroundIds.add(R.drawable.rc_gunmetal);
        listBackgroundIds.add(R.drawable.rc_indigo);
    }

    public static List<Integer> getListBackgroundIds() {
        return listBackgroundIds;
    }

    public static void setListBackgroundIds(List<Integer> listBackgroundIds) {
        MyResources.listBackgroundIds = listBackgroundIds;
    }
}
