// Stand-in for AMap (search SDK): the POI search server. It answers from the data file poi.json in
// the directory named by the system property amap.dir (default stubs/amap): a JSON array of places
// {"title", "snippet" (address), "type" (categories), "city", "latitude", "longitude"}. A place
// matches when its title or address contains the keyword or is contained in it, its type contains
// one of the query's "|"-separated types, and its city and the query's city contain one another
// (empty keyword, type or city: no filter). Results come in file order, 20 a page, pages counted
// from 1, on the main looper with code 1000; an unreadable file gives code 1804 (no connection).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class PoiSearch {
    private static final int PAGE_SIZE = 20;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONArray places;
                try {
                    places = JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("amap.dir", "stubs/amap"), "poi.json")), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onPoiSearched(null, 1804);
                    }
                    return;
                }
                ArrayList<PoiItem> found = new ArrayList<PoiItem>();
                for (int i = 0; i < places.size(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    if (matches(place)) {
                        found.add(new PoiItem(new LatLonPoint(place.getDoubleValue("latitude"), place.getDoubleValue("longitude"))));
                    }
                }
                int from = Math.max(0, Math.min(found.size(), (query.pageNum - 1) * PAGE_SIZE));
                ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(page), 1000);
                }
            }
        });
    }

    private boolean matches(JSONObject place) {
        if (!TextUtils.isEmpty(query.query) && !overlaps(place.getString("title"), query.query)
                && !overlaps(place.getString("snippet"), query.query)) {
            return false;
        }
        if (!TextUtils.isEmpty(query.ctgr)) {
            String type = place.getString("type");
            boolean any = false;
            for (String wanted : query.ctgr.split("\\|")) {
                any |= type != null && !wanted.isEmpty() && type.contains(wanted);
            }
            if (!any) {
                return false;
            }
        }
        return TextUtils.isEmpty(query.city) || overlaps(place.getString("city"), query.city);
    }

    private static boolean overlaps(String field, String wanted) {
        return !TextUtils.isEmpty(field) && (field.contains(wanted) || wanted.contains(field));
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }
}
