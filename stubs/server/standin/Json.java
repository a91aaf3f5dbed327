// Stand-in for the app's server: the small JSON writer and reader that it answers and reads its seed with.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 极简 JSON：写出 Map/List/字符串/数字，读入时数字与 true/false 一律成为字符串。 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		return new Json(text).value();
	}

	/** 以 base 补全服务器自己的地址（/upload/…、/page/…）。 */
	static String write(Object v, String base) {
		StringBuilder b = new StringBuilder();
		write(b, v, base);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v, String base) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (b.charAt(b.length() - 1) != '{') b.append(',');
				write(b, e.getKey().toString(), null);
				b.append(':');
				write(b, e.getValue(), base);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			for (Object o : (List<?>) v) {
				if (b.charAt(b.length() - 1) != '[') b.append(',');
				write(b, o, base);
			}
			b.append(']');
		} else if (v instanceof Number) {
			b.append(v);
		} else {
			String t = v.toString();
			if (base != null && (t.startsWith("/upload/") || t.startsWith("/page/"))) t = base + t;
			b.append('"');
			for (char c : t.toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c == '\n') b.append("\\n");
				else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}

	private char next() {
		while (Character.isWhitespace(s.charAt(i))) i++;
		return s.charAt(i);
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			while (next() != '}') {
				String k = (String) value();
				next();
				i++; // ':'
				m.put(k, value());
				if (next() == ',') i++;
			}
			i++;
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			while (next() != ']') {
				l.add(value());
				if (next() == ',') i++;
			}
			i++;
			return l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			while ((c = s.charAt(++i)) != '"') {
				if (c == '\\') {
					c = s.charAt(++i);
					if (c == 'n') c = '\n';
					else if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
						i += 4;
					}
				}
				b.append(c);
			}
			i++;
			return b.toString();
		}
		int start = i;
		while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
		String t = s.substring(start, i);
		return "null".equals(t) ? null : t;
	}
}
