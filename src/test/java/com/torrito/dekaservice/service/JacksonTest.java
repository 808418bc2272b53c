/*
 * Reads JSON through the json helper and Jackson.DEFAULT_MAPPER and checks three custom readings.
 * These are loose yes/no booleans, a budget's rate id taken from its nested rate object, and times
 * written with or without a T and a UTC suffix. Each case builds a POJO and compares the fields
 * that a deserializer sets.
 */
package com.torrito.dekaservice.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.Device;
import com.torrito.dekaservice.pojo.Forecast;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.pojo.Period;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.torrito.dekaservice.database.DatabaseUtilsTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The deserializers of Jackson.DEFAULT_MAPPER, which reads every server answer. */
@RunWith(RobolectricTestRunner.class)
public class JacksonTest {

    @Test
    public void yesNoBooleans() {
        Period p = json("{'monday':'yes','tuesday':' NO ','wednesday':'1','thursday':1,'friday':2,'saturday':true,'sunday':'0'}",
                new TypeReference<Period>() {});
        // In day order: 'yes', '1', 1 and true give true. ' NO ' still gives false despite its
        // spaces and upper case, and so do 2 and '0'.
        assertEquals(Arrays.asList(true, false, true, true, false, true, false), Arrays.asList(p.getMonday(), p.getTuesday(),
                p.getWednesday(), p.getThursday(), p.getFriday(), p.getSaturday(), p.getSunday()));
        // fail throws an AssertionError, which neither catch takes, so a bad value that parses
        // still fails. Any exception other than JsonMappingException is rethrown as a failure.
        for (String bad : new String[] {"'maybe'", "1.5"}) {
            try {
                // This call goes straight to readValue, which expects standard JSON, so the single
                // quotes become double quotes.
                Jackson.DEFAULT_MAPPER.readValue("{\"monday\":" + bad.replace('\'', '"') + "}", Period.class);
                fail(bad);
            } catch (JsonMappingException expected) {
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void budgetCostTakesTheRateIdFromItsRate() {
        // The rate id arrives as the string '7' inside the rate object and must still give 7.
        ServerResponse<MyBudgetCost> r = json("{'result':200,'data':{'id':5,'goalCost':30.5,'rate':{'id':'7'},'simulations':[{'moneyCost':1.5}]}}",
                new TypeReference<ServerResponse<MyBudgetCost>>() {});
        assertEquals(7L, (long) r.getData().getRateId());
        assertEquals(30.5, r.getData().getGoalCost(), 0);
        assertEquals(1.5, r.getData().getSimulations().get(0).getMoneyCost(), 0);
        // With rate null, the top-level rateId of 3 is kept.
        assertEquals(3L, (long) json("{'rateId':3,'rate':null}", new TypeReference<MyBudgetCost>() {}).getRateId());
    }

    @Test
    public void nextCalendarTimeWithOrWithoutUtcAndT() throws Exception {
        // ten is parsed in the JVM's default time zone. All four spellings, the UTC ones included,
        // must give that same instant on Device.
        Date ten = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2017-03-01 10:00:00");
        for (String time : new String[] {"2017-03-01 10:00:00", "2017-03-01 10:00:00 UTC", "2017-03-01T10:00:00", "2017-03-01T10:00:00UTC"}) {
            assertEquals(time, ten, json("{'nextCalendarTime':'" + time + "'}", new TypeReference<Device>() {}).getNextCalendarTime());
        }
        // Text in another format gives a null time rather than an exception.
        assertNull(json("{'nextCalendarTime':'01/03/2017'}", new TypeReference<Device>() {}).getNextCalendarTime());
        // Forecast's time is checked against a fixed epoch-millisecond count, not against a local
        // parse.
        assertEquals(1488362400000L, json("{'time':'2017-03-01T10:00:00UTC'}", new TypeReference<Forecast>() {}).getTime().getTime());
    }
}
