/*
 * Hosts the transporter's screens in one container: onCreate shows the vehicles list, and the
 * options menu swaps in vehicles, drivers, trips or wallet fragments. While resumed, it registers
 * a connectivity broadcast receiver and sets itself as MyApplic's connectivity listener. A lost
 * connection then reaches onNetworkConnectionChanged, which opens the internet alert dialog.
 * onResume and onPause must stay paired, because the receiver is registered in one and
 * unregistered in the other.
 */
package gallevio.in.trukor.activities;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import gallevio.in.trukor.R;
import gallevio.in.trukor.fragments.DriversListFragment;
import gallevio.in.trukor.fragments.TrasnportarWalletFragment;
import gallevio.in.trukor.fragments.TripsFragment;
import gallevio.in.trukor.fragments.TrucksListFragment;
import gallevio.in.trukor.utils.InternetAlertDialog;
import gallevio.in.trukor.utils.internet_check.ConnectivityReceiver;
import gallevio.in.trukor.utils.internet_check.InternetConnector_Receiver;
import gallevio.in.trukor.utils.internet_check.MyApplic;

/**
 * The transporter's screens. Every fragment replaces container_fragment; the options menu
 * switches between vehicles, drivers, trips and wallet, and the app opens on the vehicles list.
 */
public class TransportarMainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    // Its dialog needs this activity's window, so it is registered only while this is resumed.
    private final InternetConnector_Receiver internetConnector_receiver = new InternetConnector_Receiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportar_main);

        // On recreation the fragment manager restores the screen that was showing; without this
        // check it would be reset to the vehicles list.
        if (savedInstanceState == null) {
            showFragment(new TrucksListFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_vehicles) {
            showFragment(new TrucksListFragment());
        } else if (id == R.id.menu_drivers) {
            showFragment(new DriversListFragment());
        } else if (id == R.id.menu_trips) {
            showFragment(new TripsFragment());
        } else if (id == R.id.menu_wallet) {
            showFragment(new TrasnportarWalletFragment());
        } else {
            // Ids not handled here go to the default handling, which returns false for items the
            // activity does not own.
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the menu click as consumed.
        return true;
    }

    private void showFragment(Fragment fragment) {
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // stepping through earlier menu screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so MyApplic can tell whether this screen is in
        // the foreground.
        MyApplic.activityResumed();
        MyApplic.getInstance().setConnectivityListener(this);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The overload that takes an export flag exists only from API 33 (TIRAMISU), so older
        // devices use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(internetConnector_receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(internetConnector_receiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplic.activityPaused();
        // Must balance the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(internetConnector_receiver);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a loss of connection shows the dialog; a regained connection is ignored here.
        if (!isConnected) {
            InternetAlertDialog.AlretDialog(this);
        }
    }
}
