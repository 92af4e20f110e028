/*
 * Declares more Retrofit endpoints, for wallets, editing and adding trips, adding drivers and
 * listing trips. Form-encoded methods send String fields, and AddDriveDetails sends RequestBody
 * text parts plus two unnamed file parts. Each response body is parsed into the model in its Call
 * type.
 */
package gallevio.in.trukor.utils.network;

import gallevio.in.trukor.model.AddTripRes;
import gallevio.in.trukor.model.EditDriverDetailsRes;
import gallevio.in.trukor.model.TransporterWalletRes;
import gallevio.in.trukor.model.TripsListRes;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface ApiInterfac {

    /**
     * Only the account id is sent.
     */
    @FormUrlEncoded
    @POST("api/transporter/wallet")
    Call<TransporterWalletRes> TransporterWallet(@Field("id") String id);


    /**
     * A driver's wallet is parsed into the same TransporterWalletRes model as a transporter's.
     */
    @FormUrlEncoded
    @POST("api/driver/wallet")
    Call<TransporterWalletRes> DriverWallet(@Field("id") String id);

    /**
     * A form-encoded PUT that carries the trip's id plus the seven fields AddTrip sends, and it is
     * parsed as AddTripRes.
     */
    @FormUrlEncoded
    @PUT("api/transporter/edittrip")
    Call<AddTripRes> EditTrip(@Field("id") String id,
                              @Field("transporter_id") String transporter_id,
                              @Field("vehicle_id") String vehicle_id,
                              @Field("driver_id") String driver_id,
                              @Field("from_place") String from_place,
                              @Field("to_place") String to_place,
                              @Field("dojs") String dojs,
                              @Field("status") String status);


    /**
     * Same path as AddTrip in APIInterface, but this one also sends doje between dojs and status.
     */
    @FormUrlEncoded
    @POST("api/transporter/addtrip")
    Call<AddTripRes> AddTrip(@Field("transporter_id") String transporter_id,
                             @Field("vehicle_id") String vehicle_id,
                             @Field("driver_id") String driver_id,
                             @Field("from_place") String from_place,
                             @Field("to_place") String to_place,
                             @Field("dojs") String dojs,
                             @Field("doje") String doje,
                             @Field("status") String status);


    /**
     * Takes the same parts as APIInterface.EditDriver except id, including the usename key, and
     * posts them to adddriver.
     */
    @Multipart
    @POST("api/transporter/adddriver")
    Call<EditDriverDetailsRes> AddDriveDetails(@Part("transporter_id") RequestBody transporter_id,
                                               @Part("name") RequestBody name,
                                               @Part("usename") RequestBody usename,
                                               @Part("password") RequestBody password,
                                               @Part("phone") RequestBody phone,
                                               @Part("email") RequestBody email,
                                               @Part("address") RequestBody address,
                                               @Part("city") RequestBody city,
                                               @Part("pincode") RequestBody pincode,
                                               @Part("state") RequestBody state,
                                               @Part MultipartBody.Part image,
                                               @Part MultipartBody.Part pan_card,
                                               @Part("status") RequestBody staus);

    /**
     * Sends both an id and the transporter's id as form fields.
     */
    @FormUrlEncoded
    @POST("api/transporter/trips")
    Call<TripsListRes> Trips(@Field("id") String id,
                             @Field("transporter_id") String transporter_id);

}
