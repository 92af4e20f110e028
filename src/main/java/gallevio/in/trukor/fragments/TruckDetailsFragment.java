/*
 * Shows one truck's details. The truck id comes from the fragment arguments under the key id and
 * the user id from the stored User_Details, and both are sent to the truck details endpoint when
 * the view is created. The first record of the reply fills the name, type, model and number texts
 * and the truck and rc images, which load through Picasso with ic_user as the fallback. Error
 * bodies are read as JSON with the message nested inside an error object. The edit icon swaps the
 * container to EditTruckDetailsFragment and hands it the same id.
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
import gallevio.in.trukor.model.TruckDetailsRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TruckDetailsFragment extends Fragment {

    private ImageView truck_img;
    private ImageView rc_img;
    private ImageView edit_truck;

    private TextView truk_name;
    private TextView truk_type;
    private TextView truk_model;
    private TextView truk_no;

    private SharPrefData sharPrefData;

    private APIInterface apiInterface;

    private Bundle bundle;

    /**
     * id stays null when the fragment was started without arguments, and in that case null is sent
     * both to the details request and to the edit screen.
     */
    private String id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.truck_details_fragment,container,false);

        truck_img = view.findViewById(R.id.truck_image);
        rc_img = view.findViewById(R.id.rc_image);
        edit_truck = view.findViewById(R.id.edit_truck_details);

        truk_name = view.findViewById(R.id.truck_details_name);
        truk_type = view.findViewById(R.id.truck_details_type);
        truk_model = view.findViewById(R.id.truck_details_model);
        truk_no = view.findViewById(R.id.truck_details_truck_no);

        //SharPref init
        sharPrefData = new SharPrefData(getActivity());

        //api init
        apiInterface = APIClient.getClient().create(APIInterface.class);

        //progressdialoge
        ProgressDialogUtils.createProgressDialoge(getActivity(),"Loading..");

        getActivity().setTitle("Vehicle Details");


        bundle = getArguments();
        if (bundle != null){
            id = bundle.getString("id");
        }


        String user_id = sharPrefData.getStr("User_Details","user_id");

        // Both ids are passed in the order the endpoint declares, truck id first and user id
        // second.
        apiInterface.TrucksDetails(id,user_id).enqueue(new Callback<TruckDetailsRes>() {
            @Override
            public void onResponse(Call<TruckDetailsRes> call, Response<TruckDetailsRes> response) {
                // After detach there is no context for toasts or image loading, so the reply is
                // ignored.
                if (getActivity() == null) {
                    return;
                }

                if (response.isSuccessful()){
                    TruckDetailsRes detailsRes = response.body();
                    // A null status is treated as success, so only an explicit false shows the
                    // server message.
                    if (!Boolean.FALSE.equals(detailsRes.status)){
                        ProgressDialogUtils.dissmisProgress();
                        for (int i=0;i<detailsRes.data.size();i++){

                            truk_name.setText(detailsRes.data.get(0).name);
                            truk_type.setText(detailsRes.data.get(0).type);
                            truk_model.setText(detailsRes.data.get(0).model);
                            truk_no.setText(detailsRes.data.get(0).number);

                            String img = detailsRes.data.get(0).image;
                            String rc_url = detailsRes.data.get(0).rc;

                            // An empty image string shows the ic_user placeholder without any
                            // network call. Otherwise Picasso loads the URL and shows ic_user if
                            // the load fails.
                            if (img.equals("") ||img.isEmpty()){
                                truck_img.setImageResource(R.drawable.ic_user);
                            } else {
                                Picasso.get()
                                        .load(img)
                                        .error(R.drawable.ic_user)
                                        .into(truck_img);
                            }

                            // The rc image follows the same rule as the truck image: an empty
                            // string gives the placeholder, and any other string is loaded with
                            // the placeholder shown on error.
                            if (rc_url.equals("") ||rc_url.isEmpty()){
                                rc_img.setImageResource(R.drawable.ic_user);
                            } else {
                                Picasso.get()
                                        .load(rc_url)
                                        .error(R.drawable.ic_user)
                                        .into(rc_img);
                            }
                        }

                    }else {
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), detailsRes.message, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // The dialog is dismissed before parsing, so both the try and the catch paths
                    // end with it closed.
                    ProgressDialogUtils.dissmisProgress();

                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // This endpoint's error JSON nests the text under error.message, unlike
                        // the top-level message read on other screens, and a missing key throws a
                        // JSONException that the catch turns into a toast.
                        Toast.makeText(getContext(), jsonObject.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TruckDetailsRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        //onclick on Edit_Truck
        edit_truck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EditTruckDetailsFragment editTruckDetailsFragment = new EditTruckDetailsFragment();
                // The replace is not added to the back stack, so pressing back from the edit
                // screen does not return to these details.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment,editTruckDetailsFragment).commit();
                Bundle bundle = new Bundle();
                bundle.putString("id",id);
                editTruckDetailsFragment.setArguments(bundle);

            }
        });

        return view;
    }
}
