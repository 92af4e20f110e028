/*
 * Gson wrapper for the driver-list reply. Unlike most replies here it has no message field, only
 * status and data.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriversListRes {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<DriversListData> data = null;

}
