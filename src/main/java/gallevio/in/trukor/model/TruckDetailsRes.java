/*
 * Gson wrapper for a vehicle-details reply. Its data list holds the nested TruckDetailsData type,
 * whose keys are identical to those of TrucksListData, so a change to the server's vehicle fields
 * must be made in both classes.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TruckDetailsRes {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<TruckDetailsData> data = null;

    /**
     * Declared inside TruckDetailsRes, so other code names it TruckDetailsRes.TruckDetailsData.
     */
    public class TruckDetailsData {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("transporter_id")
        @Expose
        public String transporterId;

        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("model")
        @Expose
        public String model;
        @SerializedName("number")
        @Expose
        public String number;
        /**
         * rc and image are raw strings from the server; nothing here turns them into files or
         * URLs.
         */
        @SerializedName("rc")
        @Expose
        public String rc;
        @SerializedName("image")
        @Expose
        public String image;
        /**
         * This status is a string, separate from the Boolean status of the enclosing reply.
         */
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
}
