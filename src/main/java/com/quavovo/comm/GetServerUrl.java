/*
 * Returns one fixed download-page address from a static field that other code in this package may
 * reassign.
 */
package com.quavovo.comm;

public class GetServerUrl
{
	static String url = "http://www.meetingapp.example/download/release.html";

	public static String getUrl()
	{
		return url;
	}
}
