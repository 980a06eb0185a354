/*
 * Shared network constants: the server base address, its API endpoint, and a list page size of 10.
 */
package com.calvadex.yl.shj.http;

public class HttpClientConfig {
    public static final String BASE_URL = "http://app.store.example";
    public static final String BASE_URL_API = "http://app.store.example/interface.php";
    public static final int pageSize = 10;
}
