/*
 * Shows a form for changing an existing trip, fills it from the fragment arguments, and sends the
 * changed values to the server. When the view is created, two independent requests start and fill
 * the truck and driver lists. Tapping the truck or driver field opens a dialog over whichever list
 * has arrived, and a pick stores that item's name and id in fields. The date field opens a date
 * picker that rewrites its text. The save button reads the form and posts it with the stored ids
 * and the trip id from the arguments; on a true status it swaps in the trips list.
 */
package gallevio.in.trukor.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.adapters.CustomSpinnerAdapter;
import gallevio.in.trukor.model.AddTripRes;
import gallevio.in.trukor.model.DriversListData;
import gallevio.in.trukor.model.DriversListRes;
import gallevio.in.trukor.model.SpinnerModel;
import gallevio.in.trukor.model.TrucksListData;
import gallevio.in.trukor.model.TrucksListRes;
import gallevio.in.trukor.utils.ProgressDialogUtils;
import gallevio.in.trukor.utils.SharPrefData;
import gallevio.in.trukor.utils.network.APIClient;
import gallevio.in.trukor.utils.network.APIInterface;
import gallevio.in.trukor.utils.network.ApiInterfac;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditTripsFragment extends Fragment {

    private EditText add_trip_from, add_trip_to;
    private ApiInterfac apiInterf;
    private TextView truck, driver;
    private APIInterface apiInterface;
    private SharPrefData sharPrefData;
    /**
     * User id read from shared preferences in onCreateView. It is the second argument of the
     * trucks request and the only argument of the drivers request.
     */
    private String trns_id;
    private String truck_name, driver_name;
    /**
     * Ids of the truck and driver picked in the dialogs. They stay null until a pick is made, and
     * EditTrip sends them as they are.
     */
    private String truck_id, driver_id;
    private Button addTruckButton;
    /**
     * Built from the list responses and null until a response with a true status and non-null data
     * arrives. The selection dialogs index into these lists by clicked row position, so each list
     * must keep the order of the adapter built from it.
     */
    private List<SpinnerModel> truckList;
    private List<SpinnerModel> driverList;
    CustomSpinnerAdapter customSpinnerTrucks, customSpinnerDrivers;
    private int mYear, mMonth, mDay, mHour, mMinute;

    TextView add_trip_date, add_trip_driver, add_trip_truck;

   /**
    * Trip id taken from the arguments and sent first in the edit request. Without arguments it
    * stays null.
    */
   String id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_trip_fragment, container, false);

        // Both request interfaces come from the same client. The list requests go through
        // apiInterface and the edit request through apiInterf.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterf = APIClient.getClient().create(ApiInterfac.class);

        // truck and add_trip_truck are bound to the same view id, and so are driver and
        // add_trip_driver. Each pair names one view, so the argument text and a later dialog pick
        // write to the same field.
        truck = view.findViewById(R.id.add_trip_truck);
        driver = view.findViewById(R.id.add_trip_driver);
        add_trip_date = view.findViewById(R.id.add_trip_date);
        add_trip_from = view.findViewById(R.id.add_trip_from);
        add_trip_to = view.findViewById(R.id.add_trip_to);
        add_trip_driver = view.findViewById(R.id.add_trip_driver);
        add_trip_truck = view.findViewById(R.id.add_trip_truck);
        addTruckButton = view.findViewById(R.id.addTruckButton);
        getActivity().setTitle("Edit Trip Details");
        trns_id = SharPrefData.getStr("User_Details", "user_id");

        // Each value is read by key. A key missing from the bundle gives null, which setText shows
        // as empty text.
        Bundle extras = this.getArguments();
        if (extras != null)
        {
             id = extras.getString("id");
            String from = extras.getString("from");
            String to = extras.getString("to");
            String trucks = extras.getString("truck");
            String driver = extras.getString("driver");
            String date = extras.getString("date");
            add_trip_from.setText(from);
            add_trip_to.setText(to);
            add_trip_driver.setText(driver);
            add_trip_truck.setText(trucks);
            add_trip_date.setText(date);

        }

        add_trip_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the date already shown in the field.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Calendar months count from 0, so one is added. No zero padding
                                // is applied, so day 5 with monthOfYear 2 in year Y becomes 5-3-Y.
                                add_trip_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        addTruckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               EditTrip();

            }
        });


        // The trucks and drivers requests run at the same time with no order between them. Each
        // dialog checks its own list, so a tap before that list's response arrives only shows a
        // toast.
        apiInterface.Trucks("", trns_id).enqueue(new Callback<TrucksListRes>() {
            @Override
            public void onResponse(Call<TrucksListRes> call, Response<TrucksListRes> response) {
                // A response can arrive after the fragment is detached. Returning here avoids
                // using a null activity for toasts or for building the adapter.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    TrucksListRes res = response.body();
                    if (res != null) {
                        // Boolean.TRUE.equals keeps a null status from throwing. A null status
                        // matches neither branch, so nothing is shown.
                        if (Boolean.TRUE.equals(res.status)) {
                            ProgressDialogUtils.dissmisProgress();
                            List<TrucksListData> truckData = res.data;
                            if (truckData != null) {
                                truckList = new ArrayList<SpinnerModel>();
                                for (int i = 0; i < truckData.size(); i++) {
                                    SpinnerModel spinnerModel = new SpinnerModel();
                                    spinnerModel.setTitle(truckData.get(i).name);
                                    spinnerModel.setId(truckData.get(i).id);
                                    truckList.add(spinnerModel);
                                }
                                // The adapter is only created here. It is attached to a new
                                // ListView each time the truck dialog opens.
                                customSpinnerTrucks = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_rows,
                                        truckList);
                            }
                        } else if (Boolean.FALSE.equals(res.status)) {
                            Toast.makeText(getActivity(), res.message, Toast.LENGTH_SHORT).show();
                            ProgressDialogUtils.dissmisProgress();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Faild", Toast.LENGTH_SHORT).show();
                        ProgressDialogUtils.dissmisProgress();
                    }
                } else {
                    try {
                        // The error body is expected to be an object whose error object holds
                        // message. A null body, non-JSON text or a different shape throws, and the
                        // exception message is shown instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TrucksListRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        apiInterface.DriversList(trns_id).enqueue(new Callback<DriversListRes>() {
            @Override
            public void onResponse(Call<DriversListRes> call, Response<DriversListRes> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    DriversListRes res = response.body();
                    // Unlike the trucks callback, a null body returns early here, with the same
                    // toast.
                    if (res == null) {
                        Toast.makeText(getActivity(), "Faild", Toast.LENGTH_SHORT).show();
                        ProgressDialogUtils.dissmisProgress();
                        return;
                    }
                    if (Boolean.TRUE.equals(res.status)) {
                        ProgressDialogUtils.dissmisProgress();
                        List<DriversListData> driverData = res.data;
                        if (driverData != null) {
                            driverList = new ArrayList<SpinnerModel>();
                            for (int i = 0; i < driverData.size(); i++) {
                                SpinnerModel spinnerModel = new SpinnerModel();
                                spinnerModel.setTitle(driverData.get(i).name);
                                spinnerModel.setId(driverData.get(i).id);

                                driverList.add(spinnerModel);
                            }

                            customSpinnerDrivers = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_rows,
                                    driverList);
                        }
                    } else if (Boolean.FALSE.equals(res.status)) {
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), "No Records", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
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


        driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog and ListView are built on each tap, and the adapter from the
                // drivers response is attached before the list check. When the list is null or
                // empty, only a toast appears and the dialog is never shown.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                final View mView = getLayoutInflater().inflate(R.layout.select_driver, null);

                ListView list_deiver = mView.findViewById(R.id.list_deiver);

                builder.setView(mView);

                list_deiver.setAdapter(customSpinnerDrivers);
                final AlertDialog dialog = builder.create();

                if (driverList == null || driverList.isEmpty()) {
                    Toast.makeText(getActivity(), "No Drivers Found", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                }


                list_deiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {

                        // Row position i indexes driverList directly. This matches the adapter
                        // because both come from the same list in the same order.
                        driver_name = driverList.get(i).getTitle();
                        driver_id = driverList.get(i).getId();
                        driver.setText(driver_name);
                        dialog.dismiss();

                    }
                });
            }
        });


        truck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the driver dialog, over the truck list and adapter.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                final View mView = getLayoutInflater().inflate(R.layout.select_truck, null);

                ListView list_truck = mView.findViewById(R.id.list_truck);

                builder.setView(mView);

                list_truck.setAdapter(customSpinnerTrucks);
                final AlertDialog dialog = builder.create();

                if (truckList == null || truckList.isEmpty()) {
                    Toast.makeText(getActivity(), "No Trucks Found", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                }


                list_truck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {

                        // Stores the pick so EditTrip sends this truck's id, and shows its name in
                        // the field.
                        truck_name = truckList.get(i).getTitle();
                        truck_id = truckList.get(i).getId();
                        truck.setText(truck_name);
                        dialog.dismiss();

                    }
                });
            }

        });


        return view;

    }

    private void EditTrip() {

        // The progress dialog opens before the request. Each callback path that gets past the
        // detached check closes it; the unsuccessful-response branch does so before parsing the
        // error body.
        ProgressDialogUtils.createProgressDialoge(getActivity(), "Loading....");

        // Text is trimmed but not checked, so empty fields are sent as empty strings.
        String from = add_trip_from.getText().toString().trim();
        String to = add_trip_to.getText().toString().trim();
        // Only a pick in the driver and truck dialogs sets driver_id and truck_id. The names filled
        // in from the arguments leave them unchanged.
        String date = add_trip_date.getText().toString().trim();
        // Reads the same preference key as trns_id, again at send time.
        String user_id = SharPrefData.getStr("User_Details", "user_id");

        // Java passes these values by position, so their order must match the EditTrip declaration
        // in ApiInterfac.
        apiInterf.EditTrip(id,
                user_id,
                truck_id,
                driver_id,
                from,
                to,
                date, "1").enqueue(new Callback<AddTripRes>() {
            @Override
            public void onResponse(Call<AddTripRes> call, Response<AddTripRes> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    AddTripRes res = response.body();
                    ProgressDialogUtils.dissmisProgress();
                    if (res != null) {
                        if (Boolean.TRUE.equals(res.status)) {
                            ProgressDialogUtils.dissmisProgress();

                            Toast.makeText(getActivity(), res.message, Toast.LENGTH_SHORT).show();

                            // A true status replaces the container with a new trips list.
                            // addToBackStack(null) lets the back button return to this form.
                            Fragment tripsFragment = new TripsFragment();
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, tripsFragment)
                                    .addToBackStack(null)
                                    .commit();


                        } else if (Boolean.FALSE.equals(res.status)) {
                            ProgressDialogUtils.dissmisProgress();
                            Toast.makeText(getActivity(), res.message, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    try {
                        ProgressDialogUtils.dissmisProgress();
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // Unlike the list requests, the edit error body is read for a top-level
                        // message.
                        Toast.makeText(getContext(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddTripRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });


    }

}
