/*
 * Gson shape for a profile reply with only a message and a success flag. EditProfileResponce is
 * the variant that also carries data.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
}
