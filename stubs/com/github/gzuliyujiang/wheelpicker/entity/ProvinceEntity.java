// Stand-in for AndroidPicker's ProvinceEntity (com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity): code, name and its cities.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity extends CountyEntity {
    private final List<CityEntity> cityList = new ArrayList<>();

    public ProvinceEntity(String code, String name) {
        super(code, name);
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }
}
