// Stand-in for AndroidPicker's CityEntity (com.github.gzuliyujiang.wheelpicker.entity.CityEntity): code, name and its counties.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.ArrayList;
import java.util.List;

public class CityEntity extends CountyEntity {
    private final List<CountyEntity> countyList = new ArrayList<>();

    public CityEntity(String code, String name) {
        super(code, name);
    }

    public List<CountyEntity> getCountyList() {
        return countyList;
    }
}
