/*
 * Zips a file or folder tree into a zip file on disk. The path-based zipFile opens the target
 * stream, walks the source through the recursive zipFile(File, String, ZipOutputStream), and
 * closes both streams in every case. It reports success as a boolean, while the File overloads let
 * IOException propagate. Directories become entries ending in "/", and each child's name is its
 * parent's name joined with its own.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.brivitra.commons.exception.BaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuiouFileUtil {

	private static final Logger log = LoggerFactory.getLogger(FuiouFileUtil.class);


	/**
	 * Manual entry point that zips one fixed local folder into a fixed zip path and prints the
	 * result.
	 */
	public static void main(String[] args) {
		String sourceFilePath = "D:\\MyFile\\Test";
		String targetFilePath = "D:\\WorkFile\\富友相关\\进件材料\\压缩包\\生成\\0003310F8003649.zip";
		System.out.println(zipFile(sourceFilePath,targetFilePath));
	}


	/**
	 * 压缩操作
	 * @param sourcePath 要压缩的文件夹路径
	 * @param targetPath 压缩文件路径
	 * @return
	 */
	public static boolean zipFile(String sourcePath, String targetPath){
		FileOutputStream fos = null;
		ZipOutputStream zipOut = null;
		try {
			// A target that cannot be opened, for example because its parent folder is missing,
			// returns false before any zip stream exists.
			fos = new FileOutputStream(targetPath);
		} catch (FileNotFoundException e) {
			log.error("压缩操作_目标路径“{}”有误！信息：{}",targetPath,e.getMessage());
			e.printStackTrace();
			return false;
		}
		try {
			zipOut = new ZipOutputStream(fos);
			File fileToZip = new File(sourcePath);
			log.info("源路径“{}”下文件压缩到目标路径“{}”zip压缩文件开始！",sourcePath, targetPath);
			FuiouFileUtil.zipFile(fileToZip, zipOut);
			log.info("源路径“{}”下文件压缩到目标路径“{}”zip压缩文件生成成功！",sourcePath, targetPath);
		}
		catch (IOException e) {
			log.error("源路径“{}”下文件压缩到目标路径“{}”zip压缩文件操作异常！错误：{}",sourcePath, targetPath,e.getMessage());
			return false;
		}finally {
			//关闭流
			FuiouFileUtil.closeOutputStream(zipOut);
			// zipOut is closed first so the zip's central directory is written before the
			// underlying file stream closes; the null checks cover a failure before a stream was
			// created.
			FuiouFileUtil.closeOutputStream(fos);
		}
		return true;
	}




	/**
	 * A null name means the given folder gets no entry of its own, so its children sit at the zip
	 * root.
	 */
	public static void zipFile(File fileToZip, ZipOutputStream zipOut) throws IOException {
		zipFile(fileToZip, null, zipOut);
	}

	/**
	 * 是否压缩文件夹方法，不压缩文件只是把文件挨个压缩为zip
	 * @param fileToZip
	 * @param fileName
	 * @param zipOut
	 * @param needFileDir
	 * @throws IOException
	 */
	public static void zipFile(File fileToZip, String fileName, ZipOutputStream zipOut,boolean needFileDir) throws IOException {
		// With needFileDir false the name is dropped and a folder's contents land at the root;
		// with true, fileName becomes the top folder.
		if (needFileDir) {
			zipFile(fileToZip,fileName,zipOut);
		}else{
			zipFile(fileToZip,null,zipOut);
		}
	}

	/**
	 * 压缩文件夹为ZIP
	 * @param fileToZip
	 * @param fileName
	 * @param zipOut
	 * @throws IOException
	 */
	public static void zipFile(File fileToZip, String fileName, ZipOutputStream zipOut) throws IOException {
		FileInputStream fis = null;
		// Hidden files are rejected with BaseException instead of being skipped.
		if (fileToZip.isHidden()) {
			log.warn("文件“{}”为隐藏文件，无法压缩！",fileToZip.getAbsolutePath());
			throw new BaseException("文件“"+fileToZip.getAbsolutePath()+"”为隐藏文件，无法压缩！");
		}
		try {
			if (fileToZip.isDirectory()) {
				String fileDir = "";
				// Example: zipping folder Test that holds a.txt and sub/b.txt under a null name
				// yields the entries a.txt, sub/ and sub/b.txt; Test itself gets no entry.
				if ("".equals(fileName)||null == fileName) {
					fileDir = "";
				}else {
					// A directory entry is written only for named folders, and it ends in "/" so
					// zip readers treat it as a folder.
					if (fileName.endsWith("/")) {
						zipOut.putNextEntry(new ZipEntry(fileName));
						zipOut.closeEntry();
					}else {
						zipOut.putNextEntry(new ZipEntry(fileName + "/"));
						zipOut.closeEntry();
					}
					fileDir = fileName + "/";
				}
				File[] children = fileToZip.listFiles();
				for (File childFile : children) {
					zipFile(childFile, fileDir + childFile.getName(), zipOut);
				}
				return;
			}
			// A regular file is copied into its entry in 1024-byte chunks; the entry is closed by
			// the next putNextEntry or by closing the stream.
			fis = new FileInputStream(fileToZip);
			ZipEntry zipEntry = new ZipEntry(fileName);
			zipOut.putNextEntry(zipEntry);
			byte[] bytes = new byte[1024];
			int length;
			while ((length = fis.read(bytes)) >= 0) {
				zipOut.write(bytes, 0, length);
			}
		} catch (IOException e) {
			throw e;
		}finally {
			//关闭流
			FuiouFileUtil.closeInputStream(fis);
		}
	}

	/**
	 * Accepts null because the stream may never have been opened, and logs a close error instead
	 * of throwing it so the finally block cannot override the method's outcome.
	 */
	private static void closeInputStream(InputStream stream){
		if(null == stream){
			return ;
		}
		try {
			stream.close();
		} catch (IOException e) {
			log.error("关闭输入流出错！错误：{}",e.getMessage());
		}
	}

	private static void closeOutputStream(OutputStream stream){
		if(null == stream){
			return ;
		}
		try {
			stream.close();
		} catch (IOException e) {
			log.error("关闭输流出错！错误：{}",e.getMessage());
		}
	}

}
