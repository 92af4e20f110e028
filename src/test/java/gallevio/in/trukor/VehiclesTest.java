package gallevio.in.trukor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import gallevio.in.trukor.activities.TransportarMainActivity;
import gallevio.in.trukor.fragments.AddTruckDetailsFragment;
import gallevio.in.trukor.fragments.DriversListFragment;
import gallevio.in.trukor.fragments.EditTruckDetailsFragment;
import gallevio.in.trukor.fragments.TrasnportarWalletFragment;
import gallevio.in.trukor.fragments.TripsFragment;
import gallevio.in.trukor.fragments.TruckDetailsFragment;
import gallevio.in.trukor.fragments.TrucksListFragment;
import gallevio.in.trukor.model.TrucksList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class VehiclesTest extends ScreenTestBase {

    private static final String VEHICLES = "api/transporter/vehicles";
    private static final String TRUCK = "{\"status\":true,\"message\":\"ok\",\"data\":[{\"id\":\"5\",\"name\":\"Truck One\","
            + "\"type\":\"Trailer\",\"model\":\"2020\",\"number\":\"MH12\",\"image\":\"%s\",\"rc\":\"\"}]}";

    @Test
    public void mainScreenOpensOnVehiclesAndSwitchesScreens() {
        TransportarMainActivity main = main();
        assertTrue(shown(main) instanceof TrucksListFragment);
        assertEquals("Vehicles List", main.getTitle().toString());

        Class<?>[] screens = {DriversListFragment.class, TripsFragment.class, TrasnportarWalletFragment.class, TrucksListFragment.class};
        int[] items = {R.id.menu_drivers, R.id.menu_trips, R.id.menu_wallet, R.id.menu_vehicles};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            waitFor(() -> true);
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void vehiclesListShowsRowsThatOpenDetailsAndAddOpensForm() {
        reply(VEHICLES, String.format(TRUCK, ""));
        TransportarMainActivity main = main();
        waitFor(() -> rows(main, R.id.rl_truck_list) == 1);
        assertEquals("transporter_id=7", sent(VEHICLES).replace("id=&", ""));
        assertEquals("Truck One", text(row(main, R.id.rl_truck_list, 0), R.id.truck_name));
        assertEquals("MH12", text(row(main, R.id.rl_truck_list, 0), R.id.truck_no));
        assertNotNull(((ImageView) row(main, R.id.rl_truck_list, 0).findViewById(R.id.truck_img)).getDrawable());

        main.findViewById(R.id.add_truck).performClick();
        waitFor(() -> shown(main) instanceof AddTruckDetailsFragment);
        main.getSupportFragmentManager().popBackStack();
        waitFor(() -> shown(main) instanceof TrucksListFragment && rows(main, R.id.rl_truck_list) == 1);
        row(main, R.id.rl_truck_list, 0).performClick();
        waitFor(() -> shown(main) instanceof TruckDetailsFragment);
        assertEquals("5", shown(main).getArguments().getString("id"));
    }

    @Test
    public void listScreensShowWhyNothingIsListed() {
        reply(VEHICLES, "{\"status\":false,\"message\":\"No vehicles\"}");
        main();
        waitForToast("No vehicles");
        reply(VEHICLES, "{\"message\":\"Status missing\"}");
        main();
        waitForToast("Status missing");
        reply(VEHICLES, 500, "{\"error\":{\"message\":\"Server down\"}}");
        TransportarMainActivity main = main();
        waitForToast("Server down");
        assertEquals(-1, rows(main, R.id.rl_truck_list));
    }

    private void pick(TransportarMainActivity main, int imageId) throws Exception {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), PICTURE);
        main.findViewById(imageId).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> true);
    }

    /** A text part as Retrofit writes it into the multipart body. */
    private static String textPart(String name, String value) {
        return "name=\"" + name + "\"\r\nContent-Transfer-Encoding: binary\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + value.length() + "\r\n\r\n" + value;
    }

    private void fillForm(TransportarMainActivity main, String name) {
        type(main, R.id.truck_form_name, name);
        type(main, R.id.truck_form_type, "Trailer");
        type(main, R.id.truck_form_model, "2020");
        type(main, R.id.truck_form_number, "MH12");
    }

    @Test
    public void addVehicleSendsFormAndPickedImage() throws Exception {
        reply("api/transporter/addvehicle", "{\"status\":true,\"message\":\"Vehicle added\"}");
        TransportarMainActivity main = main();
        show(main, new AddTruckDetailsFragment());
        fillForm(main, "Truck One");
        pick(main, R.id.truck_form_image);
        assertNotNull(((ImageView) main.findViewById(R.id.truck_form_image)).getDrawable());
        main.findViewById(R.id.truck_form_save).performClick();

        waitFor(() -> shown(main) instanceof TrucksListFragment);
        waitForToast("Vehicle added");
        String form = sent("api/transporter/addvehicle");
        assertTrue(form.contains(textPart("transporter_id", "7")));
        assertTrue(form.contains(textPart("name", "Truck One")));
        assertTrue(form.contains("name=\"image\"; filename=\"picked"));
        assertFalse(form.contains("name=\"rc\""));
    }

    @Test
    public void addVehicleRefusedKeepsForm() {
        reply("api/transporter/addvehicle", "{\"status\":false,\"message\":\"name is required\"}");
        TransportarMainActivity main = main();
        show(main, new AddTruckDetailsFragment());
        fillForm(main, "");
        main.findViewById(R.id.truck_form_save).performClick();
        waitForToast("name is required");
        assertTrue(shown(main) instanceof AddTruckDetailsFragment);
    }

    @Test
    public void vehicleDetailsShowFieldsAndPictures() throws Exception {
        replyPicture("uploads/truck.png");
        reply(VEHICLES, String.format(TRUCK, server.url("/uploads/truck.png")));
        TransportarMainActivity main = main();
        TruckDetailsFragment details = new TruckDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", "5");
        details.setArguments(arguments);
        show(main, details);

        waitFor(() -> "Truck One".equals(text(main, R.id.truck_details_name)));
        assertEquals("id=5&transporter_id=7", sent(VEHICLES));
        assertEquals("Trailer", text(main, R.id.truck_details_type));
        assertEquals("MH12", text(main, R.id.truck_details_truck_no));
        waitFor(() -> isPicture(main.findViewById(R.id.truck_image)));
        assertFalse(isPicture(main.findViewById(R.id.rc_image)));
        assertNotNull(((ImageView) main.findViewById(R.id.rc_image)).getDrawable());
    }

    @Test
    public void vehicleDetailsErrorClosesLoading() {
        reply(VEHICLES, 500, "{\"error\":{\"message\":\"Server down\"}}");
        TransportarMainActivity main = main();
        show(main, new TruckDetailsFragment());
        waitFor(() -> true);
        assertEquals("Server down", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editVehicleStartsFromCurrentValuesAndSendsEditTruck() {
        reply(VEHICLES, String.format(TRUCK, ""));
        reply("api/transporter/editvehicle", "{\"status\":true,\"message\":\"Vehicle updated\"}");
        TransportarMainActivity main = main();
        waitFor(() -> rows(main, R.id.rl_truck_list) == 1);
        row(main, R.id.rl_truck_list, 0).performClick();
        waitFor(() -> "Truck One".equals(text(main, R.id.truck_details_name)));
        main.findViewById(R.id.edit_truck_details).performClick();

        waitFor(() -> shown(main) instanceof EditTruckDetailsFragment && "Truck One".equals(text(main, R.id.truck_form_name)));
        assertEquals("2020", text(main, R.id.truck_form_model));
        type(main, R.id.truck_form_name, "Truck Uno");
        main.findViewById(R.id.truck_form_save).performClick();

        waitFor(() -> shown(main) instanceof TrucksListFragment);
        waitForToast("Vehicle updated");
        String form = sent("api/transporter/editvehicle");
        assertTrue(form.contains(textPart("id", "5")));
        assertTrue(form.contains("\r\n\r\nTruck Uno\r\n"));
        assertFalse(form.contains("filename="));
    }

    @Test
    public void trucksListInflatesItsLayout() {
        TransportarMainActivity main = main();
        TrucksList trucksList = new TrucksList();
        show(main, trucksList);
        assertNotNull(trucksList.getView());
    }
}
