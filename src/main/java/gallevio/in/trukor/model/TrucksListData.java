/*
 * Gson model for one vehicle in TrucksListRes.data, the list TrucksListFragment hands to
 * TrucksAdapter. Its keys match TruckDetailsRes.TruckDetailsData exactly.
 */
package gallevio.in.trukor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class TrucksListData {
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
        /**
         * number, model and type are all strings, so a numeric-looking value still arrives as
         * text.
         */
        @SerializedName("number")
        @Expose
        public String number;
        @SerializedName("rc")
        @Expose
        public String rc;
        @SerializedName("image")
        @Expose
        public String image;
        /**
         * This status is text, unlike the Boolean status of TrucksListRes. A vehicle record
         * without it leaves the field null.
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
