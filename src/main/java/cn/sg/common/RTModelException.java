/*
 * Checked exception that carries only a message, with no cause.
 */
package cn.sg.common;

/**
 * 实时模型处理中的异常
 */
public class RTModelException extends Exception {
	private static final long serialVersionUID = 1L;

	public RTModelException(String msg) {
		super(msg);
	}
}
