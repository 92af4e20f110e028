/*
 * Declares the Retrofit endpoints for login, registration, profile editing and a transporter's
 * vehicles, drivers and trips. Retrofit turns each method into a Call that sends a request to the
 * relative path under its base URL and parses the response body into the model named in the Call's
 * type. Form-encoded methods send their String arguments as url-encoded fields. Multipart methods
 * send RequestBody text parts plus unnamed file parts. Each value is keyed by the name in its
 * annotation, not by the Java parameter name.
 */
package gallevio.in.trukor.utils.network;

import gallevio.in.trukor.model.AddTripRes;
import gallevio.in.trukor.model.DriverDetailsRes;
import gallevio.in.trukor.model.DriverLoginRes;
import gallevio.in.trukor.model.DriversListRes;
import gallevio.in.trukor.model.EditDriverDetailsRes;
import gallevio.in.trukor.model.EditProfileResponce;
import gallevio.in.trukor.model.EditTruckRes;
import gallevio.in.trukor.model.LoginRes;
import gallevio.in.trukor.model.RegisterRes;
import gallevio.in.trukor.model.TruckDetailsRes;
import gallevio.in.trukor.model.TrucksListRes;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface APIInterface {

    /**
     * The value passed as email is sent under the key userName, and the password under
     * userPassword.
     */
    @FormUrlEncoded
    @POST("api/authentication/login")
    Call<LoginRes> Login(@Field("userName") String email,
                         @Field("userPassword") String password);

    /**
     * Sends eleven form fields; the last parameter is sent under the key user_status. Retrofit
     * leaves a field out of the body when its argument is null.
     */
    @FormUrlEncoded
    @POST("api/authentication/registration")
    Call<RegisterRes> Register(@Field("companyName") String companyName,
                               @Field("userName") String userName,
                               @Field("userPassword") String userPassword,
                               @Field("userEmail") String userEmail,
                               @Field("userMobile") String userMobile,
                               @Field("userGst") String userGSt,
                               @Field("userPan") String userPAN,
                               @Field("userPincode") String userPincode,
                               @Field("userCity") String userCity,
                               @Field("userState") String userState,
                               @Field("user_status") String usre_status);


    /**
     * The caller must wrap each text value in a RequestBody. The image part has no name here, so
     * its form name and file name come from how the MultipartBody.Part was built.
     */
    @Multipart
    @PUT("api/authentication/user")
    Call<EditProfileResponce> EditProfile(@Part("id") RequestBody id,
                                          @Part("companyName") RequestBody companyName,
                                          @Part("userName") RequestBody userName,
                                          @Part("userEmail") RequestBody userEmail,
                                          @Part("userMobile") RequestBody userMobile,
                                          @Part("userGst") RequestBody userGst,
                                          @Part("userPan") RequestBody userPan,
                                          @Part("userPincode") RequestBody userPincode,
                                          @Part("userCity") RequestBody userCity,
                                          @Part("userState") RequestBody userState,
                                          @Part("user_status") RequestBody userStatus,
                                          @Part MultipartBody.Part image);

    /**
     * Sends seven trip fields with no end-date field; the same path in ApiInterfac also sends
     * doje.
     */
    @FormUrlEncoded
    @POST("api/transporter/addtrip")
    Call<AddTripRes> AddTrip(@Field("transporter_id") String transporter_id,
                             @Field("vehicle_id") String vehicle_id,
                             @Field("driver_id") String driver_id,
                             @Field("from_place") String from_place,
                             @Field("to_place") String to_place,
                             @Field("dojs") String dojs,
                             @Field("status") String status);
    /**
     * Trucks and TrucksDetails send the same two fields to the same path. They differ only in the
     * model the response body is parsed into.
     */
    @FormUrlEncoded
    @POST("api/transporter/vehicles")
    Call<TrucksListRes> Trucks(@Field("id") String id,
                               @Field("transporter_id") String transporter_id);

    @FormUrlEncoded
    @POST("api/transporter/vehicles")
    Call<TruckDetailsRes> TrucksDetails(@Field("id") String id,
                                        @Field("transporter_id") String transporter_id);
    /**
     * Parts go into the body in parameter order, so the image and document file parts come before
     * status. Both file parts take their names from the Part objects.
     */
    @Multipart
    @PUT("api/transporter/editvehicle")
    Call<EditTruckRes> EditTruck(@Part("id") RequestBody id,
                                 @Part("transporter_id") RequestBody transporter_id,
                                 @Part("name") RequestBody name,
                                 @Part("type") RequestBody type,
                                 @Part("model") RequestBody model,
                                 @Part("number") RequestBody number,
                                 @Part MultipartBody.Part image,
                                 @Part MultipartBody.Part document,
                                 @Part("status") RequestBody status);

    /**
     * Takes the same parts as EditTruck except id and posts them to addvehicle. The reply is
     * parsed into the same EditTruckRes model.
     */
    @Multipart
    @POST("api/transporter/addvehicle")
    Call<EditTruckRes> AddTruck(@Part("transporter_id") RequestBody transporter_id,
                                @Part("name") RequestBody name,
                                @Part("type") RequestBody type,
                                @Part("model") RequestBody model,
                                @Part("number") RequestBody number,
                                @Part MultipartBody.Part image,
                                @Part MultipartBody.Part document,
                                @Part("status") RequestBody status);

    /**
     * Only the transporter id is sent, so the whole list comes back in a single response.
     */
    @FormUrlEncoded
    @POST("api/transporter/drivers")
    Call<DriversListRes> DriversList(@Field("transporter_id") String transporter_id);

    /**
     * Sends the driver's id together with the owning transporter's id, both as form fields.
     */
    @FormUrlEncoded
    @POST("api/transporter/viewdriver")
    Call<DriverDetailsRes> DriverDtails(@Field("id") String id,
                                        @Field("transporter_id") String transporter_id);
    /**
     * The login-name part is keyed usename exactly as written, and that key is what the server
     * receives. The image and pan_card file parts come before status.
     */
    @Multipart
    @PUT("api/transporter/editdriver")
    Call<EditDriverDetailsRes> EditDriver(@Part("id") RequestBody id,
                                          @Part("transporter_id") RequestBody transporter_id,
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
     * Uses a driver-specific path but the same field keys as Login. The usename argument is sent
     * as userName.
     */
    @FormUrlEncoded
    @POST("api/driver/login")
    Call<DriverLoginRes> DriverLogin(@Field("userName") String usename,
                                     @Field("userPassword") String userPassword);


}
