/*
 * Holds the server endpoints and image-size query fragments as mutable static strings. setServer
 * rewrites the scheme, host and port part of every endpoint at once, so callers that read these
 * fields afterwards get the new server.
 */
package com.altabex.net;

public class HttpRequestUtils {
	public static  String Image_widthOrHeight="&width=150&Height=150";
	public static  String Image_widthOrHeight_baby="&width=100&Height=125";
	public static String url="http://www.sports-app.example:8087/Esport/EsportData";
	public static String url_img="http://www.sports-app.example:8087/Esport";
	public static String load_image_small="http://www.sports-app.example:8087/Esport/GetimageServlet?path=";
	public static String upload_image="http://www.sports-app.example:8087/Esport/uploadFile";
	public static String getVertifyCode="http://www.sports-app.example:8087/Esport/SMS";
	public static String newsUrl="http://www.sports-app.example:8087/Esport/share?";
	public static String appUrl="http://www.sports-app.example:8087/Esport/app/EsportNews.apk";

	/**
	 * The setting "esport.server" (a system property such as http://127.0.0.1:8087) points every
	 * URL above at another server; without it the addresses above stay.
	 */
	static {
		setServer(System.getProperty("esport.server"));
	}

	public static void setServer(String server) {
		if (server == null) {
			return;
		}
		// The prefix is everything before "/Esport/" in url as it stands now, so a second call
		// replaces the server set by the first. The two image-size fragments have no server part
		// and are never touched.
		String old = url.substring(0, url.indexOf("/Esport/"));
		url = url.replace(old, server);
		url_img = url_img.replace(old, server);
		load_image_small = load_image_small.replace(old, server);
		upload_image = upload_image.replace(old, server);
		getVertifyCode = getVertifyCode.replace(old, server);
		newsUrl = newsUrl.replace(old, server);
		appUrl = appUrl.replace(old, server);
	}
}
