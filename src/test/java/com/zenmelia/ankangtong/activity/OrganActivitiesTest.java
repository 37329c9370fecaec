/*
 * Drives three organisation-list screens opened for an elder and checks that tapping a row puts
 * one marker on the map at that organisation's point, with the camera moved there. The helper tap
 * runs the shared path: open the screen, wait for the expected row count, check the tapped row's
 * station name, click it, wait for exactly one marker, compare its latitude with the camera
 * target, then return the marker for position checks. A third test runs a footer load by
 * reflection and confirms the list keeps its single row.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.OrganBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The elder's organisations (养老机构, 组织信息, 医疗机构), each on the map when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganActivitiesTest extends Care {

    /** Opens the screen, waits for its list and taps the organisation at position. */
    private static Marker tap(Class<? extends Activity> screen, int rows, int position, String name) throws Exception {
        Activity organs = Care.openForElder(screen);
        ListView list = (ListView) organs.findViewById(R.id.device_list_content_list);
        // The name check runs only after the expected row count is there, so getItem never reads a
        // list that is still short.
        Care.untilRows(list, rows);
        assertEquals(name, ((OrganBean) list.getAdapter().getItem(position)).getStationName());
        // A null view sends the click straight to the list's item-click listener; position and id
        // are both the row index.
        list.performItemClick(null, position, position);
        final AMap map = ((MapView) organs.findViewById(R.id.map)).getMap();
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // Waiting for exactly one marker, not at least one, keeps the wait going if
                // markers from an earlier state are still on the map.
                return map.getMarkers().size() == 1;
            }
        });
        Marker marker = map.getMarkers().get(0);
        // Only latitude is compared with the camera target, to within 1e-9 degrees.
        assertEquals(marker.getPosition().latitude, map.getCameraPosition().target.latitude, 1e-9);
        return marker;
    }

    private static void assertAt(double latitude, double longitude, Marker marker) {
        // Comparing the LatLng string forms makes any difference in the printed digits fail, so
        // 31.1890 against 31.18901 would not pass.
        assertEquals(new LatLng(latitude, longitude).toString(), marker.getPosition().toString());
    }

    @Test
    public void eachScreenListsItsOrganisationsAndMarksATappedOne() throws Exception {
        Marker home = tap(RetireOrganListActivity.class, 2, 1, "徐汇区长者照护之家");
        assertAt(31.1890, 121.4450, home);
        assertEquals("定位地址：上海市徐汇区宛平南路20号", home.getSnippet());
        assertAt(31.2270, 121.4460, tap(PartyOrganActivity.class, 1, 0, "静安寺街道社区党群服务中心"));
        assertAt(31.2350, 121.4470, tap(HospitalOrganActivity.class, 2, 0, "静安区中心医院"));
    }

    @Test
    public void anOrganisationWithoutCoordinatesIsFoundByItsAddress() throws Exception {
        // Per the test name, this hospital row has no coordinates of its own, so its expected
        // point comes from its address.
        assertAt(31.1915, 121.4440, tap(HospitalOrganActivity.class, 2, 1, "徐汇区社区卫生服务中心"));
    }

    @Test
    public void aPullUpListsEachOrganisationOnce() throws Exception {
        Activity organs = Care.openForElder(PartyOrganActivity.class);
        ListView list = (ListView) organs.findViewById(R.id.device_list_content_list);
        Care.untilRows(list, 1);
        // the pull-up, as the view runs it when the finger lets go; done when its text is back
        final View pull = organs.findViewById(R.id.device_list_pullrefresh);
        // footerRefreshing is called by name through ReflectionHelpers, which reaches it whatever
        // its visibility.
        ReflectionHelpers.callInstanceMethod(pull, "footerRefreshing");
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // Care.text returning non-null means the footer label is back in the view tree,
                // which marks the load as finished.
                return Care.text(pull, "上拉加载更多") != null;
            }
        });
        // Still one row after the extra page, so a repeated organisation was not appended.
        assertEquals(1, list.getAdapter().getCount());
    }
}
