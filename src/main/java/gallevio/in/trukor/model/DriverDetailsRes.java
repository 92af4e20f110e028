/*
 * Gson wrapper for a driver-details reply: message, nullable success flag and a list of
 * DriverDetailsData. A reply without "data" leaves the list null.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriverDetailsRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<DriverDetailsData> data = null;

}
