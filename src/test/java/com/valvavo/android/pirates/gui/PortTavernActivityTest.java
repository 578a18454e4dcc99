package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.resources.ResourceIds;
import com.valvavo.android.resources.StringIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortTavernActivityTest {
    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
    }

    @Test
    public void sailorsAreRecruitedInTheTavern() {
        GameController gc = PortActivityTest.arrive(true, 0);
        // 30 men looking for a berth, 10 of them sailors, who sign on first.
        gc.getVoyage().setTavern(null, 0, 30, 10);
        int crew = gc.getShip().getCrew();
        PortTavernActivity tavern = Robolectric.buildActivity(PortTavernActivity.class).setup().get();

        tavern.findViewById(ResourceIds.TavernRecruitButton).performClick();

        assertEquals(crew + 10, gc.getShip().getCrew());
        assertEquals(tavern.getString(StringIds.tavern_recruitsailors, "10"),
                ((TextView) tavern.findViewById(ResourceIds.TavernInfo2)).getText().toString());
    }
}
