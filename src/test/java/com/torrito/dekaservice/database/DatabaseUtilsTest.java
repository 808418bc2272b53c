/*
 * Tests the local database helper's storage rules on objects parsed from JSON written in the shape
 * the server sends. Each test starts from a cleared database, because every test reaches the same
 * DatabaseUtils.get(). A second save of houses, calendars, invitations, costs or rates replaces
 * the stored data instead of merging with it. Other tests cover device queries by house and type,
 * linking calendar periods to stored devices, keeping a single user, and ordering FAQ categories.
 * The json helper parses inline JSON, and the ids helper maps a list to one field so results can
 * be compared in order.
 */
package com.torrito.dekaservice.database;

import com.fasterxml.jackson.core.type.TypeReference;
import com.torrito.dekaservice.pojo.Calendar;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.FaqCategory;
import com.torrito.dekaservice.pojo.Installation;
import com.torrito.dekaservice.pojo.Invitation;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Rate;
import com.torrito.dekaservice.pojo.RatePeriod;
import com.torrito.dekaservice.pojo.Simulation;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.Jackson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local database's rules, through the Realm stand-in, on objects read from JSON as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilsTest {

    private DatabaseUtils db;

    @Before
    public void empty() {
        // Data saved by an earlier test would otherwise change the counts, ids and lists checked
        // below.
        DatabaseUtils.get().clearDatabase();
        db = DatabaseUtils.get();
    }

    public static <T> T json(String s, TypeReference<T> type) {
        try {
            // Single quotes become double quotes so that JSON can sit in Java strings without
            // escaping; as a result, a value that needs an apostrophe cannot be written this way.
            return Jackson.DEFAULT_MAPPER.readValue(s.replace('\'', '"'), type);
        } catch (Exception e) {
            // Any parse error becomes an unchecked exception, so tests need no throws clause and
            // fail at once.
            throw new IllegalStateException(e);
        }
    }

    /**
     * List order is kept, so assertions also check the order the database returns.
     */
    static <T> List<Object> ids(List<T> list, Function<T, Object> id) {
        List<Object> out = new ArrayList<>();
        for (T t : list) out.add(id.apply(t));
        return out;
    }

    @Test
    public void housesAreSavedReplacedAndDeleted() {
        db.saveInstallations(json("[{'id':3,'name':'A'},{'id':9,'name':'B'}]", new TypeReference<List<Installation>>() {}));
        // Saving id 3 again replaces its name A with C, and the house stays before B.
        db.saveInstallation(json("{'id':3,'name':'C'}", new TypeReference<Installation>() {}));
        assertEquals(Arrays.asList("C", "B"), ids(db.getInstallations(), Installation::getName));
        // This is asserted as 10 with ids 3 and 9 stored and as 1 with none stored, so it is not
        // the number of rows.
        assertEquals(10L, (long) db.getCountInstallations());
        db.deleteInstallation(3L);
        assertNull(db.getInstallationById(3L));
        db.deleteInstallations();
        assertTrue(db.getInstallations().isEmpty());
        assertEquals(1L, (long) db.getCountInstallations());
    }

    @Test
    public void devicesByHouseAndType() {
        db.saveInstallationDevices(json("[{'id':1,'type':2,'subtype':201,'installationId':5},{'id':2,'type':2,'subtype':202,'installationId':5},"
                + "{'id':3,'type':3,'subtype':201,'installationId':5},{'id':4,'type':2,'subtype':201,'installationId':6}]",
                new TypeReference<List<Device>>() {}));
        // Device 4 belongs to house 6, so every house-5 query leaves it out.
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(db.getInstallationDevices(5L), Device::getId));
        // Of the house-5 devices, the thermostat query returns the two of type 2, the wall query
        // only the one of those with subtype 201, and the combined query both devices with subtype
        // 201.
        assertEquals(Arrays.asList(1L, 2L), ids(db.getInstallationThermostates(5L), Device::getId));
        assertEquals(Arrays.asList(1L), ids(db.getInstallationWallThermostates(5L), Device::getId));
        assertEquals(Arrays.asList(1L, 3L), ids(db.getInstallationExtensionKitsAndWallThermostates(5L), Device::getId));
        // A null id gives null rather than an exception.
        assertNull(db.getDeviceById(null));
    }

    @Test
    public void calendarsAreReplacedPerHouseAndLinkStoredDevices() {
        TypeReference<List<Calendar>> list = new TypeReference<List<Calendar>>() {};
        db.saveCalendarsByHouse(5L, json("[{'id':1},{'id':2}]", list));
        db.saveCalendarsByHouse(6L, json("[{'id':3}]", list));
        // The second save for house 5 drops calendar 1 and replaces calendar 2, while house 6's
        // calendar 3 is left as it was.
        db.saveCalendarsByHouse(5L, json("[{'id':2,'name':'B'}]", list));
        assertEquals(Arrays.asList("B"), ids(db.getCalendarsByHouse(5L), Calendar::getName));
        assertEquals(Arrays.asList(3L), ids(db.getCalendarsByHouse(6L), Calendar::getId));
        // Saving null for a house empties its calendars, and a null house id reads as an empty
        // list.
        db.saveCalendarsByHouse(6L, null);
        assertTrue(db.getCalendarsByHouse(6L).isEmpty());
        assertTrue(db.getCalendarsByHouse(null).isEmpty());

        db.saveDevice(json("{'id':11,'name':'Living'}", new TypeReference<Device>() {}));
        // Periods refer to devices by id: 11 is stored and gets linked, while 99 is not stored and
        // leaves that period's device null.
        db.saveCalendar(json("{'id':7,'periods':[{'id':1,'device':11},{'id':2,'device':99}]}", new TypeReference<Calendar>() {}));
        Calendar c = db.getCalendarById(7L);
        assertEquals("Living", c.getPeriods().get(0).getDevice().getName());
        assertNull(c.getPeriods().get(1).getDevice());
        // Linking the calendar does not overwrite the stored device's name.
        assertEquals("Living", db.getDeviceById(11L).getName());
        db.deleteCalendar(7L);
        assertNull(db.getCalendarById(7L));
    }

    @Test
    public void invitationsAreReplacedAndInvitedUsersGetFreshIds() {
        db.saveUser(json("{'id':4}", new TypeReference<User>() {}));
        TypeReference<List<Invitation>> list = new TypeReference<List<Invitation>>() {};
        db.saveInvitations(json("[{'id':1,'house':5,'userInvited':{'email':'a'}},{'id':2,'house':5,'userInvited':{'email':'b'}},"
                + "{'id':3,'house':6,'userInvited':{'id':2}}]", list));
        // The invited users known only by e-mail get ids 5 and 6, the next ones after stored user
        // 4.
        assertEquals(Arrays.asList(5L, 6L), ids(db.getInvitationsByInstallation(5L), i -> i.getUserInvited().getId()));
        // A new list replaces every invitation, so house 5 loses its invitations and only
        // invitation 3 remains.
        db.saveInvitations(json("[{'id':3,'house':6}]", list));
        assertTrue(db.getInvitationsByInstallation(5L).isEmpty());
        assertEquals(1, db.getInvitationsByInstallation(6L).size());
    }

    @Test
    public void savingTheUserAgainKeepsTheInvitedUsers() {
        db.saveUser(json("{'id':4,'name':'A'}", new TypeReference<User>() {}));
        db.saveInvitations(json("[{'id':1,'house':5,'userInvited':{'email':'a'}}]", new TypeReference<List<Invitation>>() {}));
        // Saving the user again changes its name without removing the invited users stored with
        // the invitations.
        db.saveUser(json("{'id':4,'name':'B'}", new TypeReference<User>() {}));
        assertEquals("a", db.getInvitationsByInstallation(5L).get(0).getUserInvited().getEmail());
        assertEquals("B", db.getUser().getName());
    }

    @Test
    public void costIsKeyedByHouseAndRatePeriodsRenumbered() {
        TypeReference<MyBudgetCost> cost = new TypeReference<MyBudgetCost>() {};
        db.saveMyBudgetCost(5L, json("{'goalCost':30,'simulations':[{'moneyCost':1},{'moneyCost':2}]}", cost));
        // The second cost for house 5 replaces goalCost and the whole simulations list, leaving
        // entries 3 and 4 rather than four entries.
        db.saveMyBudgetCost(5L, json("{'goalCost':40,'simulations':[{'moneyCost':3},{'moneyCost':4}]}", cost));
        MyBudgetCost stored = db.getCostByInstallation(5L);
        assertEquals(40, stored.getGoalCost(), 0);
        assertEquals(Arrays.asList(3.0, 4.0), ids(stored.getSimulations(), Simulation::getMoneyCost));

        TypeReference<Rate> rate = new TypeReference<Rate>() {};
        db.saveRate(json("{'id':7,'periods':[{'cost':0.1},{'cost':0.2},{'cost':0.3}]}", rate));
        // Saving rate 7 again with two periods leaves only those two, and the old third period,
        // 0.3, is gone.
        db.saveRate(json("{'id':7,'periods':[{'cost':0.5},{'cost':0.6}]}", rate));
        assertEquals(Arrays.asList(0.5, 0.6), ids(db.getRateById(7L).getPeriods(), RatePeriod::getCost));
    }

    @Test
    public void oneUserFaqOrderAndClear() {
        db.saveUser(json("{'id':1}", new TypeReference<User>() {}));
        // Only one user is kept, so the second save replaces the first and getUser returns id 2.
        db.saveUser(json("{'id':2}", new TypeReference<User>() {}));
        assertEquals(2L, (long) db.getUser().getId());
        db.saveFaqCategories(json("[{'category':1,'numOrder':2},{'category':2,'numOrder':1}]", new TypeReference<List<FaqCategory>>() {}));
        // Each FAQ category's id comes from its category field, and the list is sorted by
        // numOrder, so category 2 with order 1 comes first.
        assertEquals(Arrays.asList(2L, 1L), ids(db.getFaqsCategories(), FaqCategory::getId));
        db.clearDatabase();
        assertNull(DatabaseUtils.get().getUser());
        assertTrue(DatabaseUtils.get().getFaqsCategories().isEmpty());
    }
}
