/*
 * Orders HiTalkBean entries by their time strings, with the greater string first.
 */
package com.ixrovio.metastar.bean;

import java.util.Comparator;

public class HiTalkTimeComparator implements Comparator<HiTalkBean> {
	 
    @Override
    public int compare(HiTalkBean fisrtProject, HiTalkBean lastProject) {
        //按照加入时间来排序
        String firstTime = fisrtProject.getTime();
        String lastTime = lastProject.getTime();
        //降序为正序
        return lastTime.compareTo(firstTime);

    }
}
