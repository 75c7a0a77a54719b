/*
 * Calls v4.userBalance/center with no parameters; the object only supplies the path.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LordCenterApi implements IRequestApi {

    @Override
    public @NonNull String getApi() {

        return "v4.userBalance/center";
    }
}
