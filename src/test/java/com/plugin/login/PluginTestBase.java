/*
 * Base of the plug-in tests, acting as the host. Before each test it points requests at the shared
 * server, starts the plug-in through MyActivator, clears keys and session, and starts recording
 * the login broadcasts. After each test it destroys every launched screen, stops recording and
 * stops the plug-in. The helpers follow activity starts through Robolectric's queue of started
 * intents, so a test reads them in the order they were started.
 */
package com.plugin.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dradelia.tech.http.DataRequest;
import com.plugin.login.context.MyActivator;
import com.plugin.login.login.EmailLoginActivity;
import com.plugin.login.login.LoginActivity;
import com.plugin.login.login.LoginRequest;
import com.plugin.login.login.LoginSession;
import com.sydator.tech.content.BaseBroadcastFilter;
import com.sydator.tech.content.BaseBroadcastReceiver;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.service.FrameworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import usercentre.UserCentreServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host: starts the user-centre stand-in once, loads the plug-in through MyActivator
 * before each test and starts logged out with no AES key.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    static final String LOGIN_FINISH = "com.sydator.tech.LOGIN_FINISH";
    static final String LOGIN_CANCEL = "com.sydator.tech.LOGIN_CANCEL";
    private static String serverAddress;

    protected Application host;
    protected final MyActivator activator = new MyActivator();
    protected BundleContext bundleContext;
    /** the login broadcasts sent during the test */
    protected final List<String> broadcasts = new ArrayList<>();
    /**
     * Every screen launched in a test, kept so unloadPlugin can destroy it and no activity
     * outlives its test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Records LOGIN_FINISH and LOGIN_CANCEL into broadcasts while registered.
     */
    private final BaseBroadcastReceiver recorder = new BaseBroadcastReceiver() {
        @Override
        public void addFilters() {
            for (final String action : new String[]{LOGIN_FINISH, LOGIN_CANCEL}) {
                addFilter(action, new BaseBroadcastFilter() {
                    @Override
                    public boolean onReceiver(@NonNull Bundle bundle) {
                        // ArrayList.add always returns true, so every recorded broadcast is
                        // reported as handled.
                        return broadcasts.add(action);
                    }
                });
            }
        }
    };

    @Before
    public void loadPlugin() throws IOException {
        // The server starts only while serverAddress is null. The static field then hands the same
        // address to the later tests in the run.
        if (serverAddress == null) {
            serverAddress = new UserCentreServer().start();
        }
        // Reset before every test, because a test may point it elsewhere, as EmailLoginTest does.
        DataRequest.ucHostWithScheme = serverAddress;
        host = RuntimeEnvironment.getApplication();
        FrameworkService.hostContext = host;
        bundleContext = new BundleContext(host, "com.plugin.login");
        // Runs after hostContext is set, so the plug-in starts with the host already known.
        activator.onStart(bundleContext);
        // Clears the AES keys and the session left by an earlier test, so every test starts logged
        // out with no key.
        LoginSession.getInstance().saveAesKeys(null, null);
        AccountInfoService.logout();
        // Registered after the logout, so any LOGIN_FINISH from that logout stays out of
        // broadcasts and every test starts with an empty list.
        recorder.register();
    }

    @After
    public void unloadPlugin() {
        // Tears down in the reverse order of setup: screens first, then the recorder, then the
        // plug-in.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        recorder.unregister();
        activator.onStop(bundleContext);
    }

    protected Intent nextStarted() {
        // Removes and returns the oldest recorded activity start, or null when there is none, so
        // each call consumes one.
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Launches the activity that the plug-in started last, as Android would.
     */
    protected <T extends Activity> T launch(Class<T> type) {
        Intent intent = nextStarted();
        // If nothing was started, intent is null and this line throws rather than failing the
        // assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views can be found at
        // once.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected EmailLoginActivity openEmailScreen() {
        // A login with no backUri starts the login screen, which needs the logged-out state that
        // loadPlugin sets up.
        AccountInfoService.login(null);
        launch(LoginActivity.class).findViewById(R.id.btn_email).performClick();
        return launch(EmailLoginActivity.class);
    }

    /**
     * An email login through the plug-in's own calls, as the email screen makes it.
     */
    protected void loginByEmail(String username, String password) {
        // Sets the credentials first, because checkLoginState runs the login with whatever was
        // set. Callers read the outcome right after the call.
        LoginRequest.setUsernamePassword(username, password);
        LoginSession.getInstance().checkLoginState();
    }

    protected String toast() {
        // Only the latest toast counts, so a later toast in the same test hides an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(int id) {
        // Resolves the text through the host, so expected strings match the resources the screens
        // use.
        return host.getString(id);
    }
}
