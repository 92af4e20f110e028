/*
 * Loads one driver's profile when the view is created and fills the text views and photo from the
 * first record of the reply. The driver id comes from the "id" argument and the owner's id from
 * the "User_Details" preferences, and both are sent to DriverDtails. A progress dialog covers the
 * request. A false status shows the server's message, and a non-2xx reply shows the message found
 * under "error" in the error body.
 */
package gallevio.in.trukor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import gallevio.in.trukor.R;
import gallevio.in.trukor.model.DriverDetailsData;
import gallevio.in.trukor.model.DriverDetailsRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one driver's details and photo. The driver id comes from the "id" fragment argument.
 */
public class DriverDetailsFragment extends Fragment {

    /**
     * Receives the driver's photo through Picasso, or the ic_user drawable when there is no photo.
     */
    private ImageView driver_photo;

    private TextView name, user_name, mobile, email, address, city, state, pincode, licence;

    private SharPrefData sharPrefData;

    private APIInterface apiInterface;

    /**
     * Stays null when the fragment was created without arguments, and is then passed to the
     * request as null.
     */
    private String id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.driver_details_fragment,container,false);

        driver_photo = view.findViewById(R.id.driver_details_photo);
        name = view.findViewById(R.id.driver_details_name);
        user_name = view.findViewById(R.id.driver_details_user_name);
        mobile = view.findViewById(R.id.driver_details_mobile);
        email = view.findViewById(R.id.driver_details_email);
        address = view.findViewById(R.id.driver_details_address);
        city = view.findViewById(R.id.driver_details_city);
        state = view.findViewById(R.id.driver_details_state);
        pincode = view.findViewById(R.id.driver_details_pincode);
        licence = view.findViewById(R.id.driver_details_licence);

        sharPrefData = new SharPrefData(getActivity());

        apiInterface = APIClient.getClient().create(APIInterface.class);

        // Closed in both callbacks once the request finishes.
        ProgressDialogUtils.createProgressDialoge(getActivity(),"Loading..");

        getActivity().setTitle("Driver Details");

        Bundle bundle = getArguments();
        if (bundle != null){
            id = bundle.getString("id");
        }

        // The owning user's id is sent alongside the driver id.
        String user_id = sharPrefData.getStr("User_Details","user_id");

        // Runs every time the view is created, so coming back to this screen loads the details
        // again.
        apiInterface.DriverDtails(id,user_id).enqueue(new Callback<DriverDetailsRes>() {
            @Override
            public void onResponse(Call<DriverDetailsRes> call, Response<DriverDetailsRes> response) {
                // A reply arriving after the fragment has left its activity is dropped before any
                // view or toast is touched.
                if (getActivity() == null) {
                    return;
                }

                ProgressDialogUtils.dissmisProgress();
                if (response.isSuccessful()){
                    DriverDetailsRes detailsRes = response.body();
                    // Only an explicit false counts as failure; a null status is treated as
                    // success.
                    if (!Boolean.FALSE.equals(detailsRes.status)){
                        // All fields come from the first entry.
                        if (detailsRes.data != null && !detailsRes.data.isEmpty()){
                            DriverDetailsData driver = detailsRes.data.get(0);
                            name.setText(driver.name);
                            user_name.setText(driver.userName);
                            mobile.setText(driver.userMobile);
                            email.setText(driver.userEmail);
                            address.setText(driver.userAddress);
                            city.setText(driver.userCity);
                            state.setText(driver.userState);
                            pincode.setText(driver.userPincode);
                            licence.setText(driver.drivingLicence);

                            // A null or empty URL shows the placeholder directly, since Picasso
                            // throws on an empty path.
                            if (driver.photo == null || driver.photo.isEmpty()){
                                driver_photo.setImageResource(R.drawable.ic_user);
                            } else {
                                // error() puts the placeholder in when the download or decoding
                                // fails.
                                Picasso.get()
                                        .load(driver.photo)
                                        .error(R.drawable.ic_user)
                                        .into(driver_photo);
                            }
                        }

                    }else {
                        Toast.makeText(getActivity(), detailsRes.message, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // This endpoint's error body is read as an object named "error" that holds
                        // "message", not a top-level "message".
                        Toast.makeText(getContext(), jsonObject.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Also reached when the body is not JSON or lacks those keys; the parse
                        // exception's text is shown.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DriverDetailsRes> call, Throwable t) {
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
