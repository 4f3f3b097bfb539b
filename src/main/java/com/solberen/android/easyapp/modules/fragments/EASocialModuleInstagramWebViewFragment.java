/*
 * Renders an Instagram post as an HTML fragment for the parent web view fragment. It emits a
 * heading with the post name, an optional linked image, the description and a link back to the
 * post, each field escaped through encode.
 */
package com.solberen.android.easyapp.modules.fragments;

import android.text.TextUtils;

import com.solberen.android.easyapp.base.fragments.EAChildWebViewFragment;
import com.solberen.android.easyapp.base.models.EAObject;
import com.solberen.android.easyapp.modules.models.apiproxy.EAInstagramPost;

public class EASocialModuleInstagramWebViewFragment extends EAChildWebViewFragment {

	@Override
	public String toHTML(EAObject dataObject) {
		// The cast assumes the base class hands over an EAInstagramPost; any other EAObject throws
		// ClassCastException here.
		EAInstagramPost instagram = (EAInstagramPost) dataObject;

		StringBuffer htmlBuffer = new StringBuffer();

		htmlBuffer.append("<h1>");
		if (instagram.getObjectName() != null) {
			htmlBuffer.append(encode(instagram.getObjectName()));
		} else {
			htmlBuffer.append("");
		}
		htmlBuffer.append("</h1>");
		
		// The image is shown only for a non-null, non-empty file name, and it is wrapped in a link
		// to the post's hard link.
		if (instagram.getImageFileName() != null && instagram.getImageFileName().length() != 0) {
			
			htmlBuffer.append("<a href='" + encode(instagram.getHard_link()) + "'><img src='" + encode(instagram.getImageFileName()) + "'/></a>");
			htmlBuffer.append("</p></div>");
		}
		
		if (instagram.getObjectDescription() != null) {
			htmlBuffer.append("<p>" + encode(instagram.getObjectDescription()) + "</p>");
		}
	
		// The link paragraph is skipped when the hard link is null or empty.
		if (instagram.getHard_link() != null
				&& instagram.getHard_link().length() != 0) {
			htmlBuffer.append("<p>");
			htmlBuffer.append("<a href=\"" + encode(instagram.getHard_link())
					+ "\">See on Instagram</a>");
			htmlBuffer.append("</p>");
		}

		return htmlBuffer.toString();
	}

	private static String encode(String value) {
		// String.valueOf turns null into the text null, so encode never throws on null, and
		// htmlEncode escapes characters such as < and quotes so field text cannot break the tags
		// or quoted attributes.
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
