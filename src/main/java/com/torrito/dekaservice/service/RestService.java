/*
 * Wraps the app's remote calls behind one shared instance. Each public method checks its
 * arguments, then hands a prepared call from the inherited service object either to executeOnline
 * with the caller's callback, or to execute with the callback and a ServiceHandler. Each handler's
 * manageResults copies the server payload into DatabaseUtils, and its retrieveFromDatabase reads
 * the same records back by id. Most methods treat a null session as nothing to do and only call
 * onFinish, while several handlers post a SESSION_FAILURE event on the default EventBus when the
 * server reports the session failure code. Callers obtain the instance through with, which also
 * rebinds the Context passed to onError.
 */
package com.torrito.dekaservice.service;

import android.content.Context;
import android.location.Location;

import com.torrito.dekaservice.busevents.ServiceErrorEvent;
import com.torrito.dekaservice.database.DatabaseUtils;
import com.torrito.dekaservice.dto.LoginTokenData;
import com.torrito.dekaservice.dto.MyBudgetMessageDto;
import com.torrito.dekaservice.dto.ServerCalendarResponse;
import com.torrito.dekaservice.dto.ServerInvitationResponse;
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

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on service, currentContext, execute and executeOnline from DKRestService, which it does
 * not declare, and fills in the base address and the interceptor hook that the parent class asks
 * for.
 */
public class RestService extends DKRestService {


    /**
     * One instance shared by all callers of with; only reset replaces it.
     */
    private static RestService singletonService;
    /**
     * Server error code meaning the session is no longer accepted. Every handler that checks for
     * it reads getError(), not getResult(), and only when the response carries no data.
     */
    private final int	SESSION_FAILURE_ERROR	= -108;

    /**
     * Creates the instance on first use, then overwrites currentContext on every call. Later
     * onError calls from any request therefore get the Context passed most recently, not the one
     * in use when that request started.
     */
    public static RestService with(Context context) {
        if (singletonService == null) {
            singletonService = new RestService();
        }
        singletonService.currentContext = context;
        return singletonService;
    }

    /**
     * Supplies the fixed base address required by the parent class; it is a constant string, not
     * read from configuration.
     */
    @Override
    protected String getAppUrl() {
        return "https://api.example:8080/service/";
    }

    /**
     * Left empty, so this subclass adds no OkHttp interceptors to the builder it is given.
     */
    @Override
    protected void addInterceptors(OkHttpClient.Builder builder) {

    }

    /**
     * Unlike with, always builds a fresh instance, discarding the old one and any state it held,
     * then binds the given Context.
     */
    public static void reset(Context context) {
        singletonService = new RestService();
        singletonService.currentContext = context;
    }

    /**
     * Pass-through: the region list reaches the callback as the raw ServerListResponse, and
     * nothing is written to the database.
     */
    public void getCountries (ServiceCallback<ServerListResponse<Region>> callback){
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        executeOnline(callback, service.getRegions());
    }

    /**
     * The password is sent as a text/plain RequestBody, while the other user fields and the format
     * settings go as plain values. The user must have a region, because its id is read directly.
     */
    public void registerUser(User user, String numberFormat, String dateFormat, String hourFormat, int firstDayWeek,
                             MultipartBody.Part avatar, ServiceCallback<ServerResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        if (user == null) {
            // A null user is reported through onError with the shared Context rather than thrown,
            // unlike a null callback, which throws.
            callback.onError(currentContext, "User cannot be null");
        } else {
            executeOnline(
                    callback,
                    service.registerUser( user.getName(), user.getEmail(), RequestBody.create(MediaType.parse("text/plain"), user.getPassword()), user.getLanguage(), user.getRegion().getId(), numberFormat, dateFormat, hourFormat, firstDayWeek, avatar )
            );
        }
    }

    /**
     * A null session ends the request through onFinish alone, with no error and no network call;
     * most methods below follow this pattern.
     */
    public void getUser(String session, ServiceCallback<ServerResponse<User>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.getUserBySession(session));
        }
    }

    /**
     * The multipart file is forwarded unchanged together with the session; no check is made on it
     * here.
     */
    public void postUserImage(String session, MultipartBody.Part file, ServiceCallback<ServerResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(
                    callback,
                    service.postUserImage(session, file)
            );
        }
    }

    /**
     * The checks run in order, so a null user is reported as an error even when the session is
     * also null. A missing region is sent as a null id, but the currency must be present because
     * its id is read directly.
     */
    public void updateUser(String session, User user, ServiceCallback<ServerResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        if (user == null) {
            callback.onError(currentContext, "User cannot be null");
        } else if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(
                    callback,
                    service.updateUser(session, user.getName(), user.getSurnames(), user.getEmail(),
                            (user.getRegion() != null ? user.getRegion().getId() : null),
                            user.getLanguage(), user.getNumberFormat(), user.getCurrency().getId(),
                            user.getDateFormat(), user.getHourFormat(), user.getFirstDayWeek(), user.getDistance(), user.getTemperature(),
                            user.getDateOfBirth()
                            )
            );
        }
    }

    /**
     * Passes the reset token and new password straight through, with no null checks on the
     * arguments or the callback.
     */
    public void changePassword(String resetToken, String password, ServiceCallback<ServerResponse> callback) {
        executeOnline(
                callback,
                service.changePassword(resetToken, password)
        );
    }

    /**
     * Only the callback is checked; a null session is passed on to the server rather than ending
     * early through onFinish as elsewhere.
     */
    public void changeUserPassword(String session, String old_password, String new_password,  ServiceCallback<ServerResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        executeOnline(
                callback,
                service.changeUserPassword(session, old_password, new_password)
        );
    }

    /**
     * Pass-through with no callback check; currencies are not cached.
     */
    public void getCurrencies(ServiceCallback<ServerListResponse<Currency>> callback) {
        executeOnline(
                callback,
                service.getCurrencies()
        );
    }

    /**
     * Forwards the invitation, its token and the integer state exactly as given; no value of state
     * is checked here.
     */
    public void invited(String invitation, String invitationToken, int state, ServiceCallback<ServerResponse> callback) {
        executeOnline(
                callback,
                service.invited(invitation, invitationToken, state)
        );
    }

    /**
     * Takes the same arguments as changePassword but issues a different remote call,
     * resetPassword.
     */
    public void resetUserPassword(String resetToken, String password, ServiceCallback<ServerResponse> callback) {
        executeOnline(
                callback,
                service.resetPassword(resetToken, password)
        );
    }

    /**
     * Checks only the session; the callback is used on both paths without a null check.
     */
    public void logout(String session, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.logout(session));
        }
    }

    /**
     * Asks the server for LoginTokenData for the given user name. A null name is reported through
     * onError with an email message, and no request is made.
     */
    public void connect(String userName, ServiceCallback<ServerResponse<LoginTokenData>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        if (userName == null) {
            callback.onError(currentContext, "Email cannot be null");
        } else {
            executeOnline(callback, service.connectUser(userName));
        }
    }

    /**
     * Both code and encPass must be non-null. If either is missing, the callback gets a single
     * onError and no request is made.
     */
    public void loginToken(String code, String encPass, ServiceCallback<ServerResponse<User>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        if (code == null || encPass == null) {
            callback.onError(currentContext, "All params are mandatory");
        } else {
            executeOnline(callback, service.loginToken(code, encPass));
        }
    }

    public void recoverPassword(String userName, ServiceCallback<ServerResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        if (userName == null) {
            callback.onError(currentContext, "Email cannot be null");
        } else {
            executeOnline(callback, service.recoverPassword(userName));
        }
    }

    /**
     * Uses the cached path: the handler replaces the stored installation list with the server's
     * list. After a session failure it makes retrieveFromDatabase return null instead of table
     * contents.
     */
    public void getInstallations(String session, ServiceCallbackOnlyOnServiceResults<List<Installation>> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerListResponse<Installation>, List<Installation>> serviceHandler =
                    new ServiceHandler<ServerListResponse<Installation>, List<Installation>>() {
                        // Belongs to this call's handler, since a new handler is built for each
                        // request. It is set only when the response has no data and carries the
                        // session failure code.
                        boolean sessionError = false;
                        @Override
                        public void manageResults(ServerListResponse<Installation> results) {
                            // Runs before any null check, so stored installations are cleared for
                            // every response handled, including a null one or an error. Afterwards
                            // the table holds only the latest list, or nothing.
                            DatabaseUtils.get().deleteInstallations();
                            if( results != null ){
                                if( results.getDatas() != null ){
                                    DatabaseUtils.get().saveInstallations(results.getDatas());
                                }
                                else if( results.getError() == SESSION_FAILURE_ERROR ){
                                    // Notifies EventBus subscribers of the expired session; this
                                    // method does not itself clear the session or retry.
                                    EventBus.getDefault().post(new ServiceErrorEvent(ServiceErrorEvent.ERROR.SESSION_FAILURE));
                                    sessionError = true;
                                }
                            }
                        }
                        @Override
                        public List<Installation> retrieveFromDatabase() {
                            // After a session failure this returns null rather than the contents
                            // of the table that was just cleared.
                            return sessionError ? null : DatabaseUtils.get().getInstallations();
                        }
                    };
            // The second argument to getUserInstallations is always true here.
            execute(serviceHandler, callback, service.getUserInstallations(session, true));
        }
    }

    /**
     * Coordinates are sent as strings from String.valueOf(double); for example, a latitude of 40.5
     * is sent as "40.5". location must not be null when a session is given.
     */
    public void sendUserLocation(String session, Location location, String locationTime, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.modifyUserLocation(session, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                    locationTime));
        }
    }

    /**
     * Saves the single returned installation without clearing the table first. A session failure
     * only posts the event, and retrieveFromDatabase still reads the row by houseId.
     */
    public void getInstallationDetail(String session, Long houseId, ServiceCallbackOnlyOnServiceResults<Installation> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerResponse<Installation>, Installation> serviceHandler = new ServiceHandler<ServerResponse<Installation>, Installation>() {
                @Override
                public void manageResults(ServerResponse<Installation> results) {
                    if( results != null ){
                        if( results.getData() != null ){
                            DatabaseUtils.get().saveInstallation(results.getData());
                        }
                        else if( results.getError() == SESSION_FAILURE_ERROR ){
                            EventBus.getDefault().post(new ServiceErrorEvent(ServiceErrorEvent.ERROR.SESSION_FAILURE));
                        }
                    }
                }

                @Override
                public Installation retrieveFromDatabase() {
                    // houseId is captured from the enclosing call, so each handler reads back the
                    // installation it requested.
                    return DatabaseUtils.get().getInstallationById(houseId);
                }
            };
            execute(serviceHandler, callback, service.getHouseData(houseId, session));
        }
    }

    /**
     * Sends every editable installation field in one call, so callers must pass a fully populated
     * object; any field left null is passed as null.
     */
    public void updateInstallation(String session, Installation installation, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(
                    callback,
                    service.updateInstallation(
                    installation.getId(),
                    session,
                    installation.getName(),
                    installation.getSmart(), installation.getCountry(),
                    installation.getCity(),
                    installation.getPostalCode(),
                    installation.getAddress(),
                    installation.getLongitude(),
                    installation.getLatitude(),
                    installation.getPresence(),
                    installation.getPresenceHour(),
                    installation.getPresenceMinute(),
                    installation.getGeolocation(),
                    installation.getManualHourLimit(),
                    installation.getManualMinuteLimit(),
                    installation.getRadioGeolocation()
            ));
        }
    }

    /**
     * Devices are saved from the list the server returns and read back by installationId, the id
     * the request was made with.
     */
    public void getInstallationDevices(String session, final Long installationId, ServiceCallback<List<Device>> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerListResponse<Device>, List<Device>> serviceHandler = new ServiceHandler<ServerListResponse<Device>, List<Device>>() {
                @Override
                public void manageResults(ServerListResponse<Device> results) {
                    if( results != null ){
                        if( results.getDatas() != null ){
                            DatabaseUtils.get().saveInstallationDevices(results.getDatas());
                        }
                        else if( results.getError() == SESSION_FAILURE_ERROR ){
                            EventBus.getDefault().post(new ServiceErrorEvent(ServiceErrorEvent.ERROR.SESSION_FAILURE));
                        }
                    }
                }

                @Override
                public List<Device> retrieveFromDatabase() {
                    // Reads by the captured installationId, not by anything inside the response.
                    return DatabaseUtils.get().getInstallationDevices(installationId);
                }
            };
            execute(serviceHandler, callback, service.getInstallationDevices(installationId, session));
        }
    }

    /**
     * Weather is not cached; the raw response goes straight to the callback.
     */
    public void getInstallationWeather(String session, Long houseId, ServiceCallback<ServerResponse<Weather>> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.getInstallationWeather(houseId, session));
        }
    }

    /**
     * date is forwarded as a string without any parsing or format check here.
     */
    public void getInstallationForecast(String session, Long houseId, String date, ServiceCallback<ServerListResponse<Forecast>> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.getInstallationWeatherForecast(houseId, session, date));
        }
    }

    public void deleteInstallation(String session, Long houseId, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.deleteInstallation(houseId, session));
        }
    }

    /**
     * Invitations are saved from the response's list and read back by the captured houseId; a
     * session failure posts the event.
     */
    public void getInstallationUsers(String session, final Long houseId, ServiceCallback<List<Invitation>> callback){
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerInvitationResponse, List<Invitation>> serviceHandler = new ServiceHandler<ServerInvitationResponse, List<Invitation>>() {
                @Override
                public void manageResults(ServerInvitationResponse results) {
                    if( results != null ){
                        if( results.getDatas() != null ){
                            DatabaseUtils.get().saveInvitations(results.getDatas());
                        }
                        else if( results.getError() == SESSION_FAILURE_ERROR ){
                            EventBus.getDefault().post(new ServiceErrorEvent(ServiceErrorEvent.ERROR.SESSION_FAILURE));
                        }
                    }
                }

                @Override
                public List<Invitation> retrieveFromDatabase() {
                    return DatabaseUtils.get().getInvitationsByInstallation(houseId);
                }
            };
            execute(serviceHandler, callback, service.getHouseInvitations(houseId, session));
        }
    }

    /**
     * Returns the users' location state for the house through UserLocationsDto, with no caching.
     */
    public void getInstallationLocationUsers(String session, Long houseId, ServiceCallback<ServerResponse<UserLocationsDto>> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.getInstallationState(houseId, session));
        }
    }

    /**
     * email and name are forwarded without validation; an empty or null email is left for the
     * server to reject.
     */
    public void sendInvitation(String session, Long houseId, String email, String name, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.sendInvitation(houseId, session, email, name));
        }
    }

    /**
     * Only the invitation id and session are sent, so the server resends the invitation it already
     * holds.
     */
    public void forwardInvitation(String session, Long inviteId, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.forwardInvitation(inviteId, session));
        }
    }

    /**
     * Deletion is sent as a change of state to Invitation.STATE_DELETED through
     * modifyStateInvitation, not as a delete request.
     */
    public void deleteInvitation(String session, Long inviteId, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.modifyStateInvitation(inviteId, session, Invitation.STATE_DELETED));
        }
    }

    /**
     * Caches one device by id: a returned device is saved, a session failure posts the event, and
     * retrieveFromDatabase reads by the captured deviceId.
     */
    public void getDeviceData(String session, final Long deviceId, ServiceCallback<Device> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerResponse<Device>, Device> serviceHandler = new ServiceHandler<ServerResponse<Device>, Device>() {
                @Override
                public void manageResults(ServerResponse<Device> results) {
                    if( results != null ){
                        if( results.getData() != null ){
                            DatabaseUtils.get().saveDevice(results.getData());
                        }
                        else if( results.getError() == SESSION_FAILURE_ERROR ){
                            EventBus.getDefault().post(new ServiceErrorEvent(ServiceErrorEvent.ERROR.SESSION_FAILURE));
                        }
                    }
                }

                @Override
                public Device retrieveFromDatabase() {
                    return DatabaseUtils.get().getDeviceById(deviceId);
                }
            };
            execute(serviceHandler, callback, service.getDevice(deviceId, session));
        }
    }

    /**
     * The house id and the device id are both required by the remote delete call.
     */
    public void deleteDevice(String session, Long houseId, Long deviceId, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.deleteDevice(houseId, deviceId, session));
        }
    }

    /**
     * Calendars are stored per house and read back per house using the captured houseId.
     */
    public void getCalendars(String session, final Long houseId, ServiceCallback<List<Calendar>> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerListResponse<Calendar>, List<Calendar>> serviceHandler = new ServiceHandler<ServerListResponse<Calendar>, List<Calendar>>() {
                @Override
                public void manageResults(ServerListResponse<Calendar> results) {
                    if( results != null ){
                        // Saves whenever a response object exists, even if getDatas() is null, and
                        // makes no session failure check; how a null list is stored is up to
                        // saveCalendarsByHouse.
                        DatabaseUtils.get().saveCalendarsByHouse(houseId, results.getDatas());
                    }
                }

                @Override
                public List<Calendar> retrieveFromDatabase() {
                    return DatabaseUtils.get().getCalendarsByHouse(houseId);
                }
            };
            execute(serviceHandler, callback, service.getCalendars(houseId, session));
        }
    }

    /**
     * Same pattern as getDeviceData, but with ServerCalendarResponse: a returned calendar is saved
     * and the row is read back by calendarId.
     */
    public void getCalendarData(String session, final Long calendarId, ServiceCallback<Calendar> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerCalendarResponse, Calendar> serviceHandler = new ServiceHandler<ServerCalendarResponse, Calendar>() {
                @Override
                public void manageResults(ServerCalendarResponse results) {
                    if( results != null ){
                        if( results.getData() != null ){
                            DatabaseUtils.get().saveCalendar(results.getData());
                        }
                        else if( results.getError() == SESSION_FAILURE_ERROR ){
                            EventBus.getDefault().post(new ServiceErrorEvent(ServiceErrorEvent.ERROR.SESSION_FAILURE));
                        }
                    }
                }

                @Override
                public Calendar retrieveFromDatabase() {
                    return DatabaseUtils.get().getCalendarById(calendarId);
                }
            };
            execute(serviceHandler, callback, service.getCalendar(calendarId, session));
        }
    }

    /**
     * The last argument to createCalendar is always false, and the reply reaches the callback as
     * the full ServerCalendarResponse.
     */
    public void createCalendar(String session, Long houseId, String name, ServiceCallback<ServerCalendarResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.createCalendar(session, houseId, name, false));
        }
    }

    /**
     * active is an int flag of which only 1 becomes true, so 0, 2 or -1 all send false.
     */
    public void updateCalendar(String session, Long calendarId, String name, Long houseId, int active,
                               ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.updateCalendar(calendarId, session, name, (active == 1), houseId));
        }
    }

    /**
     * Same remote call as updateCalendar with a null name, so only the active flag and house are
     * sent.
     */
    public void updateCalendarActive(String session, Long calendarId, Long houseId, int active,
                               ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.updateCalendar(calendarId, session, null, (active == 1), houseId));
        }
    }

    /**
     * Uses a raw ServiceCallback, so the callback receives the response without a declared type.
     */
    public void deleteCalendar(String session, Long calendarId, ServiceCallback callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.deleteCalendar(calendarId, session));
        }
    }


    /**
     * Caches periods by id. A response without data changes nothing, and no session failure event
     * is posted here.
     */
    public void getPeriod(String session, final Long periodId, ServiceCallback<Period> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerResponse<Period>, Period> serviceHandler = new ServiceHandler<ServerResponse<Period>, Period>() {
                @Override
                public void manageResults(ServerResponse<Period> results) {
                    if( results != null ){
                        if( results.getData() != null ){
                            DatabaseUtils.get().savePeriod(results.getData());
                        }
                    }
                }

                @Override
                public Period retrieveFromDatabase() {
                    return DatabaseUtils.get().getPeriodById(periodId);
                }
            };
            execute(serviceHandler, callback, service.getCalendarPeriod(periodId, session));
        }
    }

    /**
     * Each weekday boolean is sent as "on" or "off", and the constant "true" goes in the same
     * position for every period. period must not be null.
     */
    public void createPeriod(String session, Long calendarId, Period period, String channels, ServiceCallback callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            if (channels != null) {
                // Makes channels end with exactly one added dash: "1-3" becomes "1-3-", "1-3-" is
                // left as it is, and null stays null.
                channels = channels.endsWith("-") ? channels : channels + "-";
            }
            executeOnline(callback, service.createCalendarPeriod(session, calendarId, period.getTemperature(),
                    period.getStartHour(), period.getStartMin(), period.getStopHour(),
                    period.getStopMin(), (period.getMonday() ? "on" : "off"), (period.getTuesday() ? "on" : "off"),
                    (period.getWednesday() ? "on" : "off"), (period.getThursday() ? "on" : "off"), (period.getFriday() ? "on" : "off"),
                    (period.getSaturday() ? "on" : "off"), (period.getSunday() ? "on" : "off"), "true", channels));
        }
    }

    /**
     * Uses the same weekday encoding as createPeriod, but sends zones without the trailing dash
     * normalization, and the period's own id selects the record.
     */
    public void updatePeriod(String session, Long calendarId, Period period, String zones, ServiceCallback callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.updateCalendarPeriod(period.getId(), session, calendarId, period.getTemperature(),
                    period.getStartHour(), period.getStartMin(), period.getStopHour(),
                    period.getStopMin(), (period.getMonday() ? "on" : "off"), (period.getTuesday() ? "on" : "off"),
                    (period.getWednesday() ? "on" : "off"), (period.getThursday() ? "on" : "off"), (period.getFriday() ? "on" : "off"),
                    (period.getSaturday() ? "on" : "off"), (period.getSunday() ? "on" : "off"), "true", zones));
        }
    }
    /**
     * Deletes by period id only; the cached period row is not touched here.
     */
    public void deletePeriod(String session, Long periodId, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.deleteCalendarPeriod(periodId, session));
        }
    }



    /**
     * Serials become strings. The gateway and base serials go through String.valueOf, so a null
     * Long is sent as the text "null", while a null extensorSerial is sent as null.
     */
    public void registerHouse(String session, Installation house, Long gatewaySerial, Long baseSerial, Long extensorSerial, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(
                    callback,
                    service.registerInstallation(
                            session,
                            house.getName(),
                            house.getCountry(),
                            house.getCity(),
                            house.getPostalCode(),
                            house.getAddress(),
                            house.getLongitude(),
                            house.getLatitude(),
                            house.getTimeZone(),
                            String.valueOf(gatewaySerial),
                            String.valueOf(baseSerial),
                            (extensorSerial != null ? String.valueOf(extensorSerial) : null)
                            )
            );
        }
    }

    /**
     * type is forwarded as an int with no range check, unlike the mode check in changeDeviceMode.
     */
    public void registerDevice(String session, Long houseId, String serial, int type, ServiceCallback<ServerResponse<Device>> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.registerDevice(session, houseId, serial, type));
        }
    }

    public void changeDeviceMode(String session, Long deviceId, int mode, ServiceCallback<ServerResponse> callback) {
        // Mode is validated before the session. A value outside MODE_OFF to MODE_CALENDAR gets
        // onError followed by onFinish and an early return, unlike the other validation paths
        // here, which call only onError.
        if (mode < Device.MODE_OFF || mode > Device.MODE_CALENDAR) {
            callback.onError(currentContext, "Incorrect mode : " + mode);
            callback.onFinish();
            return;
        }
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.changeDeviceMode(deviceId, session, mode));
        }
    }

    /**
     * setpoint is sent as a double with no range check here.
     */
    public void updateDeviceSetpoint(String session, Long deviceId, double setpoint, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.updateDeviceSetpoint(deviceId, session, setpoint));
        }
    }

    /**
     * The remote call takes its arguments in a different order: name first, then calibration
     * before histeresis. Keep this mapping when editing either signature.
     */
    public void changeDeviceSettings(String session, Long deviceId, Double histeresis, Double calibration,
                                     String devName, int brightness, int subtype, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.updateDeviceSettings(deviceId, session, devName,
                    calibration, histeresis, brightness, subtype));
        }
    }

    /**
     * Sends the master device id in the path position and the slave id as a value. A raw callback
     * is used.
     */
    public void groupDevices(String session, Long masterDeviceId, Long slaveDeviceId, ServiceCallback callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            executeOnline(callback, service.groupDevices(masterDeviceId, session, slaveDeviceId));
        }
    }


    /**
     * The zone's nullable Boolean flags become "on" or "off", with null counted as off. The third
     * argument to updateZone is always null.
     */
    public void updateZone(String session, Zone zone, ServiceCallback<ServerResponse> callback) {
        if (session == null) {
            callback.onFinish();
        } else {
            String presence = "off";
            if (zone.getPresence() != null && zone.getPresence() ){
                presence = "on";
            }
            String geolocation = "off";
            if (zone.getGeolocation() != null && zone.getGeolocation()) {
                geolocation = "on";
            }
            executeOnline(callback,
                service.updateZone(
                        zone.getId(), session, null, geolocation,
                        zone.getRadioGeolocation(), presence, zone.getPresenceHour(),
                        zone.getPresenceMinutes(), zone.getManualHourLimit(), zone.getManualMinutesLimit()
                )
            );
        }
    }

    /**
     * Costs are cached per installation. Some result codes are kept as cost info even when the
     * server sends no cost data.
     */
    public void getInstallationCost(String session, final Long installationId, ServiceCallback<MyBudgetCost> callback){
        if (session == null) {
            callback.onFinish();
        } else {
            ServiceHandler<ServerResponse<MyBudgetCost>, MyBudgetCost> serviceHandler = new ServiceHandler<ServerResponse<MyBudgetCost>, MyBudgetCost>() {
                @Override
                public void manageResults(ServerResponse<MyBudgetCost> results) {
                    if( results != null ){
                        MyBudgetCost myBudgetCost = results.getData();
                        // These result codes are stored as cost info, even without cost data
                        if( results.getResult() == MyBudgetCost.INFO_COST_ERROR_SCHEDULE || results.getResult() == MyBudgetCost.INFO_COST_ERROR_NO_CALENDARS ){
                            if( myBudgetCost == null ){
                                // Creates an empty cost so that the info code can still be stored;
                                // for example, INFO_COST_ERROR_NO_CALENDARS with no data saves a
                                // MyBudgetCost carrying only that code.
                                myBudgetCost = new MyBudgetCost();
                            }
                            myBudgetCost.setInfoCost(results.getResult());
                        }
                        // Runs for every non-null response, so for other result codes without data
                        // the value saved is null, and the stored cost follows the latest
                        // response.
                        DatabaseUtils.get().saveMyBudgetCost(installationId, myBudgetCost);
                    }
                }

                @Override
                public MyBudgetCost retrieveFromDatabase() {
                    return DatabaseUtils.get().getCostByInstallation(installationId);
                }
            };
            execute(serviceHandler, callback, service.getHouseCost(installationId, session));
        }
    }

    /**
     * Changes only the energy power: invoiceType and billsType go as null and invoiceDay as 0. A
     * null energyPower is sent as the text "null", because String.valueOf(Object) renders null
     * that way.
     */
    public void modifyDeviceEnergyConsumption(String session, final Long installationId, Double energyPower, ServiceCallback<ServerResponse> callback){
        if(session == null){
            callback.onFinish();
        }else{
            executeOnline(callback, service.modifyCostConfig(installationId, session, null, 0, null, String.valueOf(energyPower)));
        }
    }

    /**
     * Sends the full cost configuration in one call; energyPower is turned into a string the same
     * way as in modifyDeviceEnergyConsumption.
     */
    public void modifyInstallationCostConfig(String session, final Long installationId, String invoiceType, int invoiceDay, String billsType, Double energyPower, ServiceCallback<ServerResponse> callback){
        if(session == null){
            callback.onFinish();
        }else{
            executeOnline(callback, service.modifyCostConfig(installationId, session, invoiceType, invoiceDay, billsType, String.valueOf(energyPower)));
        }
    }

    /**
     * The rate's cost and start and stop times are already strings and are forwarded unchanged,
     * together with the integer number of periods.
     */
    public void createInstallationRate(String session, final Long installationId,
                                       int periods, String cost, String startHour,
                                       String startMinute, String stopHour, String stopMinute, ServiceCallback<ServerResponse> callback){
        if(session == null){
            callback.onFinish();
        }else{
            executeOnline(callback, service.createInstallationRate(installationId, session, periods, cost, startHour, startMinute, stopHour, stopMinute));
        }
    }

    /**
     * Caches rates by id. A response without data changes nothing, and no session failure event is
     * posted here.
     */
    public void getInstallationRateById(String session, final Long rateId, ServiceCallback<Rate> callback){
        if(session == null){
            callback.onFinish();
        }else{
            ServiceHandler<ServerResponse<Rate>, Rate> serviceHandler = new ServiceHandler<ServerResponse<Rate>, Rate>() {
                @Override
                public void manageResults(ServerResponse<Rate> results) {
                    if( results != null ){
                        if( results.getData() != null ){
                            DatabaseUtils.get().saveRate(results.getData());
                        }
                    }
                }

                @Override
                public Rate retrieveFromDatabase() {
                    return DatabaseUtils.get().getRateById(rateId);
                }
            };
            execute(serviceHandler, callback, service.getRateById(rateId, session));
        }
    }

    /**
     * Same fields as createInstallationRate, with the rate id placed first to select the record to
     * change.
     */
    public void updateInstallationRate(String session, final Long rateId, final Long installationId,
                                                 int periods, String cost, String startHour,
                                                 String startMinute, String stopHour, String stopMinute, ServiceCallback<ServerResponse> callback){
        if(session == null){
            callback.onFinish();
        }else{
            executeOnline(callback, service.updateInstallationRate(rateId, installationId,
                    session, periods, cost, startHour, startMinute, stopHour, stopMinute));
        }
    }

    /**
     * Sends the boolean pause flag for the installation without caching anything.
     */
    public void changePausedValue(final String session, final Long installationId, boolean pauseValue, ServiceCallback<ServerResponse> callback){
        if(session == null){
            callback.onFinish();
        }else{
            executeOnline(callback, service.putPausedValue(installationId, session, pauseValue));
        }
    }

    /**
     * goalCost and tempValue are forwarded as nullable Doubles in a single request.
     */
    public void changeInstallationGoalCost(final String session, final Long installationId, Double goalCost, Double tempValue, ServiceCallback<ServerResponse> callback){
        if(session == null){
            callback.onFinish();
        }else{
            executeOnline(callback, service.changeInstallationCost(installationId, session, goalCost, tempValue));
        }
    }

    /**
     * The message is not cached and reaches the callback inside the raw ServerResponse.
     */
    public void getMyBudgetMessage(final String session, final Long installationId, ServiceCallback<ServerResponse<MyBudgetMessageDto>> callback) {
        if(session == null){
            callback.onFinish();
        }else{
            executeOnline(callback, service.getMyBudgetMessage(installationId, session));
        }
    }


    /**
     * Returns the house state as a DeviceStat through the raw response, with no caching.
     */
    public void getHouseState(String session, Long houseId, final ServiceCallback<ServerResponse<DeviceStat>> callback) {
        if( session == null ){
            callback.onFinish();
        }
        else{
            executeOnline(callback, service.getHouseState(houseId, session));
        }
    }

    /**
     * from, to and intervalType are forwarded as given; this method does not parse or check them.
     */
    public void getInstallationWeatherStats(String session, Long houseId, String from, String to, String intervalType, final ServiceCallback<ServerListResponse<WeatherStatTotal>> callback) {
        if( session == null ){
            callback.onFinish();
        }
        else{
            executeOnline(callback, service.getInstallationWeatherStats(houseId, session, from, to, intervalType));
        }
    }

    /**
     * Uses the same range arguments as the weather stats, but the reply is one
     * DevicesConsumptionStatTotal rather than a list.
     */
    public void getInstallationConsumptionStats(String session, Long houseId, String from, String to, String intervalType, final ServiceCallback<ServerResponse<DevicesConsumptionStatTotal>> callback) {
        if( session == null ){
            callback.onFinish();
        }
        else{
            executeOnline(callback, service.getInstallationConsumptionStats(houseId, session, from, to, intervalType));
        }
    }

}
