/*
 * Gson model for one wallet transaction. Every field, amount included, is a string exactly as
 * sent.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransporterWalletTransaction {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("transaction_id")
    @Expose
    public String transactionId;
    @SerializedName("from_user")
    @Expose
    public String fromUser;
    @SerializedName("to_user")
    @Expose
    public String toUser;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * amount is text, so sums or comparisons need parsing first. A non-numeric value fails at that
     * parse, not during JSON conversion.
     */
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("date_created")
    @Expose
    public String dateCreated;
    @SerializedName("date_modified")
    @Expose
    public String dateModified;
    @SerializedName("status")
    @Expose
    public String status;
}
