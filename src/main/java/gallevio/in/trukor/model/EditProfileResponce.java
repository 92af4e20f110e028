/*
 * Gson wrapper for a profile reply that also returns the account as one EditProfileData object,
 * null when "data" is missing.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileResponce {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public EditProfileData data;
    @SerializedName("status")
    @Expose
    public Boolean status;
}
