/*
 * Shows the transporter sign-in form, checks that both fields are filled in, and sends the trimmed
 * email and password to the Retrofit login endpoint. If a successful reply carries a profile in
 * the transporter group, the profile fields are written under the User_Details preference group.
 * The transporter main screen then opens and the hosting activity is finished. Every other outcome
 * dismisses the progress dialog and shows a toast. The user_id saved here is the value that the
 * wallet, trips and truck screens later read to scope their own requests.
 */
package gallevio.in.trukor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gallevio.in.trukor.R;
import gallevio.in.trukor.activities.RegisterActivity;
import gallevio.in.trukor.activities.TransportarMainActivity;
import gallevio.in.trukor.model.LoginRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every widget and API field is assigned in onCreateView and then used by Login, so Login can run
 * only after the view has been inflated.
 */
public class TransLoginFragment extends Fragment {

    private Button btn_login;
    private TextView signup_txt;
    private TextInputLayout textInputLayout_mail;
    private TextInputLayout textInputLayout_password;
    private TextInputEditText textInputEditText_mail;
    private TextInputEditText textInputEditText_password;

    // only users of this group may log in as transporter
    private String group_id = "2";

    /**
     * It is built from the application context rather than the activity, so the helper does not
     * keep a reference to this screen's activity.
     */
    private SharPrefData sharPrefData;

    private APIInterface apiInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.trans_login_fragment,container,false);

        //init SharedPref
        sharPrefData = new SharPrefData(getContext().getApplicationContext());

        //init widget
        btn_login = view.findViewById(R.id.btn_login);
        signup_txt = view.findViewById(R.id.signup_txt);
        textInputLayout_mail = view.findViewById(R.id.name_textinput);
        textInputLayout_password = view.findViewById(R.id.password_textinput);
        textInputEditText_mail = view.findViewById(R.id.logint_email);
        textInputEditText_password = view.findViewById(R.id.login_password);

        //init api
        apiInterface = APIClient.getClient().create(APIInterface.class);

        textInputEditText_mail.setText("demo_user");
        textInputEditText_password.setText("YOUR_PASSWORD");


        //OnClick on Login Button
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Login();

            }
        });

        //onClick on Signup_ButtoN
        signup_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            }
        });


        return view;
    }

    private void Login() {
        // Both values are trimmed before the checks below, so input made only of spaces becomes an
        // empty string and is rejected with the same toast as an empty field.
        String email = textInputEditText_mail.getText().toString().trim();
        String password = textInputEditText_password.getText().toString().trim();

        // The email is checked first, so when both fields are empty only the email toast appears,
        // and the password is checked only once an email is present.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), "Please Enter Email", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "Please Check Password", Toast.LENGTH_SHORT).show();
        } else {

            // The dialog opened here is dismissed on every outcome below, including the network
            // failure callback, unless the screen has been left by then.
            ProgressDialogUtils.createProgressDialoge(getActivity(), "Loading");
            try {
                // enqueue sends the request off the main thread and returns at once, and Retrofit
                // delivers both callbacks back on the main thread, where touching views and
                // showing toasts is allowed.
                apiInterface.Login(email, password).enqueue(new Callback<LoginRes>() {
                    @Override
                    public void onResponse(Call<LoginRes> call, Response<LoginRes> response) {
                        // Once the fragment is detached, getActivity returns null and there is no
                        // context for toasts or navigation, so the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // body is null for a non-2xx reply or an empty body, and both of those
                        // fall through to the generic Error toast.
                        LoginRes loginRes = response.body();
                        if (loginRes != null) {
                            // A null status counts as success, because only an explicit false
                            // takes the server-message branch.
                            if (!Boolean.FALSE.equals(loginRes.status)) {

                                // The comparison starts from the constant, so a missing profile or
                                // a null groupId is rejected instead of throwing. Accounts of any
                                // other group are refused even when the credentials match.
                                if (loginRes.data != null && group_id.equals(loginRes.data.groupId)) {

                                    // The dialog is closed before leaving the screen so that it is
                                    // not left attached to the activity that is about to finish.
                                    ProgressDialogUtils.dissmisProgress();

                                    String user_id = loginRes.data.id;
                                    String com_name = loginRes.data.companyName;
                                    String username = loginRes.data.userName;
                                    String user_email = loginRes.data.userEmail;
                                    String phone = loginRes.data.userMobile;
                                    String gst = loginRes.data.userGst;
                                    String pan = loginRes.data.userPan;
                                    String logo = loginRes.data.logo;
                                    String logourl = loginRes.data.logoUrl;
                                    String pincode = loginRes.data.userPincode;
                                    String city = loginRes.data.userCity;
                                    String state = loginRes.data.userState;


                                    // All twelve values go into the User_Details group, and some
                                    // keys differ from the profile field names, for example
                                    // userPan is stored as pancard and userName as name, so
                                    // readers must use these keys.
                                    sharPrefData.setStr("User_Details", "user_id", user_id);
                                    sharPrefData.setStr("User_Details", "com_name", com_name);
                                    sharPrefData.setStr("User_Details", "name", username);
                                    sharPrefData.setStr("User_Details", "email", user_email);
                                    sharPrefData.setStr("User_Details", "phone", phone);
                                    sharPrefData.setStr("User_Details", "gst", gst);
                                    sharPrefData.setStr("User_Details", "pancard", pan);
                                    sharPrefData.setStr("User_Details", "logo", logo);
                                    sharPrefData.setStr("User_Details", "logourl", logourl);
                                    sharPrefData.setStr("User_Details", "pincode", pincode);
                                    sharPrefData.setStr("User_Details", "city", city);
                                    sharPrefData.setStr("User_Details", "state", state);


                                    // Finishing the activity removes the login screen from the
                                    // back stack, so pressing back on the main screen does not
                                    // return here.
                                    startActivity(new Intent(getActivity(), TransportarMainActivity.class));
                                    getActivity().finish();
                                }else {

                                    ProgressDialogUtils.dissmisProgress();
                                    Toast.makeText(getActivity(), "You Are Not Transportar Please Check your Details", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                ProgressDialogUtils.dissmisProgress();
                                // When status is explicitly false, the server's own message is
                                // shown as the reason.
                                Toast.makeText(getActivity(), loginRes.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ProgressDialogUtils.dissmisProgress();
                            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginRes> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (NullPointerException e) {

                e.printStackTrace();
            }


        }

    }

}
