/*
 * Gson wrapper for the registration reply. Unlike the other replies, data here is a bare Integer,
 * null when absent.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Integer data;
    @SerializedName("status")
    @Expose
    public Boolean status;

}
