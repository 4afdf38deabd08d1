// Part of the stand-in for the app's own backend, which can't be had (see StubServer).
package com.Fenretra.lock.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The little JSON the stub server needs: quoting strings for the replies it builds by hand, and
 * reading a value such as the session_data array (objects become maps, arrays lists, numbers and
 * literals their text).
 */
final class Json
{

	private final String text;
	private int pos;

	private Json(String text)
	{
		this.text = text;
	}

	static String quote(String value)
	{
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toCharArray())
		{
			if (c == '"' || c == '\\')
			{
				out.append('\\').append(c);
			}
			else if (c < 0x20)
			{
				out.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	/**
	 * Reads one JSON value filling the whole text; throws IllegalArgumentException on anything
	 * else.
	 */
	static Object parse(String text)
	{
		Json json = new Json(text);
		Object value = json.value();
		json.skipSpace();
		if (json.pos != text.length())
		{
			throw json.error();
		}
		return value;
	}

	private Object value()
	{
		skipSpace();
		if (pos >= text.length())
		{
			throw error();
		}
		char c = text.charAt(pos);
		if (c == '{')
		{
			Map<String, Object> object = new LinkedHashMap<>();
			pos++;
			skipSpace();
			if (!consume('}'))
			{
				do
				{
					skipSpace();
					String key = string();
					skipSpace();
					expect(':');
					object.put(key, value());
					skipSpace();
				}
				while (consume(','));
				expect('}');
			}
			return object;
		}
		if (c == '[')
		{
			List<Object> array = new ArrayList<>();
			pos++;
			skipSpace();
			if (!consume(']'))
			{
				do
				{
					array.add(value());
					skipSpace();
				}
				while (consume(','));
				expect(']');
			}
			return array;
		}
		if (c == '"')
		{
			return string();
		}
		int start = pos;
		while (pos < text.length() && "+-.0123456789eEtrufalsn".indexOf(text.charAt(pos)) >= 0)
		{
			pos++;
		}
		String word = text.substring(start, pos);
		if (word.equals("null"))
		{
			return null;
		}
		if (word.equals("true") || word.equals("false") || word.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?"))
		{
			return word;
		}
		throw error();
	}

	private String string()
	{
		expect('"');
		StringBuilder out = new StringBuilder();
		while (pos < text.length())
		{
			char c = text.charAt(pos++);
			if (c == '"')
			{
				return out.toString();
			}
			if (c != '\\')
			{
				out.append(c);
				continue;
			}
			if (pos >= text.length())
			{
				break;
			}
			char escaped = text.charAt(pos++);
			switch (escaped)
			{
			case 'b':
				out.append('\b');
				break;
			case 'f':
				out.append('\f');
				break;
			case 'n':
				out.append('\n');
				break;
			case 'r':
				out.append('\r');
				break;
			case 't':
				out.append('\t');
				break;
			case 'u':
				if (pos + 4 > text.length())
				{
					throw error();
				}
				out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default:
				out.append(escaped);
			}
		}
		throw error();
	}

	private void skipSpace()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
		{
			pos++;
		}
	}

	private boolean consume(char c)
	{
		if (pos < text.length() && text.charAt(pos) == c)
		{
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c)
	{
		if (!consume(c))
		{
			throw error();
		}
	}

	private IllegalArgumentException error()
	{
		return new IllegalArgumentException("Bad JSON at " + pos);
	}
}
