/*
 * Serializable type that declares only its serialization version id.
 */
package com.app.property.modules.mine.bean;

import java.io.Serializable;

/**
 * 我的评论
 * 
 */
public class MyCommentBean implements Serializable {

	private static final long serialVersionUID = -1932203624469617066L;
}
