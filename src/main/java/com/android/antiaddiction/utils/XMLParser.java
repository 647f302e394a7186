package com.android.antiaddiction.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class XMLParser
{

	/**
	 * Maps each element that has child elements to a map of its children's names and trimmed
	 * texts. For example {@code <infos><ChannelID> a </ChannelID></infos>} gives infos -> {ChannelID -> a}.
	 * Any read or parse error is thrown as an IOException.
	 */
	public static Map<String, Object> parseXML(InputStream in) throws IOException
	{
		Map<String, Object> result = new HashMap<String, Object>();
		try
		{
			// "*" lists every element in document order, the root included, so nested elements
			// that have children get entries of their own.
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++)
			{
				Map<String, String> children = new HashMap<String, String>();
				for (Node child = elements.item(i).getFirstChild(); child != null; child = child.getNextSibling())
				{
					if (child instanceof Element)
					{
						// Only direct child elements count. A repeated child name keeps the last
						// text, and a child with its own children gives all their text joined.
						children.put(child.getNodeName(), child.getTextContent().trim());
					}
				}
				if (!children.isEmpty())
				{
					// Two elements with the same name share one key, and the later one replaces
					// the earlier.
					result.put(elements.item(i).getNodeName(), children);
				}
			}
		}
		catch (SAXException | ParserConfigurationException e)
		{
			throw new IOException(e);
		}
		finally
		{
			// The stream is closed in every case, so callers must not read it afterwards.
			in.close();
		}
		return result;
	}
}
