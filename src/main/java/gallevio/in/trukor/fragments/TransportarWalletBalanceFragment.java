/*
 * Loads the signed-in transporter's wallet as soon as the view is created, using the user_id saved
 * at login, and writes the amount of the first wallet entry into the balance text. A progress
 * dialog opens before the request, and every callback branch that runs while the fragment is
 * attached dismisses it. A non-2xx reply is parsed as JSON and its top-level message is shown. If
 * parsing fails, the exception text is shown instead.
 */
package gallevio.in.trukor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.model.TransporterWalletRes;
import gallevio.in.trukor.model.TrasporterWallet;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.ApiInterfac;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransportarWalletBalanceFragment extends Fragment {

    private TextView balance;
    private Button addMoney;

    private SharPrefData sharPrefData;

    private ApiInterfac apiInterface;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tras_wallet_balance_fragment,container,false);

        balance = view.findViewById(R.id.balance);

        sharPrefData = new SharPrefData(getContext().getApplicationContext());

        apiInterface = APIClient.getClient().create(ApiInterfac.class);

        addMoney = view.findViewById(R.id.addMoney);

        ProgressDialogUtils.createProgressDialoge(getActivity(),"Loading...");
        // This reads the id that the login screen stored under the User_Details group with the key
        // user_id.
        String user_id = sharPrefData.getStr("User_Details","user_id");

        // The request is sent from onCreateView, so the balance is fetched again each time this
        // page's view is recreated.
        apiInterface.TransporterWallet(user_id).enqueue(new Callback<TransporterWalletRes>() {
            @Override
            public void onResponse(Call<TransporterWalletRes> call, Response<TransporterWalletRes> response) {
                // After detach there is no activity to show toasts on, so the reply is ignored and
                // the dialog is left as it is.
                if (getActivity() == null) {
                    return;
                }
                // isSuccessful is true only for 2xx codes, and only then does Retrofit convert the
                // body into TransporterWalletRes.
                if (response.isSuccessful()){
                    ProgressDialogUtils.dissmisProgress();
                    TransporterWalletRes walletRes = response.body();
                    if (walletRes != null){
                        // A null status is treated as success, so only an explicit false shows the
                        // server message.
                        if (!Boolean.FALSE.equals(walletRes.status)){
                            ProgressDialogUtils.dissmisProgress();
                            List<TrasporterWallet> wallet = walletRes.wallet;
                            for (int i=0;i<wallet.size();i++){
                                String amount = wallet.get(0).amount;
                                balance.setText(amount);
                            }

                        }else {
                            ProgressDialogUtils.dissmisProgress();
                            Toast.makeText(getActivity(), walletRes.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    try {
                        ProgressDialogUtils.dissmisProgress();
                        // errorBody can be read once, and its JSON must carry a top-level message
                        // field, because a missing key or non-JSON text throws and leads to the
                        // catch below.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        ProgressDialogUtils.dissmisProgress();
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


        addMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }
}
