/*
 * Plain holder for a province, a city and a district, each a RegionBean made of an id and a name.
 * Regions not set stay null, so callers must check before reading them.
 */
package com.wt.crm.client.beans;

/**
 * The region ids of a province, city and district named in the request (getRegionInfoByName).
 */
public class CityInfoBean {
    private RegionBean province;
    private RegionBean city;
    private RegionBean district;

    public RegionBean getProvince() {
        return province;
    }

    public void setProvince(RegionBean province) {
        this.province = province;
    }

    public RegionBean getCity() {
        return city;
    }

    public void setCity(RegionBean city) {
        this.city = city;
    }

    public RegionBean getDistrict() {
        return district;
    }

    public void setDistrict(RegionBean district) {
        this.district = district;
    }

    /**
     * One region: its id and name.
     */
    public static class RegionBean {
        /**
         * region_id is a primitive int, so it reads 0 until set and is never null; 0 cannot be
         * told apart from a missing id.
         */
        private int region_id;
        private String region_name;

        public int getRegion_id() {
            return region_id;
        }

        public void setRegion_id(int region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }
    }
}
