/*
 * Stores the logged-in user in a single file named User, inside a folder named after the app
 * package on external storage. saveUserInfo encodes User.toString() with StringCodec and writes
 * the result. readUserInfo reads every line, joins them with no separator and decodes the text.
 * isFile reports whether a readable record exists, and deletes a file whose content decodes to
 * empty.
 */
package com.DraleVik.user;

import android.os.Environment;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.util2.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserInfo {
	/**
	 * Computed once when the class loads, so JoyApplication's context must already be available at
	 * that point.
	 */
	private static String path = Environment.getExternalStorageDirectory().getAbsolutePath()
										+ "/"+JoyApplication.getAppContext().getPackageName()+"/";
	private  String name = "User";

	/**
	 * Creating the folder up front keeps later writes from failing because the parent directory is
	 * missing.
	 */
	public UserInfo(){
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public boolean isFile(){
		File desFile = new File(path+name);
		if(desFile.exists()){
			String information = readUserInfo();
			// An empty result, from an empty file or a failed read, counts as no record, and the
			// file is removed.
			if(information == null || "".equals(information)){
				if(desFile.exists()){
					desFile.delete();
				}
				return false;
			}
			return true;
		}else{
			return false;
		}

	}

	public void saveUserInfo(User user){
		if(user == null){
			return;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(user.toString());

		String Usr = sb.toString();
		Usr = StringCodec.encode(Usr.getBytes());

		String fileName = path+name;
		try {
			// An IOException is ignored here, and the method returns normally.
			writeFileSdcardFile(fileName, Usr);
		} catch (IOException e) {}
	}

	public String readUserInfo(){
		String Usr = "";
		BufferedReader reader = null;
		try {
			File desFile = new File(path+name);
			if (desFile.exists()) {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(desFile)));
			}else{
				// A missing file yields an empty string, not null.
				return "";
			}

			String data = "";
			StringBuffer sb = new StringBuffer();
			while ((data = reader.readLine())!=null){
				sb.append(data);
			}
			Usr = sb.toString();
			Usr = StringCodec.decode(Usr);
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if(reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return Usr;
	}

	private void writeFileSdcardFile(String fileName, String content)
			throws IOException {
		// Replaces any earlier record; the stream is closed even if the write throws.
		FileOutputStream fout = new FileOutputStream(fileName);
		byte[] bytes = content.getBytes();

		try {
			fout.write(bytes);
		} finally {
			fout.close();
		}
	}
}
