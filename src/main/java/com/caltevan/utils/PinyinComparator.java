/*
 * Orders roster entries by the pinyin of their chat display name, ignoring case.
 */
package com.caltevan.utils;

import android.content.Context;

import com.caltevan.akario.model.RosterModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<RosterModel> {
	private static PinyinComparator instance = null;
	private Context context;
	public PinyinComparator(Context mContext){
		context = mContext;
	}
	
	public static PinyinComparator getInstance(Context context){
		if(instance == null)
			instance = new PinyinComparator(context);
		
		return instance;
	}
	
	@Override
	public int compare(RosterModel model1, RosterModel model2) {
		
		// A null model, or a name whose pinyin StringUtil.isNull rejects, becomes "~", which
		// compares after ASCII letters and digits, so such entries sort after those names.
		String str1 = "~";
		if(model1 != null){
			String name = model1.getNameForChats(context);
			str1 = PingYinUtil.getPingYin(name);
			if(StringUtil.isNull(str1))
				str1 = "~";
		}
		
		String str2= "~";
		if(model2 != null){
			String name = model2.getNameForChats(context);
			str2 = PingYinUtil.getPingYin(name);
			if(StringUtil.isNull(str2))
				str2 = "~";
		}
	
		return str1.compareToIgnoreCase(str2);
	}

}
