/*
 * Collects a new transporter account from ten text fields and posts it through
 * APIInterface.Register once a user name and password are present. The request runs
 * asynchronously, with a progress dialog opened before it and closed in both callbacks. The
 * server's message is always shown, and the screen closes only when the reply's status is true.
 */
package gallevio.in.trukor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import gallevio.in.trukor.R;
import gallevio.in.trukor.model.RegisterRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a transporter account with the fields of APIInterface.Register. A registration the
 * server accepts goes back to the login screen.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate; each value is read and trimmed only when the register button is
     * pressed.
     */
    private EditText company_name, user_name, password, email, mobile, gst, pan, pincode, city, state;

    /**
     * Built from the shared client in onCreate, so it exists before any click can reach Register.
     */
    private APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("Register");

        company_name = findViewById(R.id.register_company_name);
        user_name = findViewById(R.id.register_user_name);
        password = findViewById(R.id.register_password);
        email = findViewById(R.id.register_email);
        mobile = findViewById(R.id.register_mobile);
        gst = findViewById(R.id.register_gst);
        pan = findViewById(R.id.register_pan);
        pincode = findViewById(R.id.register_pincode);
        city = findViewById(R.id.register_city);
        state = findViewById(R.id.register_state);
        Button btn_register = findViewById(R.id.btn_register);

        // Created before the listener is attached, so a click never sees a null interface.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Register();
            }
        });
    }

    /**
     * Trims the text, so input that is only spaces counts as empty in the checks below, and the
     * server receives it without surrounding spaces.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Like the login, the user name and password are checked before anything is sent.
     */
    private void Register() {
        // The checks stop at the first failure, so at most one toast is shown per click and no
        // request is sent.
        if (TextUtils.isEmpty(text(user_name))) {
            Toast.makeText(this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text(password))) {
            Toast.makeText(this, "Please Check Password", Toast.LENGTH_SHORT).show();
        } else {

            // Opened before enqueue and closed in onResponse and onFailure, so the dialog stays up
            // for the whole request.
            ProgressDialogUtils.createProgressDialoge(this, "Loading");
            // The arguments follow the order of APIInterface.Register's parameters, which is
            // company, user name, password, email, mobile, GST, PAN, pincode, city, state, and the
            // fixed "1".
            apiInterface.Register(text(company_name), text(user_name), text(password), text(email), text(mobile),
                    text(gst), text(pan), text(pincode), text(city), text(state), "1").enqueue(new Callback<RegisterRes>() {
                @Override
                public void onResponse(Call<RegisterRes> call, Response<RegisterRes> response) {
                    ProgressDialogUtils.dissmisProgress();
                    // Retrofit leaves the body null for a non-2xx reply or one it can't convert,
                    // and that case falls to the "Error" toast.
                    RegisterRes registerRes = response.body();
                    if (registerRes != null) {
                        Toast.makeText(RegisterActivity.this, registerRes.message, Toast.LENGTH_SHORT).show();
                        // A null status is treated like false, so the form stays open for another
                        // try.
                        if (Boolean.TRUE.equals(registerRes.status)) {
                            finish();
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RegisterRes> call, Throwable t) {
                    // Covers transport failures such as no network; the message comes from the
                    // Throwable itself.
                    ProgressDialogUtils.dissmisProgress();
                    Toast.makeText(RegisterActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
