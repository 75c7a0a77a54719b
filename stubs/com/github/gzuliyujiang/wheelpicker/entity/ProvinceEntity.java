// Stand-in for AndroidPicker's ProvinceEntity (com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity): code and name.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity implements TextProvider {
    private String code;
    private String name;
    private List<CityEntity> cityList = new ArrayList<>();

    public ProvinceEntity() {
    }

    public ProvinceEntity(String code, String name) {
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

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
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
