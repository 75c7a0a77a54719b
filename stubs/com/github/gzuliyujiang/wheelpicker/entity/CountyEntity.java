// Stand-in for AndroidPicker's CountyEntity (com.github.gzuliyujiang.wheelpicker.entity.CountyEntity): code and name.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity implements TextProvider {
    private String code;
    private String name;

    public CountyEntity() {
    }

    public CountyEntity(String code, String name) {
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

    @Override
    public String provideText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
