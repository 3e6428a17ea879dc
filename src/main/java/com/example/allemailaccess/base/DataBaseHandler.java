/*
 * Stores the app's lock settings and package lists as key-value pairs in the default
 * SharedPreferences, behind a lazily created shared instance. Each setter writes through the one
 * editor made in the constructor and commits synchronously, so the value is on disk when the call
 * returns; each getter reads the same preferences with a fixed default. Only the stealth flag uses
 * a separate file and the caller's context.
 */
package com.example.allemailaccess.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class DataBaseHandler {
	/**
	 * Built on the first getInstance call and kept for the life of the process.
	 */
	private static DataBaseHandler instance;
	Context context;
	SharedPreferences preferences;
	Editor editor;

	/**
	 * Double-checked locking creates one shared instance; the context from the first call is kept
	 * and later contexts are ignored.
	 */
	public static DataBaseHandler getInstance(Context context){
		if(instance == null){
			synchronized (DataBaseHandler.class) {
				if(instance == null){
					instance = new DataBaseHandler(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Public, so direct construction gives a separate instance with its own editor over the same
	 * default file.
	 */
	public DataBaseHandler(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.editor = this.preferences.edit();
	}

	public String getPattern() {
		String pattern = preferences.getString("pattern", "");
	
		return pattern;
	}

	public void setPattern(String pattern) {
		this.editor.putString("pattern", pattern);
		// commit blocks until the write finishes and returns a success flag, which is not read
		// here.
		this.editor.commit();
	}

	public String getHintqn() {
		String question = preferences.getString("qn", "");
		return question;
	}

	public void setHintqn(String question) {
		this.editor.putString("qn", question);
		this.editor.commit();
	}

	public String getHintans() {
		String answer = preferences.getString("ans", "");
		return answer;
	}

	public void setHintans(String answer) {
		this.editor.putString("ans", answer);
		this.editor.commit();
	}
	
	public String getVideoPKG(){
		// Stored under the key "sms"; NA comes back until something has been saved.
		String pkg = preferences.getString("sms", "NA");
		return pkg;
	}
	
	public void setVideoPKG(String pkg){
		this.editor.putString("sms", pkg);
		this.editor.commit();
	}
	
	public String getGalleryPKG(){
		String pkg = preferences.getString("gallery", "NA");
		return pkg;
	}
	
	public void setGalleryPKG(String pkg){
		this.editor.putString("gallery", pkg);
		this.editor.commit();
	}
	
	public String getAllPkges(){
		// "pkg" and "pkg2" are independent keys, both defaulting to NA.
		String pkges = preferences.getString("pkg", "NA");
		return pkges;
	}
	
	public void setAllPkges(String pkges){
		this.editor.putString("pkg", pkges);
		this.editor.commit();
	}
	
	public String getAllPkges2(){
		String pkges = preferences.getString("pkg2", "NA");
		return pkges;
	}
	
	public void setAllPkges2(String pkges){
		this.editor.putString("pkg2", pkges);
		this.editor.commit();
	}
	/**
	 * The stealth flag lives in its own private "stealth" file and uses the passed
	 * context, not the default preferences.
	 */
	public void set_stealth(Context context, boolean stealth){
		final SharedPreferences info_db = context.getSharedPreferences("stealth", Context.MODE_PRIVATE);
		Editor editor = info_db.edit();
		editor.putBoolean("stealth", stealth);
		editor.commit();
	}

	public boolean get_stealth(Context context){
		final SharedPreferences info_db = context.getSharedPreferences("stealth", Context.MODE_PRIVATE);
		boolean stealth = info_db.getBoolean("stealth", false);
		return stealth;
	}
	public int getLockType(){
		// 0 when no lock type has been saved.
		int type = preferences.getInt("_lock_type", 0);
		return type;
	}

	public void setLockType(int type){
		this.editor.putInt("_lock_type", type);
		this.editor.commit();
	}
	
	
	//finger print
	public int getBriefExitTime(){
		// This int lives under "_exitTime", while getLastExitTime uses the distinct key
		// "_exitTime_" for a long, so the two never overwrite each other.
		int briefExitTime = preferences.getInt("_exitTime", 0);
		return briefExitTime;
	}

	public void setBriefExitTime(int briefExitTime){
		this.editor.putInt("_exitTime", briefExitTime);
		this.editor.commit();
	}
	
	public boolean getFingerPrintEnabled(){
		// Defaults to true, so fingerprint counts as enabled until it is set to false.
		boolean ret = preferences.getBoolean("_isfinger", true);
		return ret;
	}

	public void setFingerPrintEnabled(boolean ret){
		this.editor.putBoolean("_isfinger", ret);
		this.editor.commit();
	}
	public boolean isShowPassword(){
		// Reads the key written by setScreenStatus; true by default.
		boolean ret = preferences.getBoolean("_screenStatus", true);
		return ret;
	}

	public void setScreenStatus(boolean ret){
		this.editor.putBoolean("_screenStatus", ret);
		this.editor.commit();
	}
	public long getLastExitTime(){
		long exitTime = preferences.getLong("_exitTime_", 0);
		return exitTime;
	}

	public void setLastExitTime(long exitTime){
		this.editor.putLong("_exitTime_", exitTime);
		this.editor.commit();
	}
	
	public void setDefaultFirstTime(boolean ret) {
		this.editor.putBoolean("setDefaultFirstTime", ret);
		this.editor.commit();
	}
	
	public boolean isDefaultFirstTime() {		
		// true until setDefaultFirstTime(false) is called, so the first run can be detected.
		boolean ret = preferences.getBoolean("setDefaultFirstTime", true);
		return ret;
	}
	
	public void setCurrentTheme(int theme){
		this.editor.putInt("_current_theme", theme);
		this.editor.commit();
	}
	public int getCurrentTheme(){
		int theme = preferences.getInt("_current_theme", 0);
		return theme;
	}
		
	
    
    public void setLastBoostTime(long lastTime){
		this.editor.putLong("_Last_boost", lastTime);
		this.editor.commit();
	}
    
    
    public long getLastBoostTime(){
     	long lastTime = preferences.getLong("_Last_boost", 0);
     	return lastTime;
     }
    
    public void setLockingAppPos(String lockingAppPos){
		this.editor.putString("_set_lock_pos", lockingAppPos);
		this.editor.commit();
	}
    
       public String getLockingAppPos(){
    	String pos = preferences.getString("_set_lock_pos", "NA");
 		return pos;
    }
}
