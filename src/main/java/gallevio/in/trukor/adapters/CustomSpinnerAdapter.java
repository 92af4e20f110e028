package gallevio.in.trukor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.model.SpinnerModel;

/**
 * Spinner adapter over SpinnerModel items. The closed spinner and its dropdown both use the
 * spinner_rows layout, with one title per row.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public Resources res;
    private Context activity;
    private List<SpinnerModel> data;
    SpinnerModel tempValues=null;
    LayoutInflater inflater;

    /*************  CustomSpinnerAdapter Constructor *****************/
    public CustomSpinnerAdapter(
            Context activitySpinner,
            int textViewResourceId,
            List objects
    )
    {
        super(activitySpinner, textViewResourceId, objects);

        /********** Take passed values **********/
        activity = activitySpinner;
        // The same list is handed to ArrayAdapter, so getCount() follows its size and each
        // position here maps to a SpinnerModel.
        data     = objects;


        /***********  Layout inflator to call external xml layout () **********************/
        inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        /********** Inflate spinner_rows.xml file for each row ************/
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);

        /***** Get each Model object from Arraylist ********/
        tempValues = null;
        // Every element passed in must be a SpinnerModel; anything else throws ClassCastException
        // here.
        tempValues = data.get(position);

        TextView label        = row.findViewById(R.id.spinnertitle);

        // Set values for spinner each row
        label.setText(tempValues.getTitle());
        // The model id is stored as the label's tag, so a selection handler can read it back from
        // the row view.
        label.setTag(tempValues.getId());

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are built exactly like the selected view.
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }



}
