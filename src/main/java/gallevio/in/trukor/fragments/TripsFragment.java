/*
 * Lists the signed-in transporter's trips in a vertical RecyclerView and offers an entry for
 * adding a trip. The trips request is sent from onCreateView with the stored user_id. When it
 * returns with a list, a TripsAdapter is built on that list and the slide-right layout animation
 * is attached. Errors are reported as toasts, and a non-2xx body is read for its top-level
 * message. Tapping add trip replaces the activity's container_fragment with AddTripFragment and
 * records the change on the back stack.
 */
package gallevio.in.trukor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.adapters.TripsAdapter;
import gallevio.in.trukor.model.TripsListData;
import gallevio.in.trukor.model.TripsListRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.ApiInterfac;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripsFragment extends Fragment {

    private RelativeLayout add_trip;
    private RecyclerView rc_trips;

    private ApiInterfac apiInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.trip_fragment,container,false);

        add_trip = view.findViewById(R.id.add_trip);
        rc_trips = view.findViewById(R.id.rc_trips);
        // The animation is loaded once here and captured by the callback below, where it is
        // applied only after a list arrives.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(),R.anim.layout_animation_slide_right);

        //init api
        apiInterface = APIClient.getClient().create(ApiInterfac.class);

        getActivity().setTitle("Trip List");

        //rc_Trip
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rc_trips.setLayoutManager(layoutManager);
        rc_trips.setItemAnimator(new DefaultItemAnimator());

        // The user id comes from the value the login screen saved under User_Details with the key
        // user_id, and here getStr is called on the class rather than on an instance.
        String user_id = SharPrefData.getStr("User_Details","user_id");

        ProgressDialogUtils.createProgressDialoge(getActivity(),"Loading...");
        apiInterface.Trips("",user_id).enqueue(new Callback<TripsListRes>() {
            @Override
            public void onResponse(Call<TripsListRes> call, Response<TripsListRes> response) {
                // After detach getActivity returns null, and returning here keeps the adapter and
                // toasts from being built without a context.
                if (getActivity() == null) {
                    return;
                }

                if (response.isSuccessful()){

                    ProgressDialogUtils.dissmisProgress();
                    TripsListRes listRes = response.body();
                    if (listRes != null){
                        // A null status counts as success, so only an explicit false shows the
                        // server's message.
                        if (!Boolean.FALSE.equals(listRes.status)){

                            ProgressDialogUtils.dissmisProgress();
                            List<TripsListData> data = listRes.data;
                            // When data is null the list stays empty and no toast is shown, even
                            // though the dialog has already been closed.
                            if (data != null){
                                TripsAdapter adapter = new TripsAdapter(getActivity(), data);
                                rc_trips.setAdapter(adapter);
                                // The animation is set together with the adapter, so the rows
                                // slide in when this first set of trips is laid out.
                                rc_trips.setLayoutAnimation(animation);
                            }

                        }else {
                            ProgressDialogUtils.dissmisProgress();
                            Toast.makeText(getActivity(), listRes.message, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    }
                }else {

                    try {
                        ProgressDialogUtils.dissmisProgress();
                        // For a non-2xx reply, the error body is expected to be JSON with a
                        // top-level message field.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // The dialog was already dismissed before parsing began, so a parse
                        // failure here changes only the toast text.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TripsListRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        //OnClick On Add Trip
        add_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddTripFragment addTripFragment = new AddTripFragment();
                // addToBackStack(null) lets the back button undo this replace and bring the trip
                // list back.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment,addTripFragment).addToBackStack(null).commit();
            }
        });

        return view;
    }
}
