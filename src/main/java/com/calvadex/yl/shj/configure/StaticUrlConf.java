/*
 * Holds page paths that carry no host, along with contact settings. The H_ entries point under
 * index_top_btn or sp_con, and the C_ entries under us_con. ONLINE_CONSULT and ONLINE_PHONE_NUM
 * are not final, so code can reassign them at runtime.
 */
package com.calvadex.yl.shj.configure;

public class StaticUrlConf {
	
	/**
	 * Each path starts with a slash and needs a host put in front of it before use.
	 */
	public static final String H_YZZP = "/shj_html_con/index_top_btn/yzzp.html";
	public static final String H_QQG = "/shj_html_con/sp_con/quanqiugou.html";
	public static final String H_HBCN = "/shj_html_con/index_top_btn/hbcr.html";
	public static final String H_YQPF = "/shj_html_con/index_top_btn/yqpf.html";
	public static final String H_ZXQM = "/shj_html_con/index_top_btn/zxqm.html";

	public static final String C_GSJJ = "/shj_html_con/us_con/abus.html"; 
	public static final String C_FZLC = "/shj_html_con/us_con/fazhanlicheng.html"; 
	public static final String C_QYWH = "/shj_html_con/us_con/gongsiwenhua.html"; 
	public static final String C_QYRY = "/shj_html_con/us_con/qiyerongyu.html"; 
	public static final String C_JYTD = "/shj_html_con/us_con/ourteam.html"; 
	public static final String C_LXWM = "/shj_html_con/us_con/conus.html";

    // 53KF 在线客服 ID
	public static String ONLINE_CONSULT = "http://www17.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=2";
	/**
	 * Held as a String of digits, not a number, so nothing is lost from the dial string.
	 */
	public static String ONLINE_PHONE_NUM = "4000000000";

    /**
     * Unlike the other paths, this one is a query-string route into index.php.
     */
    public static final String LBZ_PLUS = "/index.php?s=/Home/Article/lists/category/plus.html";
}
