/*
 * Gson wrapper for the driver login reply. Here data is a single DriverLoginData object, not a
 * list, and is null when the key is absent.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverLoginRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public DriverLoginData data;
    @SerializedName("status")
    @Expose
    public Boolean status;

}
