package gallevio.in.trukor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import gallevio.in.trukor.activities.TransportarMainActivity;
import gallevio.in.trukor.fragments.TrasnportarWalletFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WalletTest extends ScreenTestBase {

    private static final String WALLET = "api/transporter/wallet";

    private TransportarMainActivity wallet() {
        TransportarMainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_wallet);
        waitFor(() -> main.findViewById(R.id.wallet_viewpager) != null);
        return main;
    }

    @Test
    public void walletShowsBalanceAndTransactionsTabs() {
        reply(WALLET, "{\"status\":true,\"wallet\":[{\"user_id\":\"7\",\"amount\":\"5000\"}],\"wallet_transactions\":["
                + "{\"from_user\":\"7\",\"to_user\":\"7\",\"amount\":\"6000\"},{\"from_user\":\"7\",\"to_user\":\"9\",\"amount\":\"1000\"}]}");
        TransportarMainActivity main = wallet();
        TabLayout tabs = main.findViewById(R.id.wallet_tabs);
        assertEquals("Wallet Balance", tabs.getTabAt(0).getText().toString());
        assertEquals("Transactions", tabs.getTabAt(1).getText().toString());
        waitFor(() -> "5000".equals(text(main, R.id.balance)));
        assertEquals("id=7", sent(WALLET));

        TrasnportarWalletFragment.setPage(1);
        waitFor(() -> rows(main, R.id.rc_transactions) == 2);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.wallet_viewpager)).getCurrentItem());
        View credit = row(main, R.id.rc_transactions, 0);
        View debit = row(main, R.id.rc_transactions, 1);
        assertEquals("Credited", text(credit, R.id.type));
        assertEquals("+ 6000", text(credit, R.id.price));
        assertEquals(main.getColor(R.color.blue), ((TextView) credit.findViewById(R.id.price)).getCurrentTextColor());
        assertEquals("Debited", text(debit, R.id.type));
        assertEquals("- 1000", text(debit, R.id.price));
        assertEquals(main.getColor(R.color.red), ((TextView) debit.findViewById(R.id.price)).getCurrentTextColor());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void walletShowsWhyNothingIsShown() {
        reply(WALLET, "{\"status\":false,\"message\":\"Wallet not found\"}");
        TransportarMainActivity main = wallet();
        waitForToast("Wallet not found");
        assertEquals("0", text(main, R.id.balance));
        reply(WALLET, 500, "{\"message\":\"Server down\"}");
        wallet();
        waitForToast("Server down");
    }
}
