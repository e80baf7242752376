/*
 * Static helpers for form input, date strings and button styling. The verify methods read an
 * EditText, trim its text, and return that text or null depending on the matching is-predicate, so
 * callers test for null rather than a boolean. Most date methods parse with the pattern
 * "yyyy-MM-dd HH:mm" and then reformat the value or compare it with another instant.
 * getBooleanCurrentTime instead expects "yyyy.MM.dd HH:mm", which is the output of getTeamDate2.
 * getColors builds on splitString, and setBtnColor keeps the last button array it was given in a
 * shared static field.
 */
package com.altabex.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.altabex.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class StringUtils {
    /**
     * Holds the array passed to the latest setBtnColor call; being static, it is shared by every
     * caller.
     */
    static Button[] btnViews=null;
    // 验证edit栏
    public static String verifyEdit(EditText editView) {
        // Only this verifier marks the field with an error; the phone, password and weixin
        // verifiers just return null.
        String edit = editView.getText().toString().trim();
        if (!isEdit(edit)) {
            editView.setError("数据不能为空");
            edit = null;
        }
        return edit;
    }


    /**
     * @param str
     * @return 判断一个字符串是不是数字
     */
    public static boolean isInteger(String str) {
        // parseInt accepts an optional sign and rejects decimals, blanks and values outside int
        // range, so "-12" gives true while "1.5" and "3000000000" give false; a null argument also
        // ends in NumberFormatException and returns false.
        try {
		Integer.parseInt(str);  
        return true;  
        } catch (NumberFormatException e) {  
        return false;  
		}
    }

    // 验证phone
    public static String verifyPhone(EditText editView) {
        String edit = editView.getText().toString().trim();
        if (!isPhone(edit)) {
            edit = null;
        }
        return edit;
    }

    // 验证pwd
    public static String verifyPwd(EditText editView) {
        String edit = editView.getText().toString().trim();
        if (!isPassword(edit)) {
            edit = null;
        }
        return edit;
    }

    // 验证weixin
    public static String verifyWeiXin(EditText editView) {
        String edit = editView.getText().toString().trim();
        if (!isWeiXin(edit)) {
            edit = null;
        }
        return edit;
    }

    // 身份证
    public static String verifyIdCard(EditText editView) {
        // The hint is cleared before reading, so the field shows no placeholder afterwards even
        // when it is left empty.
        editView.setHint("");
        String edit = editView.getText().toString().trim();
        if (edit.equals("") || edit == null || edit.length() == 0) {
            edit = null;
        } else {
            if (!isIdentity(edit)) {
                edit = null;
            }
        }
        return edit;
    }

    /**
     * @param text
     * @return
     */
    public static String loadNull(Object text) {
        String str = "0";
        // "".equals(text) is true only for an empty String, so any other object, even one whose
        // toString is empty, goes through toString; unlike loadNulls, null and "" both become "0".
        if (text == null || "".equals(text)) {
            str = "0";
        } else {
            str = text.toString();
        }
        return str;
    }

    /**
     * Only null is replaced, by the empty string; anything else becomes its toString(), so an
     * empty input stays empty.
     */
    public static String loadNulls(Object text) {
        String str = "";
        if (text == null) {
            str = "";
        } else {
            str = text.toString();
        }
        return str;
    }

    // 判断edit
    public static boolean isEdit(String edit) {
        boolean flag = true;
        // Callers pass already-trimmed text, so a field holding only spaces counts as empty here.
        if (edit.length() == 0 || edit.equals("")) {
            flag = false;
        }
        return flag;
    }

    // 判断phone
    public static boolean isPhone(String txtPhone) {
        boolean flag = true;
        isEdit(txtPhone);
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(txtPhone)) {
            flag = false;
        } else
            flag = txtPhone.matches(telRegex);
        return flag;
    }

    // 判断pwd
    public static boolean isPassword(String pwd) {
        boolean flag = true;
        // The length bounds are inclusive and any characters count: "abcdef" passes, "abcde"
        // fails.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16) {
            flag = false;
        }
        return flag;
    }

    // 判断weixin
    public static boolean isWeiXin(String weixin) {
        boolean flag = true;
        // The text must be at least five word characters (ASCII letters, digits or underscore) and
        // nothing else: "ab_12" matches, while "ab-12" and "abcd" do not.
        String weixinRegex = "\\w{5,}";
        if (TextUtils.isEmpty(weixin)) {
            flag = false;
        } else
            flag = weixin.matches(weixinRegex);
        return flag;
    }

    // 验证身份证号码
    public static boolean isIdentity(String id) {
        boolean flag = true;
        // Accepts 15 digits, 18 digits, or 17 digits followed by a lowercase x; an uppercase X
        // fails, as does any other length.
        String regx = "[0-9]{17}x";
        String reg1 = "[0-9]{15}";
        String regex ="[0-9]{18}";
        if (id.matches(regx) || (id.matches(reg1)) || (id.matches(regex))) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    
    /**
     * 设置按钮颜色
     * @param btnView
     * @param btn
     */
    public static void setBtnColor(Button[] btnView,Button btn, Activity activity){
    	if(btnView!=null){
    		btnViews=null;
    	}
    	btnViews=btnView;
    	// The clicked button is found by id. The first and last positions get their own drawables
    	// and any middle position gets a flat color. With three buttons, clicking the middle one
    	// gives team_image_bg. With a single button the first-position check wins, so it gets
    	// consul_btnone.
    	for (int i = 0; i <= btnViews.length - 1; i++) {
			Button btns = btnViews[i];
			if (btns.getId() == btn
					.getId()) {
				
				if(btnViews[0]
						.getId() == btn.getId()){
					btns.setBackgroundResource(R.drawable.consul_btnone);
				}else if(btnViews[btnViews.length-1]
						.getId() == btn.getId()){
					btns.setBackgroundResource(R.drawable.consul_btntwo);
				}else{
					btns.setBackgroundResource(R.color.team_image_bg);
				}
				btns.setTextColor(activity
						.getResources().getColor(R.color.white));
			} else {
				// Unselected buttons get a transparent background (color 0) and top_bg text, which
				// clears any earlier selection styling.
				btns.setBackgroundColor(0);
				btns.setTextColor(activity
						.getResources().getColor(R.color.top_bg));
			}
			// setTextSize(int) is in scaled pixels and is applied to every button, selected or
			// not.
			btns.setTextSize(13);
		}
    	
    }
    
    
    public static String getScheduleDate(String date){
    	String currentTime;
		if(date==null||date.length()==0){
			currentTime = "";
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Null or empty input gives "". If parsing fails the result stays "1"; otherwise the
			// year is dropped, so text in "yyyy-MM-dd HH:mm" form comes back as "MM-dd HH:mm".
			currentTime="1";
			try {
				Date da = sdf.parse(date);
				currentTime =new SimpleDateFormat("MM-dd HH:mm").format(da);
			} catch (ParseException e) {
			}
		}
    	return currentTime;
    }
    public static String getDate(String date){
    	 // Only strings containing '-' are parsed; anything else, including text already in dotted
    	 // form, is returned unchanged. A dashed string without the " HH:mm" part fails to parse
    	 // and yields "".
    	 if (date.indexOf("-") != -1) {
             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
             SimpleDateFormat sdf2=new SimpleDateFormat("yyyy.MM.dd");
             Date dateNew;
             try {
                 dateNew = sdf.parse(date);
                 date=sdf2.format(dateNew);
             } catch (ParseException e) {
                 date = "";
                 e.printStackTrace();
             }
         }
    	 return date;
    }
    
    /**
     * 日期格式转化
     * @param date
     * @return
     */
    public static String getYearDate(String date){
    	 String time = "";
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 // Reformats into year, month, day, hour and minute with Chinese unit characters after
		 // each field; unparseable input gives "".
		 SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
	     Date dateNew;
		 try {
			dateNew = sdf.parse(date);
			time=sdf2.format(dateNew);
		} catch (ParseException e) {
			time = "";
			e.printStackTrace();
		}
	     return time;
    }
    
    /**
     * 时间格式为(yyyy-MM-dd HH:mm)
     * @param date
     * @return
     */
    public static String getTeamDate(String date){
    	String time;
    	if (date == null) {
			time= "";
		}else{
			// Input and output patterns are identical, so this normalizes rather than converts.
			// DateFormat.parse ignores text after the minutes, so a trailing ":ss" is dropped, and
			// lenient parsing rolls out-of-range fields over, e.g. hour 25 becomes 01 of the next
			// day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    Date dateNew;
			try {
				dateNew = sdf.parse(date);
				time=sdf2.format(dateNew);
			} catch (ParseException e) {
				time = "";
				e.printStackTrace();
			}
		}
    	return time;
    }
    
    public static String getTeamDate2(String date){
    	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	     // Same input pattern as getTeamDate but with dots between the date fields; this is the
	     // form getBooleanCurrentTime parses.
	     SimpleDateFormat sdf2=new SimpleDateFormat("yyyy.MM.dd HH:mm");
	     Date dateNew;
	     String time = "";
		try {
			dateNew = sdf.parse(date);
			time=sdf2.format(dateNew);
		} catch (ParseException e) {
			time = "";
			e.printStackTrace();
		}
	     return time;
    }
    
    public static Boolean getBooleanDate(String date1,String date2){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	Date dateNew1 = null,dateNew2=null;
    	try {
			dateNew1=sdf.parse(date1);
			dateNew2=sdf.parse(date2);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
    	// True only when date1 is strictly later than date2; equal times, or a parse failure of
    	// either string, give false.
    	long x=dateNew1.getTime()-dateNew2.getTime();
    	if(x>0){
    		return true;
    	}else{
    		return false;
    	}
    }
    public static Boolean BooleanCurrentDate(String date1){
    	if(date1==null){
    		return false;
    	}else{
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        	Date dateNew1 = null;
        	try {
    			dateNew1=sdf.parse(date1);
    		} catch (ParseException e) {
    			e.printStackTrace();
    			return false;
    		}
        	// Compared with the device clock, this is true only for a moment strictly in the
        	// future; a minute that has already begun counts as past.
        	long x=dateNew1.getTime()-System.currentTimeMillis();
        	if(x>0){
        		return true;
        	}else{
        		return false;
        	}
    	}
    }
    public static Boolean getBooleanCurrentTime(String date){
    	// Expects the dotted form produced by getTeamDate2; dashed input fails to parse and
    	// returns false.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    	Date dateNew1 = null;
    	String currentTime = System.currentTimeMillis() + "";
    	try {
			dateNew1=sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
    	long x=dateNew1.getTime()-Long.parseLong(currentTime);
    	if(x>0){
    		return true;
    	}else{
    		return false;
    	}
    }
    /**
     * 拆分字符串
     * @param color
     * @return
     */
    public static String[] splitString(String color){
    	String[] colors;
    	if (color == null || color.length() == 0) {
			return  colors = null;
		}else{
			// String.split drops trailing empty strings, so "a,b," gives two items while "a,,b"
			// keeps an empty middle item; spaces around names are kept.
			colors = color.split(",");
				return colors;
		}
    }
    public static List<LinkedHashMap<String, Object>> getColors(String color){
    	String[] str=splitString(color);
    	List<LinkedHashMap<String, Object>> listItem = new ArrayList<LinkedHashMap<String, Object>>();
    	if (str != null) {
    	for (int i = 0; i < str.length; i++) {
    		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        	if("红色".equals(str[i])){
        		// Each map holds "color", a color resource id rather than a resolved color value,
        		// and "text", the same name that was matched.
        		map.put("color", R.color.red);
        		map.put("text", "红色");
        	}else if("黄色".equals(str[i])){
        		map.put("color", R.color.yellow);
        		map.put("text", "黄色");
        	}else if("蓝色".equals(str[i])){
        		map.put("color", R.color.blue);
        		map.put("text", "蓝色");
        	}else if("绿色".equals(str[i])){
        		map.put("color", R.color.green);
        		map.put("text", "绿色");
        	}else if("橙色".equals(str[i])){
        		map.put("color", R.color.orange);
        		map.put("text", "橙色");
        	}else if("紫色".equals(str[i])){
        		map.put("color", R.color.violet);
        		map.put("text", "紫色");
        	}else if("白色".equals(str[i])){
        		map.put("color", R.color.white);
        		map.put("text", "白色");
        	}
        	// A name outside the seven listed, including one with surrounding spaces, still adds
        	// an empty map, so the list has one entry per comma-separated item and stays
        	// index-aligned with the input.
        	listItem.add(map);
		}
		return listItem;
		}else{
			// Null or empty input gives null rather than an empty list.
			return null;
		}
    	
    }
}
