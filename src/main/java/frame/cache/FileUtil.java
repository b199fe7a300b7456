package frame.cache;

import java.io.File;
import java.io.IOException;

/**
 * 文件移动（复制见 {@link FileUtils#copyFile(File, File)}）
 */
public class FileUtil {

	/**
	 * 先尝试改名，跨目录/分区失败时复制后删除源文件
	 */
	public static void moveFile(File source, File target) throws IOException {
		if (target.exists()) {
			target.delete();
		}
		if (!source.renameTo(target)) {
			FileUtils.copyFile(source, target);
			source.delete();
		}
	}
}
