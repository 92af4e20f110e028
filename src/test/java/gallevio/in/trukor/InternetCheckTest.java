/*
 * Checks how connectivity broadcasts reach the app: the main screen's dialogs, silence while the
 * application is marked paused, and the listener set on the application. Each change sets
 * Robolectric's active network and sends the system connectivity action to the application.
 */
package gallevio.in.trukor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import gallevio.in.trukor.utils.internet_check.InternetConnector_Receiver;
import gallevio.in.trukor.utils.internet_check.MyApplic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class InternetCheckTest extends ScreenTestBase {

    private static final Intent CHANGE = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Taken once from the network Robolectric reports at start. broadcast(true) restores it and
     * broadcast(false) clears it to null.
     */
    private final NetworkInfo connected = connectivity().getActiveNetworkInfo();

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void broadcast(boolean isConnected) {
        shadowOf(connectivity()).setActiveNetworkInfo(isConnected ? connected : null);
        RuntimeEnvironment.getApplication().sendBroadcast(CHANGE);
        // Broadcasts are delivered through the main looper, so this lets them, and any dialog they
        // open, run before the next check.
        waitFor(() -> true);
    }

    @Test
    public void mainScreenShowsDialogsOnConnectivityChanges() {
        main();
        broadcast(true);
        Dialog receiverDialog = ShadowDialog.getLatestDialog();
        assertTrue(receiverDialog.isShowing());
        assertNotNull(receiverDialog.findViewById(R.id.list_deiver));

        broadcast(false);
        // Losing the connection is expected to close the first dialog and open a second one with
        // the same list view.
        assertFalse(receiverDialog.isShowing());
        Dialog alertDialog = ShadowDialog.getLatestDialog();
        assertNotSame(receiverDialog, alertDialog);
        assertTrue(alertDialog.isShowing());
        assertNotNull(alertDialog.findViewById(R.id.list_deiver));
    }

    @Test
    public void internetCheckIgnoresBroadcastsWhileNoScreenShows() {
        // With the application marked paused, a direct onReceive call is expected to show no
        // dialog at all.
        MyApplic.activityPaused();
        new InternetConnector_Receiver().onReceive(RuntimeEnvironment.getApplication(), CHANGE);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectivityListenerHearsWhetherConnected() {
        List<Boolean> heard = new ArrayList<>();
        // heard::add fits the listener's single method, so the list records each answer in the
        // order the broadcasts were sent.
        MyApplic.getInstance().setConnectivityListener(heard::add);
        broadcast(true);
        broadcast(false);
        assertEquals(List.of(true, false), heard);
    }
}
