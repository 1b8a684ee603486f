/*
 * Fixed values for the app. VARS holds resource ids, identifiers and the shared query parameter,
 * and APPS holds file paths under one external storage folder.
 */
package com.zendevo.kaijiang;

import android.os.Environment;

public class Constants {

	public static class VARS {
		/** 应用名称 */
		public static final int APP_NAME = R.string.p5_app_name;
		/** 通知栏小图标 */
		public static final int ICON = R.drawable.p5_icon;
		/** 应用在SD卡上的目录 */
		public static final String PATH = "/zendevo/p5kj/";
		/** apk下载路径(SD卡下) */
		public static final String DOWNLOAD_ADR = "/data/data/.zendevo/download/p5kj.apk";
		public static final String QQ_APPID = "1104766543";
		public static final String WANPU_APPID = "p5kj";
		/** 更新接口的公共参数 */
		public static final String UPDATE = "app=p5kj";
	}

	public static class APPS {
		/** www中的启动页 */
		public static final String STARTPAGE = "index.html";
		/**
		 * Computed once when APPS is loaded, from the external storage directory plus VARS.PATH,
		 * so every path below shares this prefix.
		 */
		private static final String ROOT = Environment.getExternalStorageDirectory() + VARS.PATH;
		/** 下载的web包所在目录 */
		public static final String TARGET_FOLDER_PATH = ROOT + "www/";
		/** 版本信息XML */
		public static final String PATH = ROOT + "version.xml";
		/**
		 * Sits inside the downloaded www folder, not directly under ROOT.
		 */
		public static final String UPDATE_INFO_PATH = TARGET_FOLDER_PATH + "updateinfo.ser";
		public static final String MYCSS_PATH = ROOT + "app.css";
		public static final String BIGJS_PATH = ROOT + "big.js";
		public static final String MYPNG_PATH = ROOT + "zendevo_mypng.png";
	}
}
