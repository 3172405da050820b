/*
 * Maps place names back to indexes in the province, city and district lists of a CitysBean, giving
 * the positions a picker needs to preselect a saved address. Each level matches by exact text
 * equality, and the first match wins.
 */
package com.wt.base_library.utils;

import android.text.TextUtils;

import com.wt.base_library.bean.CitysBean;

import java.util.List;

/**
 * Lookups in the region tree of city.json.
 */
public class CityUtils {

    /**
     * Finds the wheel positions of a place written as "province city district" (names separated by
     * spaces, as the city dialogs write them). Returns {province, city, district}; a part that is
     * not found is -1, and so are the parts below it. A city named like its province may be left
     * out ("北京 东城区"): the district is then looked up in all cities of the province.
     */
    public static int[] getPositionFromName(String des, CitysBean bean) {
        int[] pos = {-1, -1, -1};
        if (TextUtils.isEmpty(des) || bean == null || bean.getResult() == null) {
            return pos;
        }
        // Splitting on runs of whitespace tolerates repeated spaces, so "A  B C" still gives three
        // names.
        String[] names = des.trim().split("\\s+");
        List<CitysBean.ProvinceBean> provinces = bean.getResult();
        for (int p = 0; p < provinces.size(); p++) {
            if (TextUtils.equals(provinces.get(p).getText(), names[0])) {
                pos[0] = p;
                break;
            }
        }
        // A province named alone returns {p, -1, -1}, where p is its index.
        if (pos[0] < 0 || names.length < 2) {
            return pos;
        }
        List<CitysBean.ProvinceBean.CityBean> cities = provinces.get(pos[0]).getChildren();
        for (int c = 0; c < cities.size(); c++) {
            if (TextUtils.equals(cities.get(c).getText(), names[1])) {
                pos[1] = c;
                break;
            }
        }
        // When the city matched, a missing or unknown district leaves pos[2] at -1; the fallback
        // below runs only when no city matched.
        if (pos[1] >= 0) {
            if (names.length > 2) {
                pos[2] = indexOfDistrict(cities.get(pos[1]).getChildren(), names[2]);
            }
            return pos;
        }
        // The second name may be a district whose city name was dropped as a repeat.
        for (int c = 0; c < cities.size(); c++) {
            int d = indexOfDistrict(cities.get(c).getChildren(), names[1]);
            if (d >= 0) {
                pos[1] = c;
                pos[2] = d;
                break;
            }
        }
        return pos;
    }

    /**
     * Index of the first district with exactly this text, or -1 when none has it or the list is
     * empty.
     */
    private static int indexOfDistrict(List<CitysBean.ProvinceBean.CityBean.DistrictBean> districts, String name) {
        for (int d = 0; d < districts.size(); d++) {
            if (TextUtils.equals(districts.get(d).getText(), name)) {
                return d;
            }
        }
        return -1;
    }
}
