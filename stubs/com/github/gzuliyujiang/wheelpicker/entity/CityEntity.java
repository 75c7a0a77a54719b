// Stand-in for AndroidPicker's CityEntity (com.github.gzuliyujiang.wheelpicker.entity.CityEntity): code and name.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.ArrayList;
import java.util.List;

public class CityEntity implements TextProvider {
    private String code;
    private String name;
    private List<CountyEntity> countyList = new ArrayList<>();

    public CityEntity() {
    }

    public CityEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CountyEntity> getCountyList() {
        return countyList;
    }

    public void setCountyList(List<CountyEntity> countyList) {
        this.countyList = countyList;
    }

    @Override
    public String provideText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
