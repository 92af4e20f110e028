/*
 * Gson model for one driver record in a DriverDetailsRes list, mapping each JSON key to a public
 * String field. The keys mix snake_case and camelCase, so every @SerializedName must match the
 * server's spelling exactly.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverDetailsData {

    /**
     * Ids arrive and stay as strings, so compare them with equals, not numerically.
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
    @SerializedName("userPassword")
    @Expose
    public String userPassword;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    /**
     * Login and record timestamps are kept as raw strings with no parsing, in whatever format the
     * server sends.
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
     * user_status and status are separate keys, both strings. A key missing from the JSON leaves
     * its field null, not empty.
     */
    @SerializedName("user_status")
    @Expose
    public String userStatus;
    @SerializedName("last_login_time")
    @Expose
    public String lastLoginTime;
    @SerializedName("transporter_id")
    @Expose
    public String transporterId;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("date_created")
    @Expose
    public String dateCreated;
    @SerializedName("date_modified")
    @Expose
    public String dateModified;
}
