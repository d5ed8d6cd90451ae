package com.brilalor.gameguide.ui.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Implemented by the activity that hosts BaseFragments.
 */
public interface NavigationController {

    boolean isDrawerOpened();

    /**
     * Shows a new fragment of the given class, with extras as its arguments, over the current
     * screen; Back returns.
     */
    void navigateTo(Class<? extends Fragment> fragmentClass, Bundle extras, boolean clearBackStack, String tag);
}
