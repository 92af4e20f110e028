/*
 * Gson model for the driver object inside DriverLoginRes, using a subset of DriverDetailsData's
 * keys. Gson ignores any extra keys the server sends, so a fuller record still converts.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverLoginData {
    /**
     * id and user_id are distinct keys, and both stay strings.
     */
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("userMobile")
    @Expose
    public String userMobile;
    @SerializedName("userEmail")
    @Expose
    public String userEmail;
    @SerializedName("userCity")
    @Expose
    public String userCity;
    @SerializedName("userState")
    @Expose
    public String userState;
    @SerializedName("userPincode")
    @Expose
    public String userPincode;
    @SerializedName("userGst")
    @Expose
    public String userGst;
    /**
     * photo holds whatever string the server sends; nothing here turns it into a URL or an image.
     */
    @SerializedName("photo")
    @Expose
    public String photo;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    @SerializedName("user_last_login")
    @Expose
    public String userLastLogin;
    @SerializedName("user_created_date")
    @Expose
    public String userCreatedDate;
    @SerializedName("user_modified_date")
    @Expose
    public String userModifiedDate;
    @SerializedName("user_status")
    @Expose
    public String userStatus;

}
