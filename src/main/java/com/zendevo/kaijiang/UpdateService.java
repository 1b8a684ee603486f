/*
 * Keeps one shared service that checks a remote server for a newer web bundle and installs it into
 * a per-version folder built from the app's bundled "www" assets. The work runs as a chain of
 * asynchronous steps: checkVersion fetches JSON update info into _updateInfo, then downLoadMyPng
 * (optional), downLoadMyCss and downLoadBigJS each store a file and start the next step, and
 * buildWWWFolder assembles the new folder on a background thread. The version XML at
 * Constants.APPS.PATH is the shared record: it holds the current and old code versions, the
 * version number and a list of installed code versions. updatedSuccess and getCurrentStartPagePath
 * read that record to decide which folder to load, and DeleteFolder and DeleteAllFolder remove
 * stale folders.
 */
package com.zendevo.kaijiang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zendevo.kaijiang.utils.DeviceInfo;
import com.zendevo.kaijiang.utils.FileUtils;
import com.zendevo.kaijiang.utils.ReadVersionXML;
import com.zendevo.kaijiang.utils.ToolUtils;
import com.zendevo.kaijiang.utils.UpdateInfo;
import com.zendevo.kaijiang.utils.UpdateVer;
import com.zendevo.kaijiang.utils.Version;
import com.zendevo.kaijiang.utils.WriteVersionXML;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService {
	/**
	 * Created on the first shareService call and reused afterwards, so the context passed on later
	 * calls is ignored.
	 */
	static UpdateService _instance;

	private String TAG = UpdateService.class.getSimpleName();
	RequestQueue _requestQueue;
	UpdateInfo _updateInfo;
	AssetManager _assetManager;
	/**
	 * Becomes false only when the target folder is missing and mkdirs fails; checkVersion then
	 * skips all downloading.
	 */
	boolean _canUpdate;

	private UpdateService(Context context) {
		_assetManager = context.getAssets();
		_updateInfo = new UpdateInfo();
		_canUpdate = true;

		if (_requestQueue == null)
			_requestQueue = Volley.newRequestQueue(context);

		// Directories are created only when external storage is present; without it _canUpdate
		// stays true.
		if (FileUtils.existSDCard()) {
			final File file = new File(Environment.getExternalStorageDirectory() + Constants.VARS.PATH);
			if (!file.exists())
				file.mkdirs();

			File targetFolder = new File(Constants.APPS.TARGET_FOLDER_PATH);
			if (!targetFolder.exists()) {
				_canUpdate = targetFolder.mkdirs();
			}
		}
	}

	public static UpdateService shareService(Context context) {
		if (_instance == null)
			_instance = new UpdateService(context);
		return _instance;
	}
	/*判断文件是否更新完成*/
	public Boolean updatedSuccess(){
		
		// Returns true only when the folder for the current code version holds the start page,
		// app.css and big.js, and the version XML lists that code version with its updated flag
		// set; the first matching list entry decides.
		String targetFolder = Constants.APPS.TARGET_FOLDER_PATH;
		targetFolder += "www" + "_" + getCurrentCodeVersion();
		// css文件
		String targetMyCssPath = targetFolder + "/resources/css/app.css";
		// js
		String targetBigJsPath = targetFolder + "/package/big.js";
		
		String targetStartPagePath = targetFolder + "/" +Constants.APPS.STARTPAGE;
		//读取文件更新信息
		Boolean flag = false;
		File tFolder = new File(targetFolder);
		File tStartPage = new File(targetStartPagePath);
		File tCss = new File(targetMyCssPath);
   		File tJs = new File(targetBigJsPath);
		if (tFolder.exists() && tStartPage.exists() && tCss.exists() &&tJs.exists()){
			ReadVersionXML readVersion = new ReadVersionXML();
			Version ver = readVersion.ReadXML(Constants.APPS.PATH);
			if (ver != null ){
				List <UpdateVer> lt = ver.getUpdateVerList();
				if (lt != null ){
					for (int i=0; i<lt.size(); i++){
						UpdateVer uVer = lt.get(i);
						if (uVer.getUpdateVerStr().equals(getCurrentCodeVersion())){
							flag = uVer.isUpdate();
							break;
						}
					}
				}		
			}
		}
		return flag;	
	}
	
	/**
	 * Builds a file URL to the start page inside the folder named after the current code version,
	 * the same folder that buildWWWFolder creates.
	 */
	public String getCurrentStartPagePath() {
		return "file:///" + Constants.APPS.TARGET_FOLDER_PATH + "/www_" + getCurrentCodeVersion() + "/"
				+ Constants.APPS.STARTPAGE;
	}



	/**
	 * Compares the version number stored in the XML with the app's version name. If they differ,
	 * the external folder is deleted on a new thread and the update check runs from that thread,
	 * and true is returned. If they match, the check starts at once and false is returned. When
	 * they differ but there is no SD card or no such folder, nothing is deleted, no check starts,
	 * and the result is still true.
	 */
	@SuppressLint("SdCardPath")
	public boolean isDeleteOldPath(Context context) {
		boolean flag = true;
		ReadVersionXML readVersion = new ReadVersionXML();
		Version ver = readVersion.ReadXML(Constants.APPS.PATH);
		// An empty string stands in for a missing XML record, so the comparison below still runs
		// without a null value.
		String codeVer="";
		if (ver != null ){
			codeVer = ver.getVersionNum();
		}
		AppLog.d(TAG, "codeVer:"+codeVer);
		AppLog.d(TAG, "app"+DeviceInfo.getVersionName(context));
		AppLog.d(TAG, "boolean:"+!codeVer.equals(DeviceInfo.getVersionName(context)));
		if (!codeVer.equals(DeviceInfo.getVersionName(context))) {
			if (FileUtils.existSDCard()) {
				String targetFolderPath = Environment.getExternalStorageDirectory() + Constants.VARS.PATH;
				if (FileUtils.fileIsExists(targetFolderPath)) {
					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							File delFile = new File(targetFolderPath);
							FileUtils.deleteDir(delFile);
							AppLog.d(TAG, "delete old cache");
							checkVersion(context);
						}
					});
					t.start();
				}
			}
		}else{
			checkVersion(context);
			flag = false;
		}
		return flag;
	}

	public void checkVersion(Context context) {
		Log.d(TAG,"canUpdate:"+_canUpdate);
		if (_canUpdate) {
			Log.d(TAG,"download");
			downLoadUpdateInfo(context);
		}
	}

	/**
	 * True when the code version from the server is newer than the installed one, using isOlder.
	 */
	private boolean checkUpdate() {
		AppLog.d(TAG, "this.getCurrentCodeVersion()" + this.getCurrentCodeVersion());
		AppLog.d(TAG, "_updateInfo.getCodeVer()" + _updateInfo.getCodeVer());
		return isOlder(this.getCurrentCodeVersion(), _updateInfo.getCodeVer());
	}

	/** Code versions are numbers: a shorter one is older, one of the same length compares digit by digit. */
	private static boolean isOlder(String codeVer, String otherCodeVer) {
		// For example, "99" against "100" has lengths 2 and 3, so it is older. "120" against "119"
		// has the same length, and compareTo gives a positive result, so it is not older.
		return codeVer.length() != otherCodeVer.length() ? codeVer.length() < otherCodeVer.length() : codeVer.compareTo(otherCodeVer) < 0;
	}

	/**
	 * Reads the code version from the version XML. When none is stored, it parses the bundled
	 * start page asset, seeds the XML with the values found there, and returns that code version.
	 * Later calls then read the XML without opening the asset again.
	 */
	final private String getCurrentCodeVersion() {
		ReadVersionXML readVersion = new ReadVersionXML();
		Version ver = readVersion.ReadXML(Constants.APPS.PATH);
		String codeVer="";
		if (ver != null ){
			codeVer = ver.getCodeVer();
		}

		int codeLength = codeVer.length();
		if (codeLength == 0) {
			try {
				InputStream is = _assetManager.open("www/" + Constants.APPS.STARTPAGE);
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in.readLine()) != null)
					buffer.append(line).append("\n");

				String startPageStr = buffer.toString();
				is.close();
				Matcher m;
				// Captures the quoted value lazily up to the first closing quote followed by a
				// comma; for example, "CodeVer: '123'," yields 123.
				m = Pattern.compile("CodeVer:\\s*'(.+?)'\\s*,").matcher(startPageStr);
				if (m.find()) {
					codeVer = m.group(1);
				}
				m = Pattern.compile("VersionNum:\\s*'(.+?)'\\s*,").matcher(startPageStr);
				String tmpVersionNum = "";
				if (m.find()) {
					tmpVersionNum = m.group(1);
				}
				String versionNum = "";
				if (ver != null ){
					versionNum = ver.getVersionNum();
				}
				// With no version number on record, any folders built earlier are wiped so that
				// they cannot be mixed with the seeded record.
				if (versionNum.length() == 0) {
					this.DeleteAllFolder();
				}
				if (ver == null ){
					ver = new Version();
				}
				ver.setCodeVer(codeVer);
				// Old and current code versions are set equal so that DeleteFolder finds nothing
				// older to remove.
				ver.setOldcodeVer(codeVer);
				ver.setVersionNum(tmpVersionNum);
				
				WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
			} catch (IOException e) {
				Log.d("DEBUG", "read start page error.");
			}
		}
		return codeVer;
	}

	/**
	 * Runs on its own thread, so callers return at once. It uses the _updateInfo filled by
	 * downLoadUpdateInfo and the files stored by the download chain.
	 */
	private void buildWWWFolder() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				boolean flag = true;
				// 更新文件夹
				String targetFolder = Constants.APPS.TARGET_FOLDER_PATH;
				// The folder name uses the downloaded code version, so a successful build becomes
				// the folder that getCurrentStartPagePath points to once the XML is updated.
				targetFolder += "www" + "_" + _updateInfo.getCodeVer();
				// css文件
				String targetMyCssPath = targetFolder + "/resources/css/app.css";
				// js
				String targetBigJsPath = targetFolder + "/package/big.js";
				String targetStartPagePath = targetFolder + "/" + Constants.APPS.STARTPAGE;
				String targetMyPngPath = targetFolder + "/resources/images/huodongPic/zendevo_mypng.png";

				// When the server version is newer, any existing folder for it is removed so that
				// the copy starts from a clean state.
				if (checkUpdate()) {
					File delFile = new File(targetFolder);
					FileUtils.deleteDir(delFile);
				}
				
				/*是否删除mypng.png*/
				if (_updateInfo.getMypngSize() >1){
					// A size above 1 means downLoadMyPng stored a new image, so the bundled copy
					// at this path is removed before it is replaced.
					File deMyPngFile = new File(targetMyPngPath);
					deMyPngFile.delete();
				}
				// The bundled assets are copied first, and the bundled css and js are then removed
				// so that the downloaded versions take their place.
				copyFolder("www", targetFolder, _assetManager);
				new File(targetMyCssPath).delete();
				new File(targetBigJsPath).delete();
				// Copies the files that the download chain wrote to fixed paths into the new
				// folder; any IOException marks the build as failed, so the XML is left unchanged.
				try {
					// mycss
					InputStream is1 = new FileInputStream(Constants.APPS.MYCSS_PATH);
					OutputStream os1 = new FileOutputStream(targetMyCssPath);
					copyFile(is1, os1);
					is1.close();
					os1.close();

					// bigjs
					InputStream is2 = new FileInputStream(Constants.APPS.BIGJS_PATH);
					OutputStream os2 = new FileOutputStream(targetBigJsPath);
					copyFile(is2, os2);
					is2.close();
					os2.close();
					
					/*是否copy mypng.png*/
					if (_updateInfo.getMypngSize() >1){
						InputStream is3 = new FileInputStream(Constants.APPS.MYPNG_PATH);
						OutputStream os3 = new FileOutputStream(targetMyPngPath);
						copyFile(is3, os3);
						is3.close();
						os3.close();
					}
					
				} catch (IOException e) {
					flag = false;
					Log.d("DEBUG", "copy mycss & bigjs error.");
				}
				String fixedStartPageStr;
				try {
					// The start page is read as UTF-8 so that its version fields can be rewritten
					// to match the downloaded bundle.
					InputStream is = new FileInputStream(targetStartPagePath);
					BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					StringBuffer buffer = new StringBuffer();
					String line = "";
					while ((line = in.readLine()) != null)
						buffer.append(line).append("\n");

					String startPageStr = buffer.toString();
					is.close();
					// 将启动页中的版本号替换为新下载的版本号
					Matcher m;
					fixedStartPageStr = startPageStr;
					m = Pattern.compile("CodeVer:\\s*'(.+?)'\\s*,").matcher(fixedStartPageStr);
					if (m.find()) {
						// replaceFirst swaps the whole match, including its trailing comma; for
						// example, "CodeVer: '100'," becomes "CodeVer:'101', //updated" followed
						// by a newline.
						fixedStartPageStr = m.replaceFirst("CodeVer:'" + _updateInfo.getCodeVer() + "', //updated \n");
					}

					m = Pattern.compile("VersionNum:\\s*'(.+?)'\\s*,").matcher(fixedStartPageStr);
					if (m.find()) {
						fixedStartPageStr = m.replaceFirst("VersionNum:'" + _updateInfo.getVer() + "', //updated \n");
					}

					File f = new File(targetStartPagePath);
					// The old file is removed before writing, so the new file holds only the
					// rewritten text.
					f.delete();
					OutputStream os2 = new FileOutputStream(targetStartPagePath);
					os2.write(fixedStartPageStr.getBytes("UTF-8"));
					os2.flush();
					os2.close();
				} catch (IOException e) {
					flag = false;
					Log.d("DEBUG", "write startpage ver & codeVer error.");
				}
				
				// Only a build with no failed step records the new code version, which makes
				// getCurrentCodeVersion and updatedSuccess point to the new folder.
				if(flag){	
					Log.d("DEBUG", "write startpage success");
					// The read, change and write of the XML run while holding this instance's
					// lock, so two build threads cannot interleave here.
					synchronized (UpdateService.this) {
						ReadVersionXML readVersion = new ReadVersionXML();
						Version ver = readVersion.ReadXML(Constants.APPS.PATH);
						if (ver == null)
							ver = new Version();
						ver.setCodeVer(_updateInfo.getCodeVer());
						ver.setVersionNum(_updateInfo.getVer());
						List <UpdateVer> updateLt = ver.getUpdateVerList();
						if (updateLt == null )
							updateLt = new ArrayList <UpdateVer>();
						UpdateVer updateVer = new UpdateVer();
						updateVer.setUpdate(true);
						updateVer.setUpdateVerStr(_updateInfo.getCodeVer());
						// The entry is appended without checking for one already present, so
						// rebuilding the same version adds another entry; updatedSuccess uses the
						// first match.
						updateLt.add(updateVer);
						ver.setUpdateVerList(updateLt);
						Log.d("DEBUG",updateLt.toString());
						WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
					}
			}		
			}
		});
		thread.start();
	}

	private void downLoadUpdateInfo(Context context) {
		// The call also seeds the version XML when it is empty, before the server is asked.
		AppLog.d(TAG, "downloadInfo" + getCurrentCodeVersion());
		File f = new File(Constants.APPS.UPDATE_INFO_PATH);
		// Stale update info is removed so that the file only ever holds the latest response.
		f.delete();
		getCurrentCodeVersion();
		
		// The query carries the app version name and device UUID together with the fixed update
		// parameters.
		String urlParams = Constants.VARS.UPDATE + "&ver=" + DeviceInfo.getVersionName(context) + "&uuid=" + DeviceInfo.getUUID(context);
		String url = "http://a.update-host.example/release/getver.php?" + urlParams;
		AppLog.d(TAG, url);
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Each getString or getLong here throws JSONException when its key is absent,
					// which stops the chain; only updateSet and mypngSize are optional.
					_updateInfo.setCodeVer(response.getString("CodeVer"));
					_updateInfo.setDownloadUrl(response.getString("downloadUrl"));
					_updateInfo.setUpdateDescription(response.getString("updateDescription"));
					_updateInfo.setVer(response.getString("ver"));
		
					_updateInfo.setBigJsSize(response.getLong("bigjsSize"));
					_updateInfo.setMyCssSize(response.getLong("mycssSize"));
					String updateSet = "";
					if(response.has("updateSet"))
					updateSet = response.getString("updateSet");
					// 获得MyPng.png
					if (response.has("mypngSize"))
						_updateInfo.setMypngSize(response.getLong("mypngSize"));
					
					// Any value other than "close", including a missing updateSet, lets the update
					// go ahead.
					if(!"close".equals(updateSet))
					{
						AppLog.d(TAG, "开始免更新");
					File f = new File(Constants.APPS.UPDATE_INFO_PATH);
					File fd = new File(Constants.APPS.TARGET_FOLDER_PATH);
					if (!fd.exists()) {
						fd.mkdirs();
					}
					if (!f.exists()) {
						f.createNewFile();
					}
					// _updateInfo is stored with Java object serialization, so the response
					// outlives this callback.
					FileOutputStream os = new FileOutputStream(f);
					ObjectOutputStream oos = new ObjectOutputStream(os);
					oos.writeObject(_updateInfo);
					oos.flush();
					oos.close();
					os.close();
		
					// The file chain starts only when the server reports a newer code version.
					if (checkUpdate()) {
						downLoadMyPng();
					}
					}

				} catch (JSONException e) {
					Log.d("DEBUG", "json param error.");
				} catch (FileNotFoundException e) {
					Log.d("DEBUG", "update info serial error.");
				} catch (IOException e) {
					Log.d("DEBUG", "update info serial error.");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("DEBUG", error.toString());
			}
		});

		_requestQueue.add(req);
	}

	/**
	 *  下载MyPng 图片
	 */
	private void downLoadMyPng() {
		// With an image size above 1, the response body is decoded from Base64 and saved as a PNG
		// before the css step. Otherwise the image step is skipped and the css step starts
		// directly.
		if (_updateInfo.getMypngSize() >1){
			File f = new File(Constants.APPS.MYPNG_PATH);
			f.delete();
			
			String updateParam = Constants.VARS.UPDATE + "&png=1" + "&CodeVer=" + _updateInfo.getCodeVer();
			String urlParams = updateParam + "&ver=" + _updateInfo.getVer();
			String url = "http://a.update-host.example/getgfile.php?" + urlParams;
			StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {


				@Override
				public void onResponse(String response) {
					try {
						Bitmap bitmap = ToolUtils.getBitmapFromBase64(response);
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(Constants.APPS.MYPNG_PATH);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						boolean isTu = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						if (isTu) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {

							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The css step starts whether compress succeeded or not; only an exception
						// stops the chain.
						downLoadMyCss();
					} catch (Exception e) {
						Log.e("ERROR", "Failed to write: " + Constants.APPS.MYPNG_PATH, e);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A network error ends the chain here, so no css, js or folder build follows.
					Log.d("DEBUG", error.toString());
				}
			});
			_requestQueue.add(req);	
		}else{
			downLoadMyCss();
		}
	
	}
	/**
	 * 下载css文件
	 */
	private void downLoadMyCss() {

		// The previous css file is removed first, so a failed download leaves no stale copy for
		// buildWWWFolder to use.
		File f = new File(Constants.APPS.MYCSS_PATH);
		f.delete();
		String updateParam = Constants.VARS.UPDATE + "&css=1" + "&CodeVer=" + _updateInfo.getCodeVer();

		String urlParams = updateParam + "&ver=" + _updateInfo.getVer();
		String url = "http://a.update-host.example/getgfile.php?" + urlParams;

		StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					OutputStream os = new FileOutputStream(Constants.APPS.MYCSS_PATH);
					// The body is written with the platform default charset.
					os.write(response.getBytes());
					os.flush();
					os.close();

					// The js step starts only after the css has been written, which keeps the
					// steps in their required order.
					downLoadBigJS();
				} catch (IOException e) {
					Log.e("ERROR", "Failed to write: " + Constants.APPS.MYCSS_PATH, e);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("DEBUG", error.toString());
			}
		});

		_requestQueue.add(req);
	}

	private void downLoadBigJS() {
		Log.d("itou", Constants.APPS.BIGJS_PATH);
		// Removing the old script first means that buildWWWFolder fails its copy instead of using
		// an outdated file.
		File f = new File(Constants.APPS.BIGJS_PATH);
		f.delete();

		String updateParam = Constants.VARS.UPDATE + "&js=1" + "&CodeVer=" + _updateInfo.getCodeVer();

		String urlParams = updateParam + "&ver=" + _updateInfo.getVer();
		String url = "http://a.update-host.example/getgfile.php?" + urlParams;

		StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					OutputStream os = new FileOutputStream(Constants.APPS.BIGJS_PATH);
					os.write(response.getBytes());
					os.flush();
					os.close();

					// The folder build starts only after the image, css and js have all been
					// stored.
					buildWWWFolder();
				} catch (IOException e) {
					Log.e("ERROR", "Failed to write: " + Constants.APPS.BIGJS_PATH, e);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("DEBUG", error.toString());
			}
		}) {
			// Adds a "charset" header to the script request.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("charset", "UTF8");
				return headers;
			}
		};
		_requestQueue.add(req);
	}

	/**
	 * Recursively copies an asset path to disk. A name whose listing has children is treated as a
	 * directory, and any other name is opened as a file. Each failed file copy is logged and
	 * skipped.
	 */
	private void copyFolder(String name, String targetFolderPath, AssetManager assetManager) {
		String[] files = null;
		try {
			files = assetManager.list(name);
		} catch (IOException e) {
			Log.e("ERROR", "Failed to get asset file list.", e);
		}

		boolean flag = true;
		File targetFolder = new File(targetFolderPath);
		if (!targetFolder.exists()) {
			flag = targetFolder.mkdirs();
		}

		// If the target directory cannot be created, nothing under it is copied.
		if (!flag)
			return;

		for (String filename : files) {
			String subFilename = name + "/" + filename;
			String[] subFiles = null;
			try {
				subFiles = assetManager.list(subFilename);
			} catch (IOException e) {
				Log.e("ERROR", "Failed to get asset file list.", e);
			}

			if (subFiles != null && subFiles.length > 0) {
				copyFolder(subFilename, targetFolderPath + "/" + filename, assetManager);
			} else {
				try {
					InputStream in = assetManager.open(subFilename);
					OutputStream out = new FileOutputStream(targetFolderPath + "/" + filename);
					copyFile(in, out);
					in.close();
					out.flush();
					out.close();
				} catch (IOException e) {
					Log.e("ERROR", "Failed to copy asset file: " + filename, e);
				}
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; the caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * 删除更新目录下的所有文件(包括子目录)
	 */
	public boolean DeleteAllFolder() {
		// Empties the target folder but keeps the folder itself. It returns false if the folder is
		// missing or is not a directory, and it stops at the first child that cannot be deleted.
		boolean flag = false;
		// 如果dir不以文件分隔符结尾，自动添加文件分隔符
		String sPath = Constants.APPS.TARGET_FOLDER_PATH;
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return flag;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		// 遍历删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				flag = FileUtils.deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				// 删除子目录
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		return flag;
	}

	/**
	 * 删除不需要的文件夹
	 */
	public boolean DeleteFolder() {
		// Removes the folder of the old code version when it is older than the current one, then
		// sets old equal to current in the XML. For example, old "100" and current "101" delete
		// www_100. If the folder is already gone, the XML is still updated but false is returned.
		boolean flag = false;
		
		ReadVersionXML readVersion = new ReadVersionXML();
		Version ver = readVersion.ReadXML(Constants.APPS.PATH);
		String oldCodeVer = "";
		String codeVer ="";
		if (ver != null ){
			oldCodeVer = ver.getOldcodeVer();
			codeVer = ver.getCodeVer();
		}

		if (isOlder(oldCodeVer, codeVer)) {
			String sPath = Constants.APPS.TARGET_FOLDER_PATH + "/" + "www" + "_" + oldCodeVer;
			File delFile = new File(sPath);
			if (!delFile.exists()) {
				if (ver == null)
					ver = new Version();
				ver.setOldcodeVer(codeVer);
				WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
			} else if (delFile.isFile()) {
				flag = FileUtils.deleteFile(sPath);
				if (flag) {
					if (ver == null)
						ver = new Version();
					ver.setOldcodeVer(codeVer);
					WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
				}
			} else {
				flag = deleteDirectory(sPath);
				if (flag) {
					if (ver == null)
						ver = new Version();
					ver.setOldcodeVer(codeVer);
					WriteVersionXML.WriterXML(Constants.APPS.PATH, ver);
				}
			}
		}
		return flag;
	}

	/**
	 * 删除目录及目录下的所有文件
	 */
	public boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		boolean flag = false;
		// Deletes all contents and then the directory itself, returning true only when every
		// removal succeeds.
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return flag;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		// 遍历删除文件夹下的所有文件(包括子目录)
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				flag = FileUtils.deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				// 删除子目录
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		// A failed child deletion leaves the directory in place and reports false.
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
}
