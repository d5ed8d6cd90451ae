/*
 * Sets up two category tabs, text then video, in a FragmentTabHost, and acts as the
 * NavigationController that stacks deeper screens in fragment_container over them. At creation it
 * also requests the app settings; a successful response is posted as a sticky EventBus event, and
 * a failure is only logged.
 */
package com.brilalor.gameguide.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBarActivity;

import com.brilalor.gameguide.R;
import com.brilalor.gameguide.model.AppSettings;
import com.brilalor.gameguide.model.Guide;
import com.brilalor.gameguide.model.app.FragmentTab;
import com.brilalor.gameguide.net.RestUtil;
import com.brilalor.gameguide.net.requests.SettingsService;
import com.brilalor.gameguide.ui.fragment.CategoriesFragment;
import com.brilalor.gameguide.ui.interfaces.NavigationController;
import com.brilalor.gameguide.utils.LogUtil;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main screen: a tab of categories per guide type. Fetches the app settings at start.
 */
public class MainActivity extends ActionBarActivity implements NavigationController {

    private static final String TAG = LogUtil.makeLogTag(MainActivity.class);

    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Must precede addTab: it ties the host to the support fragment manager and to the
        // tab_content container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        addTab(CategoriesFragment.createTabWithType(Guide.GuideType.TEXT, R.string.tab_text));
        addTab(CategoriesFragment.createTabWithType(Guide.GuideType.VIDEO, R.string.tab_video));

        RestUtil.createService(SettingsService.class).getSettings(new Callback<AppSettings>() {
            @Override
            public void success(AppSettings settings, Response response) {
                // Sticky, so subscribers that register after the response still get these
                // settings.
                EventBus.getDefault().postSticky(settings);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtil.LOGD(TAG, "[getSettings] failed: " + error.getMessage());
            }
        });
    }

    private void addTab(FragmentTab tab) {
        String title = getString(tab.titleStringId);
        // The localized title serves both as the tab spec's tag and as its indicator label.
        mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(title), tab.fragmentClass, tab.extras);
    }

    @Override
    public boolean isDrawerOpened() {
        return false;
    }

    @Override
    public void navigateTo(Class<? extends Fragment> fragmentClass, Bundle extras, boolean clearBackStack, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if (clearBackStack) {
            // A null name with INCLUSIVE pops every back-stack entry, back to the bare tabs,
            // before the new screen is added.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Adding under the tag lets Back undo this replace and lets findFragmentByTag find the
        // fragment.
        fm.beginTransaction()
                .replace(R.id.fragment_container, Fragment.instantiate(this, fragmentClass.getName(), extras), tag)
                .addToBackStack(tag)
                .commit();
    }
}
