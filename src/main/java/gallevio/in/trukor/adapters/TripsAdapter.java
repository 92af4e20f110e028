/*
 * Lists trips in a RecyclerView with their status, booking day, start and end places, driver and
 * vehicle. Tapping a row opens an edit screen in the main fragment container. It hands that screen
 * the trip id together with the same values the row shows.
 */
package gallevio.in.trukor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.fragments.EditTripsFragment;
import gallevio.in.trukor.model.TripsListData;

public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.ViewHolder> {

    private Context context;
    private List<TripsListData> data;

    public TripsAdapter(FragmentActivity context, List<TripsListData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.trips_row,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only the status string "1" counts as active. Any other value, including "0" or an empty
        // string, shows "In Active".
        if (data.get(position).status.equals("1")){
            holder.status.setText("Active");
        } else {
            holder.status.setText("In Active");
        }

        // Only the part before the first space of dateCreated is shown, so a value of the form
        // "<day> <time>" displays just "<day>". A value with no space is shown whole.
        String[] date = data.get(position).dateCreated.split(" ");
        holder.book_date.setText(date[0]);
        holder.from.setText(data.get(position).fromPlace);
        holder.to.setText(data.get(position).toPlace);
        holder.driver.setText(data.get(position).driver);
        holder.truck.setText(data.get(position).vehicle);

        // The cast needs the context to be an AppCompatActivity whose layout holds
        // container_fragment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment myFragment = new EditTripsFragment();
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, myFragment).commit();
                // The bundle keys are id, from, to, truck, driver and date. The date uses the same
                // day-only cut as the row.
                Bundle bundle=new Bundle();
                bundle.putString("id",data.get(position).id);
                bundle.putString("from",data.get(position).fromPlace);
                bundle.putString("to",data.get(position).toPlace);
                bundle.putString("truck",data.get(position).vehicle);
                bundle.putString("driver",data.get(position).driver);

                String[] date = data.get(position).dateCreated.split(" ");
                bundle.putString("date",date[0]);

                myFragment.setArguments(bundle);

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per trip in the list given to the constructor.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView status;
        TextView book_date;
        TextView from;
        TextView to;
        TextView driver;
        TextView truck;
        ImageView trips_edit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            status=itemView.findViewById(R.id.status);
            book_date=itemView.findViewById(R.id.date);
            from=itemView.findViewById(R.id.trip_from);
            to=itemView.findViewById(R.id.trip_to);
            driver=itemView.findViewById(R.id.trip_driver_name);
            truck=itemView.findViewById(R.id.trip_truck_name);
            trips_edit=itemView.findViewById(R.id.trips_edit);

        }
    }

}
