/*
 * Shows wallet transactions in a RecyclerView. Each entry gets one row with a Credited or Debited
 * label and a signed, coloured amount.
 */
package gallevio.in.trukor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gallevio.in.trukor.R;
import gallevio.in.trukor.model.TransporterWalletTransaction;

public class TranportarTransactionsAdapter extends RecyclerView.Adapter<TranportarTransactionsAdapter.ViewHolder> {

    private Context context;
    private List<TransporterWalletTransaction> walletTransactions;

    public TranportarTransactionsAdapter(FragmentActivity context, List<TransporterWalletTransaction> walletTransactions) {
        this.context = context;
        this.walletTransactions = walletTransactions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.trasactions,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A transaction whose sender and receiver are the same user counts as a credit, and any
        // other pair is shown as a debit. Both branches set the label, colour and text, because a
        // recycled row would otherwise keep the previous entry's colour.
        if (walletTransactions.get(position).fromUser.equals(walletTransactions.get(position).toUser)){

            holder.type.setText("Credited");
            holder.price.setTextColor(context.getResources().getColor(R.color.blue));
            // An amount of 500 shows as "+ 500" in blue, and the same amount on a debit shows as
            // "- 500" in red.
            holder.price.setText("+ "+walletTransactions.get(position).amount+"");

        } else {

            holder.type.setText("Debited");
            holder.price.setTextColor(context.getResources().getColor(R.color.red));
            holder.price.setText("- "+walletTransactions.get(position).amount+"");

        }

    }

    @Override
    public int getItemCount() {
        // One row per transaction, with no filtering.
        return walletTransactions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView type;
        TextView price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            type=itemView.findViewById(R.id.type);
            price=itemView.findViewById(R.id.price);

        }
    }

}
