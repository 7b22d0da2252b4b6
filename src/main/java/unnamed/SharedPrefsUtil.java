/*
 * Wraps one private SharedPreferences file behind a lazily created singleton and stores booleans,
 * strings, Java-serialized objects and JSON string lists under caller-chosen keys. One of the
 * getInstance overloads must run before any accessor, since the instance methods read the static
 * sharedPreferences field it fills; whichever overload runs first fixes the file, and contexts
 * passed later are ignored. Single-value writes use apply, while clearAll, putObject and putList
 * use commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melneria.common.GlobalApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @category SharedPreferences的通用类,主要提供了 配置文件所在文件夹、存储内容
 */

public class SharedPrefsUtil {

	// 单列实例
	private static SharedPrefsUtil instance = null;
	// 首选项
	private static SharedPreferences sharedPreferences;

	private static final String EMPTY = "";

	/**
	 *
	 * @return
	 */
	public static SharedPrefsUtil getInstance() {

		// Needs the application object to exist already; the Context overload below does the same
		// with a context supplied by the caller.
		if (instance == null) {
			sharedPreferences = GlobalApp.getExistingInstance()
					.getSharedPreferences("SmallBee", Context.MODE_PRIVATE);
			instance = new SharedPrefsUtil();
		}
		return instance;
	}

	public static SharedPrefsUtil getInstance(Context context) {

		if (instance == null) {
			sharedPreferences = context.
					getSharedPreferences("SmallBee", Context.MODE_PRIVATE);
			instance = new SharedPrefsUtil();
		}
		return instance;
	}

	/**
	 * 获取App第一次进入，默认值为true
	 * 
	 * @return
	 */
	public boolean isFirstIn() {

		try {
			if (sharedPreferences != null) {
				// An unset flag reads as true, so only an explicit setFirstIn(false) marks the app
				// as visited; without preferences the method answers false.
				return sharedPreferences.getBoolean("isFirstIn", true);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return false;
	}

	/**
	 * 写入App是否是第一次操作
	 * 
	 * @param isFirstIn
	 */
	public void setFirstIn(boolean isFirstIn) {
		try {
			if (sharedPreferences != null) {
				sharedPreferences.edit().putBoolean("isFirstIn", isFirstIn)
						.apply();
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * 保存字符串st
	 * 
	 * @param strkey
	 * @param strValue
	 * 
	 * @return void
	 * */
	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	public void putString2(String strkey, String strValue) {

		try {
			if (sharedPreferences != null) {
				sharedPreferences.edit().putString(strkey, strValue).apply();
			}

		} catch (Exception ex) {
			Logger.error("AESEncryptor ocure error:" + ex.getMessage());
		}
	}

	/**
	 * 获取字符串st
	 * 
	 * @param key
	 * @return String
	 * */
	public String getString(String key) {

		// A missing key and missing preferences both give the empty string, so an unset key looks
		// the same as a stored empty value.
		return sharedPreferences != null ? sharedPreferences.getString(key, EMPTY) : EMPTY;
	}

	/**
	 * 保存布尔值
	 * 
	 * @param key
	 * @param value
	 * @return void
	 * */
	public void putBoolean2(String key, boolean value) {

		try {
			if (sharedPreferences != null) {
				sharedPreferences.edit().putBoolean(key, value).apply();
			}
		} catch (Exception ex) {
			Logger.error("writeBooleanPrefs ocure error:" + ex.getMessage());
		}
	}

	/**
	 * 获取布尔值
	 * 
	 * @param key
	 * @return boolean
	 * */
	public boolean getBoolean(String key) {

		// Missing keys and missing preferences both read as false.
		return sharedPreferences != null ? sharedPreferences.getBoolean(key, false) : false;
	}

	/**
	 * 展示本文件中所有的Keys 用以测试
	 */
	public void printAllKeys() {
		Map<String, ?> allKeys = null;
		if (sharedPreferences != null) {
			allKeys = sharedPreferences.getAll();

			Set<String> skyes = allKeys.keySet();
			Logger.debug("t________size ", skyes.size() + "");
			Iterator<String> it = skyes.iterator();
			while (it.hasNext()) {
				Logger.debug("t________", it.next());
			}
		}
	}

	/**
	 * 清除目前在App中涉及到的所有字段的内容
	 * 
	 */
	public void clearAll() {

		// commit writes synchronously, so the file is already empty when this returns, unlike the
		// apply-based writes.
		if (sharedPreferences != null)
			sharedPreferences.edit().clear().commit();
	}

	/* 存取Obj start */
	public void putObject(String key, Object obj) {
		// The instanceof test also rejects null, so null cannot be stored.
		if (!(obj instanceof Serializable)) {
			throw new IllegalArgumentException("the obj must implement Serializble");
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Preferences hold only primitives and strings, so the object is Java-serialized and
			// its bytes are stored as a Base64 string.
			String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			sharedPreferences.edit().putString(key, productBase64).commit();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public Object getObject(String key) {
		Object product = null;
		try {
			String productBase64 = sharedPreferences.getString(key, "");
			// Returns null when the key is absent or when Base64 decoding or deserialization
			// throws.
			if (!productBase64.equals("")) {
				byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.NO_PADDING);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64);
				ObjectInputStream ois = new ObjectInputStream(bais);
				product = (Object) ois.readObject();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return product;
	}
	/* 存取Obj end */

	/* 存取对象List start */
	public void putList(String key, List<String> list) {
		// The list is stored as a JSON array of strings.
		String noteListJson = new Gson().toJson(list);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, noteListJson);
		editor.commit();
	}

	public List<String> getList(String key) {
		String noteListJson = sharedPreferences.getString(key, EMPTY);
		List<String> notelist = new ArrayList<String>();
		// A missing key yields a new empty list rather than null.
		return (!EMPTY.equals(noteListJson))?
			new Gson().fromJson(noteListJson, new TypeToken<List<String>>() {}.getType()):notelist;

	}
	/* 存取对象List end */

}
