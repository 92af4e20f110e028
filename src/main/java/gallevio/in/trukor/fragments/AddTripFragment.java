/*
 * Shows a form for creating a trip: on opening it requests the user's trucks and drivers, turns
 * each list into rows for a pick dialog, and lets a date be chosen with a picker. Picking a row
 * stores its title and id in fields that AddTrip later reads, together with the typed origin and
 * destination and the date text. The list requests and the trip request all run asynchronously
 * through Retrofit callbacks, which skip their UI work once the fragment is detached. A successful
 * trip replaces this screen with the trips list.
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

public class AddTripFragment extends Fragment {


    TextView add_trip_driver, add_trip_truck, add_trip_date;
    private ApiInterfac apiInterf;
    private Button addTruckButton;
    private EditText add_trip_from;
    private EditText add_trip_to;
    private TextView truck;
    private TextView driver;
    /**
     * mYear, mMonth and mDay are refilled from the current time on each date tap and serve only as
     * the picker's starting date.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * truck_name and truck_id are written together from one row of truckList in the truck pick
     * dialog.
     */
    private String truck_name;
    private String truck_id;
    private String driver_name;
    private String driver_id;
    /**
     * Both stay null until their list request succeeds with data, and a pick dialog hands the
     * ListView whatever value its adapter field holds at tap time.
     */
    CustomSpinnerAdapter customSpinnerTrucks;
    CustomSpinnerAdapter customSpinnerDrivers;
    /**
     * Each list is rebuilt in its callback in the same order as its adapter's rows, so a clicked
     * position indexes both.
     */
    private List<SpinnerModel> truckList;
    private List<SpinnerModel> driverList;
    private APIInterface apiInterface;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_trip_fragment, container, false);
        // Both interfaces come from APIClient.getClient(); the list calls below use apiInterface
        // and AddTrip uses apiInterf.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterf = APIClient.getClient().create(ApiInterfac.class);

        truck = view.findViewById(R.id.add_trip_truck);
        driver = view.findViewById(R.id.add_trip_driver);
        // Read here for both list requests; AddTrip reads it again when it sends.
        String user_id = SharPrefData.getStr("User_Details", "user_id");
        add_trip_date = view.findViewById(R.id.add_trip_date);
        add_trip_from = view.findViewById(R.id.add_trip_from);
        add_trip_to = view.findViewById(R.id.add_trip_to);
        // These lookups use the same ids as driver and truck above, so each pair refers to one
        // view.
        add_trip_driver = view.findViewById(R.id.add_trip_driver);
        add_trip_truck = view.findViewById(R.id.add_trip_truck);
        addTruckButton = view.findViewById(R.id.addTruckButton);

        getActivity().setTitle("Add New Trip");


        add_trip_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar on each tap, so the picker opens on today rather than on the
                // last chosen date.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            // monthOfYear is zero-based, hence the + 1: picking the 5th of the
                            // third month gives monthOfYear 2 and writes 5-3- followed by the
                            // year.
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view
                                add_trip_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        addTruckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request from the form's values at that moment.
                AddTrip();
            }
        });

        // This request and the drivers request run independently, and their responses can arrive
        // in either order. Each path through their callbacks dismisses the shared progress dialog,
        // unless the screen has been left by then.
        Call<TrucksListRes> truckRes = apiInterface.Trucks("", user_id);
        truckRes.enqueue(new Callback<TrucksListRes>() {
            @Override
            public void onResponse(Call<TrucksListRes> call, Response<TrucksListRes> response) {
                // The response can arrive after the fragment has been detached; getActivity() is
                // then null and no view or toast is touched.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    TrucksListRes trucksListRes = response.body();

                    if (trucksListRes == null) {
                        Toast.makeText(getActivity(), "Faild", Toast.LENGTH_SHORT).show();
                        ProgressDialogUtils.dissmisProgress();
                        return;
                    }
                    // Boolean.TRUE.equals and Boolean.FALSE.equals tolerate a null status, but a
                    // null status matches neither branch, so no toast appears and the dialog is
                    // not dismissed here.
                    if (Boolean.TRUE.equals(trucksListRes.status)) {
                        ProgressDialogUtils.dissmisProgress();
                        List<TrucksListData> truckData = trucksListRes.data;
                        // The dialog is already dismissed at this point; with null data, truckList
                        // and customSpinnerTrucks keep their earlier values, which are null on the
                        // first load.
                        if (truckData == null) {
                            return;
                        }
                        // A new list replaces the old one, and an empty data list yields an
                        // adapter with no rows.
                        truckList = new ArrayList<>();
                        for (int i = 0; i < truckData.size(); i++) {
                            SpinnerModel spinnerModel = new SpinnerModel();
                            spinnerModel.setTitle(truckData.get(i).name);
                            spinnerModel.setId(truckData.get(i).id);
                            truckList.add(spinnerModel);
                        }
                        // The adapter is only stored here; it is attached to a ListView when the
                        // truck field is tapped.
                        customSpinnerTrucks = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_rows, truckList);

                    } else if (Boolean.FALSE.equals(trucksListRes.status)) {
                        Toast.makeText(getActivity(), "Faild", Toast.LENGTH_SHORT).show();
                        ProgressDialogUtils.dissmisProgress();
                    }
                } else {
                    try {
                        ProgressDialogUtils.dissmisProgress();

                        // The error body is read as JSON with a message key; a null body, non-JSON
                        // text or a missing key throws and lands in the catch, which shows the
                        // exception's message instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        ProgressDialogUtils.dissmisProgress();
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

        Call<DriversListRes> driverRes = apiInterface.DriversList(user_id);
        driverRes.enqueue(new Callback<DriversListRes>() {
            @Override
            public void onResponse(Call<DriversListRes> call, Response<DriversListRes> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    DriversListRes driversListRes = response.body();

                    if (driversListRes == null) {
                        Toast.makeText(getActivity(), "Faild", Toast.LENGTH_SHORT).show();
                        ProgressDialogUtils.dissmisProgress();
                        return;
                    }
                    // Same handling as the trucks callback, applied to driverList and
                    // customSpinnerDrivers.
                    if (Boolean.TRUE.equals(driversListRes.status)) {
                        ProgressDialogUtils.dissmisProgress();
                        List<DriversListData> driverData = driversListRes.data;
                        if (driverData == null) {
                            return;
                        }
                        // Rows follow driverData order, which the driver pick dialog relies on
                        // when it reads driverList by clicked position.
                        driverList = new ArrayList<>();
                        for (int i = 0; i < driverData.size(); i++) {
                            SpinnerModel spinnerModel = new SpinnerModel();
                            spinnerModel.setTitle(driverData.get(i).name);
                            spinnerModel.setId(driverData.get(i).id);
                            driverList.add(spinnerModel);
                        }
                        customSpinnerDrivers = new CustomSpinnerAdapter(getActivity(), R.layout.spinner_rows, driverList);

                    } else if (Boolean.FALSE.equals(driversListRes.status)) {
                        // A FALSE status is reported as No Records rather than as a failure.
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), "No Records", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    try {
                        ProgressDialogUtils.dissmisProgress();

                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        ProgressDialogUtils.dissmisProgress();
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
            public void onClick(View v) {
                // A new dialog is built on every tap and shows whatever customSpinnerDrivers holds
                // then; before the drivers response arrives it is null.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                View mView = getLayoutInflater().inflate(R.layout.select_driver, null);
                ListView select_deiver = mView.findViewById(R.id.list_deiver);


                mBuilder.setView(mView);

                select_deiver.setAdapter(customSpinnerDrivers);
                final AlertDialog dialog = mBuilder.create();

                dialog.show();
                // The clicked position maps to driverList because the adapter was built from that
                // list in the same order.
                select_deiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        driver_name = driverList.get(position).getTitle();
                        driver_id = driverList.get(position).getId();
                        driver.setText(driver_name);
                        // driver_id keeps the chosen id until another row is picked, and AddTrip
                        // reads it from there.
                        dialog.dismiss();

                    }
                });

            }
        });

        truck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the driver picker, using truckList and customSpinnerTrucks.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                View mView = getLayoutInflater().inflate(R.layout.select_truck, null);
                ListView list_truck = mView.findViewById(R.id.list_truck);


                mBuilder.setView(mView);

                list_truck.setAdapter(customSpinnerTrucks);
                final AlertDialog dialog = mBuilder.create();

                dialog.show();
                list_truck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Name and id come from the same row, so truck_id matches the text the
                        // field now shows.
                        truck_name = truckList.get(position).getTitle();
                        truck_id = truckList.get(position).getId();
                        truck.setText(truck_name);
                        dialog.dismiss();

                    }
                });

            }
        });

        return view;

    }

    /**
     * Sends the trip built from the current form values. The progress dialog opens first, and each
     * callback path closes it, unless the screen has been left by then.
     */
    private void AddTrip() {

        ProgressDialogUtils.createProgressDialoge(getActivity(), "Loading....");
        // Trimmed, so input made only of spaces is sent as an empty string; nothing here checks
        // for empty fields before sending.
        String origin = add_trip_from.getText().toString().trim();
        String destination = add_trip_to.getText().toString().trim();
        // driver_id and truck_id are set by the pick dialogs. Each stays null until a row has been
        // picked.
        // The date text exactly as the picker wrote it, in day-month-year form without padding.
        String date = add_trip_date.getText().toString().trim();
        String user_id = SharPrefData.getStr("User_Details", "user_id");
        // The same date text fills two request parameters, and the last argument is the fixed
        // string "1".
        Call<AddTripRes> addtrip = apiInterf.AddTrip(user_id, truck_id, driver_id, origin, destination, date, date, "1");
        addtrip.enqueue(new Callback<AddTripRes>() {
            @Override
            public void onResponse(Call<AddTripRes> call, Response<AddTripRes> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    AddTripRes addTripRes = response.body();

                    if (addTripRes == null) {
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Boolean.TRUE.equals(addTripRes.status)) {
                        ProgressDialogUtils.dissmisProgress();
                        Fragment fragment = new TripsFragment();
                        // replace puts a new TripsFragment into R.id.container_fragment, and
                        // addToBackStack lets Back return to this form.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack(null).commit();
                        Toast.makeText(getActivity(), addTripRes.message, Toast.LENGTH_SHORT).show();
                    } else if (Boolean.FALSE.equals(addTripRes.status)) {
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getActivity(), addTripRes.message, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    try {
                        ProgressDialogUtils.dissmisProgress();

                        // Same error-body handling as the list requests: the JSON message is
                        // shown, or the exception's message when parsing fails.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        ProgressDialogUtils.dissmisProgress();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddTripRes> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // onFailure covers transport errors where no HTTP response exists, such as a lost
                // connection; the Throwable's message is shown.
                ProgressDialogUtils.dissmisProgress();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }
}
