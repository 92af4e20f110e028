/*
 * Gson model for the account object inside EditProfileResponce. Its keys are exactly those of
 * LoginData, so either class can hold the same account JSON.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProfileData {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("userMobile")
    @Expose
    public String userMobile;
    @SerializedName("userEmail")
    @Expose
    public String userEmail;
    @SerializedName("companyName")
    @Expose
    public String companyName;
    @SerializedName("userState")
    @Expose
    public String userState;
    @SerializedName("userCity")
    @Expose
    public String userCity;
    @SerializedName("userPincode")
    @Expose
    public String userPincode;
    @SerializedName("userGst")
    @Expose
    public String userGst;
    @SerializedName("userPan")
    @Expose
    public String userPan;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    /**
     * logo and logo_url are separate keys, both plain strings; nothing here derives one from the
     * other.
     */
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("logo_url")
    @Expose
    public String logoUrl;
    /**
     * Login and record timestamps are raw strings, unparsed.
     */
    @SerializedName("user_last_login")
    @Expose
    public String userLastLogin;
    @SerializedName("user_created_date")
    @Expose
    public String userCreatedDate;
    @SerializedName("user_modified_date")
    @Expose
    public String userModifiedDate;
    /**
     * user_status is text, not a number or boolean, so any check must compare strings.
     */
    @SerializedName("user_status")
    @Expose
    public String userStatus;
}
