/*
 * Gson wrapper for the login reply. data is one LoginData object, null when absent, and status is
 * a nullable Boolean.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public LoginData data;
    @SerializedName("status")
    @Expose
    public Boolean status;

}
