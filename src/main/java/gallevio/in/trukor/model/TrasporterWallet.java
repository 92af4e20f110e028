/*
 * Gson model for one wallet row tied to a user_id. amount and status_id are kept as unparsed
 * strings.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrasporterWallet {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("status_id")
    @Expose
    public String statusId;
    @SerializedName("date_created")
    @Expose
    public String dateCreated;

}
