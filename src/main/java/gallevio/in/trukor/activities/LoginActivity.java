package gallevio.in.trukor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import gallevio.in.trukor.R;

/**
 * The launcher. Its layout hosts TransLoginFragment, which finishes this activity after a login.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
