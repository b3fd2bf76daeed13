/*
 * Callbacks that a dialog calls with its result when confirmed or cancelled.
 */
package com.example.impl;

public interface DialogImpl {
	//确定，返回true时对话框关闭
	boolean determine(Object data);

	//取消
	boolean cancel(Object data);
}
