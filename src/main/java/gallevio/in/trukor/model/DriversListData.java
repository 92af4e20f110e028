/*
 * Gson model for one entry of DriversListRes.data. Its keys are those of DriverDetailsData minus
 * userPassword, last_login_time, status and the two record dates.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriversListData {

    /**
     * Every field, ids included, is a String, so numeric comparisons need parsing by the caller.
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
    @SerializedName("driving_licence")
    @Expose
    public String drivingLicence;
    @SerializedName("userMobile")
    @Expose
    public String userMobile;
    @SerializedName("userEmail")
    @Expose
    public String userEmail;
    @SerializedName("userAddress")
    @Expose
    public String userAddress;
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
    @SerializedName("userPan")
    @Expose
    public String userPan;
    @SerializedName("photo")
    @Expose
    public String photo;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    /**
     * Timestamps stay raw strings in the server's format.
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
    @SerializedName("user_status")
    @Expose
    public String userStatus;
    /**
     * transporter_id is text like the rest; a record without it leaves the field null.
     */
    @SerializedName("transporter_id")
    @Expose
    public String transporterId;

}
