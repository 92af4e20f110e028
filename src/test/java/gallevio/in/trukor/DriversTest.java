/*
 * Runs the drivers list and the driver details screens of the main activity against replies queued
 * per path. Each test queues its replies, opens the list from the menu and waits for the app's
 * calls to settle. It then checks the rows shown, the form bodies sent and the toasts raised. The
 * base class stores user id 7, which is why every request body here carries transporter_id=7.
 */
package gallevio.in.trukor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import gallevio.in.trukor.activities.TransportarMainActivity;
import gallevio.in.trukor.fragments.DriverDetailsFragment;

import org.junit.Test;

public class DriversTest extends ScreenTestBase {

    private static final String DRIVERS = "api/transporter/drivers";
    /**
     * The two drivers differ in both name and user name. A search can then match one by name
     * ("sur" finds Suresh Kumar) or by user name ("RAMESH" finds ramesh1), never both.
     */
    private static final String TWO_DRIVERS = "{\"status\":true,\"data\":["
            + "{\"id\":\"9\",\"name\":\"Driver One\",\"userName\":\"ramesh1\",\"userMobile\":\"98765\",\"photo\":\"\"},"
            + "{\"id\":\"10\",\"name\":\"Suresh Kumar\",\"userName\":\"kumar2\",\"userMobile\":\"91234\",\"photo\":\"\"}]}";

    private TransportarMainActivity drivers() {
        TransportarMainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_drivers);
        return main;
    }

    private static void search(TransportarMainActivity main, String text, int expectedRows) {
        ((EditText) main.findViewById(R.id.search_driver)).setText(text);
        // Waiting for the exact row count also lets the main looper run the filtering that the
        // typed text starts.
        waitFor(() -> rows(main, R.id.rc_drivers) == expectedRows);
    }

    @Test
    public void driversListSearchesAndOpensDetails() {
        reply(DRIVERS, TWO_DRIVERS);
        reply("api/transporter/viewdriver", "{\"status\":true,\"data\":[{\"id\":\"10\",\"name\":\"Suresh Kumar\","
                + "\"userName\":\"kumar2\",\"userMobile\":\"91234\",\"userCity\":\"Pune\",\"driving_licence\":\"DL-1\",\"photo\":\"\"}]}");
        TransportarMainActivity main = drivers();
        waitFor(() -> rows(main, R.id.rc_drivers) == 2);
        assertEquals("transporter_id=7", sent(DRIVERS));
        assertEquals("Drivers List", main.getTitle().toString());

        search(main, "sur", 1);
        assertEquals("Suresh Kumar", text(row(main, R.id.rc_drivers, 0), R.id.drivers_list_row_name));
        // An empty query is expected to bring back every row.
        search(main, "", 2);

        // Row index 1 is the second driver, id 10, so the details call must send id=10.
        row(main, R.id.rc_drivers, 1).performClick();
        waitFor(() -> shown(main) instanceof DriverDetailsFragment && "Suresh Kumar".equals(text(main, R.id.driver_details_name)));
        assertEquals("id=10&transporter_id=7", sent("api/transporter/viewdriver"));
        assertEquals("kumar2", text(main, R.id.driver_details_user_name));
        assertEquals("Pune", text(main, R.id.driver_details_city));
        assertEquals("DL-1", text(main, R.id.driver_details_licence));
    }

    @Test
    public void searchMatchesUserNameWhateverTheCase() {
        reply(DRIVERS, TWO_DRIVERS);
        TransportarMainActivity main = drivers();
        waitFor(() -> rows(main, R.id.rc_drivers) == 2);
        search(main, "RAMESH", 1);
        assertEquals("Driver One", text(row(main, R.id.rc_drivers, 0), R.id.drivers_list_row_name));
        search(main, "nobody", 0);
    }

    @Test
    public void driverDetailsShowPhoto() {
        replyPicture("uploads/driver.png");
        // replaceFirst changes only the first driver's empty photo, pointing it at the PNG the
        // server serves.
        reply(DRIVERS, TWO_DRIVERS.replaceFirst("\"photo\":\"\"", "\"photo\":\"" + server.url("/uploads/driver.png") + "\""));
        reply("api/transporter/viewdriver", "{\"status\":true,\"data\":[{\"id\":\"9\",\"name\":\"Driver One\",\"photo\":\""
                + server.url("/uploads/driver.png") + "\"}]}");
        TransportarMainActivity main = drivers();
        waitFor(() -> rows(main, R.id.rc_drivers) == 2);
        row(main, R.id.rc_drivers, 0).performClick();
        waitFor(() -> "Driver One".equals(text(main, R.id.driver_details_name)));
        waitFor(() -> isPicture(main.findViewById(R.id.driver_details_photo)));
    }

    @Test
    public void driverScreensShowWhyNothingIsShown() {
        reply(DRIVERS, "{\"status\":false}");
        drivers();
        waitForToast("No Records");
        // The second opening gets a 500 whose error message the screen is expected to toast. rows
        // gives -1 because no list or no adapter exists, unlike an empty list's 0.
        reply(DRIVERS, 500, "{\"error\":{\"message\":\"Server down\"}}");
        TransportarMainActivity main = drivers();
        waitForToast("Server down");
        assertEquals(-1, rows(main, R.id.rc_drivers));

        reply("api/transporter/viewdriver", "{\"status\":false,\"message\":\"Driver not found\"}");
        // The details fragment is shown without a driver being chosen first. The failing reply's
        // message is then the only thing on screen, and the name field stays empty.
        show(main, new DriverDetailsFragment());
        waitForToast("Driver not found");
        assertTrue(text(main, R.id.driver_details_name).isEmpty());
    }
}
