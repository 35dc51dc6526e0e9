// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search; the real one is JNI-only and
// online): searches the places a run or test hands to setPlaces. A place matches when its city is
// the searched city (a trailing "市" ignored) and its name or address contains the keyword; pages
// hold 10 places. Answers arrive later on the main thread, as from the real service.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    /**
     * This one list is shared by every PoiSearch instance and thread, hence the locking, so
     * results depend only on what setPlaces stored last, not on the online service the real SDK
     * queries.
     */
    private static final List<PoiInfo> places = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /** Replaces the known places (null clears them). */
    public static void setPlaces(List<PoiInfo> list) {
        synchronized (places) {
            places.clear();
            if (list != null) {
                places.addAll(list);
            }
        }
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed) {
            throw new IllegalStateException("searcher has been destroyed");
        }
        if (option == null || option.mCity == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or city or keyword can not be null");
        }
        final PoiResult result = search(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        String city = cityKey(option.mCity);
        List<PoiInfo> inCity = new ArrayList<>();
        Map<String, Integer> elsewhere = new LinkedHashMap<>();
        synchronized (places) {
            for (PoiInfo p : places) {
                if (!contains(p.name, option.mKeyword) && !contains(p.address, option.mKeyword)) {
                    continue;
                }
                if (cityKey(p.city).equals(city)) {
                    inCity.add(copy(p));
                } else if (p.city != null) {
                    Integer n = elsewhere.get(p.city);
                    elsewhere.put(p.city, n == null ? 1 : n + 1);
                }
            }
        }
        PoiResult result = new PoiResult();
        if (!inCity.isEmpty()) {
            int from = Math.max(0, option.mPageNum) * option.mPageCapacity;
            if (from < inCity.size()) {
                result.allPoi = new ArrayList<>(inCity.subList(from, Math.min(inCity.size(), from + option.mPageCapacity)));
            }
        } else if (!elsewhere.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCities = new ArrayList<>();
            for (Map.Entry<String, Integer> e : elsewhere.entrySet()) {
                CityInfo c = new CityInfo();
                c.city = e.getKey();
                c.num = e.getValue();
                result.suggestCities.add(c);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    private static String cityKey(String city) {
        if (city == null) {
            return "";
        }
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static PoiInfo copy(PoiInfo p) {
        PoiInfo c = new PoiInfo();
        c.name = p.name;
        c.address = p.address;
        c.city = p.city;
        c.location = p.location;
        return c;
    }
}
