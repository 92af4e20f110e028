/*
 * Shows a list of drivers in a RecyclerView, each row with name, phone, email, address and a
 * photo, and lets the user narrow the list by text. Two list fields share the work: one keeps
 * every driver given to the constructor, the other holds the rows being shown. The filter reads
 * only the full list and swaps in a new shown list. Tapping a row replaces the main fragment
 * container with a driver detail screen and passes it the driver's id.
 */
package gallevio.in.trukor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.fragments.DriverDetailsFragment;
import gallevio.in.trukor.model.DriversListData;

public class DriversAdapter extends RecyclerView.Adapter<DriversAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Rows currently displayed. Item count, binding and clicks all read this list, so it is the
     * one the filter replaces.
     */
    private List<DriversListData> driversListData;
    /**
     * Full, unfiltered list, used as the source for every filter pass.
     */
    private List<DriversListData> driversList;

    public DriversAdapter(FragmentActivity context, List<DriversListData> driversListData) {
        this.context = context;
        this.driversListData = driversListData;

        // Both fields start as the same list, so every driver is shown until a filter runs.
        this.driversList = driversListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.drives_row,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.driver_name.setText(driversListData.get(position).name);
        holder.driver_phone.setText(driversListData.get(position).userMobile);
        holder.driver_email.setText(driversListData.get(position).userEmail);
        holder.driver_adderss.setText(driversListData.get(position).userAddress);

        String image = driversListData.get(position).photo;
        // An empty photo string shows the default user icon, which also clears an image left in a
        // recycled row.
        if (image.equals("")){
            holder.driver_image.setImageResource(R.drawable.ic_user);
        } else {
            // If the download fails, Picasso falls back to the same default icon.
            Picasso.get().load(image).error(R.drawable.ic_user).into(holder.driver_image);
        }

        // The cast needs the context to be an AppCompatActivity whose layout holds
        // container_fragment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment myFragment = new DriverDetailsFragment();
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, myFragment).commit();
                Bundle bundle=new Bundle();
                // The detail screen receives only the driver's id, under the key "id".
                bundle.putString("id",driversListData.get(position).id);
                myFragment.setArguments(bundle);


            }
        });

    }

    @Override
    public int getItemCount() {
        return driversListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView driver_name;
        TextView driver_email;
        TextView driver_phone;
        TextView driver_adderss;
        CircleImageView driver_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            driver_name=itemView.findViewById(R.id.drivers_list_row_name);
            driver_email=itemView.findViewById(R.id.drivers_list_row_email);
            driver_phone=itemView.findViewById(R.id.drivers_list_row_phone);
            driver_adderss=itemView.findViewById(R.id.drivers_list_row_address);
            driver_image=itemView.findViewById(R.id.driver_image);

        }
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching is a case-insensitive substring test on name or userName. For example,
                // the query "MAN" becomes "man" and keeps a driver whose name is "Truckman".
                String charString = constraint.toString().toLowerCase();
                // This runs on the filter's own thread, so the shown list changes only in
                // publishResults.
                List<DriversListData> shownList;
                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    shownList = driversList;
                } else {
                    List<DriversListData> filteredList = new ArrayList<>();
                    for (DriversListData data : driversList) {
                        if (data.name.toLowerCase().contains(charString) || data.userName.toLowerCase().contains(charString)) {
                            filteredList.add(data);
                        }
                    }
                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The cast needs values to be an ArrayList, so for an empty query the list passed
                // to the constructor must itself be an ArrayList.
                driversListData = (ArrayList<DriversListData>) results.values;
                notifyDataSetChanged();

            }
        };
    }

}
