/*
 * Builds the vehicle form, lets the user pick a vehicle image and an RC image, and sends
 * everything as one multipart request. Text fields become text/plain parts, and each picked image
 * is read from its content URI into a file part. Save collects the transporter id from
 * preferences, asks send() for the call, and enqueues it. send() is the one step
 * EditTruckDetailsFragment overrides to turn the same form into an edit. After an accepted reply,
 * the screen moves to the vehicles list.
 */
package gallevio.in.trukor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

import gallevio.in.trukor.R;
import gallevio.in.trukor.model.EditTruckRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new vehicle: name, type, model, number, and the vehicle's image and RC document
 * picked from the device's images. EditTruckDetailsFragment uses the same form for an edit.
 */
public class AddTruckDetailsFragment extends Fragment {

    /**
     * Package-private so EditTruckDetailsFragment can fill them with the stored vehicle and send
     * them on save.
     */
    EditText truck_name, truck_type, truck_model, truck_number;
    ImageView truck_image, rc_image;
    APIInterface apiInterface;
    private SharPrefData sharPrefData;

    // The picked images. Each stays null until picked, and a null part is left out of the request.
    private Uri image_uri, rc_uri;

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires. A cancelled pick
     * delivers a null URI, which keeps the previous choice.
     */
    private final ActivityResultLauncher<String> pickImage = registerForActivityResult(
            new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        image_uri = uri;
                        truck_image.setImageURI(uri);
                    }
                }
            });

    /**
     * The same contract as the vehicle image, kept as a separate launcher so each result updates
     * its own URI and preview.
     */
    private final ActivityResultLauncher<String> pickRc = registerForActivityResult(
            new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    if (uri != null) {
                        rc_uri = uri;
                        rc_image.setImageURI(uri);
                    }
                }
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.truck_form_fragment, container, false);

        truck_name = view.findViewById(R.id.truck_form_name);
        truck_type = view.findViewById(R.id.truck_form_type);
        truck_model = view.findViewById(R.id.truck_form_model);
        truck_number = view.findViewById(R.id.truck_form_number);
        truck_image = view.findViewById(R.id.truck_form_image);
        rc_image = view.findViewById(R.id.truck_form_rc);
        Button save = view.findViewById(R.id.truck_form_save);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        sharPrefData = new SharPrefData(getActivity());

        getActivity().setTitle("Add Vehicle");

        truck_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage.launch("image/*");
            }
        });

        rc_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRc.launch("image/*");
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });

        return view;
    }

    /**
     * Wraps a plain string as a text/plain part, the form in which the multipart endpoints take
     * each text field.
     */
    static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Trims the field, so " KA01 " is sent as "KA01".
     */
    static RequestBody part(EditText editText) {
        return part(editText.getText().toString().trim());
    }

    /**
     * The picked image as a file part named after the key the server keeps it under, or null
     * when none was picked.
     */
    private MultipartBody.Part filePart(String name, Uri uri) throws IOException {
        // A null URI gives a null part, and Retrofit leaves a null part out of the request.
        if (uri == null) {
            return null;
        }
        // The resolver may not know the MIME type, in which case the generic
        // application/octet-stream is used.
        String type = getActivity().getContentResolver().getType(uri);
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            // Reads the whole image into memory before the request is built, so the upload size is
            // bounded by available heap.
            byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
            RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), bytes);
            // The URI's last path segment serves as the file name in the part's
            // Content-Disposition header.
            return MultipartBody.Part.createFormData(name, uri.getLastPathSegment(), body);
        }
    }

    /**
     * The request this form sends: a new vehicle owned by transporter_id.
     */
    Call<EditTruckRes> send(RequestBody transporter_id, MultipartBody.Part image, MultipartBody.Part rc) {
        // Fields go in AddTruck's parameter order: owner id, name, type, model, number, image, RC,
        // then the fixed "1".
        return apiInterface.AddTruck(transporter_id, part(truck_name), part(truck_type), part(truck_model),
                part(truck_number), image, rc, part("1"));
    }

    private void Save() {

        // Shown before the images are read; the IOException branch and both callbacks close it
        // again.
        ProgressDialogUtils.createProgressDialoge(getActivity(), "Loading....");
        // The transporter id comes from the "User_Details" preferences that the login stores.
        String user_id = sharPrefData.getStr("User_Details", "user_id");
        Call<EditTruckRes> call;
        try {
            // Reading the picked images can fail, for example when a URI's content is no longer
            // available; that failure is shown and nothing is sent.
            call = send(part(user_id), filePart("image", image_uri), filePart("rc", rc_uri));
        } catch (IOException e) {
            ProgressDialogUtils.dissmisProgress();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        call.enqueue(new Callback<EditTruckRes>() {
            @Override
            public void onResponse(Call<EditTruckRes> call, Response<EditTruckRes> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // avoids touching a missing context. In that case the dialog is left as it is.
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                // Only HTTP 2xx replies carry a parsed body; any other code goes to the error-body
                // branch.
                if (response.isSuccessful()) {
                    EditTruckRes truckRes = response.body();
                    if (truckRes == null) {
                        Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getActivity(), truckRes.message, Toast.LENGTH_SHORT).show();
                    // Only an accepted vehicle goes back to the list; otherwise the form stays.
                    if (Boolean.TRUE.equals(truckRes.status)) {
                        // Added to the back stack, so Back from the list returns to this form.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, new TrucksListFragment()).addToBackStack(null).commit();
                    }
                } else {
                    try {
                        // Expects a JSON error body with a top-level "message"; an unreadable or
                        // differently shaped body shows the exception's message instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<EditTruckRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                // Transport failures, such as no network or a timeout, arrive here instead of
                // onResponse.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
