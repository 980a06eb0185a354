/*
 * Request description for xUtils. The annotation fixes the host, the path "s" and the params
 * builder, and the public field wd is sent as a request parameter.
 */
package com.calvadex.yl.shj.http;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.DefaultParamsBuilder;

@HttpRequest(host = "https://www.baidu.com", path = "s", builder = DefaultParamsBuilder.class)
public class BaiduParams extends RequestParams {
    public String wd;
}
