// Part of the stand-in for the Wi-Fi car camera (see CameraStandIn): the little JSON the camera
// speaks on its command port. org.json exists only inside Android, so this is a small hand parser:
// it splits a stream of bare concatenated objects and reads/writes objects, arrays, strings,
// numbers, true/false/null.
package standin.camera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads with a recursive-descent cursor i over s. split tracks brace depth outside quoted strings,
 * so it can cut complete top-level objects from the stream and keep an unfinished one for later.
 * parseObject requires the whole text to be exactly one object. Numbers without '.', 'e' or 'E'
 * become Long and the rest Double. write emits compact JSON in map order, escaping quotes,
 * backslashes and control characters.
 */
final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/**
	 * Takes every complete top-level object out of buf (the app writes bare objects with no
	 * framing, so one read may hold several, or only part of one). An unfinished object stays in
	 * buf for the next read; text between objects is dropped.
	 */
	static List<String> split(StringBuilder buf) {
		List<String> out = new ArrayList<String>();
		int depth = 0;
		int start = -1;
		int consumed = 0;
		boolean inString = false;
		boolean escape = false;
		for (int k = 0; k < buf.length(); k++) {
			char c = buf.charAt(k);
			if (inString) {
				if (escape) {
					escape = false;
				} else if (c == '\\') {
					escape = true;
				} else if (c == '"') {
					inString = false;
				}
				continue;
			}
			if (c == '"') {
				if (depth > 0) {
					inString = true;
				}
			} else if (c == '{') {
				if (depth == 0) {
					start = k;
				}
				depth++;
			} else if (c == '}' && depth > 0) {
				depth--;
				if (depth == 0) {
					out.add(buf.substring(start, k + 1));
					consumed = k + 1;
				}
			}
		}
		if (depth == 0) {
			buf.setLength(0);
		} else {
			buf.delete(0, Math.max(consumed, start));
		}
		return out;
	}

	/** Parses one JSON object; throws IllegalArgumentException on bad text. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> parseObject(String text) {
		Json p = new Json(text);
		p.skipSpace();
		Object v = p.value();
		p.skipSpace();
		if (!(v instanceof Map) || p.i != p.s.length()) {
			throw new IllegalArgumentException("not one JSON object: " + text);
		}
		return (Map<String, Object>) v;
	}

	private Object value() {
		if (i >= s.length()) {
			throw new IllegalArgumentException("unexpected end");
		}
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			i++;
			skipSpace();
			if (peek() == '}') {
				i++;
				return m;
			}
			while (true) {
				skipSpace();
				String key = string();
				skipSpace();
				expect(':');
				skipSpace();
				m.put(key, value());
				skipSpace();
				if (peek() == ',') {
					i++;
					continue;
				}
				expect('}');
				return m;
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			i++;
			skipSpace();
			if (peek() == ']') {
				i++;
				return l;
			}
			while (true) {
				skipSpace();
				l.add(value());
				skipSpace();
				if (peek() == ',') {
					i++;
					continue;
				}
				expect(']');
				return l;
			}
		}
		if (c == '"') {
			return string();
		}
		if (s.startsWith("true", i)) {
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i)) {
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i)) {
			i += 4;
			return null;
		}
		int b = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String num = s.substring(b, i);
		if (num.isEmpty()) {
			throw new IllegalArgumentException("bad value at " + b + ": " + s);
		}
		if (num.indexOf('.') < 0 && num.indexOf('e') < 0 && num.indexOf('E') < 0) {
			return Long.valueOf(num);
		}
		return Double.valueOf(num);
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (i >= s.length()) {
				throw new IllegalArgumentException("unterminated string");
			}
			char c = s.charAt(i++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'n':
				sb.append('\n');
				break;
			case 'r':
				sb.append('\r');
				break;
			case 't':
				sb.append('\t');
				break;
			case 'b':
				sb.append('\b');
				break;
			case 'f':
				sb.append('\f');
				break;
			case 'u':
				sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
				break;
			default:
				sb.append(e);
			}
		}
	}

	private char peek() {
		return i < s.length() ? s.charAt(i) : '\0';
	}

	private void expect(char c) {
		if (peek() != c) {
			throw new IllegalArgumentException("expected '" + c + "' at " + i + ": " + s);
		}
		i++;
	}

	private void skipSpace() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	/** Writes a Map, List, String, Number, Boolean or null as JSON text. */
	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = it.next();
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			Iterator<?> it = ((List<?>) v).iterator();
			while (it.hasNext()) {
				write(sb, it.next());
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String str) {
		sb.append('"');
		for (int k = 0; k < str.length(); k++) {
			char c = str.charAt(k);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}
}
