/*
 * Calls the service interfaces directly, with no screen, and checks each request's method, its
 * form or multipart body and a field read from the reply. Every call uses execute, so it finishes
 * on the test thread before the recorded body is checked. It also checks the values SharPrefData
 * returns for keys never stored.
 */
package gallevio.in.trukor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;
import gallevio.in.trukor.utils.network.ApiInterfac;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;

/** The service calls that no screen makes, and the store every screen reads. */
public class ServiceCallsTest extends ScreenTestBase {

    private static RequestBody text(String value) {
        // Multipart methods take each form field as its own RequestBody, so plain values are
        // wrapped as text/plain parts.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static MultipartBody.Part picture(String name) {
        // Attached under the given part name with file name p.png. The assertions search the body
        // for exactly this name and file name.
        return MultipartBody.Part.createFormData(name, "p.png", RequestBody.create(MediaType.parse("image/png"), PICTURE));
    }

    @Test
    public void callsWithoutScreensSendTheirRequestsAndReadTheirReplies() throws Exception {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        ApiInterfac apiInterfac = APIClient.getClient().create(ApiInterfac.class);
        RequestBody x = text("x");

        reply("api/authentication/user", "{\"status\":true,\"data\":{\"companyName\":\"New Co\",\"logo_url\":\"http://l\"}}");
        // Profile edit sends every field plus a logo part, is expected as a PUT, and reads
        // logo_url back as logoUrl.
        assertEquals("http://l", api.EditProfile(text("7"), text("New Co"), x, x, x, x, x, x, x, x, text("1"), picture("logo"))
                .execute().body().data.logoUrl);
        assertEquals("PUT", request("api/authentication/user").getMethod());
        assertTrue(sent("api/authentication/user").contains("name=\"logo\"; filename=\"p.png\""));

        reply("api/transporter/editdriver", "{\"status\":true,\"message\":\"Driver updated\"}");
        assertEquals("Driver updated", api.EditDriver(text("9"), text("7"), x, text("ramesh1"), x, x, x, x, x, x, x, null, null, text("1"))
                .execute().body().message);
        // The part name checked is "usename", as the interface sends it.
        assertTrue(sent("api/transporter/editdriver").contains("name=\"usename\""));

        reply("api/driver/login", "{\"status\":true,\"data\":{\"id\":\"9\",\"user_id\":\"14\",\"group_id\":\"3\"}}");
        assertEquals("14", api.DriverLogin("ramesh1", "pw").execute().body().data.userId);
        assertEquals("userName=ramesh1&userPassword=pw", sent("api/driver/login"));

        reply("api/transporter/addtrip", "{\"status\":false,\"message\":\"dojs is required\"}");
        // The null argument is left out of the form entirely; the expected body has no dojs field.
        assertFalse(api.AddTrip("7", "5", "9", "Pune", "Mumbai", null, "1").execute().body().status);
        assertEquals("transporter_id=7&vehicle_id=5&driver_id=9&from_place=Pune&to_place=Mumbai&status=1",
                sent("api/transporter/addtrip"));

        reply("api/driver/wallet", "{\"status\":true,\"wallet\":[{\"amount\":\"250\"}],\"wallet_transactions\":[]}");
        assertEquals("250", apiInterfac.DriverWallet("14").execute().body().wallet.get(0).amount);

        reply("api/transporter/adddriver", "{\"status\":true,\"message\":\"Driver added\"}");
        assertEquals("Driver added", apiInterfac.AddDriveDetails(text("7"), x, text("ramesh1"), x, x, x, x, x, x, x,
                picture("photo"), null, text("1")).execute().body().message);
        assertTrue(sent("api/transporter/adddriver").contains("name=\"photo\"; filename=\"p.png\""));
    }

    @Test
    public void storeReadsDefaultsForMissingKeys() {
        // Missing keys never read as null: strings come back "DNF", ints 0 and booleans false.
        // LoginTest's com_name check depends on the "DNF".
        assertEquals("DNF", SharPrefData.getStr("User_Details", "none"));
        assertEquals(0, SharPrefData.getInt("User_Details", "none"));
        assertFalse(SharPrefData.getBool("User_Details", "none"));
    }
}
