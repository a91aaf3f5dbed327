/*
 * Turns a JSON response into model objects by reflection. The public methods parse the text,
 * optionally check a code field, take the result field, and hand objects to parse or arrays to
 * parseList. parse fills a new instance by matching JSON keys to declared field names, and parse
 * and parseList call each other for lists and nested models. Any parse or reflection error is
 * swallowed and reported as null.
 */
package com.albetia.hhbaseutils;

import com.albetia.hhbaseutils.imp.InstanceModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 按字段名把服务器返回的json解析成model：String字段取json的文本值，List字段按泛型类型解析数组，
 * 标有InstanceModel的字段解析成嵌套的model
 */
public class HHModelUtils {

	public static <T> T getModel(Class<T> cls, String json) {
		// Default keys are "code" and "result", with the code checked, so
		// {"code":100,"result":{...}} yields a model.
		return getModel("code", "result", cls, json, true);
	}

	/**
	 * @param codeKey
	 *            返回码的字段名
	 * @param resultKey
	 *            数据的字段名
	 * @param checkCode
	 *            为true时返回码不是100返回null
	 * @return 数据不是对象时返回null
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> cls, String json, boolean checkCode) {
		try {
			Object result = getResult(codeKey, resultKey, new JSONObject(json), checkCode);
			return result instanceof JSONObject ? parse((JSONObject) result, cls) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> getModelList(Class<T> cls, String json) {
		return getModelList("code", "result", cls, json, true);
	}

	/**
	 * 参数同getModel，数据不是数组时返回null；101（没有数据）时返回空列表
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> cls, String json,
			boolean checkCode) {
		try {
			JSONObject object = new JSONObject(json);
			// This check runs before getResult, so code 101 gives an empty list where getResult
			// would give null. Without checkCode, 101 is not special.
			if (checkCode && object.optInt(codeKey) == 101) {
				return new ArrayList<T>();
			}
			Object result = getResult(codeKey, resultKey, object, checkCode);
			return result instanceof JSONArray ? parseList((JSONArray) result, cls) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static Object getResult(String codeKey, String resultKey, JSONObject object, boolean checkCode) {
		// With checkCode, any code other than 100 gives null, including a missing code, which
		// optInt reads as 0. Otherwise the result value is returned as it is.
		return checkCode && object.optInt(codeKey) != 100 ? null : object.opt(resultKey);
	}

	private static <T> ArrayList<T> parseList(JSONArray array, Class<T> cls) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parse(array.getJSONObject(i), cls));
		}
		return list;
	}

	private static <T> T parse(JSONObject object, Class<T> cls) throws Exception {
		// Models need a no-argument constructor; without one an exception is thrown and the public
		// methods return null.
		T model = cls.getDeclaredConstructor().newInstance();
		for (Field field : cls.getDeclaredFields()) {
			String name = field.getName();
			// Static fields are skipped, as are keys that are absent or JSON null, so those fields
			// keep their defaults.
			if (Modifier.isStatic(field.getModifiers()) || object.isNull(name)) {
				continue;
			}
			Object value = object.get(name);
			field.setAccessible(true);
			if (List.class.isAssignableFrom(field.getType())) {
				if (value instanceof JSONArray) {
					// The element class comes from the field's declared type argument, so a
					// List<Item> field parses each array element as an Item.
					Class<?> itemClass = (Class<?>) ((ParameterizedType) field.getGenericType())
							.getActualTypeArguments()[0];
					field.set(model, parseList((JSONArray) value, itemClass));
				}
			} else if (field.isAnnotationPresent(InstanceModel.class)) {
				if (value instanceof JSONObject) {
					field.set(model, parse((JSONObject) value, field.getType()));
				}
			} else if (field.getType() == String.class) {
				// Any JSON value is stored as text, so 3 becomes "3". Fields that are not String,
				// List or annotated models are left unset.
				field.set(model, String.valueOf(value));
			}
		}
		return model;
	}
}
