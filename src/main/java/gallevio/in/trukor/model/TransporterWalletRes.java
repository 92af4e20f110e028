/*
 * Gson wrapper for a wallet reply with two lists: "wallet" entries as TrasporterWallet and
 * "wallet_transactions" entries as TransporterWalletTransaction. Either list stays null if its key
 * is missing, so callers must check each one separately.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransporterWalletRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("wallet")
    @Expose
    public List<TrasporterWallet> wallet = null;
    @SerializedName("wallet_transactions")
    @Expose
    public List<TransporterWalletTransaction> walletTransactions = null;
}
