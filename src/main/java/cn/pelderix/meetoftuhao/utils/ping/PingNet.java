package cn.pelderix.meetoftuhao.utils.ping;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 用系统 ping 命令检测主机是否可达
 */
public class PingNet {

	/** 执行 ping，输出追加到 entity 的 resultBuffer，退出码为 0 时 isResult() 为 true */
	public static PingNetEntity ping(PingNetEntity entity) {
		Process process = null;
		try {
			process = new ProcessBuilder("ping", "-c", String.valueOf(entity.getPingCount()),
					"-w", String.valueOf(entity.getTimeOut()), entity.getHost()).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				if (entity.getResultBuffer() != null) {
					entity.getResultBuffer().append(line).append("\n");
				}
			}
			reader.close();
			entity.setResult(process.waitFor() == 0);
		} catch (Exception e) {
			entity.setResult(false);
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return entity;
	}
}
