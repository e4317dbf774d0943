package tt3.com.ttlock.bl.sdk.entity;

/**
 * 锁日志
 */
public enum OperateLogType {
	/**
	 * 获取锁所有日志
	 */
	ALL,

	/**
	 * 获取锁最新日志
	 */
	NEW,
}
