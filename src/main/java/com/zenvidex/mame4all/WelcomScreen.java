/*
 * Home screen activity that reads an app id and key from the "pm" asset, starts the DianJin offer
 * platform with them, and shows an offer banner. Unlock and trial state live in the "mma" shared
 * preferences. isLocked is cleared when the platform reports an activation with a positive amount,
 * and hasTry is set the first time the trial is used. Button clicks are routed by the first
 * character of each view's tag and either launch MAME4all, prompt for offers, or confirm exit. On
 * pad builds, onCreate, tryMe and onClick compare the first three segments of the package name
 * against prefixes built in onCreate, and abort or stall when they differ.
 */
package com.zenvidex.mame4all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.resource.BannerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WelcomScreen extends Activity {

	/**
	 * Defaults used when the asset can't be read or its id is not a number; id is parsed to an int
	 * before initialization.
	 */
	String id = "0";
	String key = "YOUR_DIANJIN_APP_KEY";  
	final String prefs = "mma";
	boolean hasTry = false;
	/**
	 * These values serve only as defaults for the preference reads in onCreate, which overwrite
	 * both flags.
	 */
	boolean isLocked = true;	
	boolean isPadDevice=false;
	
	// Expected package name parts, assembled piece by piece for the integrity checks
	StringBuffer rootPackageBuffer;
	StringBuffer middlePackageBuffer;
	StringBuffer leafPackageBuffer;
	String pad;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pad = "PAD";
		// Only builds whose gamepad_PDA string resource is exactly "PAD" run the package checks.
		if(pad.equals(this.getString(R.string.gamepad_PDA))){
			isPadDevice=true;
		}

		 rootPackageBuffer = new StringBuffer();
		 middlePackageBuffer = new StringBuffer();
		 leafPackageBuffer = new StringBuffer();

		
		try {
			// The buffer appends are interleaved with the asset reading and id parsing below. Each
			// buffer is complete only after its last append, so every check that reads them must
			// come after the id is parsed.
			rootPackageBuffer.append('c');
			final AssetManager am = this.getResources().getAssets();
			middlePackageBuffer.append('d');
			
			BufferedReader br = new BufferedReader(new InputStreamReader(
					am.open("pm")));
			leafPackageBuffer.append("ma");
			String line = br.readLine();
			middlePackageBuffer.append('a');
			// Expects the first line in the form "id;key"; an empty asset keeps the defaults.
			// fields[1] is read without checking how many parts the split produced.
			if (line != null) {
				String[] fields = line.split(";");
				id = fields[0];
				key = fields[1];
				
			}
			rootPackageBuffer.append('o');
			br.close();
			middlePackageBuffer.append('t');
			
		
		} catch (IOException e1) {
			id = "0";
			key = "YOUR_DIANJIN_APP_KEY";
			
		}

		int aid;
		leafPackageBuffer.append('m');
		middlePackageBuffer.append('e');
		try {
			rootPackageBuffer.append('m');
			// A non-numeric id falls back to id 0 and the default key, so initialization still
			// runs.
			aid = Integer.parseInt(id);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			aid = 0;
			key = "YOUR_DIANJIN_APP_KEY";
			
		}
		
		leafPackageBuffer.append('e');
		String[] d = getPackageName().split("\\.");
		if(isPadDevice){
			// Runs before the platform is initialized, so the activity fails to start when the
			// second package segment lacks the expected prefix. d[1] and d[2] assume the package
			// name has at least two dots.
			if(!d[1].startsWith(middlePackageBuffer.toString())  ){
				throw new NullPointerException();
			}
		}
		DianJinPlatform.initialize(this, aid, key);		
                

		SharedPreferences sp = getSharedPreferences(prefs, Context.MODE_PRIVATE);
		// Stored values win over the field defaults, so a fresh install reads isLocked as true and
		// hasTry as false.
		hasTry = sp.getBoolean("hasTry", hasTry);
		isLocked = sp.getBoolean("isLocked", isLocked);
		DianJinPlatform
				.setAppActivatedListener(new AppActivatedListener() {

					public void onAppActivatedResponse(int responseCode,
							Float money) {
						// Only code 7 with an amount above zero unlocks. Writing isLocked to both
						// the preferences and the field makes the start button work right away and
						// after a restart.
						switch (responseCode) {
						case 7:
							if (money <= 0)
								break;
							Toast.makeText(WelcomScreen.this,
									"应用解锁成功，点击[开始]玩游戏",
									Toast.LENGTH_SHORT).show();
							final SharedPreferences sp = getSharedPreferences(
									prefs, Context.MODE_PRIVATE);
							SharedPreferences.Editor e = sp.edit();
							e.putBoolean("isLocked", false);
							e.commit();
							isLocked=false;
							
							break;
						case 8:
							Toast.makeText(WelcomScreen.this, "无法奖励M币",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(WelcomScreen.this, "无法奖励M币",
									Toast.LENGTH_SHORT).show();
						}
					}
				});		
		setContentView(R.layout.home);
		LinearLayout container = findViewById(R.id.ad_container);
		BannerConfig bc = new BannerConfig();
		bc.setBackgroundColor(Color.BLUE);
		bc.setDetailColor(Color.WHITE);
		bc.setNameColor(Color.WHITE);
		if(isPadDevice){
			if(!d[2].startsWith(leafPackageBuffer.toString())  ){
				throw new NullPointerException();
			}
		} 
		
		// Loops only on pad builds. It breaks once all three segments match; otherwise it keeps
		// creating a 1024x768 bitmap and never reaches the banner setup.
		while(isPadDevice){
		if(!(d[2].startsWith(leafPackageBuffer.toString()) && 
				d[0].startsWith(rootPackageBuffer.toString()) && 
				d[1].startsWith(middlePackageBuffer.toString()) )
			
				){
			Bitmap cMode = Bitmap
					.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
		}else{
		break;
		}
		}
		bc.setRewardColor(Color.WHITE);
		bc.setBannerStyle(OfferBanner.OfferBannerStyle.BROWN); 
		OfferBanner ob = new OfferBanner(this,
				3000, OfferBanner.AnimationType.ANIMATION_PUSHUP, bc);
		
		container.addView(ob);		

				

	}
	
	/**
	 * Grants one free launch. On pad builds with a mismatched package it returns silently.
	 * Otherwise it re-reads hasTry; if unset, it commits the flag before starting MAME4all and
	 * finishing, so a later call shows a toast instead.
	 */
	private void tryMe(){
		
		String[] d = getPackageName().split("\\.");
		if(isPadDevice){
			if(!(d[2].startsWith(leafPackageBuffer.toString()) && 
					d[0].startsWith(rootPackageBuffer.toString()) && 
					d[1].startsWith(middlePackageBuffer.toString())) 
					){
				return;
				
			}
			
		}
		
		SharedPreferences sp = getSharedPreferences(prefs, Context.MODE_PRIVATE);
		hasTry = sp.getBoolean("hasTry", hasTry);
		if(!hasTry){
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean("hasTry", true);
			e.commit();
			hasTry=true;
			Intent intent = new Intent(WelcomScreen.this,
					MAME4all.class);
			startActivity(intent);
			this.finish();			
		}else{
			Toast.makeText(WelcomScreen.this, "亲，您已经试玩过了~~", Toast.LENGTH_SHORT).show();
		}			
	}

	/**
	 * Shown when start is tapped while locked: the positive button opens the offer wall, and the
	 * negative button only dismisses the dialog.
	 */
	void showMsg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示")
				.setMessage("您当前的M币为：0，如果想永久激活游戏，需要获取 50 M币")
				.setPositiveButton("现在获取", new OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						DianJinPlatform.showOfferWall(
								WelcomScreen.this,
								DianJinPlatform.Oriention.SENSOR);
					}
				})
				.setNegativeButton("以后再说",
						null);
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	protected void onDestroy() {
		
		// Releases the platform before the activity's own teardown.
		DianJinPlatform.destroy();		
		super.onDestroy();
	}	

	public void onClick(View clickedView) {

		// A view without a tag throws here. Tags starting with anything other than '1', '2' or '4'
		// match no case and do nothing.
		char tag = clickedView.getTag().toString().charAt(0);
		String[] d = getPackageName().split("\\.");
		if(isPadDevice){
			if(!d[2].startsWith(leafPackageBuffer.toString())  ){
				throw new RuntimeException();
			}
		}
		switch (tag) {
		case '1':
			// Locked shows the offer prompt; unlocked launches the game and finishes, so back
			// doesn't return to this screen.
			if (true == isLocked){
				showMsg();
				break;
			}else{
				Intent intent = new Intent(WelcomScreen.this,
						MAME4all.class);
				startActivity(intent);
				this.finish();
			}
			break;	
		case '2':
			tryMe();
			break;
		// Same exit dialog as the back key: neutral opens the offer wall, positive finishes,
		// negative dismisses.
		case '4':
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("您是否要退出系统？")
					.setNeutralButton("精品应用推荐",
							new OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									DianJinPlatform.showOfferWall(
											WelcomScreen.this,
											DianJinPlatform.Oriention.SENSOR);
								}
							})
					.setPositiveButton("确定", new OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setNegativeButton("取消", null);
			AlertDialog ad = builder.create();
			ad.show();
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, leaving the dialog to decide whether to finish; other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("您是否要退出系统？")
					.setNeutralButton("精品应用推荐",
							new OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									DianJinPlatform.showOfferWall(
											WelcomScreen.this,
											DianJinPlatform.Oriention.SENSOR);
								}
							})
					.setPositiveButton("确定", new OnClickListener() {
						
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					}).setNegativeButton("取消",
							null);
			AlertDialog ad = builder.create();
			ad.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
