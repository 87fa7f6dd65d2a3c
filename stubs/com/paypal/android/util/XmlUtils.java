// Stand-in for the PayPal MPL library's XML helpers (not served here), with only the member that
// ViewFactory calls.
package com.paypal.android.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {
	/**
	 * Joins the text and CDATA nodes of the list, in order; other nodes are skipped.
	 */
	public static String getText(NodeList nodes) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		return text.toString();
	}
}
