package gallevio.in.trukor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import gallevio.in.trukor.activities.TransportarMainActivity;
import gallevio.in.trukor.fragments.AddTripFragment;
import gallevio.in.trukor.fragments.EditTripsFragment;
import gallevio.in.trukor.fragments.TripsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TripsTest extends ScreenTestBase {

    private static final String TRIPS = "api/transporter/trips";
    private static final String TRIP = "{\"id\":\"%s\",\"status\":\"%s\",\"date_created\":\"%s\",\"from_place\":\"Pune\","
            + "\"to_place\":\"Mumbai\",\"driver\":\"Driver One\",\"vehicle\":\"Truck One\"}";

    private TransportarMainActivity trips() {
        TransportarMainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_trips);
        return main;
    }

    @Test
    public void tripsListShowsRowsAndOpensAddAndEdit() {
        reply(TRIPS, "{\"status\":true,\"data\":[" + String.format(TRIP, "3", "1", "2026-12-17 10:30:00") + ","
                + String.format(TRIP, "4", "0", "2026-12-18") + "]}");
        TransportarMainActivity main = trips();
        waitFor(() -> rows(main, R.id.rc_trips) == 2);
        assertEquals("Trip List", main.getTitle().toString());
        View active = row(main, R.id.rc_trips, 0);
        assertEquals("Active", text(active, R.id.status));
        assertEquals("2026-12-17", text(active, R.id.date));
        assertEquals("Pune", text(active, R.id.trip_from));
        assertEquals("Driver One", text(active, R.id.trip_driver_name));
        assertEquals("Truck One", text(active, R.id.trip_truck_name));
        assertEquals("In Active", text(row(main, R.id.rc_trips, 1), R.id.status));
        assertEquals("2026-12-18", text(row(main, R.id.rc_trips, 1), R.id.date));

        main.findViewById(R.id.add_trip).performClick();
        waitFor(() -> shown(main) instanceof AddTripFragment);
        main.getSupportFragmentManager().popBackStack();
        waitFor(() -> shown(main) instanceof TripsFragment && rows(main, R.id.rc_trips) == 2);
        row(main, R.id.rc_trips, 0).performClick();
        waitFor(() -> shown(main) instanceof EditTripsFragment);
        assertEquals("Driver One", text(main, R.id.add_trip_driver));
        assertEquals("Truck One", text(main, R.id.add_trip_truck));
        assertEquals("2026-12-17", text(main, R.id.add_trip_date));
    }

    @Test
    public void tripsListShowsWhyNothingIsListed() {
        reply(TRIPS, "{\"status\":false,\"message\":\"No trips\"}");
        trips();
        waitForToast("No trips");
        reply(TRIPS, 500, "{\"message\":\"Server down\"}");
        TransportarMainActivity main = trips();
        waitForToast("Server down");
        assertEquals(-1, rows(main, R.id.rc_trips));
    }

    @Test
    public void tripScreensLeftBeforeTheirRepliesStayClosed() {
        reply(TRIPS, "{\"status\":false,\"message\":\"No trips\"}");
        listsReply("", "");
        reply("api/transporter/addtrip", "{\"status\":true,\"message\":\"Trip added\"}");
        TransportarMainActivity main = trips();
        main.getSupportFragmentManager().executePendingTransactions();
        // The trips list, then the add-trip form, is left before its replies come back.
        shadowOf(main).clickMenuItem(R.id.menu_vehicles);
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> true);

        shadowOf(main).clickMenuItem(R.id.menu_trips);
        waitFor(() -> true);
        main.findViewById(R.id.add_trip).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.addTruckButton).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> wasSent("api/transporter/addtrip"));
        assertTrue(shown(main) instanceof TripsFragment);
    }

    private void listsReply(String trucks, String drivers) {
        reply("api/transporter/vehicles", "{\"status\":true,\"data\":[" + trucks + "]}");
        reply("api/transporter/drivers", "{\"status\":true,\"data\":[" + drivers + "]}");
    }

    private static void pick(TransportarMainActivity main, int fieldId, int listId, int index) {
        main.findViewById(fieldId).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(listId);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(index);
        waitFor(() -> true);
    }

    private TransportarMainActivity tripForm(Bundle arguments) {
        TransportarMainActivity main = main();
        Fragment form = arguments == null ? new AddTripFragment() : new EditTripsFragment();
        form.setArguments(arguments);
        show(main, form);
        waitFor(() -> wasSent("api/transporter/vehicles") && wasSent("api/transporter/drivers"));
        return main;
    }

    @Test
    public void addTripSendsPickedTruckDriverAndDate() {
        listsReply("{\"id\":\"5\",\"name\":\"Truck One\",\"image\":\"\"},{\"id\":\"6\",\"name\":\"Truck Two\",\"image\":\"\"}", "{\"id\":\"9\",\"name\":\"Driver One\"}");
        reply("api/transporter/addtrip", "{\"status\":true,\"message\":\"Trip added\"}");
        TransportarMainActivity main = tripForm(null);
        pick(main, R.id.add_trip_truck, R.id.list_truck, 1);
        pick(main, R.id.add_trip_driver, R.id.list_deiver, 0);
        assertEquals("Truck Two", text(main, R.id.add_trip_truck));
        main.findViewById(R.id.add_trip_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "24-12-2026".equals(text(main, R.id.add_trip_date)));
        type(main, R.id.add_trip_from, "Pune");
        type(main, R.id.add_trip_to, "Mumbai");
        main.findViewById(R.id.addTruckButton).performClick();

        waitFor(() -> shown(main) instanceof TripsFragment);
        waitForToast("Trip added");
        assertEquals("transporter_id=7&vehicle_id=6&driver_id=9&from_place=Pune&to_place=Mumbai&dojs=24-12-2026"
                + "&doje=24-12-2026&status=1", sent("api/transporter/addtrip"));
    }

    @Test
    public void addTripMissingFieldGetsServerMessage() {
        listsReply("", "");
        reply("api/transporter/addtrip", "{\"status\":false,\"message\":\"vehicle_id is required\"}");
        TransportarMainActivity main = tripForm(null);
        main.findViewById(R.id.addTruckButton).performClick();
        waitForToast("vehicle_id is required");
        assertEquals("transporter_id=7&from_place=&to_place=&dojs=&doje=&status=1", sent("api/transporter/addtrip"));
        assertTrue(shown(main) instanceof AddTripFragment);
    }

    private static Bundle trip() {
        Bundle arguments = new Bundle();
        arguments.putString("id", "3");
        arguments.putString("from", "Pune");
        arguments.putString("to", "Mumbai");
        arguments.putString("truck", "Truck One");
        arguments.putString("driver", "Driver One");
        arguments.putString("date", "2026-12-17");
        return arguments;
    }

    @Test
    public void editTripSendsNewPicksWithTheTripId() {
        listsReply("{\"id\":\"5\",\"name\":\"Truck One\",\"image\":\"\"},{\"id\":\"6\",\"name\":\"Truck Two\",\"image\":\"\"}", "{\"id\":\"9\",\"name\":\"Driver One\"}");
        reply("api/transporter/edittrip", "{\"status\":true,\"message\":\"Trip updated\"}");
        TransportarMainActivity main = tripForm(trip());
        assertEquals("Edit Trip Details", main.getTitle().toString());
        pick(main, R.id.add_trip_truck, R.id.list_truck, 1);
        type(main, R.id.add_trip_from, "Nashik");
        main.findViewById(R.id.addTruckButton).performClick();

        waitFor(() -> shown(main) instanceof TripsFragment);
        waitForToast("Trip updated");
        assertEquals("PUT", request("api/transporter/edittrip").getMethod());
        assertEquals("id=3&transporter_id=7&vehicle_id=6&from_place=Nashik&to_place=Mumbai&dojs=2026-12-17&status=1",
                sent("api/transporter/edittrip"));
    }

    @Test
    public void editTripPickersSayWhenNothingLoaded() {
        listsReply("", "");
        reply("api/transporter/drivers", "{\"status\":false}");
        TransportarMainActivity main = tripForm(trip());
        main.findViewById(R.id.add_trip_driver).performClick();
        assertEquals("No Drivers Found", toast());
        main.findViewById(R.id.add_trip_truck).performClick();
        assertEquals("No Trucks Found", toast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog && dialog.isShowing());
        }
    }
}
