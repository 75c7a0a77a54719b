/*
 * Read-only holder for a list of recognition result strings and a result_type string, matching the
 * keys in the sample comment. The list may hold several entries or be null.
 */
package com.ixrovio.metastar.bean;

import java.util.List;

public class DaoRecogiserBean {
    /**
     * results_recognition : ["憧憬一个美好的未来"]
     * result_type : Recognition
     */

    private List<String> results_recognition;
    private String result_type;

    public String getResult_type() {
        return result_type;
    }

    public List<String> getResults_recognition() {
        return results_recognition;
    }
}
