/*
 * Runs the login and registration screens as a user would, starting from the manifest's launcher
 * intent. Each test types into the form and taps the button. It then checks what reached the
 * server, what SharPrefData holds under "User_Details", which activity started next and which
 * toast explained a refusal. A profile with group_id "2" is expected to be let in, while "3" and a
 * reply without data are refused.
 */
package gallevio.in.trukor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import gallevio.in.trukor.activities.LoginActivity;
import gallevio.in.trukor.activities.RegisterActivity;
import gallevio.in.trukor.activities.TransportarMainActivity;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.internet_check.MyApplic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends ScreenTestBase {

    /**
     * %s is filled with the group_id, so one profile text serves both the accepted ("2") and the
     * refused ("3") login.
     */
    private static final String PROFILE = "{\"status\":true,\"message\":\"Login successful\",\"data\":{\"id\":\"12\","
            + "\"userName\":\"demo_user\",\"companyName\":\"Demo Transport\",\"userCity\":\"Pune\",\"group_id\":\"%s\"}}";

    private LoginActivity login() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest names LoginActivity as launcher, so every test here starts where a
        // device would.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private LoginActivity loginAs(String user, String password) {
        LoginActivity login = login();
        type(login, R.id.logint_email, user);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void launcherShowsLoginUnderTheApplication() {
        LoginActivity login = login();
        assertNotNull(login.findViewById(R.id.btn_login));
        // The application object must be the MyApplic instance, because the internet-check tests
        // reach it through MyApplic.getInstance().
        assertEquals(login.getApplication(), MyApplic.getInstance());
    }

    @Test
    public void loginStoresProfileAndOpensMainScreen() {
        reply("api/authentication/login", String.format(PROFILE, "2"));
        LoginActivity login = loginAs("demo_user", "pw");

        // A successful login is expected to finish the login screen. Waiting on isFinishing also
        // lets the reply come back first.
        waitFor(login::isFinishing);
        assertEquals("userName=demo_user&userPassword=pw", sent("api/authentication/login"));
        assertEquals("12", SharPrefData.getStr("User_Details", "user_id"));
        assertEquals("Demo Transport", SharPrefData.getStr("User_Details", "com_name"));
        assertEquals(TransportarMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusals() {
        // A blank user name is refused on the click itself, so the toast can be read with no wait.
        loginAs(" ", "pw");
        assertEquals("Please Enter Email", toast());
        loginAs("demo_user", "");
        assertEquals("Please Check Password", toast());
        // Neither validation failure may produce a request.
        assertFalse(wasSent("api/authentication/login"));

        reply("api/authentication/login", "{\"status\":false,\"message\":\"Invalid user name or password\"}");
        LoginActivity wrongPassword = loginAs("demo_user", "bad");
        waitForToast("Invalid user name or password");

        reply("api/authentication/login", String.format(PROFILE, "3"));
        LoginActivity driver = loginAs("driver1", "pw");
        waitForToast("You Are Not Transportar Please Check your Details");

        reply("api/authentication/login", 500, "{}");
        LoginActivity serverDown = loginAs("demo_user", "pw");
        waitForToast("Error");

        reply("api/authentication/login", "{\"status\":true}");
        LoginActivity noProfile = loginAs("demo_user", "pw");
        // The reply has status true but no data, and it is expected to give the same refusal as a
        // driver's profile. The empty wait lets the call finish before the latest toast is read.
        waitFor(() -> true);
        assertEquals("You Are Not Transportar Please Check your Details", toast());

        // Every refused or failed login must leave its screen open and start no other activity.
        for (LoginActivity login : new LoginActivity[]{wrongPassword, driver, serverDown, noProfile}) {
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // None of the refused attempts stored a profile, so com_name reads as the store's default
        // for a missing key.
        assertEquals("DNF", SharPrefData.getStr("User_Details", "com_name"));
    }

    @Test
    public void loginScreenRotatedBeforeTheReplyStaysOpen() {
        reply("api/authentication/login", String.format(PROFILE, "2"));
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().findViewById(R.id.btn_login).performClick();
        // The activity is recreated while the login call is still out. The late reply must leave
        // the new screen open with its form.
        screen.recreate();
        waitFor(() -> wasSent("api/authentication/login"));
        assertFalse(screen.get().isFinishing());
        assertNotNull(screen.get().findViewById(R.id.btn_login));
    }

    /**
     * Tapping the sign-up text must start RegisterActivity. The test builds that activity from the
     * same intent the login screen sent.
     */
    private RegisterActivity register() {
        LoginActivity login = login();
        login.findViewById(R.id.signup_txt).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @Test
    public void registrationSendsFormAndGoesBackToLogin() {
        reply("api/authentication/registration", "{\"status\":true,\"message\":\"Registered successfully\",\"data\":12}");
        RegisterActivity register = register();
        // Field i receives "v" + i, so the expected body shows the order in which the app sends
        // the fields. It ends with user_status=1, which nobody typed.
        int[] fields = {R.id.register_company_name, R.id.register_user_name, R.id.register_password,
                R.id.register_email, R.id.register_mobile, R.id.register_gst, R.id.register_pan,
                R.id.register_pincode, R.id.register_city, R.id.register_state};
        for (int i = 0; i < fields.length; i++) {
            type(register, fields[i], "v" + i);
        }
        register.findViewById(R.id.btn_register).performClick();

        waitFor(register::isFinishing);
        assertEquals("Registered successfully", toast());
        assertEquals("companyName=v0&userName=v1&userPassword=v2&userEmail=v3&userMobile=v4&userGst=v5"
                + "&userPan=v6&userPincode=v7&userCity=v8&userState=v9&user_status=1", sent("api/authentication/registration"));
    }

    @Test
    public void registrationRefusals() {
        RegisterActivity register = register();
        // The user name is left blank while a password is given, so the toast must be about the
        // user name.
        type(register, R.id.register_password, "pw");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Enter User Name", toast());
        type(register, R.id.register_user_name, "demo_user");
        type(register, R.id.register_password, "");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Check Password", toast());
        assertFalse(wasSent("api/authentication/registration"));

        // A refusal from the server must be toasted and keep the form open, and the request must
        // have gone out.
        reply("api/authentication/registration", "{\"status\":false,\"message\":\"User name demo_user is already taken\"}");
        type(register, R.id.register_password, "pw");
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("User name demo_user is already taken");
        assertFalse(register.isFinishing());
        assertTrue(wasSent("api/authentication/registration"));
    }
}
