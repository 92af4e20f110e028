/*
 * Shows the wallet's transaction list. When the view is created it requests TransporterWallet for
 * the user in "User_Details", then hands the reply's walletTransactions to
 * TranportarTransactionsAdapter. A null status counts as success, while an explicit false shows
 * the server's message. A non-2xx reply shows the top-level "message" of the error body. A
 * progress dialog covers the request.
 */
package gallevio.in.trukor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.adapters.TranportarTransactionsAdapter;
import gallevio.in.trukor.model.TransporterWalletRes;
import gallevio.in.trukor.model.TransporterWalletTransaction;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.ApiInterfac;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet's second tab: the transactions of the wallet reply, credits and debits.
 */
public class TranportarTransactionsFragment extends Fragment {

    private RecyclerView rc_transactions;

    private SharPrefData sharPrefData;

    /**
     * A separate interface type, ApiInterfac, built from the same shared Retrofit client as the
     * other screens.
     */
    private ApiInterfac apiInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tranportar_transactions_fragment,container,false);

        rc_transactions = view.findViewById(R.id.rc_transactions);
        rc_transactions.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Built with the application context, so the preference helper does not hold on to the
        // activity.
        sharPrefData = new SharPrefData(getContext().getApplicationContext());

        apiInterface = APIClient.getClient().create(ApiInterfac.class);

        // Shown before the request; each branch of the callbacks closes it.
        ProgressDialogUtils.createProgressDialoge(getActivity(),"Loading...");
        String user_id = sharPrefData.getStr("User_Details","user_id");

        // Requested on every view creation, so returning to the tab reloads the transactions.
        apiInterface.TransporterWallet(user_id).enqueue(new Callback<TransporterWalletRes>() {
            @Override
            public void onResponse(Call<TransporterWalletRes> call, Response<TransporterWalletRes> response) {
                // A reply after the fragment has left its activity is dropped, leaving views and
                // toasts untouched.
                if (getActivity() == null) {
                    return;
                }
                // The dialog is closed separately inside each branch rather than once before them.
                if (response.isSuccessful()){
                    ProgressDialogUtils.dissmisProgress();
                    TransporterWalletRes walletRes = response.body();
                    // A 2xx reply without a convertible body shows nothing.
                    if (walletRes != null){
                        if (!Boolean.FALSE.equals(walletRes.status)){
                            List<TransporterWalletTransaction> transactions = walletRes.walletTransactions;
                            // With no transaction list in the reply, no adapter is set and the
                            // list stays empty.
                            if (transactions != null){
                                rc_transactions.setAdapter(new TranportarTransactionsAdapter(getActivity(), transactions));
                            }
                        }else {
                            Toast.makeText(getActivity(), walletRes.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    try {
                        // Closed before parsing, so a malformed error body still leaves the dialog
                        // closed.
                        ProgressDialogUtils.dissmisProgress();
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // This endpoint's error body is read for a top-level "message"; any other
                        // shape falls to the catch.
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TransporterWalletRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }
}
