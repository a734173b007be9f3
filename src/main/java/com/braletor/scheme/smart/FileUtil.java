/*
 * Has a caller-supplied ModelWriter write a file into a write-temp folder under the JVM temp
 * directory, then reads that file back as UTF-8 text and returns it. The writer must finish
 * writing before it returns, because the read follows at once. I/O failures are rethrown as
 * HandleIOException and anything else as HandleException.
 */
package com.braletor.scheme.smart;

import com.braletor.framework.core.exception.HandleException;
import com.braletor.framework.core.exception.HandleIOException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class FileUtil {
    public static String getContentFromWriteTempFile(ModelWriter modelWriter) {

        String tmpdir = "java.io.tmpdir";
        String tempPath = System.getProperty(tmpdir);

        //临时根目录
        File tempFileParent = new File(tempPath, "write-temp");
        try {
            tempFileParent.mkdirs();
            //临时的lp文件，以当前毫秒数命名，写入后不会删除
            File tempFile = new File(tempFileParent, String.format("%s.lp", System.currentTimeMillis()));
            modelWriter.writeToFile(tempFile.getAbsolutePath());
            return FileUtils.readFileToString(tempFile, StandardCharsets.UTF_8);

        } catch (IOException exception) {
            throw new HandleIOException("写文件的时候出错", exception);
        } catch (Exception exception) {
            throw new HandleException("未知错误", exception);
        }
    }

    public interface ModelWriter {
        void writeToFile(String fileName) throws Exception;
    }
}
