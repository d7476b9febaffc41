/*
 * Plays the host end to end. It starts a local user-centre server, hands the host Application to
 * the framework, starts the plug-in through MyActivator and asks for login. It then builds the
 * login screen from the intent the plug-in started and prints its title, buttons and protocol
 * text. Unlike the tests it asserts nothing, and it stops its own server at the end.
 */
package com.plugin.login;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradelia.tech.http.DataRequest;
import com.plugin.login.context.MyActivator;
import com.plugin.login.login.LoginActivity;
import com.sydator.tech.service.AccountInfoService;
import com.sydator.tech.service.FrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usercentre.UserCentreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: plays the host app that loads the plug-in, asks for login and prints what the
 * login screen shows. Run it with mvn -B test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void loadPluginAndOpenLogin() throws Exception {
        UserCentreServer server = new UserCentreServer();
        // start returns the address that requests must use, so it is set before the plug-in can
        // send any.
        DataRequest.ucHostWithScheme = server.start();
        Application host = RuntimeEnvironment.getApplication();
        // Set before onStart so the plug-in sees the host context from its first call.
        FrameworkService.hostContext = host;
        new MyActivator().onStart(new BundleContext(host, "com.plugin.login"));

        // "home" travels as the backUri extra of the started intent, which the next line prints.
        AccountInfoService.login("home");
        Intent started = shadowOf(host).getNextStartedActivity();
        System.out.println("The plug-in started " + started.getComponent().getClassName()
                + " with backUri=" + started.getStringExtra("backUri"));
        // setup runs the activity up to resumed, so its views exist for the lookups below.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, started).setup().get();

        ViewGroup title = screen.findViewById(R.id.page_title);
        // Child 0 of the title layout is the left button and child 1 is the text, in the order the
        // layout adds them.
        System.out.println("Title: " + ((TextView) title.getChildAt(1)).getText());
        for (int id : new int[]{R.id.btn_wechat, R.id.btn_qq, R.id.btn_email}) {
            Button button = screen.findViewById(id);
            // The social buttons stay grey and unclickable while their app is not installed; only
            // the email button clicks here.
            System.out.println("Button: " + button.getText() + (button.isClickable() ? " (clickable)" : " (grey, not clickable)"));
        }
        System.out.println("Protocol: " + ((TextView) screen.findViewById(R.id.protocol)).getText());
        server.stop();
    }
}
