// Stand-in for AndroidPicker's CountyEntity (com.github.gzuliyujiang.wheelpicker.entity.CountyEntity): code and name.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity implements TextProvider {
    private final String code;
    private final String name;

    public CountyEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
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
