/*
 * Gson wrapper for the trip-list reply: message, nullable success flag and a list of
 * TripsListData, null when "data" is absent.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripsListRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<TripsListData> data = null;

}
