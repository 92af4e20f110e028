/*
 * A Fragment that only inflates truck_list_fragment and returns it, loading no data.
 * TrucksListFragment uses the different trucks_list_fragment layout and does the fetching.
 */
package gallevio.in.trukor.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import gallevio.in.trukor.R;

public class TrucksList extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.truck_list_fragment,container,false);
        return view;
    }
}
