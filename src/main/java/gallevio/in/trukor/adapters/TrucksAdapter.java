/*
 * Lists trucks in a RecyclerView with name, type, model, number and a picture, and opens a truck
 * detail screen for the tapped row. Pictures load through Picasso from the truck's image string. A
 * default icon appears when that string is empty or the load fails.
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

import com.squareup.picasso.Picasso;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.fragments.TruckDetailsFragment;
import gallevio.in.trukor.model.TrucksListData;

public class TrucksAdapter extends RecyclerView.Adapter<TrucksAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is held as given, not copied, so changes made to it elsewhere appear once the
     * adapter is notified.
     */
    private List<TrucksListData> listData;

    public TrucksAdapter(FragmentActivity context, List<TrucksListData> listData) {
        this.context = context;
        this.listData = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.trucks_row,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.name.setText(listData.get(position).name);
        holder.type.setText(listData.get(position).type);
        holder.model.setText(listData.get(position).model);
        holder.truck_no.setText(listData.get(position).number);

        String image = listData.get(position).image;
        // An empty image string shows the default user icon directly and replaces any picture left
        // from a recycled row.
        if (image.equals("")){
            holder.truck_img.setImageResource(R.drawable.ic_user);
        } else {
            // A failed download falls back to the same icon.
            Picasso.get().load(listData.get(position).image).error(R.drawable.ic_user).into(holder.truck_img);
        }

        // The cast needs the context to be an AppCompatActivity whose layout has
        // container_fragment. The new fragment replaces whatever is shown there.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment myFragment = new TruckDetailsFragment();
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, myFragment).commit();
                Bundle bundle=new Bundle();
                // Only the truck's id is passed, under the key "id".
                bundle.putString("id",listData.get(position).id);
                myFragment.setArguments(bundle);

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per truck in the list given to the constructor.
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView type;
        TextView model;
        TextView truck_no;
        ImageView truck_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.truck_name);
            type=itemView.findViewById(R.id.truck_type);
            model=itemView.findViewById(R.id.truck_model);
            truck_img=itemView.findViewById(R.id.truck_img);
            truck_no=itemView.findViewById(R.id.truck_no);

        }
    }

}
