/*
 * Downloads a URL to a local file over a blocking HttpURLConnection, streaming the body through
 * HHWebDataUtils.copy, and reports failure as false rather than throwing.
 */
package com.albetia.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载，在子线程中调用
 */
public class HHDownLoadHelper {

    /**
     * @param url      下载地址
     * @param savePath 保存的文件路径
     * @return 是否下载成功
     */
    public static boolean download(String url, String savePath) {
        File file = new File(savePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request. Any status other than 200 gives false before the
            // target file or its folders are created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            // Parent folders are created so that FileOutputStream can open the path.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                HHWebDataUtils.copy(in, out);
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (Exception e) {
            // Any failure, including a read error partway through, removes the partly written
            // file, so a false result leaves no truncated copy.
            file.delete();
            return false;
        }
    }
}
