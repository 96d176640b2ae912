/*
 * Downloads a file over HTTP into update.apk in the app's files directory, blocking the calling
 * thread and reporting progress in bytes on a ProgressDialog.
 */
package com.garrofen.tfbclient.utils.versionutils;

import android.app.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 */
public class DownLoadManager {

    /**
     * 在工作线程里调用：把 url 下载到应用的外部文件目录，下载进度显示在 pd 上，返回下载好的文件
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        // 外部存储不可用时存到应用的私有目录
        File dir = pd.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = pd.getContext().getFilesDir();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        try {
            // The dialog's maximum is the reported Content-Length in bytes, the same unit as the
            // running total set in the loop below.
            pd.setMax(conn.getContentLength());
            InputStream is = new BufferedInputStream(conn.getInputStream());
            // The name is fixed, so each download overwrites the previous one.
            File file = new File(dir, "update.apk");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
            } finally {
                // Both streams are closed even when a read or write throws; the exception still
                // reaches the caller.
                fos.close();
                is.close();
            }
            return file;
        } finally {
            // The connection is released whether the download returns a file or throws.
            conn.disconnect();
        }
    }
}
