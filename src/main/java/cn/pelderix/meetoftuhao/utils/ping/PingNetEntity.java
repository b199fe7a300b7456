package cn.pelderix.meetoftuhao.utils.ping;

/**
 * 一次 ping 的参数与结果
 */
public class PingNetEntity {

	private final String host;
	private final int pingCount;
	private final int timeOut;
	private final StringBuffer resultBuffer;
	private boolean result;

	/**
	 * @param host 域名或 IP
	 * @param pingCount 发包次数
	 * @param timeOut 超时秒数
	 * @param resultBuffer ping 命令的输出追加到这里
	 */
	public PingNetEntity(String host, int pingCount, int timeOut, StringBuffer resultBuffer) {
		this.host = host;
		this.pingCount = pingCount;
		this.timeOut = timeOut;
		this.resultBuffer = resultBuffer;
	}

	public String getHost() {
		return host;
	}

	public int getPingCount() {
		return pingCount;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public StringBuffer getResultBuffer() {
		return resultBuffer;
	}

	/** 是否 ping 通 */
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
