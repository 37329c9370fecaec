/*
 * Reaches the track screen the way a user does, from the fence map of a bound elder, and checks
 * the marker colours drawn for each day's points against the fence: a circle for one elder, a
 * polygon for the other. track() waits until the fence map shows marks, presses the track button,
 * then launches the intent that press started. untilMarks waits until the map's marker colours
 * equal the given sequence in order. The day-stepping part presses back twice in a row to check
 * that only the day finally shown keeps its markers.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The elder's track by day (轨迹), each point inside or outside the fence.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectTrajectoryActivityTest extends Care {
    /**
     * Short aliases for the inside and outside colour codes from BindingMapActivityTest, so the
     * expected sequences read as patterns such as I, I, I, O, I.
     */
    private static final int I = BindingMapActivityTest.INSIDE, O = BindingMapActivityTest.OUTSIDE;

    /** Opens the fence of the only bound elder, then its track. */
    private static Activity track() throws Exception {
        final Activity fence = BindingMapActivityTest.open(0);
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // The track button is pressed only once the fence map has at least one mark, so
                // the track opens from a loaded fence.
                return !BindingMapActivityTest.marks(BindingMapActivityTest.map(fence)).isEmpty();
            }
        });
        fence.findViewById(R.id.map_select_gj).performClick();
        // Care.next takes the intent the click started, checked against SelectTrajectoryActivity,
        // and Host.launch opens it.
        return Host.launch(Care.next(fence, SelectTrajectoryActivity.class));
    }

    private static void untilMarks(final AMap map, final Integer... colours) {
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // Arrays.asList keeps order, so the same colours in a different order do not
                // satisfy the wait.
                return BindingMapActivityTest.marks(map).equals(Arrays.asList(colours));
            }
        });
    }

    @Test
    public void marksEachDaysTrackAgainstTheCircle() throws Exception {
        Care.bind("王秀英", "AKT20170001");
        Activity track = track();
        AMap map = BindingMapActivityTest.map(track);
        untilMarks(map, I, I, I, O, I);
        // The circle fence must be exactly 1000 metres in radius; a delta of 0 allows no rounding.
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);
        // The points inside get the walk from home.
        assertFalse(map.getPolylines().isEmpty());

        TextView day = (TextView) track.findViewById(R.id.tv_title);
        // The title starts on today's date, and each left press moves it one day back, as
        // addLessDate with -1 gives.
        assertEquals(DataUtils.getSystemTime(), day.getText().toString());
        track.findViewById(R.id.iv_btn_left).performClick();
        assertEquals(DataUtils.addLessDate(DataUtils.getSystemTime(), -1), day.getText().toString());
        // The day before shows the same five-point pattern.
        untilMarks(map, I, I, I, O, I);

        // Two days back before the first of them has answered: only the day shown is marked.
        track.findViewById(R.id.iv_btn_left).performClick();
        track.findViewById(R.id.iv_btn_left).performClick();
        // One earlier press plus these two puts the shown day three days back, hence -3.
        final String shown = DataUtils.addLessDate(DataUtils.getSystemTime(), -3);
        assertEquals(shown, day.getText().toString());
        untilMarks(map, I, I, I, O, I);
        // Only markers whose title starts with 定位时间 carry a time; each must name the shown day, so
        // a late answer for the skipped day would fail here.
        for (Marker mark : map.getMarkers()) {
            String title = String.valueOf(mark.getTitle());
            assertTrue(title, !title.startsWith("定位时间") || title.contains(shown));
        }
    }

    @Test
    public void marksTheTrackAgainstThePolygon() throws Exception {
        Care.bind("张德福", "AKT20170002");
        AMap map = BindingMapActivityTest.map(track());
        // Of the three points, only the middle one lies outside the polygon.
        untilMarks(map, I, O, I);
        // The polygon fence has four corners.
        assertEquals(4, map.getPolygons().get(0).getPoints().size());
    }
}
