/*
 * Fetches the signed-in user's drivers once, when the view is created, and puts them in a
 * RecyclerView through DriversAdapter. The search field's text listener passes each change to the
 * adapter's filter, so searching works only on rows already loaded. A progress dialog covers the
 * request and is closed in both callbacks unless the fragment has lost its activity.
 */
package gallevio.in.trukor.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.adapters.DriversAdapter;
import gallevio.in.trukor.model.DriversListData;
import gallevio.in.trukor.model.DriversListRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the drivers of the user saved in "User_Details" preferences. The search box filters the
 * list by name or user name; tapping a row opens DriverDetailsFragment.
 */
public class DriversListFragment extends Fragment {

    /**
     * Vertical list of drivers; the adapter is set only after a successful reply.
     */
    private RecyclerView rc_drivers;
    private EditText search_driver;
    /**
     * Null until the list arrives, and the search listener checks for that.
     */
    private DriversAdapter driversAdapter;
    private APIInterface apiInterface;
    private SharPrefData sharPrefData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.drivers_list_fragment,container,false);

        rc_drivers = view.findViewById(R.id.rc_drivers);
        search_driver = view.findViewById(R.id.search_driver);

        // Final, so the anonymous callback can apply the slide-in animation once the data is set.
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_slide_right);

        apiInterface= APIClient.getClient().create(APIInterface.class);

        getActivity().setTitle("Drivers List");

        rc_drivers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rc_drivers.setItemAnimator(new DefaultItemAnimator());

        sharPrefData=new SharPrefData(getActivity());

        // The request is made for this user's id from the "User_Details" preferences.
        String uid=sharPrefData.getStr("User_Details","user_id");

        ProgressDialogUtils.createProgressDialoge(getActivity(),"Loading..");
        apiInterface.DriversList(uid).enqueue(new Callback<DriversListRes>() {
            @Override
            public void onResponse(Call<DriversListRes> call, Response<DriversListRes> response) {
                // A reply after the fragment has left its activity is dropped without touching
                // views or toasts.
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                if(response.isSuccessful()){

                    DriversListRes driversListRes=response.body();

                    if(driversListRes!=null){

                        // Only an explicit true shows the list; a false or null status shows "No
                        // Records".
                        if(Boolean.TRUE.equals(driversListRes.status)){

                            List<DriversListData> driversListData= driversListRes.data;
                            // A true status with no data array leaves the list empty and shows no
                            // message.
                            if(driversListData!=null){

                                // A new adapter is built for each successful load, replacing any
                                // earlier one along with its filter state.
                                driversAdapter =new DriversAdapter(getActivity(), driversListData);
                                rc_drivers.setAdapter(driversAdapter);
                                // The animation is set after the adapter, so it plays as the first
                                // rows are laid out.
                                rc_drivers.setLayoutAnimation(controller);
                            }

                        }else {
                            // The drivers reply carries no message.
                            Toast.makeText(getActivity(), "No Records", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // Reached when a 2xx reply has no body Retrofit could convert.
                        Toast.makeText(getActivity(), "Faild", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    try {
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        // Reads the error body's "error" object and its "message"; a non-JSON body
                        // or missing keys fall to the catch below.
                        Toast.makeText(getContext(), jobjError.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<DriversListRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Every change of the search text filters the rows loaded so far.
        search_driver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the list arrives is ignored and is not applied when the list
                // later loads.
                if (driversAdapter != null) {
                    driversAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }
}
