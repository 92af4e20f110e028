/*
 * Gson wrapper for the vehicle-list reply. TrucksListFragment fills its list only when status is
 * true and data is non-null, and it toasts message when status is not true.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrucksListRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<TrucksListData> data = null;

}
