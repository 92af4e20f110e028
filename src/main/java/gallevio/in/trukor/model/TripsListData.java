/*
 * Gson model for one trip in TripsListRes.data. The driver and vehicle appear both as ids and as
 * separate name and image strings, so a row needs no further lookup to show them.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripsListData {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("driver_id")
    @Expose
    public String driverId;
    @SerializedName("vehicle_id")
    @Expose
    public String vehicleId;
    @SerializedName("from_place")
    @Expose
    public String fromPlace;
    @SerializedName("to_place")
    @Expose
    public String toPlace;
    /**
     * doje and dojs are kept as the raw strings the server sends; nothing here parses or compares
     * them.
     */
    @SerializedName("doje")
    @Expose
    public String doje;
    @SerializedName("dojs")
    @Expose
    public String dojs;
    @SerializedName("date_created")
    @Expose
    public String dateCreated;
    @SerializedName("date_modified")
    @Expose
    public String dateModified;
    @SerializedName("transporter_id")
    @Expose
    public String transporterId;
    /**
     * status is a string here, unlike the Boolean status of the reply wrappers.
     */
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("driver")
    @Expose
    public String driver;
    @SerializedName("driver_image")
    @Expose
    public String driverImage;
    @SerializedName("vehicle")
    @Expose
    public String vehicle;
    @SerializedName("vehicle_image")
    @Expose
    public String vehicleImage;

}
