/*
 * Shows the signed-in user's vehicles in a scrolling list and opens the add-vehicle screen.
 * onCreateView sets up the RecyclerView, reads the user id from shared preferences and queues one
 * asynchronous Retrofit request. The request's callback later either fills the list through a
 * TrucksAdapter or shows a toast. That callback uses the RecyclerView and animation controller set
 * up here, so it may touch them only while the fragment still has an activity. Tapping the add
 * button swaps in another fragment. Popping back rebuilds this view and repeats the request.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.adapters.TrucksAdapter;
import gallevio.in.trukor.model.TrucksListData;
import gallevio.in.trukor.model.TrucksListRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrucksListFragment extends Fragment {

    /**
     * Gets a layout manager at once but an adapter only when a successful response carries a
     * non-null list, so until then it shows nothing.
     */
    private RecyclerView rl_truck_list;
    private TrucksAdapter trucksAdapter;
    RelativeLayout add_truck;
    private APIInterface apiInterface;
    private SharPrefData sharPrefData;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.trucks_list_fragment,container,false);

        rl_truck_list = view.findViewById(R.id.rl_truck_list);

        // Declared final so the anonymous callback can capture it. It is applied only in the
        // success branch, right after the adapter is set.
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_slide_right);

        apiInterface= APIClient.getClient().create(APIInterface.class);

        add_truck=view.findViewById(R.id.add_truck);
        getActivity().setTitle("Vehicles List");

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        rl_truck_list.setLayoutManager(layoutManager);
        rl_truck_list.setItemAnimator(new DefaultItemAnimator());

        sharPrefData=new SharPrefData(getActivity());

        // This is the id stored under the "User_Details" preferences with key "user_id". Whatever
        // getStr returns when nothing is stored is sent unchanged.
        String uid=sharPrefData.getStr("User_Details","user_id");

        // The dialog opens before the call is queued. Every branch of onResponse and onFailure
        // dismisses it, unless the screen has been left by then, so any new branch must dismiss it
        // too.
        ProgressDialogUtils.createProgressDialoge(getActivity(),"Loading..");
        // The first argument is always an empty string; only the stored user id varies.
        Call<TrucksListRes> call=apiInterface.Trucks("",uid);
        // enqueue returns at once, so the view is returned before any data arrives. Retrofit on
        // Android runs these callbacks on the main thread, which lets them touch views and show
        // toasts directly.
        call.enqueue(new Callback<TrucksListRes>() {
            @Override
            public void onResponse(Call<TrucksListRes> call, Response<TrucksListRes> response) {
                // A null activity means the fragment was detached while the request ran. Returning
                // here avoids building an adapter or a toast without a context.
                if (getActivity() == null) {
                    return;
                }
                if(response.isSuccessful()){

                    TrucksListRes trucksListRes=response.body();

                    if(trucksListRes!=null){

                        // Boolean.TRUE.equals treats a missing status (null) like false, so such a
                        // reply shows the server message instead of failing on unboxing.
                        if(Boolean.TRUE.equals(trucksListRes.status)){

                            ProgressDialogUtils.dissmisProgress();
                            List<TrucksListData> trucksListDataList= trucksListRes.data;
                            // A true status with a null list closes the dialog but leaves the list
                            // empty and shows no message.
                            if(trucksListDataList!=null){

                                trucksAdapter =new TrucksAdapter(getActivity(), trucksListDataList);
                                rl_truck_list.setAdapter(trucksAdapter);
                                rl_truck_list.setLayoutAnimation(controller);
                            }

                        }else {

                            Toast.makeText(getActivity(), trucksListRes.message, Toast.LENGTH_SHORT).show();
                            ProgressDialogUtils.dissmisProgress();

                        }


                    }else {
                        Toast.makeText(getActivity(), "Faild", Toast.LENGTH_SHORT).show();
                        ProgressDialogUtils.dissmisProgress();
                    }
                }
                else{
                    // The dialog is closed before parsing, so a failure while reading the error
                    // body cannot leave it open.
                    ProgressDialogUtils.dissmisProgress();
                    try {
                        // This expects a body shaped like {"error":{"message":...}}. A null error
                        // body, non-JSON text or a missing key all throw, and the catch then shows
                        // the exception's message instead.
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jobjError.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<TrucksListRes> call, Throwable t) {
                // Network errors and failures to convert the response arrive here, with the same
                // detached check as in onResponse.
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        add_truck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment=new AddTruckDetailsFragment();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                // replace removes this fragment from container_fragment, and addToBackStack(null)
                // lets Back restore it. The "TruckList" tag belongs to the new
                // AddTruckDetailsFragment, not to this one.
                fragmentTransaction.replace(R.id.container_fragment,fragment,"TruckList").addToBackStack(null).commit();

            }
        });


        return view;
    }
}
