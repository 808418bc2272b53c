/*
 * Declares the backend's REST endpoints as a Retrofit interface: each method maps to one HTTP
 * request, and Retrofit builds the implementation at runtime, resolving each relative path against
 * its configured base URL. Calling a method only builds a Call; nothing is sent until the caller
 * executes or enqueues it, and a Call can run only once. Most endpoints identify the user by a
 * session token, sent either as a path segment or as the session query parameter. Replies are
 * parsed into the ServerResponse family of wrappers, each typed by the payload the endpoint
 * returns.
 */
package com.torrito.dekaservice.service;

import com.torrito.dekaservice.dto.LoginTokenData;
import com.torrito.dekaservice.dto.MyBudgetMessageDto;
import com.torrito.dekaservice.dto.ServerCalendarResponse;
import com.torrito.dekaservice.dto.ServerDataListResponse;
import com.torrito.dekaservice.dto.ServerInvitationResponse;
import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.dto.UserLocationsDto;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.pojo.ConsumptionStats;
import com.torrito.dekaservice.pojo.Currency;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.DeviceStat;
import com.torrito.dekaservice.pojo.DevicesConsumptionStatTotal;
import com.torrito.dekaservice.pojo.FaqCategory;
import com.torrito.dekaservice.pojo.Forecast;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Period;
import com.torrito.dekaservice.pojo.Rate;
import com.torrito.dekaservice.pojo.Region;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.pojo.Weather;
import com.torrito.dekaservice.pojo.WeatherStat;
import com.torrito.dekaservice.pojo.WeatherStatTotal;
import com.torrito.dekaservice.pojo.Zone;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Service
{
    /**
     * Both lookup lists need no session token, so they can be fetched before any login, and each
     * comes wrapped in a ServerListResponse typed by entry.
     */
    @GET("user/currencies")
    Call<ServerListResponse<Currency>> getCurrencies();
    @GET("user/countries")
    Call<ServerListResponse<Region>> getRegions();
    /**
     * The session token travels as a path segment, which Retrofit URL-encodes, so characters such
     * as a slash cannot split the path.
     */
    @GET("user/{session}")
    Call<ServerResponse<User>> getUserBySession(@Path("session") String session);
    /**
     * A POST with no body; the email rides in the query string.
     */
    @POST("user/password")
    Call<ServerResponse>recoverPassword(@Query("email")String email);
    /**
     * zones is a primitive, so the flag is always sent as true or false and never left out.
     */
    @GET("user/{sessiontoken}/houses")
    Call<ServerListResponse<Installation>> getUserInstallations(@Path("sessiontoken") String sessiontoken, @Query("zones") boolean zones);
    /**
     * Unlike the user endpoints, the house id fills the path and the session is a query parameter;
     * a null houseId makes Retrofit throw when the request is built, because path values may not
     * be null.
     */
    @GET("house/{houseId}")
    Call<ServerResponse<Installation>> getHouseData(@Path("houseId") Long houseId, @Query("session") String session);
    /**
     * Multipart so the image and the password can travel as body parts; every other field still
     * goes in the query string. firstDayWeek is a primitive here, so it is always sent, unlike the
     * String one in updateUser.
     */
    @Multipart
    @POST("user")
    Call<ServerResponse> registerUser(@Query("name")String name,
                                      @Query("email")String email,
                                      @Part("password")RequestBody password,
                                      @Query("language")String language,
                                      @Query("country")Long country,
                                      @Query("numberFormat")String numberFormat,
                                      @Query("dateFormat")String dateFormat,
                                      @Query("hourFormat")String hourFormat,
                                      @Query("firstDayWeek")int firstDayWeek,
                                      @Part MultipartBody.Part image
    );
    /**
     * Both values go in a form-encoded body instead of the URL; changePassword declares the same
     * path and fields, so the two methods send identical requests.
     */
    @FormUrlEncoded
    @PUT("user/password/reset")
    Call<ServerResponse> resetPassword(@Field("reset") String resetToken, @Field("password") String password);
    /**
     * The token goes in the query string of a PUT that carries no body.
     */
    @PUT("user/validate")
    Call<ServerResponse>validateUser(@Query("token")String token);
    @FormUrlEncoded
    @PUT("user/password/reset")
    Call<ServerResponse>changePassword(@Field("reset")String reset, @Field("password")String password);
    /**
     * Shares the reset path but identifies the user by the session query parameter instead of a
     * reset token, and sends the current and new password as form fields.
     */
    @FormUrlEncoded
    @PUT("user/password/reset")
    Call<ServerResponse>changeUserPassword(@Query("session")String session, @Field("password")String password, @Field("newPassword")String newPassword);
    /**
     * The loginToken goes in the URL while the password stays in the form body; the reply is
     * parsed into a User.
     */
    @FormUrlEncoded
    @POST("user/login/token")
    Call<ServerResponse<User>>loginToken(@Query("loginToken")String loginToken, @Field("password")String password);
    /**
     * Ends the session named in the path, as a POST with no body.
     */
    @POST("user/{session}/logout")
    Call<ServerResponse>logout(@Path("session")String session);
    /**
     * Only the email is sent, as a query parameter; the reply payload is parsed into
     * LoginTokenData.
     */
    @POST("user/connect")
    Call<ServerResponse<LoginTokenData>>connectUser(@Query("email")String email);
    /**
     * The session-bound FAQ list; the per-language methods further down fetch fixed JSON files
     * instead.
     */
    @GET("faqs")
    Call<ServerListResponse<FaqCategory>>getFaqs(@Query("session")String session);

    /**
     * Every argument is a boxed number or a String, so Retrofit leaves a null argument out of the
     * query string instead of sending the text null; firstDayWeek is a String here, unlike the int
     * in registerUser.
     */
    @PUT("user/{session}")
    Call<ServerResponse> updateUser(
            @Path("session") String session,
            @Query("name") String name,
            @Query("surnames")String surnames,
            @Query("email")String email,
            @Query("country")Long countryId,
            @Query("language")String language,
            @Query("numberFormat")String numberFormat,
            @Query("currency")Long currencyId,
            @Query("dateFormat")String dateFormat,
            @Query("hourFormat")String hourFormat,
            @Query("firstDayWeek")String firstDayWeek,
            @Query("distance")String distance,
            @Query("temperature")String temperature,
            @Query("dateOfBirth")String dateOfBirth
    );


    /**
     * These five fetch fixed per-language files relative to the base URL, take no session, and
     * parse into the same type as getFaqs; another language needs another method with its file
     * name.
     */
    @GET("faqs_en.json")
    Call<ServerListResponse<FaqCategory>>getEnFaqs();
    @GET("faqs_it.json")
    Call<ServerListResponse<FaqCategory>>getItFaqs();
    @GET("faqs_el.json")
    Call<ServerListResponse<FaqCategory>>getElFaqs();
    @GET("faqs_fr.json")
    Call<ServerListResponse<FaqCategory>>getFrFaqs();
    @GET("faqs_es.json")
    Call<ServerListResponse<FaqCategory>>getEsFaqs();

    /**
     * Coordinates and time are passed as Strings, so the caller sets their text format.
     */
    @PUT("user/{session}/location")
    Call<ServerResponse>modifyUserLocation(
            @Path("session") String session,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("time") String time
    );
    @Multipart
    @PUT("user/{session}/image")
    Call<ServerResponse> postUserImage(
            @Path("session") String session,
            @Part MultipartBody.Part image
    );

    /**
     * The double and int parameters are primitives, so longitude, latitude, the presence and
     * manual limit times and radioGeolocation are always sent; only the String fields can be left
     * out by passing null. Some Java names differ from the wire names: region is sent as country,
     * postCode as postalCode and geolocalization as geolocation.
     */
    @PUT("house/{houseId}")
    Call<ServerResponse> updateInstallation(
            @Path("houseId") Long houseId,
            @Query("session") String session,
            @Query("name") String name,
            @Query("smart") String smart,
            @Query("country") String region,
            @Query("city") String city,
            @Query("postalCode") String postCode,
            @Query("address") String address,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("presence") String presence,
            @Query("presenceHour") int presenceHour,
            @Query("presenceMinutes") int presenceMinutes,
            @Query("geolocation") String geolocalization,
            @Query("manualHourLimit") int manualHourLimit,
            @Query("manualMinutesLimit") int manualMinutesLimit,
            @Query("radioGeolocation")double radioGeolocation
    );

    /**
     * Takes the invitation id as a String; modifyStateInvitation issues the same PUT with a Long
     * id, and both always send state because it is an int.
     */
    @PUT("invited/{id}")
    Call<ServerResponse> invited(@Path("id") String id,@Query("session") String session, @Query("state") int state);

    /**
     * Two overloads target the same endpoint: this one sends calibration and hysteresis as
     * caller-formatted Strings, the next sends them as doubles along with brightness and subtype.
     * Java tells them apart by arity, five arguments here against seven.
     */
    @PUT("device/{deviceId}/settings")
    Call<ServerResponse> updateDeviceSettings(
            @Path("deviceId") Long deviceId,
            @Query("session") String session,
            @Query("calibration") String calibrationType,
            @Query("hysteresis") String hysteresis,
            @Query("name") String deviceName
    );

    /**
     * Every numeric value here is a primitive, so calibration, hysteresis, brightness and subtype
     * are always sent; the name argument is third here but fifth in the other overload, so
     * switching overloads means reordering arguments.
     */
    @PUT("device/{deviceId}/settings")
    Call<ServerResponse> updateDeviceSettings(
            @Path("deviceId") Long deviceId,
            @Query("session") String session,
            @Query("name") String deviceName,
            @Query("calibration") double calibrationType,
            @Query("hysteresis") double hysteresis,
            @Query("brightness")int brightness,
            @Query("subtype")int subtype
    );

    /**
     * Retrofit turns the double into text with its string form, so 21.5 is sent as 21.5 and 21 as
     * 21.0.
     */
    @PUT("device/{deviceId}/setpoint")
    Call<ServerResponse> updateDeviceSetpoint(
            @Path("deviceId") Long deviceId,
            @Query("session") String session,
            @Query("setpoint") double setpoint);

    @PUT("device/{deviceId}/mode")
    Call<ServerResponse> changeDeviceMode(
            @Path("deviceId") Long deviceId,
            @Query("session") String session,
            @Query("mode") int mode);

    /**
     * The house fills the path and the device goes in the query; the argument named installationId
     * fills the houseId placeholder.
     */
    @DELETE("house/{houseId}/device")
    Call<ServerResponse> deleteDevice(
            @Path("houseId") Long installationId,
            @Query("device") Long deviceId,
            @Query("session") String session);


    @GET("device/{deviceId}")
    Call<ServerResponse<Device>> getDevice(
            @Path("deviceId") Long deviceId,
            @Query("session") String session);

    @DELETE("house/{houseId}")
    Call<ServerResponse>deleteInstallation(
            @Path("houseId") Long installationId,
            @Query("session") String session);

    /**
     * getHouseState reads the same path, but the reply is parsed into UserLocationsDto here and
     * into DeviceStat there, so a caller picks the method whose payload type it needs.
     */
    @GET("house/{houseId}/state")
    Call<ServerResponse<UserLocationsDto>> getInstallationState(
            @Path("houseId") Long installationId,
            @Query("session") String session);

    /**
     * goalCost and temperatureVariation are boxed Doubles, so either can be passed as null to
     * leave it off the request.
     */
    @PUT("house/{house}/cost")
    Call<ServerResponse>changeInstallationCost(
            @Path("house") Long installationId,
            @Query("session") String session,
            @Query("goalCost") Double goal_cost,
            @Query("temperatureVariation") Double temperatureVariation);

    @GET("house/{houseId}/weather")
    Call<ServerResponse<Weather>>getInstallationWeather(
            @Path("houseId") Long installationId,
            @Query("session") String session
    );


    /**
     * Same path as getInstallationWeatherStats but parsed as a ServerDataListResponse holding both
     * WeatherStatTotal and WeatherStat; startDate, endDate and groupBy are passed through as
     * given.
     */
    @GET("house/{houseId}/weatherstats")
    Call<ServerDataListResponse<WeatherStatTotal,WeatherStat>>getDeviceWeatherStats(
            @Path("houseId")Long houseId,
            @Query("session")String session,
            @Query("startDate")String startDate,
            @Query("endDate")String endDate,
            @Query("groupBy")String groupBy);

    /**
     * The zone-level counterpart of the house weather stats, with the same date and grouping
     * parameters and the same response shape.
     */
    @GET("zone/{zoneId}/weatherstats")
    Call<ServerDataListResponse<WeatherStatTotal,WeatherStat>>getWeatherStatsByZone(
            @Path("zoneId")Long zoneId,
            @Query("session")String session,
            @Query("startDate")String startDate,
            @Query("endDate")String endDate,
            @Query("groupBy")String groupBy);

    /**
     * Reads the same house weatherstats path as getDeviceWeatherStats but parses the reply as a
     * plain list of WeatherStatTotal.
     */
    @GET("house/{house}/weatherstats")
    Call<ServerListResponse<WeatherStatTotal>>getInstallationWeatherStats(
            @Path("house")Long installationId,
            @Query("session")String session,
            @Query("startDate")String startDate,
            @Query("endDate")String endDate,
            @Query("groupBy")String groupBy
    );

    /**
     * Zone consumption comes back as a plain list, while the house variant below wraps a single
     * DevicesConsumptionStatTotal.
     */
    @GET("zone/{zoneId}/consumptionstats")
    Call<ServerListResponse<ConsumptionStats>>getConsumptionStatsByZone(
            @Path("zoneId")Long zoneId,
            @Query("session")String session,
            @Query("startDate")String startDate,
            @Query("endDate")String endDate,
            @Query("groupBy")String groupBy);

    @GET("house/{house}/consumptionstats")
    Call<ServerResponse<DevicesConsumptionStatTotal>>getInstallationConsumptionStats(
            @Path("house")Long installationId,
            @Query("session")String session,
            @Query("startDate")String startDate,
            @Query("endDate")String endDate,
            @Query("groupBy")String groupBy);

    /**
     * Only a start date is given; this call takes no end date and no grouping.
     */
    @GET("house/{houseId}/weather/forecast")
    Call<ServerListResponse<Forecast>>getInstallationWeatherForecast(
            @Path("houseId") Long installationId,
            @Query("session") String session,
            @Query("startDate") String startDate
    );

    /**
     * The invitee's email and name go in the query string, and either one is left out when null.
     */
    @POST("house/{id}/invited")
    Call<ServerResponse> sendInvitation(
            @Path("id") Long installationId,
            @Query("session") String session,
            @Query("email") String email,
            @Query("name") String name);

    /**
     * Registers with a PUT; the installation and serial travel in the query, the int type is
     * always sent, and the reply is parsed into a Device.
     */
    @PUT("device/register")
    Call<ServerResponse<Device>> registerDevice(
            @Query("session") String session,
            @Query("installation")Long installation,
            @Query("serialNumber") String serialNumber,
            @Query("type") int type);

    @POST("invited/{id}/forward")
    Call<ServerResponse> forwardInvitation(
            @Path("id") Long invitedId,
            @Query("session") String session);

    /**
     * The coordinates are boxed Floats, so null leaves them out and a value such as 40.4168f is
     * sent as 40.4168; each of the three serials is a separate query parameter, dropped when null.
     */
    @POST("house/register")
    Call<ServerResponse> registerInstallation(
            @Query("session") String session,
            @Query("houseName") String houseName,
            @Query("houseCountry") String houseCountry,
            @Query("houseCity") String houseCity,
            @Query("housePostalCode") String housePostalCode,
            @Query("houseAddress") String houseAddress,
            @Query("houseLongitude") Float houseLongitude,
            @Query("houseLatitude") Float houseLatitude,
            @Query("houseTimeZone") String houseTimeZone,
            @Query("gatewaySerial") String gatewaySerial,
            @Query("thermostatSerial") String thermostatSerial,

            @Query("extensionKitSerial") String extensionKitSerial);

    @PUT("invited/{id}")
    Call<ServerResponse> modifyStateInvitation(
            @Path("id") Long invitedId,
            @Query("session") String session,
            @Query("state") int state);

    /**
     * Carries the same presence and geolocation settings as updateInstallation but for one zone;
     * every numeric value is a primitive and always sent, while a null String is omitted.
     */
    @PUT("zone/{zoneId}")
    Call<ServerResponse> updateZone(
            @Path("zoneId") Long zoneId,
            @Query("session") String session,
            @Query("smart") String smart,
            @Query("geolocation") String geolocalization,
            @Query("radioGeolocation") double radioGeolocation,
            @Query("presence") String presence,
            @Query("presenceHour") int presenceHour,
            @Query("presenceMinutes") int presenceMinutes,
            @Query("manualHourLimit") int manualHourLimit,
            @Query("manualMinutesLimit") int manualMinutesLimit
    );

    /**
     * invoiceDay is an int and always sent; invoiceType, rateType and power can each be omitted by
     * passing null.
     */
    @PUT("house/{house}/costConfig")
    Call<ServerResponse> modifyCostConfig(
            @Path("house") Long installationId,
            @Query("session") String session,
            @Query("invoiceType") String invoiceType,
            @Query("invoiceDay") int invoiceDay,
            @Query("rateType") String rateType,
            @Query("power") String power);

    /**
     * The master device fills the path and the device joined to it is sent as the slaveDeviceId
     * query value.
     */
    @PUT("device/{masterDeviceId}/group")
    Call<ServerResponse> groupDevices(
            @Path("masterDeviceId") Long masterDeviceId,
            @Query("session") String session,
            @Query("slaveDeviceId") Long slaveDeviceId);

    @GET("zone/{zoneId}")
    Call<ServerResponse<Zone>> getZone(
            @Path("zoneId") Long zoneId,
            @Query("session") String session);

    @GET("house/{houseId}/devices")
    Call<ServerListResponse<Device>> getInstallationDevices(
            @Path("houseId") Long installationId,
            @Query("session") String session);

    @GET("house/{id}/cost")
    Call<ServerResponse<MyBudgetCost>> getHouseCost(@Path("id") Long houseId, @Query("session") String session);

    @GET("house/{houseId}/state")
    Call<ServerResponse<DeviceStat>> getHouseState(@Path("houseId") Long houseId, @Query("session") String session);

    /**
     * The reply is parsed into its own ServerInvitationResponse type rather than a generic
     * wrapper.
     */
    @GET("house/{id}/invited")
    Call<ServerInvitationResponse> getHouseInvitations(
            @Path("id") Long houseId,
            @Query("session") String session);
    /**
     * budgetPaused is a boxed Boolean, so it is sent as true or false, or left out when null.
     */
    @PUT("house/{house}/budgetPaused")
    Call<ServerResponse> putPausedValue(
            @Path("house") Long installationId,
            @Query("session") String session,
            @Query("budgetPaused") Boolean budgetPaused);

     // CALENDARS

    @DELETE("house/calendar/{calendarId}")
    Call<ServerResponse> deleteCalendar(
            @Path("calendarId") Long calendarId,
            @Query("session") String session);

    @DELETE("house/calendar/period/{calendarPeriodId}")
    Call<ServerResponse>deleteCalendarPeriod(@Path("calendarPeriodId") Long calendarPeriodId,@Query("session") String session);
    /**
     * active is a primitive and always sent; the reply type ServerCalendarResponse is shared with
     * getCalendar.
     */
    @POST("house/calendar")
    Call<ServerCalendarResponse>createCalendar(
            @Query("session") String session,
            @Query("house") Long installationId,
            @Query("name") String name,
            @Query("active") boolean active);

    /**
     * Each weekday flag is a String sent exactly as given; start and stop times are split into
     * hour and minute ints, so 07:30 to 09:00 becomes startHour 7, startMin 30, stopHour 9,
     * stopMin 0. devices travels as one String value.
     */
    @POST("house/calendar/period")
    Call<ServerResponse> createCalendarPeriod(
            @Query("session") String session,
            @Query("calendar") Long calendarId,
            @Query("temperature") double temperature,
            @Query("startHour") int startHour,
            @Query("startMin") int startMin,
            @Query("stopHour") int stopHour,
            @Query("stopMin") int stopMin,
            @Query("monday") String monday,
            @Query("tuesday") String tuesday,
            @Query("wednesday") String wednesday,
            @Query("thursday") String thursday,
            @Query("friday") String friday,
            @Query("saturday") String saturday,
            @Query("sunday") String sunday,
            @Query("force") String force,
            @Query("devices") String devices);

    @GET("house/calendar/{calendarId}")
    Call<ServerCalendarResponse> getCalendar(
            @Path("calendarId") Long calendarId,
            @Query("session") String session);

    @GET("house/{houseId}/calendars")
    Call<ServerListResponse<Calendar>> getCalendars(
            @Path("houseId") Long installationId,
            @Query("session") String session);
    @GET("house/calendar/period/{calendarPeriodId}")
    Call<ServerResponse<Period>>getCalendarPeriod(@Path("calendarPeriodId") Long calendarPeriodId,@Query("session") String session);
    /**
     * Takes the same fields as createCalendarPeriod plus the period id in the path; temperature
     * and the four time parts are primitives, so an update always sends them.
     */
    @PUT("house/calendar/period/{calendarPeriodId}")
    Call<ServerResponse>updateCalendarPeriod(
            @Path("calendarPeriodId") Long calendarPeriodId,
            @Query("session") String session,
            @Query("calendar") Long calendarId,
            @Query("temperature") double temperature,
            @Query("startHour") int startHour,
            @Query("startMin") int startMin,
            @Query("stopHour") int stopHour,
            @Query("stopMin") int stopMin,
            @Query("monday") String monday,
            @Query("tuesday") String tuesday,
            @Query("wednesday") String wednesday,
            @Query("thursday") String thursday,
            @Query("friday") String friday,
            @Query("saturday") String saturday,
            @Query("sunday") String sunday,
            @Query("force") String force,
            @Query("devices") String devices);

    /**
     * active is always sent, while a null houseId is dropped from the query.
     */
    @PUT("house/calendar/{calendarId}")
    Call<ServerResponse> updateCalendar(
            @Path("calendarId") Long calendarId,
            @Query("session") String session,
            @Query("name") String name,
            @Query("active") boolean active,
            @Query("house") Long houseId);
    /**
     * periods is an int, while cost and each time part are single String values passed through
     * unchanged.
     */
    @POST("house/rate")
    Call<ServerResponse> createInstallationRate(
            @Query("installation") Long installationId,
            @Query("session") String session,
            @Query("periods") int periods,
            @Query("cost") String cost,
            @Query("startHour") String startHour,
            @Query("startMinute") String startMinute,
            @Query("stopHour") String stopHour,
            @Query("stopMinute") String stopMinute
    );
    @GET("house/rate/{rateId}")
    Call<ServerResponse<Rate>>getRateById(@Path("rateId") Long rateId,@Query("session") String session);

    /**
     * Takes the same fields as createInstallationRate, with the rate id added in the path.
     */
    @PUT("house/rate/{rateId}")
    Call<ServerResponse> updateInstallationRate(
            @Path("rateId") Long rateId,
            @Query("installation") Long installationId,
            @Query("session") String session,
            @Query("periods") int periods,
            @Query("cost") String cost,
            @Query("startHour") String startHour,
            @Query("startMinute") String startMinute,
            @Query("stopHour") String stopHour,
            @Query("stopMinute") String stopMinute
    );

    /**
     * The budget message for the house in the path is parsed into MyBudgetMessageDto.
     */
    @GET("house/{house}/budgetMessage")
    Call<ServerResponse<MyBudgetMessageDto>> getMyBudgetMessage(@Path("house") Long installationId, @Query("session") String session);


}
