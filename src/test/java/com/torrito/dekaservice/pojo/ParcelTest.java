package com.torrito.dekaservice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torrito.dekaservice.database.DatabaseUtilsTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Objects written to a Parcel and read back through their CREATOR, as an Intent carries them. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    static <T extends Parcelable> T parcelled(T object, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        object.writeToParcel(p, 0);
        p.setDataPosition(0);
        T copy = creator.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** The thermostat page's "extra.device": a device without a group. */
    @Test
    public void deviceWithoutGroup() {
        Device d = parcelled(json("{'id':3,'name':'Living','functionMode':2}", new TypeReference<Device>() {}), Device.CREATOR);
        assertNull(d.getGroupId());
        assertEquals("Living 2", d.getName() + " " + d.getFunctionMode());
    }

    /** The people tab's "extra.invitation": an invitation without a house. */
    @Test
    public void invitationWithoutHouse() {
        Invitation i = parcelled(json("{'id':1,'state':1,'userInvited':{'email':'a'}}", new TypeReference<Invitation>() {}), Invitation.CREATOR);
        assertNull(i.getHouse());
        assertEquals("1 a", i.getState() + " " + i.getUserInvited().getEmail());
    }

    @Test
    public void faqCategoryWithFaqs() {
        FaqCategory c = parcelled(json("{'category':2,'faq':[{'question':'Q'}]}", new TypeReference<FaqCategory>() {}), FaqCategory.CREATOR);
        assertEquals("Q", c.getFaq().get(0).getQuestion());
    }

    /** The budget set-up's "extra.mybudget.cost": a budget with simulations. */
    @Test
    public void budgetWithSimulations() {
        MyBudgetCost c = parcelled(json("{'power':300,'simulations':[{'moneyCost':1},{'moneyCost':2}]}", new TypeReference<MyBudgetCost>() {}), MyBudgetCost.CREATOR);
        assertEquals(2.0, c.getSimulations().get(1).getMoneyCost(), 0);
        assertEquals(300.0, c.getPower(), 0);
    }
}
