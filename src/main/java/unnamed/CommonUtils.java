/*
 * Static helpers for Android screens: converting date strings and doing day arithmetic with
 * SimpleDateFormat and Calendar, adding input limits to EditText fields, computing ID-card and
 * card-number check digits, formatting money and counts, and reading the IP address, file paths,
 * image bounds and notification permission. Each method stands alone and builds its own formatters
 * and patterns, so no state is shared between calls. Most date helpers turn a parse failure into
 * an empty string; parseDate returns null and its three callers map that to an empty string. The
 * EditText helpers attach listeners that rewrite the field's text as the user types.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Tool Class
 * 各种通用的工具方法
 */
public class CommonUtils {

	/**
	 * 获取当前的IP
	 * @return 例如"192.168.1.100"这样格式
	 */
	public static String getIpAddress() {
		// Walks every interface and each of its addresses in enumeration order and returns the
		// first IPv4 address that is not loopback; IPv6 addresses are skipped even when they are
		// the only non-loopback ones.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
		}
		// Reached when no interface has a non-loopback IPv4 address or the lookup threw, so
		// callers get a dotted string rather than null.
		return "127.0.0.1";
	}

	/**
	 *	20150422160407 > 2015-04-22 16:04:07
	 */
	public static String formatCompactDateTime(String compactDateTime) {
		// Stays empty when the input does not match the compact fourteen-digit pattern, because
		// the parse failure is only logged.
		String formatedStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss");

		String dateString = compactDateTime;
		try {
			Date date = formatter2.parse(dateString);
			String mydate = formatter.format(date);
			formatedStr = mydate;
		} catch (ParseException e) {
			Logger.error(e.getMessage());
		}

		return formatedStr;
	}

	/**
	 * Parses and re-emits the same pattern, which normalizes the text: single-digit fields come
	 * back zero-padded, and because SimpleDateFormat is lenient by default, out-of-range fields
	 * roll over, so month 13 becomes January of the next year. Unparsable input yields an empty
	 * string.
	 */
	public static String formatDateTime(String compactDateTime) {
		String formatedStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String dateString = compactDateTime;
		try {
			Date date = formatter2.parse(dateString);
			String mydate = formatter.format(date);
			formatedStr = mydate;
		} catch (ParseException e) {
			Logger.error(e.getMessage());
		}

		return formatedStr;
	}

	/**
	 * yyyy-mm-dd hh:mm:ss
	 */
	public static String getCurrentDateTime(){
		// The format, parse and format round trip produces the same text as the first format
		// alone, so the result is the current local time; it stays empty only if the parse fails.
		String datetimeStr = "";

		try {
			Date now = new Date();
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datetimeStr = tempDate.format(now);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date time = formatter.parse(datetimeStr);
			SimpleDateFormat tempDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datetimeStr = tempDate2.format(time);

		} catch (ParseException e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
		}

		return datetimeStr;
	}
	/**
	 * yyyy-mm-dd hh:mm:ss
	 * 
	 * xx/xx
	 */
	public static String getCurrentMonthDay(){
		String datetimeStr = "";

		try {
			Date now = new Date();
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datetimeStr = tempDate.format(now);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// Parsing with the shorter date-only pattern reads the leading year-month-day and
			// ignores the trailing time, because parse(String) need not consume the whole string.
			Date time = formatter.parse(datetimeStr);
			SimpleDateFormat tempDate2 = new SimpleDateFormat("yyyy-MM-dd");
			// After reformatting, the text is ten characters of year, month and day; the last five
			// are month and day, and the hyphen is then replaced so the result reads MM/dd.
			datetimeStr = tempDate2.format(time);
			//不要年,仅显示月日
			datetimeStr = datetimeStr.substring(datetimeStr.length()-5, datetimeStr.length());
			//替换符号
			datetimeStr=datetimeStr.replace("-", "/");
			
		} catch (ParseException e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
		}

		return datetimeStr;
	}

	/**
	 * yyyy-mm > yyyy年mm月
	 * @param compactDateTime
	 * @return
	 */
	public static String formatChineseYearMonth(String compactDateTime) {
		// Returns year and month followed by the Chinese year and month markers, or an empty
		// string when the input is not a hyphenated year-month.
		String formatedStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM");

		String dateString = compactDateTime;
		try {
			Date date = formatter2.parse(dateString);
			String mydate = formatter.format(date);
			formatedStr = mydate;
		} catch (ParseException e) {
			Logger.error(e.getMessage());
		}

		return formatedStr;
	}

	/**
	 * 20131105092121 > 09:21
	 * @param compactDateTime
	 * @return
	 */
	public static String formatTime(String compactDateTime) {
		// A parse failure is dropped without logging and leaves the empty string as the result.
		String formatedStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyymmddHHmmss");

		String dateString = compactDateTime;
		try {
			Date date = formatter2.parse(dateString);
			String mydate = formatter.format(date);
			formatedStr = mydate;

		} catch (ParseException e) {
		}

		return formatedStr;
	}

	/**
	 * 通过具体的URL获取文件地址
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		// Resolves a path by scheme: with no scheme or a file scheme the URI path is used
		// directly, a content scheme asks the content resolver for the media DATA column, and any
		// other scheme returns null.
		String filePath = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme == null) {
				filePath = uri.getPath();
			} else if ("file".equals(scheme)) {
				filePath = uri.getPath();
			} else if ("content".equals(scheme)) {
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				
				ContentResolver contentResolver = context.getContentResolver();
				Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
				// The result also stays null when the query returns no cursor, no first row or no
				// DATA column; the cursor is closed whenever one was returned.
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (index > -1) {
							filePath = cursor.getString(index);
						}
					}
					cursor.close();
				}
			}
		}
		return filePath;
	}
	
	/**
	 * 获取一个文件的宽和高
	 * @param path
	 * @return
	 */
	public static int[] getImageSize(String path){
		// With inJustDecodeBounds set, decodeFile reads only the image header and allocates no
		// pixels, so this is cheap even for large files; if the file cannot be decoded the out
		// fields are -1, giving {-1, -1}.
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        
        int width = options.outWidth;
        int height = options.outHeight;
        int[] size = new int[2];
        size[0] = width;
        size[1] = height;
		return size;
	}

	public interface OnPositionClickListener {
		void onPositionClick(View v, int pos);
	}
	
	/**
	 *	判断通知权限是否打开
	 * @param context
	 * @return
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static boolean isNotificationEnabled(Context context) { 

		        // Asks AppOpsManager through reflection whether this app's uid and package may
		        // post notifications: the op code is read from the OP_POST_NOTIFICATION field and
		        // passed to checkOpNoThrow.
		        AppOpsManager mAppOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
		        ApplicationInfo appInfo = context.getApplicationInfo();
		        String pkg = context.getApplicationContext().getPackageName();
		        int uid = appInfo.uid;

		        Class appOpsClass = null;
		        // Starts as true, so if any reflective step throws (missing method or field, or a
		        // failing call) the method reports notifications as enabled.
		        boolean isOpen = true;
				try {
					appOpsClass = Class.forName(AppOpsManager.class.getName());
					Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", 
					            Integer.TYPE, Integer.TYPE, String.class);
					 Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

					// The field is static, so the object passed to get is ignored; the boxed value
					// is unboxed to the op code.
					int value = (Integer)opPostNotificationValue.get(Integer.class);
					// Any mode other than MODE_ALLOWED counts as disabled.
					isOpen=((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
				} catch (Exception e) {
					e.printStackTrace();
				}
		       
		   	return isOpen;
	 }

	public static void openAppSettings(Context mContext) {

		// FLAG_ACTIVITY_NEW_TASK allows starting the screen from a non-activity context.
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and above open the system app-details screen for this package through a
		// package-scheme URI; older releases fall back to the settings app's installed-app-details
		// activity, passing the package name as an extra.
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
		}
		mContext.startActivity(localIntent);
	}

	
	/**
	 * setFilters replaces the field's whole filter array, so any filter set earlier, such as a
	 * length limit, is dropped by this call.
	 */
	public static void addAmpersandFilter(EditText editText) {
		editText.setFilters(new InputFilter[] { 
			new InputFilter() { 
		    @Override 
		    public CharSequence filter(CharSequence source, int start, int end, 
		            Spanned dest, int dstart, int dend) { 


		        // Returning an empty string rejects the whole inserted chunk if it holds any
		        // ampersand, so pasting a&b inserts nothing; returning null keeps the input
		        // unchanged.
		        Pattern p = Pattern.compile("[&]"); 
		        Matcher m = p.matcher(source.toString()); 
		        if (m.find()) { 
		        	
		            return ""; 
		          
		        } 

		        return null; 
		    } 
			} 
		}); 

	}


	/*
	 * 密码等限制切换汉字
	 */
	public static void blockChineseInput(final EditText editText) {
		
		// Checks the text after each change; when any character in the range below appears, the
		// field is rewritten with all such characters removed.
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,	int count) {
				//监听是否是中文字符
				String str = s.toString();
				char[] c = str.toCharArray();
				boolean chineseStr = false;
				for (int i = 0; i < c.length; i++) {
				   String temp = new String(String.valueOf(c[i]));
				      Pattern p = Pattern.compile("[\u4e00-\u9fa5]");    
				      Matcher m = p.matcher(temp);    
				      if (m.matches()) {
				    	  chineseStr = true;
					      break;
				      } 
				}
				
				if(chineseStr){
					// setText triggers this watcher again, but the rewritten text has no matching
					// characters, so the second pass changes nothing and the recursion stops.
					editText.setText(str.replaceAll("[\u4e00-\u9fa5]", ""));
					// Puts the cursor back where the edit started, limited to the shortened length
					// so setSelection never gets an index past the end.
					editText.setSelection(Math.min(start, editText.getText().length()));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	public static boolean canScroll(EditText editText) {
	    // scrollRange is how much taller the laid-out text is than the view's content area; for
	    // example, a 500 px layout in a 300 px view with 20 px top and bottom padding gives 500 -
	    // 260 = 240.
	    int scrollY = editText.getScrollY();
	    int scrollRange = editText.getLayout().getHeight() - (editText.getHeight()
	            - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
	    // Text that fits exactly cannot scroll; text shorter than the area gives a negative range,
	    // and with scrollY at 0 both tests below are then false.
	    if (scrollRange == 0) {
	        return false;
	    }
	    scrollRange--;
	    // After the decrement the example range is 239; the method reports true when the view is
	    // scrolled away from the top or has not yet reached that last offset.
	    return (scrollY > 0 || scrollY < scrollRange);
	}
	
	/**
	 * Returns null when the text does not parse; the three day-offset helpers below use that null
	 * to return an empty string.
	 */
	public static Date parseDate(String strDate){
	    Date myDate = null;
	    String pattern = "yyy-MM-dd";
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
	    try {
	        myDate = (Date) simpleDateFormat.parseObject(strDate);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return myDate;
	}
	/**
	 * Calendar.add carries across month and year ends, so the first of a month yields the last day
	 * of the previous month; the output has no time part.
	 */
	public static String getPreviousDay(String originalDateTime) {
		String formatedStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date now = parseDate(originalDateTime);
		if (now == null) {
			return formatedStr;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);

		calendar.add(Calendar.DATE, -1);

		formatedStr = formatter.format(calendar.getTime());

		return formatedStr;
	}
	
	//获取7天前的日期
	public static String getDateSevenDaysAgo(String originalDateTime){
		// Same steps as getPreviousDay, going back seven days and likewise crossing month and year
		// ends.
		String formatedStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date now = parseDate(originalDateTime);
		if (now == null) {
			return formatedStr;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);

		calendar.add(Calendar.DATE, -7);

		formatedStr = formatter.format(calendar.getTime());

		return formatedStr;
	}

	//获取31天前的日期
	public static String getDateThirtyOneDaysAgo(String originalDateTime){
		// Same steps going back 31 days, so the result is not always the same day of the previous
		// month.
		String formatedStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date now = parseDate(originalDateTime);
		if (now == null) {
			return formatedStr;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);

		calendar.add(Calendar.DATE, -31);

		formatedStr = formatter.format(calendar.getTime());

		return formatedStr;
	}
	
	//身份证验证
	public static boolean isValidIdCardFormat(String idCard){
	    // Accepts fifteen digits, or seventeen digits followed by a digit or X; the input is
	    // upper-cased first, so a trailing lowercase x also matches. Only the shape is tested
	    // here.
	    String re = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
	    if (idCard.toUpperCase().matches(re)) {
	        return true;
	    }
	    return false;
	}
	
	public static boolean hasValidIdCheckDigit(String idCard){
	    // Computes the expected check digit from everything but the last character; because
	    // computeIdCardCheckDigit requires exactly seventeen digits, only an eighteen-character
	    // number can pass, and fifteen-digit numbers always return false.
	    String checkDigitSubString = idCard.substring(0, idCard.length() - 1);
	    char computedCheckDigit = computeIdCardCheckDigit(checkDigitSubString);
	    // The last character is upper-cased so a lowercase x matches an X check digit.
	    if (computedCheckDigit == 'N' || Character.toUpperCase(idCard.charAt(idCard.length() - 1)) != computedCheckDigit) {
	        return false;
	    }
	    return true;
	}

	private static char computeIdCardCheckDigit(String n) {
	    // Each of the seventeen digits is multiplied by the weight at the same position and the
	    // products are summed; the sum modulo 11 indexes the mapping string, so a remainder of 0
	    // gives '1', 2 gives 'X' and 3 gives '9'.
	    int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	    if (n == null || !n.matches("\\d{17}")) {
	        // 'N' marks input that is null or not exactly seventeen digits, and callers treat it
	        // as a failed check.
	        return 'N';
	    }
	    int sum = 0;
	    for (int i = 0; i < weights.length; i++) {
	        sum += (n.charAt(i) - '0') * weights[i];
	    }
	    return "10X98765432".charAt(sum % 11);
	}
	
	/**
	 * Computes the Luhn check digit to append to n. Starting from the rightmost digit, every other
	 * digit (the rightmost included) is doubled, and a two-digit product is replaced by its digit
	 * sum (7 becomes 14, then 5). The check digit raises the total to a multiple of ten: for "12"
	 * the sum is 4 + 1 = 5, giving '5', and a total already divisible by ten gives '0'. Null,
	 * blank or non-digit input returns 'N'.
	 */
	public static char computeLuhnCheckDigit(String n) {
		char ret ='N';
	    if (n == null || n.trim().length() == 0 || !n.matches("\\d+")) {
	        return 'N';
	    }
	    char[] numsChar = n.trim().toCharArray();
	    int temp = 0;
	    for (int i = numsChar.length - 1, j = 0; i >= 0; i--, j++) {
	        // Subtracting 48 turns an ASCII digit character into its numeric value.
	        int num = numsChar[i] - 48;
	        if (j % 2 == 0) {
	            num = num * 2;
	            num = num / 10 + num % 10;
	        }
	        temp += num;
	    }
	    if (temp % 10 == 0) {
	        ret = '0';
	    } else {
	        ret = (char) (48 + (10 - temp % 10));
	    }
	    return ret;
	}
	
	
	/*限制特殊字符,例如“ '，@admire#$% ---> admire
	 * */
	public static void addSymbolFilterWithMaxLength(final EditText editText, final int maxlength){

		   // Each change removes every character removeSymbols matches from the whole field text;
		   // afterTextChanged then cuts anything past maxlength.
		   editText.addTextChangedListener(new TextWatcher() {
		      private int lastLength = 0;
		      int selectionEnd = 0;
		      @Override
		      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		      }
		      @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	  // This value is overwritten a few lines below by the field's final length, which
		    	  // is what the length check uses.
		    	  lastLength = before + count;
		    	  String content = editText.getText().toString();
		    	  
			       String replaceStr = removeSymbols(content);
			       
			       
			        if(!content.equals(replaceStr))
			        {
			            // setText triggers this watcher again; the second pass finds nothing to
			            // strip, so content equals replaceStr and no further rewrite happens.
			            editText.setText(replaceStr);
			        }

			       lastLength = editText.length();

		      }

		      @Override
		      public void afterTextChanged(Editable s) {
		    	  
		        // When the text is too long and the cursor lies past the limit, the text from
		        // maxlength up to the cursor is deleted; otherwise everything from maxlength to
		        // the end goes. With maxlength 10, twelve characters and the cursor at 12,
		        // characters 10 and 11 are removed. The delete triggers the watcher again, which
		        // then sees a length within the limit.
		        if(lastLength > maxlength){
		            selectionEnd = editText.getSelectionEnd();
		            s.delete(maxlength, selectionEnd > maxlength ? selectionEnd : s.length());
		        }
		      }
		    });
	}
	
	public static String removeSymbols(final String content) throws PatternSyntaxException {

		// The class also matches the space and the ASCII period, so both are removed, while ASCII
		// parentheses and digits are kept; "a b(1)" becomes "ab(1)".
		String pattern2 ="[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】\"‘；：”“’。，、？ ...]";
		
		Pattern p = Pattern.compile(pattern2);
	    Matcher m = p.matcher(content);
	    return m.replaceAll("");
	}
	
	public static String removeSymbolsAndDigits(final String content) throws PatternSyntaxException {
		
		// Unlike removeSymbols, this class also matches ASCII parentheses and all ten digits but
		// not the space, so "a b(1)" becomes "a b".
		String pattern2 ="[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】\"‘；：”“’。，、？...1234567890]";
		
		Pattern p = Pattern.compile(pattern2);
		Matcher m = p.matcher(content);
		return m.replaceAll("");
	}
	
	
	/*限制数字与特殊字符,例如“ '，@admire#$% ---> admire
	 * */
	public static void addSymbolAndDigitFilter(final EditText editText, final int maxlength){

		// Same watcher as addSymbolFilterWithMaxLength, but it strips with removeSymbolsAndDigits
		// before the same maxlength trimming.
		editText.addTextChangedListener(new TextWatcher() {
			private int lastLength = 0;
			int selectionEnd = 0;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastLength = before + count;
				String content = editText.getText().toString();

				String replaceStr = removeSymbolsAndDigits(content);


				if(!content.equals(replaceStr))
				{
					editText.setText(replaceStr);
				}

				lastLength = editText.length();

			}

			@Override
			public void afterTextChanged(Editable s) {

				if(lastLength > maxlength){
					selectionEnd = editText.getSelectionEnd();
					s.delete(maxlength, selectionEnd > maxlength ? selectionEnd : s.length());
				}
			}
		});
	}
	
	/*
	 *	金额类的格式化(千分位)
	 * */
	public static String formatMoney(Object input){
		// Always shows two decimals and groups thousands, so 1234567.5 gives 1,234,567.50 and 0.5
		// gives 0.50; DecimalFormat.format(Object) accepts only Number input and throws
		// IllegalArgumentException for other types.
		DecimalFormat df=new DecimalFormat("###,##0.00"); 
		return df.format(input);
	}
	
	/*
	 *	数字的格式化(千分位)
	 * */
	public static String formatThousands(Object input){
		// Rounds to a whole number and groups thousands, so 1234.6 gives 1,235.
		DecimalFormat df=new DecimalFormat("###,###"); 
		return df.format(input);
	}
	
	/*银行卡比较长点的*/
	public static boolean isValidBankCardNumber(String cardNumber) {
	    // Only 15 to 19 characters pass the length check; the last character must equal the Luhn
	    // digit computed over the rest, so any non-digit before it produces 'N' and a false
	    // result.
	    if (cardNumber.length() < 15 || cardNumber.length() > 19) {
	        return false;
	    }
	    String checkDigitSubString = cardNumber.substring(0, cardNumber.length() - 1);
	    char computedCheckDigit = computeBankCardCheckDigit(checkDigitSubString);
	    if (computedCheckDigit == 'N' || cardNumber.charAt(cardNumber.length() - 1) != computedCheckDigit) {
	        return false;
	    }
	    return true;
	}
	
	/*银行卡比较长点的*/
	public static char computeBankCardCheckDigit(String n){
		char ret ='N';
	    if (n == null || n.trim().length() == 0 || !n.matches("\\d+")) {
	        return 'N';
	    }
	    char[] numsChar = n.trim().toCharArray();
	    int temp = 0;
	    for (int i = numsChar.length - 1, j = 0; i >= 0; i--, j++) {
	        int num = numsChar[i] - 48;
	        if (j % 2 == 0) {
	            num = num * 2;
	            num = num / 10 + num % 10;
	        }
	        temp += num;
	    }
	    if (temp % 10 == 0) {
	        ret = '0';
	    } else {
	        ret = (char) (48 + (10 - temp % 10));
	    }
	    return ret;
	}

	public static boolean isSixDigits(String number) {
		// Only the length is tested, so any six characters, digits or not, return true.
		return (number.length() == 6)?true:false;
	}
	
	//生成16位的随机字符串
	public static String generateRandomString(){
		// SecureRandom picks each of the 16 characters uniformly from 26 lowercase letters and 10
		// digits.
		Random rd = new SecureRandom();
	    StringBuffer sb = new StringBuffer();
	    String str="abcdefghijklmnopqrstuvwxyz0123456789";
	    int count = 16;
	    for (int i = 0; i < count; i++) {
	        int number = rd.nextInt(str.length());
	        char charAt = str.charAt(number);
	        sb.append(charAt);
	    }
		return sb.toString();
	}
	
	/**
	 * 获取当前日期
	 * 格式如：“2018-07-10 17:02:02”
	 * @return
	 */
	public  static String getNowTimestamp() {
		// Current local time in the same pattern as getCurrentDateTime, formatted once with no
		// round trip.
		String timestamp = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date();
			timestamp = formatter.format(curDate);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return timestamp;
	}

	//前一天的日期,转换成yyyy-MM-dd HH:mm:ss 格式
	public static String getYesterdayDateTime(String datetime) {
		String yesterdayDateTime = "";
		try {
			SimpleDateFormat outputfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat inputfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			Date date = null;
			try {
				date = inputfmt.parse(datetime);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// If parsing failed, date is still null and setTime throws; the outer catch then
			// leaves the result empty.
			calendar.setTime(date);
			// Lowering the day of month relies on the lenient Calendar, so day 1 rolls back to the
			// last day of the previous month; the time of day is kept.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
			String notify_time = outputfmt.format(calendar.getTime());
			yesterdayDateTime = notify_time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return yesterdayDateTime;
	}

//获取指定日期距今天的天数差,已过去的日期为0
	public static long getDaysBetween(String end) {
		// Returns 0 on any failure, including an unparsable end date that leaves startDate null.
		long days = 0;
		try {
			final SimpleDateFormat inputfmt = new SimpleDateFormat("yyyy-MM-dd");
			final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Today is formatted and parsed back so it sits at local midnight like the parsed end
			// date, so the difference spans whole days.
			final String todayStr = df.format(new java.util.Date());
			java.util.Date startDate = null;
			java.util.Date endDate = null;
			try {
				startDate = inputfmt.parse(end);
				endDate = df.parse(todayStr);
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			final long diff = startDate.getTime() - endDate.getTime();
			// Integer division by the milliseconds in a day truncates: an end date three days
			// ahead gives 3, today gives 0, and earlier dates give a negative value that is
			// clamped to 0.
			days = diff / (1000 * 60 * 60 * 24);
			if (days < 0) {
				days = 0;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return days;
	}

}
