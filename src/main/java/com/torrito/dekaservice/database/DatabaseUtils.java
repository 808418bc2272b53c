/*
 * Wraps one shared Realm database behind a lazily created singleton so the app can store and read
 * installations, the signed-in user, devices, calendars and periods, invitations, FAQ categories,
 * budget costs and rates. Callers obtain it through get(), which also reopens the static Realm
 * when it is missing or closed, and every other method works on that Realm. Writes run in their
 * own begin/commit transaction and upsert by primary key, while reads hand back copyFromRealm
 * copies detached from the database. Several saves assign ids themselves from the current largest
 * stored id.
 */
package com.torrito.dekaservice.database;

import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.FaqCategory;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Invitation;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Period;
import com.torrito.dekaservice.pojo.Rate;
import com.torrito.dekaservice.pojo.RatePeriod;
import com.torrito.dekaservice.pojo.Simulation;
import com.torrito.dekaservice.pojo.User;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtils {

    /**
     * Created on the first get() call and reused afterwards.
     */
    private static DatabaseUtils instance = null;

    /**
     * Shared by every method and assigned only in get(), so callers should go through get() each
     * time to have a closed Realm reopened.
     */
    private static Realm realm;

    /**
     * Protected so instances come from get() rather than direct construction.
     */
    protected DatabaseUtils() {
    }

    /**
     * Checks the Realm on every call, not only the first, so after clearDatabase closes it the
     * next get() opens a fresh instance from the default configuration.
     */
    public static DatabaseUtils get() {
        if (instance == null) {
            instance = new DatabaseUtils();
        }
        if(realm==null || realm.isClosed()){
            realm = Realm.getDefaultInstance();
        }
        return instance;
    }

    // installations

    public void saveInstallations(List<Installation> installationList) {
        if (installationList != null) {
            // Upserts the whole list in one transaction: entries with an existing id are
            // overwritten and new ones added; a null list writes nothing.
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(installationList);
            realm.commitTransaction();
        }
    }

    public void deleteInstallations() {
        realm.beginTransaction();
        realm.delete(Installation.class);
        realm.commitTransaction();
    }

    public void saveInstallation(Installation installation) {
        if (installation != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(installation);
            realm.commitTransaction();
        }
    }

    public void saveUser(User user) {
        if (user != null) {
            realm.beginTransaction();
            // Only one signed-in user is ever kept. Another user clears the table and is stored in
            // the same transaction; the same user is updated in place, so the invited users that
            // stored invitations link to stay.
            User stored = realm.where(User.class).findFirst();
            // A stored user whose id is null counts as a different user, so the table is cleared
            // before the new one is written.
            if (stored != null && (stored.getId() == null || !stored.getId().equals(user.getId()))) {
                realm.delete(User.class);
            }
            realm.copyToRealmOrUpdate(user);
            realm.commitTransaction();
        }
    }

    public User getUser() {
        User user = realm.where(User.class).findFirst();
        // The copy is detached, so callers can change it outside a transaction; changes are not
        // stored until it is saved again.
        return user != null ? realm.copyFromRealm(user) : null;
    }

    public List<Installation> getInstallations() {
        RealmQuery<Installation> query = realm.where(Installation.class);
        RealmResults<Installation> installations = query.findAll();
        // copyFromRealm turns the live results into plain objects that stay usable after the Realm
        // is closed.
        return installations != null ? realm.copyFromRealm(installations) : null;
    }

    public Installation getInstallationById(Long installationId) {
        // Matches on the id field; an id with no stored installation returns null.
        Installation installation = realm.where(Installation.class).equalTo("id", installationId).findFirst();
        return installation != null ? realm.copyFromRealm(installation) : null;
    }

    public void deleteInstallation(Long installationId) {
        // The lookup runs before the transaction and the live object it returns is deleted inside
        // it; an unknown id makes this a no-op.
        Installation installation = realm.where(Installation.class).equalTo("id", installationId).findFirst();
        if (installation != null) {
            realm.beginTransaction();
            installation.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    // devices

    public void saveInstallationDevices(List<Device> devices) {
        if (devices != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(devices);
            realm.commitTransaction();
        }
    }

    public List<Device> getInstallationDevices(Long homeId) {
        // Filters through the linked installation's id, so only devices linked to this
        // installation are returned.
        RealmQuery<Device> query = realm.where(Device.class).equalTo("installation.id", homeId);
        List<Device> devices = query.findAll();
        if (devices != null) {
            devices = realm.copyFromRealm(devices);
        }
        return devices;
    }

    // type 2 selects thermostats, subtype 201 wall thermostats
    public List<Device> getInstallationWallThermostates(Long homeId) {
        RealmQuery<Device> query = realm.where(Device.class).equalTo("installation.id", homeId)
                .equalTo("type", Device.TYPE_THERMOSTATE).equalTo("subtype", 201);
        List<Device> devices = query.findAll();
        if (devices != null) {
            devices = realm.copyFromRealm(devices);
        }
        return devices;
    }

    /**
     * Returns every thermostat-type device of the installation, whatever its subtype.
     */
    public List<Device> getInstallationThermostates(Long homeId) {
        RealmQuery<Device> query = realm.where(Device.class).equalTo("installation.id", homeId)
                .equalTo("type", Device.TYPE_THERMOSTATE);
        List<Device> devices = query.findAll();
        if (devices != null) {
            devices = realm.copyFromRealm(devices);
        }
        return devices;
    }

    public List<Device> getInstallationExtensionKitsAndWallThermostates(Long homeId) {
        // Filters on subtype alone, with no type condition.
        RealmQuery<Device> query = realm.where(Device.class).equalTo("installation.id", homeId)
                .equalTo("subtype", 201);
        List<Device> devices = query.findAll();
        if (devices != null) {
            devices = realm.copyFromRealm(devices);
        }
        return devices;
    }

    public void saveDevice(Device device) {
        if (device != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(device);
            realm.commitTransaction();
        }
    }

    /**
     * A null id skips the query and returns null, as does an id with no stored device.
     */
    public Device getDeviceById(Long id) {
        Device device = null;
        if (id != null) {
            device = realm.where(Device.class).equalTo("id", id).findFirst();
            if (device != null) {
                device = realm.copyFromRealm(device);
            }
        }
        return device;
    }

    // calendars

    public void saveCalendarsByHouse(Long houseId, List<Calendar> calendarList) {
        // The old calendars of the house are deleted and the new list written in the same
        // transaction, so the house ends up with exactly the list given. Example: house 3 with
        // stored calendars 1 and 2, saved with a list holding only 2, keeps just 2. A null list
        // clears the house; a null houseId does nothing.
        if (houseId != null) {
            realm.beginTransaction();
            realm.where(Calendar.class).equalTo("houseId", houseId).findAll().deleteAllFromRealm();
            if (calendarList != null) {
                for (Calendar cal : calendarList) {
                    // Stamps the house id on each calendar so getCalendarsByHouse can find it
                    // later.
                    cal.setHouseId(houseId);
                }
                realm.copyToRealmOrUpdate(calendarList);
            }
            realm.commitTransaction();
        }
    }

    public void saveCalendar(Calendar calendar) {
        if (calendar != null) {
            realm.beginTransaction();
            if (calendar.getPeriods() != null) {
                // Each period's device is replaced by the stored device with the same id, read
                // inside this open transaction. If no such device is stored, getDeviceById returns
                // null and the period loses its device: a period pointing at device 5 with no
                // stored device 5 is saved with no device.
                for (Period period : calendar.getPeriods()) {
                    if (period.getDevice() != null) {
                        period.setDevice(getDeviceById(period.getDevice().getId()));
                    }
                }
            }
            realm.copyToRealmOrUpdate(calendar);
            realm.commitTransaction();
        }
    }

    public List<Calendar> getCalendarsByHouse(Long houseId) {
        List<Calendar> calendarList = null;
        // A null house id gives an empty list rather than null.
        if (houseId == null) {
            calendarList = new ArrayList<>();
        } else {
            RealmQuery<Calendar> query = realm.where(Calendar.class).equalTo("houseId", houseId);
            RealmResults<Calendar> calendars = query.findAll();
            calendarList = calendars != null ? realm.copyFromRealm(calendars) : null;
        }
        return calendarList;
    }

    public Calendar getCalendarById(Long calendarId) {
        Calendar calendar = null;
        if (calendarId != null) {
            calendar = realm.where(Calendar.class).equalTo("id", calendarId).findFirst();
            if (calendar != null) {
                calendar = realm.copyFromRealm(calendar);
            }
        }
        return calendar;
    }

    public void deleteCalendar(Long calendarId) {
        if (calendarId != null) {
            // Lookup and delete share one transaction; an unknown id commits an empty one.
            realm.beginTransaction();
            Calendar calendar = realm.where(Calendar.class).equalTo("id", calendarId).findFirst();
            if (calendar != null) {
                calendar.deleteFromRealm();
            }
            realm.commitTransaction();
        }
    }

    public void savePeriod(Period period) {
        if (period != null) {
            realm.beginTransaction();
            if (period.getDevice() != null) {
                // Same device substitution as in saveCalendar: the period links to the stored
                // device, or to none when that id is not stored.
                period.setDevice(getDeviceById(period.getDevice().getId()));
            }
            realm.copyToRealmOrUpdate(period);
            realm.commitTransaction();
        }
    }

    public Period getPeriodById(Long id) {
        Period period = null;
        if (id != null) {
            period = realm.where(Period.class).equalTo("id", id).findFirst();
            if (period != null) {
                period = realm.copyFromRealm(period);
            }
        }
        return period;
    }

    /**
     * Returns the next free installation id rather than a count: largest stored id plus one, or 1
     * when the table is empty. Example: stored ids 2, 5 and 9 give 10.
     */
    public Long getCountInstallations(){
        Number n = realm.where(Installation.class).max("id");
        return n==null?1L:(Long) n +1L ;
    }

    public void saveInvitations(List<Invitation> invitationList) {
        if (invitationList != null) {
            realm.beginTransaction();
            // Every stored invitation is removed first, whatever installation it belongs to, so
            // the list passed in becomes the full set.
            realm.delete(Invitation.class);
            // Computed inside the transaction from the largest stored user id, or 1 with no users.
            // Example: largest id 4 and two invited users without ids gives them 5 and 6; invited
            // users that already have an id keep it.
            Number n = realm.where(User.class).max("id");
            Long pk = n==null?1L:(Long) n +1L;

            // Users could be saved without id, then assign it a correct id
            for (Invitation invitation : invitationList) {
                if(invitation.getUserInvited()!=null && invitation.getUserInvited().getId()==null){
                    invitation.getUserInvited().setId(pk);
                    pk++;
                }
            }
            realm.copyToRealmOrUpdate(invitationList);
            realm.commitTransaction();
        }
    }

    public List<Invitation> getInvitationsByInstallation(Long installationId) {
        // Matches invitations whose house field equals the installation id.
        RealmQuery<Invitation> query = realm.where(Invitation.class).equalTo("house", installationId);
        RealmResults<Invitation> ret = query.findAll();
        return ret != null ? realm.copyFromRealm(ret) : null;
    }

    // faqs

    public void saveFaqCategories(List<FaqCategory> faqList) {
        if (faqList != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(faqList);
            realm.commitTransaction();
        }
    }

    public List<FaqCategory> getFaqsCategories() {
        RealmQuery<FaqCategory> query = realm.where(FaqCategory.class);
        RealmResults<FaqCategory> ret = query.findAll();
        List<FaqCategory> categories = null;
        if (ret != null) {
            // Sorted by numOrder ascending before copying, so the returned list keeps that order.
            ret = ret.sort("numOrder", Sort.ASCENDING);
            categories = realm.copyFromRealm(ret);
        }
        return categories;
    }

    // my budget

    public void saveMyBudgetCost(Long installationId, MyBudgetCost myBudgetCost) {
        if (myBudgetCost != null) {
            // A budget cost without id takes the installation id, which is the key
            // getCostByInstallation looks it up by.
            if (myBudgetCost.getId() == null) {
                myBudgetCost.setId(installationId);
            }
            realm.beginTransaction();
            if (myBudgetCost.getSimulations() != null && myBudgetCost.getSimulations().size() > 0) {
                // Every simulation is renumbered on each save, including ones that already had
                // ids, starting past the largest stored simulation id. Example: largest stored id
                // 10 and three simulations give 11, 12 and 13.
                Long id = getNextSimulationId();
                for (Simulation simulation : myBudgetCost.getSimulations()) {
                    simulation.setId(id++);
                }
            }
            realm.copyToRealmOrUpdate(myBudgetCost);
            realm.commitTransaction();
        }
    }

    /**
     * Largest stored simulation id plus one, or 1 when none is stored.
     */
    private Long getNextSimulationId() {
        Number n = realm.where(Simulation.class).max("id");
        return n==null?1L:(Long) n +1L;
    }

    public MyBudgetCost getCostByInstallation(Long installationId) {
        MyBudgetCost ret = null;
        if (installationId != null) {
            ret = realm.where(MyBudgetCost.class).equalTo("id", installationId).findFirst();
            ret = ret == null ? null : realm.copyFromRealm(ret);
        }
        return ret;
    }

    public void saveRate(Rate rate) {
        if (rate != null) {
            realm.beginTransaction();
            if (rate.getPeriods() != null) {
                // When the rate has periods, every stored RatePeriod is deleted, not only this
                // rate's, and the new periods are numbered 1, 2, 3 in list order. A rate whose
                // periods are null leaves the stored ones in place.
                realm.delete(RatePeriod.class);
                Long id = 1L;
                for (RatePeriod period : rate.getPeriods()) {
                    period.setId(id++);
                }
            }
            realm.copyToRealmOrUpdate(rate);
            realm.commitTransaction();
        }
    }

    public Rate getRateById(Long id) {
        Rate rate = null;
        if (id != null) {
            rate = realm.where(Rate.class).equalTo("id", id).findFirst();
            if (rate != null) {
                rate = realm.copyFromRealm(rate);
            }
        }
        return rate;
    }

    public void clearDatabase() {
        // Closes the shared Realm and deletes its files; because the Realm is now closed, the next
        // get() opens a new, empty one. Any exception is printed and not rethrown.
        try {
            realm.close();
            Realm.deleteRealm(realm.getConfiguration());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



}
