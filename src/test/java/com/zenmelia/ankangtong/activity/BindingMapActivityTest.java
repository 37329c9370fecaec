/*
 * Checks BindingMapActivity opened for a bound elder. It covers the fence circle and its radius
 * label, today's track as coloured marks, switching elders from the list, picking a radius from
 * the menu, and drawing and saving circle and polygon fences. Marks are told apart by the centre
 * pixel of their icon. Each wait on the server or the looper goes through Care.until or
 * Care.untilToast.
 */
package com.zenmelia.ankangtong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zenmelia.ankangtong.Host;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindingDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The elder's electronic fence (电子围栏) and today's track, and drawing a new fence.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindingMapActivityTest extends Care {
    /** The colours of the placeholder marks for a point inside (lv) and outside (hong) the fence. */
    static final int INSIDE = 0xff43a047, OUTSIDE = 0xffe53935;

    /** Opens the fence of the bound elder at index, as the care tab does. */
    static Activity open(int index) throws Exception {
        // The chosen elder is flagged before being passed as "one", with the whole list passed as
        // "list".
        ArrayList<BindingDetailBean> elders = Care.elders();
        BindingDetailBean one = elders.get(index);
        one.setFlag(true);
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), BindingMapActivity.class)
                .putExtra("one", one).putExtra("list", elders));
    }

    static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /** The colours of the track's marks, in the track's order. */
    static ArrayList<Integer> marks(AMap map) {
        // Takes the centre pixel of each marker's first icon, in getMarkers order. Markers whose
        // first icon is null add nothing, so only drawn marks are counted.
        ArrayList<Integer> colours = new ArrayList<Integer>();
        for (Marker marker : map.getMarkers()) {
            Bitmap icon = marker.getIcons().get(0) == null ? null : marker.getIcons().get(0).getBitmap();
            if (icon != null) {
                colours.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            }
        }
        return colours;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFenceAndTodaysTrackInsideAndOutsideIt() throws Exception {
        Care.bind("王秀英", "AKT20170001");
        Care.bind("李桂兰", "AKT20170003");
        Activity fence = open(0);
        final AMap map = map(fence);
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // Five marks means the whole of today's track has been drawn.
                return marks(map).size() == 5;
            }
        });
        assertEquals("王秀英", text(fence, R.id.map_name));
        assertEquals("1km", text(fence, R.id.map_radius));
        Circle circle = map.getCircles().get(0);
        assertEquals(1000, circle.getRadius(), 0);
        assertEquals(31.2290, circle.getCenter().latitude, 1e-9);
        // The track's fourth point lies outside the 1000 m fence and the other four lie inside it.
        assertEquals(Arrays.asList(INSIDE, INSIDE, INSIDE, OUTSIDE, INSIDE), marks(map));

        // 李桂兰, picked in the list, has no track today: her map shows none.
        Care.row((ListView) fence.findViewById(R.id.map_list), 1).findViewById(R.id.user_list_item).performClick();
        // Waits until the map has a circle before the marks are checked.
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return !map.getCircles().isEmpty();
            }
        });
        assertTrue(marks(map).isEmpty());
        // The view is on her fence: the track shown before no longer pulls it away.
        LatLng centre = map.getCircles().get(0).getCenter();
        assertEquals(centre.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(centre.longitude, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void theRadiusLabelOffersTheServersRadiiAndShowsThePickedOne() throws Exception {
        Care.bind("王秀英", "AKT20170001");
        final Activity fence = open(0);
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return text(fence, R.id.map_radius).equals("1km");
            }
        });
        // The menu holds the radii once the server has answered: until then it is empty.
        final ViewGroup[] radii = new ViewGroup[1];
        // Each try opens the menu from the label and reads its list. An empty menu is dismissed,
        // so the next click opens a fresh one with whatever radii have arrived.
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                fence.findViewById(R.id.map_radius).performClick();
                PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                radii[0] = (ViewGroup) menu.getContentView().findViewById(R.id.linear);
                if (radii[0].getChildCount() == 0) {
                    menu.dismiss();
                }
                return radii[0].getChildCount() > 0;
            }
        });
        // There are four radii, and the third, at index 2, is "2公里". Picking it puts that same
        // text on the label.
        assertEquals(4, radii[0].getChildCount());
        TextView two = (TextView) radii[0].getChildAt(2).findViewById(R.id.tv_check_update);
        assertEquals("2公里", two.getText().toString());
        two.performClick();
        assertEquals("2公里", text(fence, R.id.map_radius));
    }

    /** Taps the map at (dx, dy) pixels from its middle. */
    private static void tapMap(Activity activity, float dx, float dy) {
        MapView view = (MapView) activity.findViewById(R.id.map);
        // A zero width means the map was never laid out, and the tap would land in its corner.
        assertTrue(view.getWidth() > 0);
        Care.tap(view, view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
    }

    @Test
    public void savesACircleFenceOfTheChosenRadius() throws Exception {
        // She has no fence and no known place yet: a 500 m circle is offered.
        Care.bind("李桂兰", "AKT20170003");
        final Activity fence = open(0);
        final AMap map = map(fence);
        // With no fence saved, the map offers a 500 m circle, and saving before editing is refused
        // with a toast asking for a radius.
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);
        fence.findViewById(R.id.iv_success).performClick();
        Care.untilToast("请选择电子围栏的半径");

        fence.findViewById(R.id.edit).performClick();
        // The tap 150 px right of the middle sets the circle's edge there. The edge marker, at
        // index 1, shows the radius as "半径：<metres>m".
        tapMap(fence, 150, 0);
        Marker edge = map.getMarkers().get(1);
        // Stripping the prefix and the unit leaves the metres as text, kept to compare with what
        // is read back after saving.
        String metres = edge.getSnippet().replace("半径：", "").replace("m", "");
        assertEquals(Double.parseDouble(metres), map.getCircles().get(0).getRadius(), 0);
        fence.findViewById(R.id.iv_success).performClick();
        Care.untilToast("电子围栏设置成功");

        // Read back, the fence is the one drawn.
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                // The label ends in "km" once the saved fence has been read back.
                return text(fence, R.id.map_radius).endsWith("km");
            }
        });
        assertEquals(Double.parseDouble(metres), map.getCircles().get(0).getRadius(), 0);
        // The label gives the same radius in km (km × 1000 = metres, within 1e-6). The elder's
        // stored circle radius equals the metres text exactly.
        assertEquals(Double.parseDouble(metres), Double.parseDouble(text(fence, R.id.map_radius).replace("km", "")) * 1000, 1e-6);
        assertEquals(metres, Care.elders().get(0).getCircleRadius());
    }

    @Test
    public void savesAPolygonFenceOfThreePointsAtLeast() throws Exception {
        Care.bind("王秀英", "AKT20170001");
        Activity fence = open(0);
        AMap map = map(fence);
        // Switches to polygon mode before editing.
        fence.findViewById(R.id.map_polygon).performClick();
        fence.findViewById(R.id.edit).performClick();
        tapMap(fence, -100, -100);
        tapMap(fence, 100, -100);
        fence.findViewById(R.id.iv_success).performClick();
        // Two points are refused with a toast asking for at least three.
        Care.untilToast("至少请选择三个点");

        // Editing again with three taps saves. Five taps were made in all, yet the saved polygon
        // holds three points.
        fence.findViewById(R.id.edit).performClick();
        tapMap(fence, -100, -100);
        tapMap(fence, 100, -100);
        tapMap(fence, 0, 100);
        fence.findViewById(R.id.iv_success).performClick();
        Care.untilToast("电子围栏设置成功");
        Care.until(new Care.Condition() {
            @Override
            public boolean holds() {
                return map.getPolygons().size() == 1;
            }
        });
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
        // After a polygon is saved the map shows no circle and the elder's circle radius is null,
        // while the square radius holds three comma-separated parts.
        assertTrue(map.getCircles().isEmpty());
        BindingDetailBean saved = Care.elders().get(0);
        assertEquals(null, saved.getCircleRadius());
        assertEquals(3, saved.getSquareRadius().split(",").length);
    }
}
