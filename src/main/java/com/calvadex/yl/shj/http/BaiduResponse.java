/*
 * An empty response type. Its annotation tells xUtils to convert results with JsonResponseParser.
 */
package com.calvadex.yl.shj.http;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaiduResponse {
}
