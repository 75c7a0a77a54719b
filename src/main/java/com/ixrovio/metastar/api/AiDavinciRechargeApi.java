package com.ixrovio.metastar.api;

import com.hjq.http.config.IRequestApi;

public class AiDavinciRechargeApi implements IRequestApi {
}
