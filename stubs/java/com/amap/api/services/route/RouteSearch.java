// Stand-in for AMap (search SDK): the route planning server, walking routes only. It answers from
// the data file routes.json in the directory named by the system property amap.dir (default
// stubs/amap): {"ways": [[[lat, lng], ...], ...]}, each way a walkable line; ways join where they
// share a point. The start and the end snap to the nearest way point (at most 1000 m away, else
// code 3001: no road near), the shortest way between those points is found (Dijkstra on
// great-circle lengths; none: code 3002), and the path runs start, way points, end. The answer
// reaches the listener set at that time on the main looper with code 1000; an unreadable file gives
// code 1804 (no connection).
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RouteSearch {
    private static final double MAX_SNAP = 1000;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WalkRouteResult result = null;
                int code;
                try {
                    List<LatLonPoint> path = walk(query.fromAndTo.from, query.fromAndTo.to);
                    code = path == null ? 3002 : path.isEmpty() ? 3001 : 1000;
                    if (code == 1000) {
                        result = new WalkRouteResult(Collections.singletonList(new WalkPath(path)), query.fromAndTo.from, query.fromAndTo.to);
                    }
                } catch (IOException e) {
                    code = 1804;
                }
                if (listener != null) {
                    listener.onWalkRouteSearched(result, code);
                }
            }
        });
    }

    /** The shortest walk; empty when no way is near an end, null when the ways between don't connect. */
    private static List<LatLonPoint> walk(LatLonPoint from, LatLonPoint to) throws IOException {
        JSONArray ways = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("amap.dir", "stubs/amap"), "routes.json")), StandardCharsets.UTF_8)).getJSONArray("ways");
        List<LatLonPoint> nodes = new ArrayList<LatLonPoint>();
        List<List<Integer>> links = new ArrayList<List<Integer>>();
        Map<String, Integer> ids = new HashMap<String, Integer>();
        for (int w = 0; w < ways.size(); w++) {
            JSONArray way = ways.getJSONArray(w);
            int previous = -1;
            for (int p = 0; p < way.size(); p++) {
                JSONArray point = way.getJSONArray(p);
                String key = point.getDoubleValue(0) + "," + point.getDoubleValue(1);
                Integer id = ids.get(key);
                if (id == null) {
                    id = nodes.size();
                    ids.put(key, id);
                    nodes.add(new LatLonPoint(point.getDoubleValue(0), point.getDoubleValue(1)));
                    links.add(new ArrayList<Integer>());
                }
                if (previous >= 0 && previous != id) {
                    links.get(previous).add(id);
                    links.get(id).add(previous);
                }
                previous = id;
            }
        }
        int start = nearest(nodes, from), end = nearest(nodes, to);
        if (start < 0 || end < 0) {
            return Collections.emptyList();
        }
        double[] distance = new double[nodes.size()];
        int[] back = new int[nodes.size()];
        boolean[] done = new boolean[nodes.size()];
        Arrays.fill(distance, Double.POSITIVE_INFINITY);
        Arrays.fill(back, -1);
        distance[start] = 0;
        while (true) {
            int u = -1;
            for (int i = 0; i < nodes.size(); i++) {
                if (!done[i] && distance[i] < Double.POSITIVE_INFINITY && (u < 0 || distance[i] < distance[u])) {
                    u = i;
                }
            }
            if (u < 0 || u == end) {
                break;
            }
            done[u] = true;
            for (int v : links.get(u)) {
                double d = distance[u] + metres(nodes.get(u), nodes.get(v));
                if (d < distance[v]) {
                    distance[v] = d;
                    back[v] = u;
                }
            }
        }
        if (distance[end] == Double.POSITIVE_INFINITY) {
            return null;
        }
        LinkedList<LatLonPoint> path = new LinkedList<LatLonPoint>();
        path.add(to);
        for (int v = end; v >= 0; v = back[v]) {
            path.addFirst(nodes.get(v));
        }
        path.addFirst(from);
        return path;
    }

    private static int nearest(List<LatLonPoint> nodes, LatLonPoint point) {
        int best = -1;
        for (int i = 0; i < nodes.size(); i++) {
            if (best < 0 || metres(nodes.get(i), point) < metres(nodes.get(best), point)) {
                best = i;
            }
        }
        return best < 0 || metres(nodes.get(best), point) > MAX_SNAP ? -1 : best;
    }

    private static double metres(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        /** mode: the walking mode; there is only the default one (0). */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
