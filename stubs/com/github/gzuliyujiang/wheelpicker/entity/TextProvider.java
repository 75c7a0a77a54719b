// Stand-in for AndroidPicker's TextProvider: an item that gives the text a wheel shows for it.
package com.github.gzuliyujiang.wheelpicker.entity;

public interface TextProvider {
    String provideText();
}
