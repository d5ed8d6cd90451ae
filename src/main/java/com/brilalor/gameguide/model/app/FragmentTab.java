package com.brilalor.gameguide.model.app;

import android.os.Bundle;

/**
 * One tab of the main screen: the fragment that it shows, with its arguments, and its title.
 */
public class FragmentTab {

    public final Class<?> fragmentClass;
    public final Bundle extras;
    public final int titleStringId;

    public FragmentTab(Class<?> fragmentClass, Bundle extras, int titleStringId) {
        this.fragmentClass = fragmentClass;
        this.extras = extras;
        this.titleStringId = titleStringId;
    }
}
