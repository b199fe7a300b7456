/*
 * Measures and clears the app's media caches: the image, video and audio cache paths, an "sp"
 * folder on external storage and the image loader library's cache directory. getCacheSize sums the
 * five trees with getFileSize and formats the byte count with formatSize, and clearCache deletes
 * the same five trees with deleteRecursively.
 */
package frame.cache;

import android.content.Context;
import android.os.Environment;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理工具类 
 */
public class CacheUtil {

	/**
	 * 获取缓存大小
	 * @param context
	 */
    public static String getCacheSize(Context context) throws Exception {
    	// Each term is the recursive byte total of one tree, and a missing path adds 0 because
    	// listFiles returns null for it.
    	long catchSize = getFileSize(new File(MyApplication.IMAGE_CACHE))+getFileSize(new File(MyApplication.VIDEO_CACHE))+
    			getFileSize(new File(MyApplication.AUDIO_CACHE))+getFileSize(new File(Environment.getExternalStorageDirectory()+File.separator+"sp"))
    			+getFileSize(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, true));
    	return formatSize(catchSize);		
    }

    /**
     * 清除缓存
     * @param context
     */
    public static void clearCache(Context context) {
    	// An exception from any deletion skips the remaining ones and is only printed.
    	try {
    		deleteRecursively(new File(MyApplication.IMAGE_CACHE));
    		deleteRecursively(new File(MyApplication.VIDEO_CACHE));
    		deleteRecursively(new File(MyApplication.AUDIO_CACHE));
    		deleteRecursively(new File(Environment.getExternalStorageDirectory()+File.separator+"sp"));
    		deleteRecursively(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, true));
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    

	private static boolean deleteRecursively(File f) {
		  // Children are deleted before their parent because File.delete fails on a non-empty
		  // directory, and the first child that fails stops the walk with false.
		  if (f != null && f.isDirectory()) {
		   String[] children = f.list();
		   for (int i = 0; i < children.length; i++) {
		    boolean success = deleteRecursively(new File(f, children[i]));
		    if (!success) {
		     return false;
		    }
		   }
		  }
		  return f.delete();
		}
    
	/**
	 * 计算文件的大小
	 * 
	 * @param downloadCacheFile
	 */
	public static long getFileSize(File downloadCacheFile) {
		long size = 0L;
		File flist[] = null;
		try {
			// listFiles returns null for a plain file or a missing path, so passing a file instead
			// of a directory gives 0.
			flist = downloadCacheFile.listFiles();
			if(null != flist){
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size = size + getFileSize(flist[i]);
					} else {
						size = size + flist[i].length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
    
    //格式化单位  
    public static String formatSize(double size) {  
        // Example: 1536 bytes gives 1.5 KB, printed as "1.50KB", and anything under 1024 bytes
        // prints "0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {  
            return "0KB";
        }  
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {  
            // The value becomes a BigDecimal through its decimal string, then is rounded half-up
            // to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));  
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";  
        }  
      
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {  
            // Example: 5,242,880 bytes is 5120 KB, then 5 MB, so gigaByte is below 1 and this
            // branch returns "5.00MB".
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";  
        }  
      
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {  
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";  
        }  
        BigDecimal result4 = new BigDecimal(teraBytes);  
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";  
    } 
}
