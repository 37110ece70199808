package com.selnolix.cloudsearch;

/**
 * Robolectric runs this in place of the manifest's RootApp (its "Test" prefix convention), so that
 * the host's part is in place before the app's own start runs.
 */
public class TestRootApp extends RootApp {
    @Override
    public void onCreate() {
        // The host's parts must be in place before super.onCreate, since RootApp binds the
        // passport service there.
        AppHost.setUp(this);
        super.onCreate();
    }
}
