package com.torlanix.momitshd.service;

import android.content.Context;
import android.location.Location;

import com.torrito.dekaservice.dto.LoginTokenData;
import com.torrito.dekaservice.dto.MyBudgetMessageDto;
import com.torrito.dekaservice.dto.ServerCalendarResponse;
import com.torrito.dekaservice.dto.ServerListResponse;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.dto.UserLocationsDto;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.pojo.Currency;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.DeviceStat;
import com.torrito.dekaservice.pojo.DevicesConsumptionStatTotal;
import com.torrito.dekaservice.pojo.Forecast;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Invitation;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Period;
import com.torrito.dekaservice.pojo.Rate;
import com.torrito.dekaservice.pojo.Region;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.pojo.Weather;
import com.torrito.dekaservice.pojo.WeatherStatTotal;
import com.torrito.dekaservice.pojo.Zone;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torrito.dekaservice.service.ServiceCallbackOnlyOnServiceResults;
import com.torlanix.momitshd.util.DateUtils;
import com.torlanix.momitshd.util.Utils;

import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Attaches the current user session to RestService requests. Session-bound methods read the
 * session through Utils.manageUserSession on every call. When it is null they send nothing and
 * call only onFinish, so neither a result nor onError reaches the caller.
 */
public class RestSessionService {

    /**
     * Held for the whole life of the instance. It is used for the session lookup, for building
     * each RestService, and as the first argument to onError.
     */
    private Context restContext;

    private final int SESSION_FAILURE_ERROR = -108;

    /**
     * Private so that instances are only made through with().
     */
    private RestSessionService(Context context) {
        restContext = context;
    }

    /**
     * Builds a new wrapper on every call and keeps nothing between calls. The session is looked up
     * again for each request.
     */
    public static RestSessionService with(Context context) {
        return new RestSessionService(context);
    }
    
    //Basic Services
    /**
     * Gets all the available countries.
     * @param callback A {@link ServiceCallback} with a list of {@link Region} if succeed.
     */
    public void getCountries(ServiceCallback<ServerListResponse<Region>> callback) {
        // The country list needs no session. Only the callback is validated, because every outcome
        // is reported through it.
        if(callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        RestService.with(restContext).getCountries(callback);
    }

    /**
     * Gets user information.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} with a {@link User} if succeed.
     */
    public void getUser(ServiceCallback<ServerResponse<User>> callback) {
        if(callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        // When there is no session, onFinish is the only callback invoked: no request, no result
        // and no onError. Callers must treat a bare finish as "nothing was fetched".
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getUser(session, callback);
        }
    }

    /**
     * Sends the user image to server.
     *
     * @param body A {@link MultipartBody.Part} with the image.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} if succeed.
     */
    public void postUserImage(MultipartBody.Part body, ServiceCallback<ServerResponse> callback) {
        // The callback check comes before the session lookup, so a null callback always throws,
        // whether or not a session exists.
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).postUserImage(session, body, callback);
        }
    }

    /**
     * Updates user information.
     * @param user A {@link User}.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void updateUser(User user, ServiceCallback<ServerResponse> callback) {
        // The callback is checked first because the null-user branch reports through it. A null
        // callback throws before any other input is looked at.
        if(callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        else if (user == null) callback.onError(restContext, "User cannot be null");
        else {
            // The session is only read once the user is known to be non-null. A null user gets
            // onError and never onFinish from this method.
            String session = Utils.manageUserSession(restContext);
            if (session == null) callback.onFinish();
            else {
                RestService.with(restContext).updateUser(session, user, callback);
            }
        }
    }

    /**
     * Changes user password.
     * @param resetToken A {@link String} with the reset password token.
     * @param newPassword A {@link String} with the new password.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void changePassword(String resetToken, String newPassword, ServiceCallback<ServerResponse> callback) {
        // No session is attached, because the reset token is what identifies the request. Neither
        // the token, the password nor the callback is checked here.
        RestService.with(restContext).changePassword(resetToken, newPassword, callback);
    }

    /**
     * Changes user password.
     * @param oldPassword A {@link String} with the old password.
     * @param newPassword A {@link String} with the new password.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void changeUserPassword(String oldPassword, String newPassword, ServiceCallback<ServerResponse> callback) {
        if(callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).changeUserPassword(session,oldPassword, newPassword, callback);
        }
    }

    /**
     * Gets all the available currencies.
     *
     * @param callback A {@link ServiceCallback} with a list of {@link Currency} if succeed.
     */
    public void getCurrencies(ServiceCallback<ServerListResponse<Currency>> callback) {
        // Needs no session and checks nothing, not even the callback. It is forwarded as given.
        RestService.with(restContext).getCurrencies(callback);
    }

    /**
     * Indicates that a user has been invited.
     * @param invitation A {@link String} with the invitation.
     * @param invitationToken A {@link String} with the invitation token.
     * @param state An {@link Integer} with the user state.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void invited(String invitation, String invitationToken, int state, ServiceCallback<ServerResponse> callback) {
        // Sent without a session: the invitation and its token stand in for it. The state value is
        // forwarded as given, with no range check.
        RestService.with(restContext).invited(invitation, invitationToken, state, callback);
    }

    /**
     * Resets a user password.
     * @param resetToken A {@link String} with the reset token.
     * @param password A {@link String} with the new password.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void resetUserPassword(String resetToken, String password, ServiceCallback<ServerResponse> callback) {
        // Sent without a session and with no null checks. The reset token is the only
        // identification passed on.
        RestService.with(restContext).resetUserPassword(resetToken, password, callback);
    }

    /**
     * Logouts an user.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void logout(ServiceCallback<ServerResponse> callback) {
        // The callback is not checked here. With no session it is called directly, so a null
        // callback throws NullPointerException rather than the IllegalArgumentException other
        // methods raise.
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).logout(session, callback);
        }
    }

    /**
     * Connects an user.
     * @param email A {@link String} with the user email.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} with a {@link LoginTokenData} if succeed.
     */
    public void connect(String email, ServiceCallback<ServerResponse<LoginTokenData>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        // Only null is rejected, and it is reported through onError with an early return so no
        // request is sent. An empty string is forwarded unchanged.
        if (email == null) {
            callback.onError(restContext, "Email cannot be null");
            return;
        }
        RestService.with(restContext).connect(email, callback);
    }

    /**
     * Verifies the user credentials.
     * @param loginToken A {@link String} with the login token.
     * @param encPass A {@link String} with the user encrypted password.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} with a {@link User} if succeed.
     */
    public void loginToken(String loginToken, String encPass, ServiceCallback<ServerResponse<User>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        // Both values are required, and a null in either one stops the request. Empty strings are
        // not rejected here.
        if (loginToken == null || encPass == null) {
            callback.onError(restContext, "All params are mandatory");
        } else {
            RestService.with(restContext).loginToken(loginToken, encPass, callback);
        }
    }

    /**
     * Tells the server to send a recover password mail
     * @param email A {@link String} with the user email.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void recoverPassword(String email, ServiceCallback<ServerResponse> callback) {
        if(callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        // Same rule as connect: a null email goes to onError and nothing is sent. Any other
        // string, empty included, is forwarded.
        if (email == null) {
            callback.onError(restContext, "Email cannot be null");
            return;
        }
        RestService.with(restContext).recoverPassword(email, callback);
    }

    //Installations
    /**
     * Gets the list of installations that the user is part of.
     *
     * @param callback A {@link ServiceCallbackOnlyOnServiceResults} with a {@link List} of
     * {@link Installation} if succeed.
     */
    public void getInstallations(ServiceCallbackOnlyOnServiceResults<List<Installation>> callback) {
        // Same no-session rule as getUser: only onFinish is called. This callback type is
        // ServiceCallbackOnlyOnServiceResults, not ServiceCallback. It is not null-checked, so it
        // must be non-null whenever there may be no session.
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getInstallations(session, callback);
        }
    }

    /**
     * Send user location information.
     * @param data A {@link Location}.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} if succeed.
     */
    public void sendUserLocation(Location data, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // The timestamp is the device clock at the moment of this call, not the time stored in
            // the Location fix. A location sent late is stamped with the send time. The pattern
            // puts a literal T between date and time and ends with the zone letter z.
            RestService.with(restContext).sendUserLocation(session, data, DateUtils.getDateByFormat(
                    new Date(), "yyyy-MM-dd'T'HH:mm:ssz"), callback);
        }
    }

    /**
     * Gets information relating to the installation.
     * @param id A {@link Long} with the id of installation we want to get information.
     * @param callback A {@link ServiceCallbackOnlyOnServiceResults} with a {@link Installation} if succeed.
     */
    public void getInstallationDetail(Long id, ServiceCallbackOnlyOnServiceResults<Installation> callback) {
        String session = Utils.manageUserSession(restContext);
        // The session is passed on without a null check and the callback is not validated. A
        // missing session still reaches RestService, which then calls only onFinish.
        RestService.with(restContext).getInstallationDetail(session, id, callback);
    }

    /**
     * Updates the installation data.
     * @param data A {@link Installation} with the installation data to update.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void updateInstallation(Installation data, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).updateInstallation(session, data, callback);
        }
    }

    /**
     * Gets all the devices that an installation contains.
     * @param houseId A {@link Long} with the id of installation we want to get devices.
     * @param callback A {@link ServiceCallback} with a {@link List} of {@link Device} if succeed.
     */
    public void getInstallationDevices(Long houseId, ServiceCallback<List<Device>> callback) {
        String session = Utils.manageUserSession(restContext);
        // Same no-session rule as getUser: only onFinish is called and houseId is not examined.
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getInstallationDevices(session, houseId, callback);
        }
    }

    /**
     * Gets weather information about one installation.
     *
     * @param houseId A {@link Long} with the id of installation.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} with a
     * {@link Weather} if succeed.
     */
    public void getInstallationWeather(Long houseId, ServiceCallback<ServerResponse<Weather>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getInstallationWeather(session, houseId, callback);
        }
    }

    /**
     * Gets forecast information about one installation.
     *
     * @param houseId A {@link Long} with the id of installation.
     * @param callback A {@link ServiceCallback} with a {@link ServerListResponse} with a
     * {@link List} of {@link Forecast} if succeed.
     */
    public void getInstallationForecast(Long houseId, ServiceCallback<ServerListResponse<Forecast>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // The forecast request carries the current device time in the same pattern as
            // sendUserLocation. The reference point moves with each call.
            RestService.with(restContext).getInstallationForecast(session, houseId, DateUtils.
                    getDateByFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ssz"), callback);
        }
    }

    /**
     * Deletes an installation
     * @param installationId A {@link Long} with the id of installation we want to delete.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void deleteInstallation(Long installationId, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).deleteInstallation(session, installationId, callback);
        }
    }

    /**
     * Gets all pending and sent invitations an installation has.
     *
     * @param houseId A {@link Long} with the id of installation we want to get invitations.
     * @param callback A {@link ServiceCallback} with a {@link List} of {@link Invitation} if succeed.
     */
    public void getInstallationUsers(Long houseId, ServiceCallback<List<Invitation>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getInstallationUsers(session, houseId, callback);
        }
    }

    /**
     * Gets the last location of all the travelers device of an installation.
     * @param houseId A {@link Long} with the id of installation we want to get location.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} with a
     * {@link UserLocationsDto} if succeed.
     */
    public void getInstallationLocationUsers(Long houseId, ServiceCallback<ServerResponse<UserLocationsDto>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getInstallationLocationUsers(session, houseId, callback);
        }
    }

    /**
     * Sends an invitation.
     * @param install A {@link Long} with the id of the installation.
     * @param email A {@link String} with the email of the user to invite.
     * @param username A {@link String} with the username of the user to invite.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void sendInvitation(Long install, String email, String username, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).sendInvitation(session, install, email, username, callback);
        }
    }

    /**
     * Forwards an invitation.
     * @param invitationId A {@link Long} with the id of the invitation that will be forwarded.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void forwardInvitation(Long invitationId, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).forwardInvitation(session, invitationId, callback);
        }
    }

    /**
     * Deletes a pending invitation.
     *
     * @param invitationId A {@link Long} with the id of the invitation that will be deleted.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void deleteInvitation(Long invitationId, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).deleteInvitation(session, invitationId, callback);
        }
    }

    /**
     * Gets information about the device.
     * @param deviceId A {@link Long} with the id of device we want to get information.
     * @param callback A {@link ServiceCallback} with a {@link Device} if succeed.
     */
    public void getDeviceData(Long deviceId, ServiceCallback<Device> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getDeviceData(session, deviceId, callback);
        }
    }

    /**
     * Gets the list of calendars that the zone contains.
     * @param zoneId A {@link Long} with the id of zone.
     * @param callback A {@link ServiceCallback} with a {@link List} of {@link Calendar} if succeed.
     */
    public void getCalendars(Long zoneId, ServiceCallback<List<Calendar>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getCalendars(session, zoneId, callback);
        }
    }

    /**
     * Gets information about a calendar.
     * @param calendarId A {@link Long} with the id of calendar we want to get information.
     * @param callback A {@link ServiceCallback} with a {@link Calendar} if succeed.
     */
    public void getCalendarData(Long calendarId, ServiceCallback<Calendar> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getCalendarData(session, calendarId, callback);
        }
    }

    /**
     * Creates a new calendar.
     * @param zoneId A {@link Long} with the id of zone.
     * @param name A {@link String} with the name of new calendar.
     * @param callback A {@link ServiceCallback} with a
     * {@link ServerCalendarResponse} if succeed.
     */
    public void createCalendar(Long zoneId, String name, ServiceCallback<ServerCalendarResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        // Only onFinish on a missing session. The zone id and name are not validated before the
        // request.
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).createCalendar(session, zoneId, name, callback);
        }
    }

    /**
     * Updates a calendar.
     * @param calendarId A {@link Long} with the id of the calendar.
     * @param name A {@link String} with the calendar name.
     * @param zoneId A {@link Long} with the id of zone.
     * @param active An {@link Integer} to indicate if calendar will be active or not.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void updateCalendar(Long calendarId, String name, Long zoneId, int active,
                               ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // active is an int, not a boolean. It is forwarded as given, with no restriction to
            // particular values.
            RestService.with(restContext).updateCalendar(session, calendarId, name, zoneId,
                    active, callback);
        }
    }

    /**
     * Updates a calendar active state.
     * @param calendarId A {@link Long} that indicates the calendar id.
     * @param zoneId A {@link Long} that indicates the zone id.
     * @param active An {@link Integer} to indicate if calendar will be active or not.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void updateCalendarActive(Long calendarId, Long zoneId, int active, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Same int flag as updateCalendar, but only the active state is sent: no name.
            RestService.with(restContext).updateCalendarActive(session, calendarId, zoneId, active,
                    callback);
        }
    }

    /**
     * Deletes a calendar.
     *
     * @param calendarId A {@link Long} with the id of the calendar that will be deleted.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void deleteCalendar(Long calendarId, ServiceCallback callback) {
        // Takes a raw ServiceCallback, so the compiler does not check the result type for this
        // request.
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).deleteCalendar(session, calendarId, callback);
        }
    }

    /**
     * Gets information about a period.
     * @param periodId A {@link Long} with the id of the period.
     * @param callback A {@link ServiceCallback} with a
     * {@link Period} if succeed.
     */
    public void getPeriod(Long periodId, ServiceCallback<Period> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getPeriod(session, periodId, callback);
        }
    }

    /**
     * Creates a period.
     * @param calendarId A {@link Long} with the id of the calendar the period belongs to.
     * @param period A {@link Period} as the period to be created.
     * @param devices A {@link String} as the String with the ids of devices that belong to the period.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void createPeriod(Long calendarId, Period period, String devices, ServiceCallback callback) {
        // The devices string is forwarded unchanged. This class neither builds nor checks the id
        // list it is meant to hold.
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).createPeriod(session, calendarId, period, devices, callback);
        }
    }

    /**
     * Updates a period.
     * @param calendarId A {@link Long} with the id of the calendar the period belongs to.
     * @param period A {@link Period} as the period to be updated.
     * @param devices A {@link String} as the String with the ids of devices that belong to the period.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void updatePeriod(Long calendarId, Period period, String devices, ServiceCallback callback) {
        // Same forwarding as createPeriod: the period and devices are passed untouched, and the
        // callback is raw.
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).updatePeriod(session, calendarId, period, devices, callback);
        }
    }

    /**
     * Deletes a period.
     * @param periodId A {@link Long} with the id of the period.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void deletePeriod(Long periodId, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).deletePeriod(session, periodId, callback);
        }
    }

    /**
     * Creates a new installation and a new device.
     *
     * @param install A {@link Installation} object.
     * @param gatewaySerialNumber A {@link Long} with the serial number of gateway.
     * @param baseSerialNumber A {@link Long} with the serial number of base.
     * @param displaySerial A {@link Long} with the serial number of display.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void registerInstallationAndDevice(Installation install, Long gatewaySerialNumber,
                                              Long baseSerialNumber, Long displaySerial,
                                              ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Forwards to RestService.registerHouse. All three serial numbers are boxed Longs and
            // pass through as given, nulls included.
            RestService.with(restContext).registerHouse(session, install, gatewaySerialNumber,
                    baseSerialNumber, displaySerial, callback);
        }
    }

    /**
     * Creates a new device.
     *
     * @param houseId A {@link Long} with the id of the installation.
     * @param serialNo A {@link String} with the serial number of device.
     * @param appClass An {@link Integer} with the type of the device.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse}
     * with a {@link Device} if succeed.
     */
    public void registerDevice(Long houseId, String serialNo, int appClass,
                               ServiceCallback<ServerResponse<Device>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // appClass is a plain int forwarded without range checking. The serial number is a
            // String here, while registerInstallationAndDevice takes Longs.
            RestService.with(restContext).registerDevice(session, houseId, serialNo,
                    appClass, callback);
        }
    }

    /**
     * Changes the mode of the device.
     *
     * @param deviceId A {@link Long} with the id of device we want to change mode.
     * @param mode An {@link Integer} with the new mode to apply.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void changeDeviceMode(Long deviceId, int mode, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).changeDeviceMode(session, deviceId, mode, callback);
        }
    }

    /**
     * Modifies a device temperature.
     *
     * @param deviceId A {@link Long} with the id of device we want to update temperature.
     * @param setpoint A {@link Double} with the new temperature value to apply.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void updateDeviceSetpoint(Long deviceId, double setpoint, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // The setpoint is a primitive double, so it cannot be null. Any value, including NaN,
            // is forwarded.
            RestService.with(restContext).updateDeviceSetpoint(session, deviceId, setpoint, callback);
        }
    }

    /**
     * Changes a device settings.
     * @param deviceId A {@link Long} with the id of the device we want to change settings.
     * @param hysteresis A {@link Double} with the new value of device hysteresis.
     * @param calibration A {@link Double} with the new value of device calibration.
     * @param deviceName A {@link String} with the new value of device name.
     * @param backlight An {@link Integer} with the new value of brightness.
     * @param subtype An {@link Integer} with the new value of device subtype.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void changeDeviceSettings(Long deviceId, Double hysteresis, Double calibration,
                                     String deviceName, int backlight, int subtype,
                                     ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Hysteresis and calibration are boxed Doubles and are not null-checked. Backlight and
            // subtype are forwarded without range checks.
            RestService.with(restContext).changeDeviceSettings(session, deviceId, hysteresis,
                    calibration, deviceName, backlight, subtype, callback);
        }
    }

    /**
     * Groups two devices.
     * @param roomId A {@link Long} with the id of the master device.
     * @param traveler A {@link Long} with the id of the slave device.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void groupDevices(Long roomId, Long traveler, ServiceCallback callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Raw callback. Per the parameter docs, roomId is the master device and traveler the
            // slave. Swapping the arguments reverses the grouping.
            RestService.with(restContext).groupDevices(session, roomId, traveler, callback);
        }
    }

    /**
     * Deletes a device from an Installation
     * @param installationId A {@link Long} with the id of the installation.
     * @param deviceId A {@link Long} with the id of the device.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void deleteDevice(Long installationId, Long deviceId, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).deleteDevice(session, installationId, deviceId, callback);
        }
    }

    /**
     * Updates a zone.
     * @param zone A {@link Zone} that contains the information of the zone.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void updateZone(Zone zone, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // The whole Zone object is forwarded. Nothing here checks that it carries an id.
            RestService.with(restContext).updateZone(session, zone, callback);
        }
    }

    //Stats
    /**
     * Gives an estimate cost based on this installation configuration parameters: periods,
     * invoice, tariff, VAT.
     * @param houseId A {@link Long} that indicates the installation id.
     * @param callback A {@link ServiceCallback} with a {@link MyBudgetCost} if succeed.
     */
    public void getInstallationCost(Long houseId, ServiceCallback<MyBudgetCost> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getInstallationCost(session, houseId, callback);
        }
    }

    /**
     * Modifies the user estimation of energy consumption in the house.
     * @param houseId A {@link Long} with the id of the installation.
     * @param estimate A {@link Double} is the periodic (month or year) power demand, in kWh per period.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void modifyDeviceEnergyConsumption(Long houseId, Double estimate,
                                              ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // The estimate is a boxed Double forwarded unchecked, null included. Its unit is kWh
            // per invoice period, as documented above.
            RestService.with(restContext).modifyDeviceEnergyConsumption(session, houseId, estimate,
                    callback);
        }
    }

    /**
     * Modifies the basic configuration parameters for the installation cost.
     *
     * @param houseId A {@link Long} with the id of the installation.
     * @param invoiceType A {@link String} with the type of invoice.
     * @param invoiceDay An {@link Integer} with the invoice day.
     * @param rateType A {@link String} with the type of rate.
     * @param energyPower A {@link Double} with the energy power.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void modifyInstallationCostConfig(Long houseId, String invoiceType, int invoiceDay,
                                             String rateType, Double energyPower,
                                             ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // invoiceDay is an int forwarded without checking that it falls within a month.
            // energyPower may be null.
            RestService.with(restContext).modifyInstallationCostConfig(session, houseId,
                    invoiceType, invoiceDay, rateType, energyPower, callback);
        }
    }

    /**
     * Creates a new rate, with its time frame and cost, for a certain installation.
     * @param houseId A {@link Long} installation id.
     * @param periods An {@link Integer} with the periods of the rate.
     * @param cost A {@link String} with the cost of the rate.
     * @param startHour A {@link String} is the hour when the period starts.
     * @param startMinute A {@link String} is the minutes when the period starts.
     * @param stopHour A {@link String} is the hour when the period ends.
     * @param stopMinute A {@link String} is the minutes when the period ends.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void createInstallationRate(Long houseId, int periods, String cost, String startHour,
                                       String startMinute, String stopHour, String stopMinute,
                                       ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Hours and minutes are Strings passed through as given. Nothing here pads, parses or
            // checks that the stop time follows the start time.
            RestService.with(restContext).createInstallationRate(session, houseId, periods, cost,
                    startHour, startMinute, stopHour, stopMinute, callback);
        }
    }

    /**
     * Gets the information about a rate.
     * @param rateId A {@link Long} with the id of the rate.
     * @param callback A {@link ServiceCallback} with a {@link Rate} if succeed.
     */
    public void getInstallationRateById(Long rateId, ServiceCallback<Rate> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getInstallationRateById(session, rateId, callback);
        }
    }

    /**
     * Updates a rate time frame and cost of a certain installation.
     * @param rateId A {@link Long} with the id of the rate.
     * @param houseId A {@link Long} with the id of the installation.
     * @param periods An {@link Integer} with the periods of the rate.
     * @param cost A {@link String} with the cost of the rate.
     * @param startHour A {@link String} is the hour when the period starts.
     * @param startMinute A {@link String} is the minutes when the period starts.
     * @param stopHour A {@link String} is the hour when the period ends.
     * @param stopMinute A {@link String} is the minutes when the period ends.
     * @param callback A {@link ServiceCallback} if succeed.
     *
     */
    public void updateInstallationRate(Long rateId, Long houseId, int periods, String cost,
                                       String startHour, String startMinute, String stopHour,
                                       String stopMinute, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Same unchecked time fields as createInstallationRate. The rate id comes before the
            // house id in the forwarded arguments.
            RestService.with(restContext).updateInstallationRate(session, rateId, houseId, periods,
                    cost, startHour, startMinute, stopHour, stopMinute, callback);
        }
    }

    /**
     * Updates a house pause state.
     * @param houseId A {@link Long} that indicates the installation ID.
     * @param paused A {@link boolean} that indicates if the installation is paused.
     * @param callback A {@link ServiceCallback} if succeed.
     */
    public void changePausedValue(Long houseId, boolean paused, ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // paused is a primitive boolean, so both states are always sent explicitly.
            RestService.with(restContext).changePausedValue(session, houseId, paused, callback);
        }
    }

    /**
     * Establishes the cost of maximum budget to be reached for the installation and the
     * temperature variation.
     * @param houseId A {@link Long} that indicates the installation ID.
     * @param goalCost A {@link Double} is the maximum allowable cost per month (or year) that
     * the user is willing to spend.
     * @param temperatureVariation A {@link Double} with the temperature variation.
     * @param callback A {@link ServiceCallback} a if succeed.
     */
    public void changeInstallationGoalCost(Long houseId, Double goalCost, Double temperatureVariation,
                                           ServiceCallback<ServerResponse> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Both goalCost and temperatureVariation are boxed Doubles and are forwarded without
            // null or range checks.
            RestService.with(restContext).changeInstallationGoalCost(session, houseId, goalCost,
                    temperatureVariation, callback);
        }
    }

    /**
     * Gets the message to be displayed to the user for this installation instance. The message
     * depends on: a) whether forecast data is available or not; b) estimated cost forecast based
     * on current installed devices; the user’s goal for budget.
     * @param houseId A {@link Long} Installation id.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} with a
     * {@link com.torrito.dekaservice.dto.MyBudgetMessageDto} if succeed.
     */
    public void getMyBudgetMessage(Long houseId, ServiceCallback<ServerResponse<MyBudgetMessageDto>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            RestService.with(restContext).getMyBudgetMessage(session, houseId, callback);
        }
    }

    /**
     * Gets the consumption and calendar information of the installation.
     * @param houseId A {@link Long} is the id of the installation selected.
     * @param callback A {@link ServiceCallback} a ServerResponse with a
     * {@link DeviceStat} if succeed.
     */
    public void getHouseStats(Long houseId, ServiceCallback<ServerResponse<DeviceStat>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // The RestService method called is getHouseState. The arguments are forwarded
            // unchanged.
            RestService.with(restContext).getHouseState(session, houseId, callback);
        }
    }

    /**
     * Gets a summary of weather data for a house in a time frame aggregated by day (or hour).
     *
     * @param houseId A {@link Long} with the id of the house.
     * @param start A {@link Date} with the start date of the range.
     * @param end A {@link Date} with the end date of the range.
     * @param groupBy A {@link String} that says if data needs to be grouped by day or Hour.
     * @param callback A {@link ServiceCallback} with a {@link ServerListResponse} of {@link WeatherStatTotal}
     *                 if succeed.
     */
    public void getInstallationWeatherStats(Long houseId, Date start, Date end, String groupBy,
                                            ServiceCallback<ServerListResponse<WeatherStatTotal>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Both ends of the range go through getStatsServerDateFormat, so they reach the server
            // in one format. No check is made that start precedes end. groupBy is forwarded as
            // given.
            RestService.with(restContext).getInstallationWeatherStats(session, houseId,
                    DateUtils.getStatsServerDateFormat(start), DateUtils.getStatsServerDateFormat(end),
                    groupBy, callback);
        }
    }

    /**
     * Gets a summary of consumption data for devices in a time frame, broken down per device and
     * aggregated by day (or hour).
     * @param houseId A {@link Long} with the id of the house.
     * @param start A {@link Date} with the start date of the range.
     * @param end A {@link Date} with the end date of the range.
     * @param groupBy A {@link String} that says if data needs to be grouped by day or Hour.
     * @param callback A {@link ServiceCallback} with a {@link ServerResponse} with a
     * {@link DevicesConsumptionStatTotal} if succeed.
     */
    public void getInstallationConsumptionStats(Long houseId, Date start, Date end, String groupBy,
                                            ServiceCallback<ServerResponse<DevicesConsumptionStatTotal>> callback) {
        String session = Utils.manageUserSession(restContext);
        if (session == null) callback.onFinish();
        else {
            // Formats the range the same way as getInstallationWeatherStats, so the two stats
            // requests can share start, end and groupBy values.
            RestService.with(restContext).getInstallationConsumptionStats(session, houseId,
                    DateUtils.getStatsServerDateFormat(start), DateUtils.getStatsServerDateFormat(end),
                    groupBy, callback);
        }
    }

}
