/*
 * Reuses the vehicle form of AddTruckDetailsFragment for an existing vehicle: after the parent
 * builds the view, TrucksDetails fetches the vehicle named by the "id" argument. The first record
 * fills the text fields and both image previews. Saving goes through the parent's Save, which
 * calls the overridden send() and so issues EditTruck with the same id. The parent's progress
 * dialog, file parts and reply handling therefore apply unchanged.
 */
package gallevio.in.trukor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import gallevio.in.trukor.R;
import gallevio.in.trukor.model.EditTruckRes;
import gallevio.in.trukor.model.TruckDetailsRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The vehicle form filled with the current values of the vehicle in the "id" argument; saving
 * sends EditTruck. An image not picked again is left out, so the server keeps the old one.
 */
public class EditTruckDetailsFragment extends AddTruckDetailsFragment {

    /**
     * The vehicle being edited; it is used both for loading and, through send(), for saving.
     */
    private String id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The parent inflates the form, binds the fields, registers the pickers and sets the title
        // "Add Vehicle", which the next line replaces.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        getActivity().setTitle("Edit Vehicle");

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }

        // Closed in both callbacks, unless the fragment has already left its activity.
        ProgressDialogUtils.createProgressDialoge(getActivity(), "Loading..");
        String user_id = SharPrefData.getStr("User_Details", "user_id");

        // The vehicle is loaded on each view creation, which replaces any unsaved edits in the
        // fields.
        apiInterface.TrucksDetails(id, user_id).enqueue(new Callback<TruckDetailsRes>() {
            @Override
            public void onResponse(Call<TruckDetailsRes> call, Response<TruckDetailsRes> response) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                // The body is null for a non-2xx reply, and that case is shown as "Error".
                TruckDetailsRes detailsRes = response.body();
                if (detailsRes == null || detailsRes.data == null || detailsRes.data.isEmpty()) {
                    // When a body exists but carries no records, the server's own message is shown
                    // instead.
                    Toast.makeText(getActivity(), detailsRes != null ? detailsRes.message : "Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first record is used.
                TruckDetailsRes.TruckDetailsData truck = detailsRes.data.get(0);
                truck_name.setText(truck.name);
                truck_type.setText(truck.type);
                truck_model.setText(truck.model);
                truck_number.setText(truck.number);
                // Only the previews are filled; image_uri and rc_uri stay null, so saving without
                // a new pick sends no file parts.
                show(truck.image, truck_image);
                show(truck.rc, rc_image);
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

        return view;
    }

    // An empty URL shows the placeholder directly, because Picasso rejects an empty path.
    private static void show(String url, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(R.drawable.ic_user);
        } else {
            Picasso.get().load(url).error(R.drawable.ic_user).into(imageView);
        }
    }

    @Override
    Call<EditTruckRes> send(RequestBody transporter_id, MultipartBody.Part image, MultipartBody.Part rc) {
        // The vehicle id comes first, then the same fields in the same order as the add request.
        return apiInterface.EditTruck(part(id), transporter_id, part(truck_name), part(truck_type), part(truck_model),
                part(truck_number), image, rc, part("1"));
    }
}
